/*
 * Static AES-CBC helpers with PKCS5 padding, a Base64 string layer over them, and an MD5 hex
 * digest. encode and decode build the key and IV from fixed ASCII strings as UTF-8 bytes and call
 * encryptAes or decryptAes. Those low-level methods return null instead of throwing when the
 * cipher step fails. decode turns that null into its own input unchanged, while md5 builds its hex
 * text byte by byte through toHex.
 */
package tw.net.galtedor.v10.login;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Algorithm {
    /**
     * Key length picks the AES variant (16, 24 or 32 bytes), and the IV must be 16 bytes. A wrong
     * length, a bad padding or a wrong key all end in the catch and return null.
     */
    public static byte[] decryptAes(byte[] iv, byte[] key, byte[] text) {
        byte decrypted[] = null;
        try {
            IvParameterSpec ivspec = new IvParameterSpec(iv);//IV的最主要功用是讓明文相同，但加密出來的密文不同.

            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            decrypted = cipher.doFinal(text);

        }
        catch (Exception e) {
        }
        return decrypted;
    }

    /**
     * Mirrors decryptAes. The output is the input rounded up to the next multiple of 16, with a
     * full extra block when the input is already a multiple: 5 bytes give 16, and 16 bytes give
     * 32.
     */
    @SuppressLint("TrulyRandom")
    public static byte[] encryptAes(byte[] iv, byte[] key, byte[] text) {
        byte[] encrypted = null;
        try {
            IvParameterSpec ivspec = new IvParameterSpec(iv);//IV的最主要功用是讓明文相同，但加密出來的密文不同.

            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            encrypted = cipher.doFinal(text);
        }
        catch (Exception e) {
        }
        return encrypted;
    }

    public static String toHex(byte b) {
        String hexDigits[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
        // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example, byte -21
        // becomes 235, which splits into nibbles 14 and 11 and prints as "eb".
        int unsignedByte = b;
        if (unsignedByte < 0) {
            unsignedByte += 256;
        }
        int highNibble = unsignedByte / 16;
        int lowNibble = unsignedByte % 16;
        return hexDigits[highNibble] + hexDigits[lowNibble];
    }

    public static String decode(String cypher) {
        String key = "REPLACE_WITH_32_BYTE_AES_KEY_XXX";
        String iv = "D73B34711DAD61F5";

        // Base64.decode runs outside decryptAes's try block, so malformed Base64 throws
        // IllegalArgumentException here instead of falling back to the input.
        byte[] decryptAes = decryptAes(
                iv.getBytes(StandardCharsets.UTF_8),
                key.getBytes(StandardCharsets.UTF_8),
                Base64.decode(
                        cypher.getBytes(StandardCharsets.UTF_8),
                        Base64.DEFAULT)
        );

        // A null result means decryption failed, and the caller gets the original string back. A
        // returned value can therefore be either plaintext or the untouched input.
        if (decryptAes == null)
            return cypher;
        else
            return new String(decryptAes, StandardCharsets.UTF_8);
    }

    public static String encode(String plainText) {
        String key = "REPLACE_WITH_32_BYTE_AES_KEY_XXX";
        String iv = "D73B34711DAD61F5";

        // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline; decode's
        // matching DEFAULT decoding accepts this.
        return Base64.encodeToString(
                encryptAes(
                        iv.getBytes(StandardCharsets.UTF_8),
                        key.getBytes(StandardCharsets.UTF_8),
                        plainText.getBytes(StandardCharsets.UTF_8)
                ),
                Base64.DEFAULT
        );
    }

    public static String md5(String text) {
        String md5 = null;
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android, whereas
            // encode and decode name UTF-8 explicitly.
            byte[] bytes = digest.digest(text.getBytes());
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : bytes) {
                String hexByte = (Algorithm.toHex(b));
                hexBuilder.append(hexByte);
            }
            // toHex already emits lowercase digits, so this yields the same 32-character string.
            // On any failure md5 prints the stack trace and returns null.
            md5 = hexBuilder.toString().toLowerCase();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return md5;
    }
}
