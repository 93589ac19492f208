/*
 * getKey turns a package name into the key, and decrypt opens the packaged config with it. The two
 * have to be used together, because decrypt takes the key as text and uses its UTF-8 bytes as the
 * AES key. Both throw GeneralSecurityException on failure rather than returning a fallback.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The packaged config's encryption: AES (ECB, PKCS5 padding) under a 32-character key, the hex MD5
 * of the package name.
 */
public class HashUtil {
    public static String getKey(String packageName) throws GeneralSecurityException {
        StringBuilder sb = new StringBuilder();
        // MD5 gives 16 bytes, so the hex text has 32 characters. As UTF-8 that is 32 bytes, which
        // makes decrypt use a 256-bit AES key.
        for (byte b : MessageDigest.getInstance("MD5").digest(packageName.getBytes(StandardCharsets.UTF_8))) {
            // Lowercase hex. decrypt uses the text's characters as key bytes, so changing the case
            // changes the key.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static byte[] decrypt(byte[] data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // A wrong key or corrupt data usually makes the padding check fail, and that throws here
        // as a GeneralSecurityException.
        return cipher.doFinal(data);
    }
}
