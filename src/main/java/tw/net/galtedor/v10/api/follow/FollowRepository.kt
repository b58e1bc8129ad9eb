/*
 * Declares three follow operations, each taking a request that carries its parameter map and a
 * callback that ends in either success or an error message that may be null.
 */
package tw.net.galtedor.v10.api.follow

interface FollowRepository {
    interface CheckUserFollowStatusCallback {
        fun onSuccess(followed: Boolean)
        fun onError(message: String?)
    }

    interface FollowCallback {
        fun onSuccess()
        fun onError(message: String?)
    }

    interface StopFollowCallback {
        fun onSuccess()
        fun onError(message: String?)
    }

    fun checkUserFollowStatus(request: CheckUserFollowStatusRequest, callback: CheckUserFollowStatusCallback)
    fun follow(request: FollowRequest, callback: FollowCallback)
    fun stopFollow(request: StopFollowRequest, callback: StopFollowCallback)
}
