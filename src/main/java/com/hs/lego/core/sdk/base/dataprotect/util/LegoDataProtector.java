/*
 * Wraps two lazily built DataProtector instances behind static methods: a default one, and an init
 * one that reads its key store and KMC config files from the init- prefixed config keys. Both
 * share the library folder, log config file and DH parameters p and g, all read through
 * DataProtectConfigHelper, and both are created under the same LOCK on first request. Encryption,
 * HMAC and the plain password-protect calls use only the default instance. Decryption and password
 * verification try the default instance first and fall back to the init instance when it fails, so
 * data produced under the init key can still be read. Local methods fix the domain at 0.
 */
package com.hs.lego.core.sdk.base.dataprotect.util;

import com.hs.lego.core.sdk.base.dataprotect.DataProtector;
import com.hs.lego.core.sdk.base.dataprotect.KmcFiles;

import java.io.UnsupportedEncodingException;

/**
 * data protect
 *
 */
abstract public class LegoDataProtector {
    
    /**
     * Single monitor guarding the creation and reading of both dataProtector and
     * dataProtectorInit, so neither instance is built twice.
     */
    private static final Object LOCK = new Object();
    
    /**
     * Default instance, built on the first getInstance call and then kept. It is only read or
     * written while LOCK is held.
     */
    private static DataProtector dataProtector = null ;
    //init data protector
    private static DataProtector dataProtectorInit = null ;
   
