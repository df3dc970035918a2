/*
 * Implements IDataProtectService as a stateless adapter over the static methods of
 * LegoDataProtector. String arguments and results pass through unchanged. StringBuffer inputs are
 * encoded to UTF-8 bytes by toBytes before the call, and byte results are decoded back into a new
 * StringBuffer by toBuffer.
 */
package com.hs.lego.core.base.dataprotect.service;

import com.hs.lego.core.sdk.base.dataprotect.service.IDataProtectService;
import com.hs.lego.core.sdk.base.dataprotect.util.LegoDataProtector;

import java.nio.charset.StandardCharsets;

/**
 * data protect service, handing each call on to LegoDataProtector
 *
 */
public class DataProtectService implements IDataProtectService {
    
    @Override
    public String sdpEncryptInitData(String pucPlainText) {
        return LegoDataProtector.sdpEncryptInitData(pucPlainText);
    }
    
    @Override
    public String sdpEncryptInitData(StringBuffer pucPlainText) {
        return LegoDataProtector.sdpEncryptInitData(toBytes(pucPlainText));
    }
    
    @Override
    public String sdpDecryptInitData(String pucCipherText) {
        return LegoDataProtector.sdpDecryptInitData(pucCipherText);
    }
    
    @Override
    public StringBuffer sdpDecryptInitDataByte(String pucCipherText) {
        return toBuffer(LegoDataProtector.sdpDecryptInitDataByte(pucCipherText));
    }
    
    @Override
    public String sdpEncrypt(long domainId, String pucPlainText) {
        return LegoDataProtector.sdpEncrypt(domainId, pucPlainText);
    }
    
    @Override
    public String sdpEncrypt(long domainId, StringBuffer pucPlainText) {
        return LegoDataProtector.sdpEncrypt(domainId, toBytes(pucPlainText));
    }
    
    @Override
    public String sdpDecrypt(long domainId, String pucCipherText) {
        return LegoDataProtector.sdpDecrypt(domainId, pucCipherText);
    }
    
    /**
     * Differs from the overload above only in parameter order and return type: the cipher text
     * comes first, and the plain text comes back as a StringBuffer built from bytes.
     */
    @Override
    public StringBuffer sdpDecrypt(String pucCipherText, long domainId) {
        return toBuffer(LegoDataProtector.sdpDecrypt(pucCipherText, domainId));
    }
    
    @Override
    public String sdpProtectPwd(StringBuffer pucPlainText) {
        return LegoDataProtector.sdpProtectPwd(toBytes(pucPlainText));
    }
    
    @Override
    public boolean sdpVerifyPwd(StringBuffer pucPlainText, String pucCipherText) {
        return LegoDataProtector.sdpVerifyPwd(toBytes(pucPlainText), pucCipherText);
    }
    
    /**
     * Encodes as UTF-8, the same charset toBuffer decodes with, so text such as "数" (three bytes)
     * survives a round trip; a null buffer throws NullPointerException here.
     */
    private static byte[] toBytes(StringBuffer text) {
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }
    
    /**
     * Malformed UTF-8 in the bytes is replaced by U+FFFD rather than causing a failure.
     */
    private static StringBuffer toBuffer(byte[] bytes) {
        return new StringBuffer(new String(bytes, StandardCharsets.UTF_8));
    }
}
