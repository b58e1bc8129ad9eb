/*
 * Decrypts a Base64 ciphertext with AES and returns the plaintext as text. The Base64 key is
 * decoded into a key spec. A transformation is then chosen from the optional mode and padding, the
 * cipher is initialised with or without the optional IV, and the decrypted bytes are decoded with
 * the platform default charset.
 */
package tw.net.galtedor.core.utils

import android.util.Base64

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtil {
    fun decrypt(secretKey:String, mode:String?, padding:String?, iv:ByteArray?, encryptedStr:String):String{
        try {
            val decodedBytes = Base64.decode(secretKey, Base64.NO_WRAP)
            val key = SecretKeySpec(decodedBytes, "AES")

            // Mode and padding are used only as a pair: if either is null or empty, e.g. mode
            // "CBC" with padding null, plain "AES" is requested.
            val transformation:String = if(mode.isNullOrEmpty() || padding.isNullOrEmpty()){
                "AES"
            } else {
                "AES/$mode/$padding"
            }

            L.d("transformation = $transformation")

            val cipher = Cipher.getInstance(transformation)
            // A null iv initialises the cipher without parameters.
            if(iv == null){
                cipher.init(Cipher.DECRYPT_MODE, key)
            } else {
                val ivParameterSpec = IvParameterSpec(iv)
                cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec)
            }
            L.d("encryptedStr = $encryptedStr")
            val encryptedBytes = Base64.decode(encryptedStr, Base64.NO_WRAP)
            val plainTextBytes = cipher.doFinal(encryptedBytes)

            val charset = Charset.defaultCharset()
            return String(plainTextBytes, charset)
        } catch (ex:Exception){
            L.e(ex)
            // Any failure, such as bad Base64, a wrong key or bad padding, also yields "", the
            // same as an empty plaintext.
            return ""
        }
    }
}
