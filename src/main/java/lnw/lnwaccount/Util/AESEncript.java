package lnw.lnwaccount.Util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncript {
    private static final String ALGO = "AES"; // Default uses ECB PKCS5Padding

    /**
     * Encrypts the given plain text bytes with AES, using a key derived from the given string.
     *
     * @param Data   Plain text to encrypt
     * @param strKey Key string; colons are removed and its first 4 characters are appended
     * @return Base64 encoded cipher text
     * @throws Exception Encryption failed
     */
    public static String encrypt(String Data, String strKey) throws Exception {
        Key key = generateKey(strKey);
        Cipher c = Cipher.getInstance(ALGO);
        c.init(Cipher.ENCRYPT_MODE, key);
        String encryptedValue = Base64.encodeToString(c.doFinal(Data.getBytes()), android.util.Base64.DEFAULT);
        return encryptedValue;
    }

    /**
     * Decrypts the given base64 encoded cipher text with AES, using a key derived from the given string.
     *
     * @param encryptedData Base64 encoded string
     * @param strKey        Key string; colons are removed and its first 4 characters are appended
     * @return Plain text
     * @throws Exception Decryption failed
     */
    public static String decrypt(String encryptedData, String strKey) throws Exception {
        Key key = generateKey(strKey);
        Cipher c = Cipher.getInstance(ALGO);
        c.init(Cipher.DECRYPT_MODE, key);
        byte[] decVal = c.doFinal(Base64.decode(encryptedData, android.util.Base64.DEFAULT));
        String decryptedValue = new String(decVal);
        return decryptedValue;
    }

    private static Key generateKey(String strKey) throws Exception {
        strKey = strKey.replace(":", "");
        String copy = strKey + strKey.substring(0, 4);
        Key key = new SecretKeySpec(copy.getBytes(), ALGO);

        return key;
    }


}
