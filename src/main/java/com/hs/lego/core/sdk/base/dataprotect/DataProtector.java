package com.hs.lego.core.sdk.base.dataprotect;

import com.hs.lego.core.sdk.exception.LegoCheckedException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * data protector: AES-256-GCM encryption and HmacSHA256 digests under the keys of one key store
 *
 */
public class DataProtector {
    
    private static final String CIPHER_ALGORITHM = "AES/GCM/NoPadding";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    // 32 bytes AES key followed by 32 bytes HMAC key
    private static final int KEY_LENGTH = 32;
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final int SALT_LENGTH = 16;
    private static final int PWD_ROUNDS = 10000;
    private static final SecureRandom RANDOM = new SecureRandom();
    
    private final SecretKeySpec aesKey;
    private final SecretKeySpec hmacKey;
    
    /**
     * 构造函数。读取密钥库文件，失败时读取备份；两者都不存在时生成新密钥并写入两者。
     * The library folder, DH parameters and the KMC config and log files are inputs of the native
     * component; the JDK implementation needs none of them.
     * @param libFolderPath kmc library folder
     * @param kmcFiles kmc file paths
     * @param dhP DH parameter p
     * @param dhG DH parameter g
     */
    public DataProtector(String libFolderPath, KmcFiles kmcFiles, byte[] dhP, byte[] dhG) {
        Path storeFile = Paths.get(kmcFiles.getKeyStoreFile());
        Path bakFile = Paths.get(kmcFiles.getKeyStoreBakFile());
        byte[] keys = readKeys(storeFile);
        if(null == keys){
            keys = readKeys(bakFile);
        }
        if(null == keys){
            if(Files.exists(storeFile) || Files.exists(bakFile)){
                throw new LegoCheckedException(102L, "DataProtector: key store unreadable: " + storeFile);
            }
            keys = new byte[2 * KEY_LENGTH];
            RANDOM.nextBytes(keys);
            writeKeys(storeFile, keys);
            writeKeys(bakFile, keys);
        }
        aesKey = new SecretKeySpec(keys, 0, KEY_LENGTH, "AES");
        hmacKey = new SecretKeySpec(keys, KEY_LENGTH, KEY_LENGTH, HMAC_ALGORITHM);
    }
    
    private static byte[] readKeys(Path file) {
        try{
            byte[] keys = Base64.getDecoder().decode(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim());
            return 2 * KEY_LENGTH == keys.length ? keys : null;
        }catch(IOException | IllegalArgumentException e){
            return null;
        }
    }
    
    private static void writeKeys(Path file, byte[] keys) {
        try{
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.write(file, Base64.getEncoder().encode(keys));
        }catch(IOException e){
            throw new LegoCheckedException(102L, "DataProtector: key store not written: " + e.getMessage());
        }
    }
    
    /**
     * SDP加密。
     * @param domainId domain ID。
     * @param pucPlainText 明文。
     * @return 密文 加密失败时，返回null。
     */
    public String sdpEncrypt(long domainId, String pucPlainText) {
        return sdpEncrypt(domainId, pucPlainText.getBytes(StandardCharsets.UTF_8));
    }
    
