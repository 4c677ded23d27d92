/*
 * Hashes a PIN with SHA-256 over its default-charset bytes and returns 64 lowercase hex
 * characters, or an empty string if SHA-256 is unavailable.
 */
package lnw.lnwaccount.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PinEncoder {
    public static String SHAEncode(String pincode){
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        digest.update(pincode.getBytes());
        byte[] digest2 = digest.digest();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digest2.length; i++) {
            // Adding 0x100 and dropping the first character keeps a leading zero: byte 0x0a gives
            // "10a", then "0a".
            buffer.append(Integer.toString((digest2[i] & 0xff) + 0x100, 16).substring(1));
        }

        return buffer.toString();
    }
}
