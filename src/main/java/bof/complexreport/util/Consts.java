package bof.complexreport.util;

import java.io.File;

/**
 * Application name, version and the directory where the designer keeps its settings.
 */
public class Consts {
    public static final String APP_NAME = "ReportDesigner";
    public static final String Main_Version = "1";
    public static final String Minor_Version = "0";

    /**
     * The settings directory, ~/.ReportDesigner; created when missing.
     */
    public static String getEnvHome() {
        // Created on the first call; later calls find the directory and only build the path.
        File envHome = new File(System.getProperty("user.home"), "." + APP_NAME);
        if (!envHome.exists()) {
            envHome.mkdirs();
        }
        return envHome.getPath();
    }
}
