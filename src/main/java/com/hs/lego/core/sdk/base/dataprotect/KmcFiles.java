package com.hs.lego.core.sdk.base.dataprotect;

/**
 * kmc file paths
 *
 */
public class KmcFiles {
    
    //密钥库文件
    private String keyStoreFile;
    //密钥库文件备份
    private String keyStoreBakFile;
    // KMC密钥配置文件
    private String kmcCfgFile;
    // KMC密钥配置文件备份
    private String kmcCfgBakFile;
    // KMC日志配置文件
    private String logConfigFile;
    
    /**
     * @return key store file
     */
    public String getKeyStoreFile() {
        return keyStoreFile;
    }
    
    /**
     * @param keyStoreFile key store file
     */
    public void setKeyStoreFile(String keyStoreFile) {
        this.keyStoreFile = keyStoreFile;
    }
    
    /**
     * @return key store backup file
     */
    public String getKeyStoreBakFile() {
        return keyStoreBakFile;
    }
    
    /**
     * @param keyStoreBakFile key store backup file
     */
    public void setKeyStoreBakFile(String keyStoreBakFile) {
        this.keyStoreBakFile = keyStoreBakFile;
    }
    
    /**
     * @param kmcCfgFile kmc config file
     */
    public void setKmcCfgFile(String kmcCfgFile) {
        this.kmcCfgFile = kmcCfgFile;
    }
    
    /**
     * @param kmcCfgBakFile kmc config backup file
     */
    public void setKmcCfgBakFile(String kmcCfgBakFile) {
        this.kmcCfgBakFile = kmcCfgBakFile;
    }
    
    /**
     * @param logConfigFile kmc log config file
     */
    public void setLogConfigFile(String logConfigFile) {
        this.logConfigFile = logConfigFile;
    }
}
