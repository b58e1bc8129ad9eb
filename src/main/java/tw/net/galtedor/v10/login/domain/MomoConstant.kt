/*
 * Cipher settings for Momo data: secret key, CBC mode, PKCS7 padding and a 16-byte IV.
 */
package tw.net.galtedor.v10.login.domain

const val MOMO_SECRET_KEY = "YOUR_MOMO_SECRET_KEY"
const val MOMO_MODE = "CBC"
const val MOMO_PADDING = "PKCS7Padding"
val MOMO_IV = byteArrayOf(
    0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0
)