    /**
     * SDP加密。
     * @param domainId domain ID。
     * @param pucPlainText 明文。
     * @return 密文 加密失败时，返回null。
     */
    public String sdpEncrypt(long domainId, byte[] pucPlainText) {
        try{
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(domainAad(domainId));
            return Base64.getEncoder().encodeToString(concat(iv, cipher.doFinal(pucPlainText)));
        }catch(GeneralSecurityException | RuntimeException e){
            System.out.println("DataProtector.sdpEncrypt fail: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * SDP解密。
     * @param domainId domain ID。
     * @param pucCipherText 密文。
     * @return 明文 SDP解密失败时，返回null。
     */
    public String sdpDecrypt(long domainId, String pucCipherText) {
        byte[] plainText = open(domainId, pucCipherText);
        return null == plainText ? null : new String(plainText, StandardCharsets.UTF_8);
    }
    
    /**
     * SDP解密。
     * @param pucCipherText 密文。
     * @param domainId domain ID。
     * @return 明文 SDP解密失败时，返回空数组。
     */
    public byte[] sdpDecrypt(String pucCipherText, long domainId) {
        byte[] plainText = open(domainId, pucCipherText);
        return null == plainText ? new byte[0] : plainText;
    }
    
    private byte[] open(long domainId, String pucCipherText) {
        try{
            byte[] data = Base64.getDecoder().decode(pucCipherText);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            cipher.updateAAD(domainAad(domainId));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        }catch(GeneralSecurityException | RuntimeException e){
            return null;
        }
    }
    
    /**
     * SDP摘要。
     * @param pucPlainText 明文。
     * @return 密码摘要 保护失败时，返回null。
     */
    public String sdpProtectPwd(String pucPlainText) {
        return sdpProtectPwd(pucPlainText.getBytes(StandardCharsets.UTF_8));
    }
    
    /**
     * SDP摘要。
     * @param pucPlainText 明文。
     * @return 密码摘要 保护失败时，返回null。
     */
    public String sdpProtectPwd(byte[] pucPlainText) {
        byte[] salt = new byte[SALT_LENGTH];
        RANDOM.nextBytes(salt);
        try{
            return Base64.getEncoder().encodeToString(concat(salt, pwdDigest(salt, pucPlainText)));
        }catch(GeneralSecurityException | RuntimeException e){
            System.out.println("DataProtector.sdpProtectPwd fail: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 校验密码。
     * @param pucPlainText 明文。
     * @param pucCipherText 密码摘要。
     * @return true/false 明文摘要后匹配密文时，返回true。
     */
    public boolean sdpVerifyPwd(String pucPlainText, String pucCipherText) {
        return sdpVerifyPwd(pucPlainText.getBytes(StandardCharsets.UTF_8), pucCipherText);
    }
    
    /**
     * 校验密码。
     * @param pucPlainText 明文。
     * @param pucCipherText 密码摘要。
     * @return true/false 明文摘要后匹配密文时，返回true。
     */
    public boolean sdpVerifyPwd(byte[] pucPlainText, String pucCipherText) {
        try{
            byte[] stored = Base64.getDecoder().decode(pucCipherText);
            byte[] digest = Arrays.copyOfRange(stored, SALT_LENGTH, stored.length);
            return MessageDigest.isEqual(digest, pwdDigest(Arrays.copyOf(stored, SALT_LENGTH), pucPlainText));
        }catch(GeneralSecurityException | RuntimeException e){
            return false;
        }
    }
    
    private byte[] pwdDigest(byte[] salt, byte[] pucPlainText) throws GeneralSecurityException {
        Mac mac = newMac();
        mac.update(salt);
        byte[] digest = mac.doFinal(pucPlainText);
        for(int i = 1; i < PWD_ROUNDS; i++){
            digest = mac.doFinal(digest);
        }
        return digest;
    }
    
    /**
     * HMAC。
     * @param pucPlainText 明文。
     * @return HMAC值 失败时，返回null。
     */
    public String sdpHmac(String pucPlainText) {
        return sdpHmac(pucPlainText.getBytes(StandardCharsets.UTF_8));
    }
    
    /**
     * HMAC。
     * @param pucPlainText 明文。
     * @return HMAC值 失败时，返回null。
     */
    public String sdpHmac(byte[] pucPlainText) {
        try{
            return Base64.getEncoder().encodeToString(newMac().doFinal(pucPlainText));
        }catch(GeneralSecurityException | RuntimeException e){
            System.out.println("DataProtector.sdpHmac fail: " + e.getMessage());
            return null;
        }
    }
    
    private Mac newMac() throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(hmacKey);
        return mac;
    }
    
    private static byte[] domainAad(long domainId) {
        return ByteBuffer.allocate(Long.BYTES).putLong(domainId).array();
    }
    
    private static byte[] concat(byte[] head, byte[] tail) {
        byte[] result = Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, result, head.length, tail.length);
        return result;
    }
}
