/*
 * Keeps application settings as string key-value pairs in one shared Properties map, loaded on
 * first use from a properties file in the environment home directory. Each getter and setter calls
 * initEnv first, and changes stay in memory until save writes the whole map back to the same file.
 * A missing file gives an empty map; read and write errors are logged and otherwise ignored.
 */
package bof.complexreport.util;

import bof.complexreport.base.core.FRCoreContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class GUIEnv {
    
    
    public static Properties properties = null;
    
    private static final String propFileName = Consts.APP_NAME + "Env.properties";
    
    
    public GUIEnv() {
    }
    
    
    public static String getProperty(String key) {
        initEnv();
        return properties.getProperty(key);
    }
    
    public static String getProperty(String key, String defaultValue) {
        initEnv();
        String stringValue = getProperty(key);
    	if(stringValue!=null) {
    		return stringValue;
    	}
    	
    	return defaultValue;
    }
    
    public static void setProperty(String key, String newValue) {
        initEnv();
        // A null value removes the key, so later reads fall back to their defaults.
        if(newValue!=null) {
            properties.put(key, newValue);
        } else {
            properties.remove(key);
        }
    }
    
    public static Integer getInteger(String key, Integer defaultValue) {
        String stringValue = getProperty(key);
        if(stringValue==null) {
            return defaultValue;
        } else {
            // Text that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException, which is not caught here.
            return Integer.valueOf(stringValue);
        }
    }
    
    public static Boolean getBoolean(String key, Boolean defaultValue) {
        String stringValue = getProperty(key);
        if(stringValue==null) {
            return defaultValue;
        } else {
            // Boolean.valueOf gives true only for "true" in any letter case; any other stored text
            // reads as false, not as the default.
            return Boolean.valueOf(stringValue);
        }
    }
    
    
    private static void initEnv() {        
        if(properties!=null) {
            return;
        }
        
        properties = new Properties();
        try {
            File envFile = new File(Consts.getEnvHome() + File.separator + propFileName);
            if(envFile.exists()) {
                FileInputStream fileInputStream = new FileInputStream(envFile);    
                properties.load(fileInputStream);
                fileInputStream.close();
            }
        } catch(Exception e) {
            FRCoreContext.log(e);
        }
    }
    
    
    /**
     * save does not call initEnv, so the map must already have been loaded by an earlier get or
     * set.
     */
    public static void save() {   
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(Consts.getEnvHome() + File.separator + propFileName);
            properties.store(fileOutputStream, "GUI Env...");
            fileOutputStream.close();        
        } catch (Exception e) {
        	FRCoreContext.log(e);
        }
    }    

}
