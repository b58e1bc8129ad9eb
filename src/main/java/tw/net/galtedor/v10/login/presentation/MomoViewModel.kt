/*
 * Decrypts an AES-CBC encrypted uid off the main thread and matches it against the momo account
 * list in the current user's data from UserManager. The result is published through one-shot
 * LiveData. verifyUserByEncryptedUID drives the flow: it raises isProcessing, runs decryptUid and
 * then findAccountByUid in viewModelScope, and clears isProcessing. It then emits the account, or
 * null when the uid decrypts to empty, the list is null or empty, or nothing matches.
 */
package tw.net.galtedor.v10.login.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.AESUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.domain.MOMO_IV
import tw.net.galtedor.v10.login.domain.model.GivenAccount

class MomoViewModel : ViewModel() {
    companion object {
        val TAG: String = MomoViewModel::class.java.simpleName
    }

    private val processingEvent = SingleLiveEvent<Boolean>()
    val isProcessing: LiveData<Boolean> = processingEvent

    private val givenAccountEvent = SingleLiveEvent<GivenAccount.MomoAccount?>()
    val givenAccount: LiveData<GivenAccount.MomoAccount?> = givenAccountEvent

    /**
     * 將加密 uid 解密後，用於對照會員資料中的 uid
     * 並取得對應的 momo 帳號
     */
    fun verifyUserByEncryptedUID(encryptedUID: String?) {
        L.p()
        // Set synchronously before the coroutine starts, so observers see the busy state before
        // any decryption work begins.
        processingEvent.value = true
        viewModelScope.launch {
            val decryptedUID = decryptUid(encryptedUID)
            L.i(TAG, "decrypted uid = $decryptedUID")
            var momoAccount: GivenAccount.MomoAccount? = null
            val list = UserManager.getUser().momoInfo?.list
            if (decryptedUID.isNotEmpty() && !list.isNullOrEmpty()) {
                momoAccount = findAccountByUid(decryptedUID, list)
            }
            // Cleared before the result is posted, so observers end the busy state before reacting
            // to the account.
            processingEvent.value = false
            givenAccountEvent.value = momoAccount
        }
    }

    suspend fun decryptUid(encryptedUID: String?): String = withContext(Dispatchers.Default) {
        L.p()
        // A null or empty input returns an empty string without calling AESUtil, and the caller
        // then skips the search.
        if (encryptedUID.isNullOrEmpty()) {
            return@withContext ""
        }
        return@withContext AESUtil.decrypt(
            "<MOMO_AES_KEY>",
            "CBC",
            "PKCS7Padding",
            MOMO_IV,
            encryptedUID
        )
    }

    suspend fun findAccountByUid(uid: String, list: List<GivenAccount.MomoAccount>): GivenAccount.MomoAccount? =
        withContext(Dispatchers.Default) {
            L.p()
            var account: GivenAccount.MomoAccount? = null
            for (temp in list) {
                // The loop does not break, so if several entries share the uid the last one in the
                // list is returned.
                if (uid == temp.uid) {
                    account = temp
                }
            }
            return@withContext account
        }
}
