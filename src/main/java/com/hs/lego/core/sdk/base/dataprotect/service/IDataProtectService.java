package com.hs.lego.core.sdk.base.dataprotect.service;

/**
 * data protect service
 *
 */
public interface IDataProtectService {
    
    /**
     * 使用init key 加密
     * @param pucPlainText 明文
     * @return 密文
     */
    String sdpEncryptInitData(String pucPlainText);
    
    /**
     * 使用init key 加密
     * @param pucPlainText 明文
     * @return 密文
     */
    String sdpEncryptInitData(StringBuffer pucPlainText);
    
    /**
     * 使用init key 解密
     * @param pucCipherText 密文
     * @return 明文
     */
    String sdpDecryptInitData(String pucCipherText);
    
    /**
     * 使用init key 解密
     * @param pucCipherText 密文
     * @return 明文
     */
    StringBuffer sdpDecryptInitDataByte(String pucCipherText);
    
    /**
     * 加密
     * @param domainId domain ID
     * @param pucPlainText 明文
     * @return 密文
     */
    String sdpEncrypt(long domainId, String pucPlainText);
    
    /**
     * 加密
     * @param domainId domain ID
     * @param pucPlainText 明文
     * @return 密文
     */
    String sdpEncrypt(long domainId, StringBuffer pucPlainText);
    
    /**
     * 解密
     * @param domainId domain ID
     * @param pucCipherText 密文
     * @return 明文
     */
    String sdpDecrypt(long domainId, String pucCipherText);
    
    /**
     * 解密
     * @param pucCipherText 密文
     * @param domainId domain ID
     * @return 明文
     */
    StringBuffer sdpDecrypt(String pucCipherText, long domainId);
    
    /**
     * 密码摘要
     * @param pucPlainText 明文
     * @return 密码摘要
     */
    String sdpProtectPwd(StringBuffer pucPlainText);
    
    /**
     * 校验密码
     * @param pucPlainText 明文
     * @param pucCipherText 密码摘要
     * @return 是否匹配
     */
    boolean sdpVerifyPwd(StringBuffer pucPlainText, String pucCipherText);
}
