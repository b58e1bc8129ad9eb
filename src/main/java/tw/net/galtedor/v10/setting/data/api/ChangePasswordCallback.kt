/*
 * Receives a password change outcome: success, or an error message that may be null.
 */
package tw.net.galtedor.v10.setting.data.api

interface ChangePasswordCallback {
    fun onError(message: String?)

    fun onSuccess()
}
