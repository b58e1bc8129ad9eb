/*
 * Sends a device push token, with an optional user id, to the backend.
 */
package tw.net.galtedor.fcm

interface FcmRepository {
    fun registerToken(token: String, uid: String?)
}