    /**
     * 获取实例。
     * 
     * @return 实例。
     */
    private static DataProtector getInstance(){
        // This local copy receives the field while the lock is held, so the return after the
        // synchronized block hands back the value that was read under the lock.
        DataProtector dataProtector = null ;
        synchronized(LOCK){
            // Unlike a double-checked scheme, every call takes the lock, which is needed because
            // the field is not volatile.
            if(null == LegoDataProtector.dataProtector){
                //libFodel路径提取
                String libFolderPath =  DataProtectConfigHelper.getKmclibPath();
                //sdp配置文件路径提取
                String sdpConfigRootPath = DataProtectConfigHelper.getKmcConfigRootPath(); 
                // KMC日志文件地址
                String kmcLogConfigFile = sdpConfigRootPath + DataProtectConfigHelper.getConfigValue("kmcLogConfigFile");
                // DH组件的初始化参数p
                String dhP = DataProtectConfigHelper.getConfigValue("dh_p");
                // Starts as an empty array so that, if the charset lookup throws, DataProtector
                // still gets a non-null byte array after the message is printed.
                byte[] dhPBytes = new byte[0];
                try{
                    dhPBytes = dhP.getBytes("utf-8");
                }catch(UnsupportedEncodingException e1){
                    System.out.println("DataProtector: "+e1.getMessage());
                }
                // DH组件的初始化参数g
                String dhG =  DataProtectConfigHelper.getConfigValue("dh_g");
                byte[] dhGBytes = new byte[0];
                try{
                    dhGBytes = dhG.getBytes("utf-8");
                }catch(UnsupportedEncodingException e){
                    System.out.println("DataProtector: "+e.getMessage());
                }
                //密钥库文件
                String keyStoreFile = sdpConfigRootPath + DataProtectConfigHelper.getConfigValue("keyStoreFile");
                //密钥库文件备份
                String keyStoreBakFile = sdpConfigRootPath + DataProtectConfigHelper.getConfigValue("keyStoreBakFile");
                // KMC密钥配置文件
                String kmcCfgFile = sdpConfigRootPath + DataProtectConfigHelper.getConfigValue("kmcCfgFile");
                // KMC密钥配置文件备份
                String kmcCfgBakFile = sdpConfigRootPath + DataProtectConfigHelper.getConfigValue("kmcCfgBakFile");
                //Kmc文件配置对象
                KmcFiles kf = new KmcFiles();
                // Each path is the config root with a config value appended by plain
                // concatenation, so no separator is added between them.
                kf.setKeyStoreFile(keyStoreFile);
                kf.setKeyStoreBakFile(keyStoreBakFile);
                kf.setKmcCfgFile(kmcCfgFile);
                kf.setKmcCfgBakFile(kmcCfgBakFile);
                kf.setLogConfigFile(kmcLogConfigFile);
                
                // Built only once. If this constructor throws, the field stays null and the next
                // call tries again.
                LegoDataProtector.dataProtector = new DataProtector(libFolderPath, kf, dhPBytes, dhGBytes);
                
            }
            dataProtector  = LegoDataProtector.dataProtector;
        }
        
        return dataProtector;        
    }
    
    
    /**
    * 获取初始化实例,使用init Key 
    * 
    * @return 实例。
    */
   private static DataProtector getInitInstance(){
       // Mirrors getInstance but fills KmcFiles from the init- prefixed keys, while the library
       // path, log config and DH parameters are the same as for the default instance.
       DataProtector dataProtectorInit = null;
       synchronized(LOCK){
           if(null == LegoDataProtector.dataProtectorInit){
               //libFodel路径提取
               String libFolderPath =  DataProtectConfigHelper.getKmclibPath();
               //sdp配置文件路径提取
               String sdpConfigRootPath = DataProtectConfigHelper.getKmcConfigRootPath();   
               //kmc日志文件地址
               String kmcLogConfigFile = sdpConfigRootPath + DataProtectConfigHelper.getConfigValue("kmcLogConfigFile");
               // DH组件的初始化参数p
               String p = DataProtectConfigHelper.getConfigValue("dh_p");
               byte[] dhPBytes = new byte[0];
               try{
                   dhPBytes = p.getBytes("utf-8");
               }catch(UnsupportedEncodingException e ){
                   System.out.println("DataProtector: "+e.getMessage());
               }
               
               // DH组件的初始化参数g
               String g =  DataProtectConfigHelper.getConfigValue("dh_g");
               byte[] dhGBytes = new byte[0];
               try {
                   dhGBytes = g.getBytes("utf-8");
               }catch(UnsupportedEncodingException e) {
                   System.out.println("DataProtector:" + e.getMessage());
               }
               
               //密钥库文件
               String initkeyStoreFile = sdpConfigRootPath + DataProtectConfigHelper.getConfigValue("init-keyStoreFile");
               //密钥库文件备份
               String initkeyStoreBakFile = sdpConfigRootPath + DataProtectConfigHelper.getConfigValue("init-keyStoreBakFile");
               // KMC密钥配置文件
               String initkmcCfgFile = sdpConfigRootPath + DataProtectConfigHelper.getConfigValue("init-kmcCfgFile");
               //KMC密钥配置文件备份
               String initkmcCfgBakFile = sdpConfigRootPath + DataProtectConfigHelper.getConfigValue("init-kmcCfgBakFile");
               //Kmc文件配置对象
               KmcFiles kfInit = new KmcFiles();
               kfInit.setKeyStoreFile(initkeyStoreFile);
               kfInit.setKeyStoreBakFile(initkeyStoreBakFile);
               kfInit.setKmcCfgFile(initkmcCfgFile);
               kfInit.setKmcCfgBakFile(initkmcCfgBakFile);
               kfInit.setLogConfigFile(kmcLogConfigFile);
               
               // Stored apart from dataProtector, so the init instance is only built when an
               // init-key method or a fallback first needs it.
               LegoDataProtector.dataProtectorInit = new DataProtector(libFolderPath, kfInit, dhPBytes, dhGBytes);
               
           }
           dataProtectorInit  = LegoDataProtector.dataProtectorInit;
       }
       return dataProtectorInit;        
   }
    
    
    /**
     * SDP加密。
     * @param domainId domain ID。
     * @param pucPlainText 明文。
     * @return 密文 加密失败时，返回null。
     */
    public static String sdpEncrypt(long domainId, String pucPlainText) {
        return getInstance().sdpEncrypt(domainId, pucPlainText);
    }
    
