/*
 * Exercises the static DataProtectServiceConst facade: local and init-data round trips in String
 * and StringBuffer form, password digest checks, and swapping the service instance it hands out.
 */
package com.hs.lego.core.sdk.base.dataprotect.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hs.lego.core.base.dataprotect.service.DataProtectService;
import com.hs.lego.core.sdk.base.dataprotect.service.IDataProtectService;

import org.junit.jupiter.api.Test;

class DataProtectServiceConstTest {
    
    @Test
    void localRoundTrip() {
        assertEquals("text", DataProtectServiceConst.sdpDecryptLocal(DataProtectServiceConst.sdpEncryptLocal("text")));
        // The StringBuffer overload is expected to give cipher text that the Buffer-suffixed
        // decrypt returns as a StringBuffer, compared by its toString.
        String cipherText = DataProtectServiceConst.sdpEncryptLocal(new StringBuffer("buffer"));
        assertEquals("buffer", DataProtectServiceConst.sdpDecryptLocalBuffer(cipherText).toString());
    }
    
    @Test
    void initDataRoundTrip() {
        // Init-data cipher text is expected to open with the init-data decrypt, in both String and
        // StringBuffer forms.
        assertEquals("text", DataProtectServiceConst.sdpDecryptInitData(DataProtectServiceConst.sdpEncryptInitData("text")));
        String cipherText = DataProtectServiceConst.sdpEncryptInitData(new StringBuffer("buffer"));
        assertEquals("buffer", DataProtectServiceConst.sdpDecryptInitDataBuffer(cipherText).toString());
    }
    
    @Test
    void passwordDigestVerifies() {
        String digest = DataProtectServiceConst.sdpProtectPwdLocal(new StringBuffer("pa55word"));
        assertTrue(DataProtectServiceConst.sdpVerifyPwdLocal(new StringBuffer("pa55word"), digest));
        // A different password checked against the same digest must verify false, not throw.
        assertFalse(DataProtectServiceConst.sdpVerifyPwdLocal(new StringBuffer("wrong"), digest));
    }
    
    @Test
    void setServiceInstallsAndNullRestoresDefault() {
        IDataProtectService given = new DataProtectService();
        DataProtectServiceConst.setDataProtectService(given);
        assertSame(given, DataProtectServiceConst.getDataProtectService());
        // Passing null is expected to make the getter supply a new non-null service, rather than
        // keep the installed one or return null.
        DataProtectServiceConst.setDataProtectService(null);
        IDataProtectService fresh = DataProtectServiceConst.getDataProtectService();
        assertNotNull(fresh);
        assertNotSame(given, fresh);
    }
}
