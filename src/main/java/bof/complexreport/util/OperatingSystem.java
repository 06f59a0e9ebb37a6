package bof.complexreport.util;

/**
 * Tells which operating system the designer runs on.
 */
public class OperatingSystem {
    public static boolean isWindows() {
        // A missing os.name property counts as not Windows.
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
