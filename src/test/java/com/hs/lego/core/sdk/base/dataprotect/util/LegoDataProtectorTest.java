/*
 * Checks behaviours of the static LegoDataProtector API: cipher text bound to its domain, the
 * one-way fallback from local decryption to the init key, empty-array results when byte decryption
 * fails, init-key password digests, and repeatable HMACs.
 */
package com.hs.lego.core.sdk.base.dataprotect.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class LegoDataProtectorTest {
    
    @Test
    void encryptOpensUnderItsDomainOnly() {
        String cipherText = LegoDataProtector.sdpEncrypt(7, "secret");
        assertNotEquals("secret", cipherText);
        assertEquals("secret", LegoDataProtector.sdpDecrypt(7, cipherText));
        // Opening under another domain is expected to give null rather than an exception.
        assertNull(LegoDataProtector.sdpDecrypt(8, cipherText));
    }
    
    @Test
    void localDecryptFallsBackToInitKeyButInitKeyRefusesRegular() {
        assertEquals("init text", LegoDataProtector.sdpDecryptLocal(LegoDataProtector.sdpEncryptInitData("init text")));
        // The fallback runs one way only: init-key decryption must refuse cipher text made with
        // the regular local key.
        assertNull(LegoDataProtector.sdpDecryptInitData(LegoDataProtector.sdpEncryptLocal("regular text")));
    }
    
    @Test
    void byteRoundTripWithInitFallbackAndEmptyOnFailure() {
        // Includes non-ASCII characters so the byte path is checked on multi-byte UTF-8.
        byte[] plainText = "bytes 数据".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(plainText, LegoDataProtector.sdpDecryptLocalByte(LegoDataProtector.sdpEncryptLocal(plainText)));
        assertArrayEquals(plainText, LegoDataProtector.sdpDecryptLocalByte(LegoDataProtector.sdpEncryptInitData(plainText)));
        // Input that is not cipher text is expected to yield an empty array, not null.
        assertEquals(0, LegoDataProtector.sdpDecryptLocalByte("not cipher text").length);
    }
    
    @Test
    void initKeyPasswordDigestVerifiesThroughFallback() {
        String digest = LegoDataProtector.sdpProtectPwdInitData("pa55word");
        assertTrue(LegoDataProtector.sdpVerifyPwd("pa55word", digest));
        assertFalse(LegoDataProtector.sdpVerifyPwd("wrong", digest));
    }
    
    @Test
    void hmacIsStablePerInput() {
        // The String form and the UTF-8 byte form of the same text must give the same HMAC.
        assertEquals(LegoDataProtector.sdpHmac("a"), LegoDataProtector.sdpHmac("a".getBytes(StandardCharsets.UTF_8)));
        assertNotEquals(LegoDataProtector.sdpHmac("a"), LegoDataProtector.sdpHmac("b"));
    }
}