    /**
     * 本地SDP加密。
     * @param pucPlainText 明文。
     * @return 密文 加密失败时，返回null。
     */
    public static String sdpEncryptLocal(String pucPlainText) {
        // Encryption has no init-key fallback: output is always produced by the default instance
        // under domain 0.
        return getInstance().sdpEncrypt(0, pucPlainText);
    }
    
    /**
     * 本地SDP加密（使用init key）。
     * @param pucPlainText 明文。
     * @return 密文 加密失败时，返回null。
     */
    @SuppressWarnings("PMD")
    public static String sdpEncryptInitData(String pucPlainText) {
        return getInitInstance().sdpEncrypt(0, pucPlainText);
    }
    
    /**
     * SDP解密。
     * @param domainId domain ID。
     * @param pucCipherText 密文。
     * @return 明文 SDP解密失败时，返回null。
     */
    public static String sdpDecrypt (long domainId, String pucCipherText) {
        // Example: sdpDecrypt(5, c) first asks the default instance with domain 5. On null it
        // calls sdpDecryptInitData(c), which uses the init instance with domain 0. If that is also
        // null, it prints a message and returns null.
        String plainText = getInstance().sdpDecrypt(domainId, pucCipherText);
        
        if(null == plainText){
            //再使用init key进行解密
            plainText = sdpDecryptInitData(pucCipherText);
            
            if(null == plainText){
                System.out.println("sdpDecrypt try decrypt init data fail.");
            }
        }
        
        return plainText;
    }
    
    /**
     * 本地SDP解密。
     * @param pucCipherText 密文。
     * @return 明文 SDP解密失败时，返回null。
     */
    public static String sdpDecryptLocal(String pucCipherText) {
        // Delegating to sdpDecrypt, rather than calling the instance directly, gives local
        // decryption the same init-key fallback.
        return LegoDataProtector.sdpDecrypt(0, pucCipherText);
    }
    
    /**
     * 本地SDP解密（使用 init key）。
     * @param pucCipherText 密文。
     * @return 明文 SDP解密失败时，返回null。
     */
    @SuppressWarnings("PMD")
    public static String sdpDecryptInitData(String pucCipherText){
        // There is no further fallback here: a null from the init instance is printed and returned
        // to the caller as is.
        String plainText = getInitInstance().sdpDecrypt(0, pucCipherText);
        
        if(null == plainText){
            System.out.println("sdpDecryptInitData fail.");
        }
        
        return plainText;
    }
    
    /**
     * SDP摘要。
     * @param pucPlainText 明文。
     * @return 密码摘要 保护失败时，返回null。
     */
    public static String sdpProtectPwd(String pucPlainText) {
        // Protects with the default instance only; sdpProtectPwdInitData is the separate init-key
        // variant.
        return getInstance().sdpProtectPwd(pucPlainText);
    }
    
    /**
     * SDP摘要（使用 init key）。
     * @param pucPlainText 明文。
     * @return 密码摘要 保护失败时，返回null。
     */
    public static String sdpProtectPwdInitData(String pucPlainText) {
        return getInitInstance().sdpProtectPwd(pucPlainText);
    }
    
    /**
     * 校验密码。没有成功时，再使用 init key 去校验即可。
     * @param pucPlainText 明文。
     * @param pucCipherText 密文。
     * @return true/false 明文摘要后匹配密文时，返回true。
     */
    public static boolean sdpVerifyPwd(String pucPlainText, String pucCipherText){
        // Returns true if either instance matches, so a digest made by sdpProtectPwdInitData still
        // verifies here after the default check fails.
        boolean result = getInstance().sdpVerifyPwd(pucPlainText, pucCipherText);
        if(!result){
            //使用init key进行校验
            result = getInitInstance().sdpVerifyPwd(pucPlainText, pucCipherText); 
        }
        
        return result;
    }
    
