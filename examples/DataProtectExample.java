import com.hs.lego.core.sdk.base.dataprotect.util.DataProtectServiceConst;

/**
 * Encrypts and decrypts a text, then digests and checks a password.
 * Usage: java -cp target/classes -DkmcConfigRootPath=target/kmc/ examples/DataProtectExample.java TEXT PASSWORD
 */
public class DataProtectExample {
    public static void main(String[] args) {
        String cipherText = DataProtectServiceConst.sdpEncryptLocal(args[0]);
        System.out.println("cipher text: " + cipherText);
        System.out.println("decrypted:   " + DataProtectServiceConst.sdpDecryptLocal(cipherText));
        String digest = DataProtectServiceConst.sdpProtectPwdLocal(new StringBuffer(args[1]));
        System.out.println("digest:      " + digest);
        System.out.println("verified:    " + DataProtectServiceConst.sdpVerifyPwdLocal(new StringBuffer(args[1]), digest));
    }
}
