/*
 * Wraps one AES Cipher and key built from a Base64 key string, offering Base64-in, bytes-out
 * decryption and string-in, Base64-out encryption. getInstance Base64-decodes its argument, XORs
 * every byte with a fixed mask through convertPrivateKey, then re-encodes the result for the
 * constructor to decode again. The constructor runs initCipher, which fills the shared key and
 * cipher fields that decrypt and encrypt both reuse.
 */
package tw.net.galtedor.v10.login;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {
	public Key key;
    public byte[] keyData;
    public Cipher cipher;

    public AESHelper(String key) {
        keyData = Base64.decode(key, Base64.NO_WRAP);
        initCipher();
    }

    /**
     * The result is always 32 bytes. Input shorter than that leaves the trailing bytes zero, and
     * input longer than 32 bytes throws ArrayIndexOutOfBoundsException at the write.
     */
    public static byte[] convertPrivateKey(byte[] privKey) {
        final int PRIVATE_KEY_LEN = 32;
        byte[] result = new byte[PRIVATE_KEY_LEN];
        {
            int i = 0;
            for (byte b : privKey) {
                result[i] = (byte) (privKey[i] ^ 0xB2);
                i++;
            }
        }
        return result;
    }

    public static AESHelper getInstance(String keyId) {
        byte[] data = Base64.decode(keyId, Base64.NO_WRAP);
        data = convertPrivateKey(data);
        return new AESHelper(Base64.encodeToString(data, Base64.NO_WRAP));
    }

    @SuppressLint("GetInstance")
    public final void initCipher() {
        try {
            key = new SecretKeySpec(keyData, "AES");
            cipher = Cipher.getInstance("AES");
        }
        catch (Exception e) {
            // Only the message is kept; the original exception type and stack trace are not
            // carried into the RuntimeException.
            throw new RuntimeException(e.getMessage());
        }
    }

    public byte[] decrypt(String encryptedString) {
        try {
            byte[] encrypted = Base64.decode(encryptedString, Base64.NO_WRAP);
            // The mode is set again on each call, rather than once in initCipher, so decrypt and
            // encrypt can share one Cipher object in either order.
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] raw = cipher.doFinal(encrypted);
            return raw;
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String encrypt(String source) {
        try {
            byte[] bytes = source.getBytes("UTF-8");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(bytes);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
