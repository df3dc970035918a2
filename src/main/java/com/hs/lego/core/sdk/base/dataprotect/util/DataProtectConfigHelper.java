package com.hs.lego.core.sdk.base.dataprotect.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * data protect settings, read once from dataprotect.properties on the class path
 *
 */
abstract public class DataProtectConfigHelper {
    
    /**
     * settings file on the class path
     */
    private static final String CONFIG_FILE = "dataprotect.properties";
    
    /**
     * system property that overrides kmcConfigRootPath of the settings file
     */
    private static final String KMC_CONFIG_ROOT_PATH = "kmcConfigRootPath";
    
    private static final Properties CONFIG = new Properties();
    
    static {
        try(InputStream in = DataProtectConfigHelper.class.getClassLoader().getResourceAsStream(CONFIG_FILE)){
            if(null == in){
                System.out.println("DataProtectConfigHelper: " + CONFIG_FILE + " not found");
            }else{
                CONFIG.load(in);
            }
        }catch(IOException e){
            System.out.println("DataProtectConfigHelper: " + e.getMessage());
        }
    }
    
    /**
     * kmc library folder
     * @return kmclibPath
     */
    public static String getKmclibPath(){
        return getConfigValue("kmclibPath");
    }
    
    /**
     * kmc config folder, ending in '/'
     * @return the system property kmcConfigRootPath, else the setting
     */
    public static String getKmcConfigRootPath(){
        return System.getProperty(KMC_CONFIG_ROOT_PATH, getConfigValue(KMC_CONFIG_ROOT_PATH));
    }
    
    /**
     * setting value
     * @param key setting name
     * @return value, or null when not set
     */
    public static String getConfigValue(String key){
        return CONFIG.getProperty(key);
    }
}
