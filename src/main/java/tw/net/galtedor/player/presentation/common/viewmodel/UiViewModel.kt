/*
 * Exposes login alert text to observers of loginSnackbar; setLoginAlertMessage assigns each new
 * message as its value.
 */
package tw.net.galtedor.player.presentation.common.viewmodel

import androidx.lifecycle.ViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent

class UiViewModel : ViewModel() {

    // App UI
    val loginSnackbar = SingleLiveEvent<String>()

    fun setLoginAlertMessage(message: String) {
        loginSnackbar.value = message
    }

}
