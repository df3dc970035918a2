/*
 * Tests DataProtector's key store recovery inside a JUnit temporary directory.
 */
package com.hs.lego.core.sdk.base.dataprotect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hs.lego.core.sdk.exception.LegoCheckedException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataProtectorTest {
    
    @TempDir
    Path dir;
    
    /**
     * Each call builds a new protector over keys/store.ks and its backup; the constructor never
     * reads the null folder or the empty DH parameters.
     */
    private DataProtector newProtector() {
        KmcFiles kf = new KmcFiles();
        kf.setKeyStoreFile(dir.resolve("keys/store.ks").toString());
        kf.setKeyStoreBakFile(dir.resolve("keys/store_bak.ks").toString());
        return new DataProtector(null, kf, new byte[0], new byte[0]);
    }
    
    @Test
    void keysRestoredFromBackupWhenStoreDeleted() throws Exception {
        // No key files exist yet, so keys are generated and written to both files; the second
        // protector reads them back from the backup.
        String cipherText = newProtector().sdpEncrypt(3, "kept");
        Files.delete(dir.resolve("keys/store.ks"));
        assertEquals("kept", newProtector().sdpDecrypt(3, cipherText));
    }
    
    @Test
    void unreadableKeyStoreIsRefused() throws Exception {
        Files.createDirectories(dir.resolve("keys"));
        // These contents do not give 64 key bytes, and because the store file exists, the
        // constructor throws instead of generating new keys.
        Files.write(dir.resolve("keys/store.ks"), "broken".getBytes("UTF-8"));
        assertThrows(LegoCheckedException.class, this::newProtector);
    }
}
