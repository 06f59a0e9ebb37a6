/*
 * Holds the dialog result codes and the application home directory that init resolves.
 */
package bof.complexreport.design;

import bof.complexreport.util.Consts;

import java.io.File;

/**
 * 定义一些常用常量
 */
public class DesignConstants {
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;
    
    public static String HOME = null;
    
    /**
     * Reads HOME from the system property named Consts.APP_NAME plus "_HOME" and keeps it only
     * when it contains a lib directory; otherwise HOME stays null and a later call tries again.
     */
    public static void init() {
        if (HOME == null) {
        	HOME = System.getProperty(Consts.APP_NAME+"_HOME", "");
            if (!new File(HOME+File.separator+"lib").exists()) {
                HOME = null;
            }
        }
    }
}