    /**
     * HMAC加密。
     * @param pucPlainText 明文。
     * @return HMAC加密后的密钥。
     */
    public static String sdpHmac(String pucPlainText) {
        // HMAC uses only the default instance, with no init-key variant or fallback.
        return getInstance().sdpHmac(pucPlainText);
    }
    
    
    

    
    /**
     * SDP加密。
     * @param domainId domain ID。
     * @param pucPlainText 明文。
     * @return 密文 加密失败时，返回null。
     */
    public static String sdpEncrypt(long domainId, byte[] pucPlainText) {
        // The byte[] overloads mirror the String ones and go to the matching DataProtector
        // overloads.
        return getInstance().sdpEncrypt(domainId, pucPlainText);
    }
    
    /**
     * 本地SDP加密。
     * @param pucPlainText 明文。
     * @return 密文 加密失败时，返回null。
     */
    public static String sdpEncryptLocal(byte[] pucPlainText) {
        return getInstance().sdpEncrypt(0, pucPlainText);
    }
    
    /**
     * 本地SDP加密(使用init key）。
     * @param pucPlainText 明文。
     * @return 密文 加密失败时，返回null。
     */
    @SuppressWarnings("PMD")
    public static String sdpEncryptInitData(byte[] pucPlainText) {
        return getInitInstance().sdpEncrypt(0, pucPlainText);
    }
    
    /**
     * SDP解密。
     * @param pucCipherText 密文。
     * @param domainId domain ID。
     * @return 明文 即返回的是一个byte数组。
     */
    public static byte[] sdpDecrypt (String pucCipherText, long domainId) {
        // The (cipher text, domain) argument order selects the byte[] overload. Here a failure is
        // recognised by an empty array rather than by null.
        byte[] plainText = getInstance().sdpDecrypt(pucCipherText, domainId);
        
        //解密结果为空时，使用 init key
        if(0 == plainText.length){
            plainText = sdpDecryptInitDataByte(pucCipherText);
        }
        
        return plainText;
    }
    
    /**
     * 本地SDP解密。
     * @param pucCipherText 密文。
     * @return 明文 即返回的是一个byte数组。
     */
    public static byte[] sdpDecryptLocalByte(String pucCipherText) {
        // Uses domain 0 with the same empty-array fallback as sdpDecrypt.
        return LegoDataProtector.sdpDecrypt(pucCipherText , 0);
    }
    
    /**
     * 本地SDP解密(使用init key）。
     * @param pucCipherText 密文。
     * @return 明文 即返回的是一个byte数组。
     */
    public static byte[] sdpDecryptInitDataByte(String pucCipherText){
        // Unlike sdpDecryptInitData, this prints no message on failure.
        return getInitInstance().sdpDecrypt(pucCipherText, 0);
    }
    
    /**
     * SDP摘要。
     * @param pucPlainText 明文。
     * @return 密码摘要 保护失败时，返回null。
     */
    public static String sdpProtectPwd(byte[] pucPlainText) {
        return getInstance().sdpProtectPwd(pucPlainText);
    }
    
    /**
     * SDP摘要(使用init key）。
     * @param pucPlainText 明文。
     * @return 密码摘要 保护失败时，返回null。
     */
    @SuppressWarnings("PMD")
    public static String sdpProtectPwdInitData(byte[] pucPlainText) {
        return getInitInstance().sdpProtectPwd(pucPlainText);
    }
    
    /**
    * 校验密码,没有成功时，再使用init key 校验。
    * @param pucPlainText 明文。
    * @param pucCipherText 密文。
    * @return true/false 明文摘要后匹配密文时，返回true。
    */
    public static boolean sdpVerifyPwd(byte[] pucPlainText, String pucCipherText) {
       // Same two-step check as the String overload: the default instance first, and the init
       // instance only when the first returns false.
       boolean result = getInstance().sdpVerifyPwd(pucPlainText, pucCipherText);
       if(!result){
           //使用init key进行校验
           result = getInitInstance().sdpVerifyPwd(pucPlainText, pucCipherText);
       }
       
       return result;
    }

    /**
     * HMAC加密。
     * @param pucPlainText 明文。
     * @return HMAC加密后的密钥。
     */
    public static String sdpHmac(byte[] pucPlainText) {
        // Uses the default instance only, like the String overload.
        return getInstance().sdpHmac(pucPlainText); 
    }


}
