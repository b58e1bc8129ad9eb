/*
 * Contract for repositories that expose errors, messages and loading state as LiveData, plus
 * dispose for releasing pending work.
 */
package tw.net.galtedor.podcast.domain

import androidx.lifecycle.LiveData

interface ApiRepository {
    class BusinessLogicException(val code: Int?, val showMessage: String?, private val errorMessage: String?) :
        Exception() {
        /**
         * Reports errorMessage, keeping showMessage apart for display.
         */
        override val message: String?
            get() = errorMessage
    }

    fun dispose()
    val exception: LiveData<Throwable>
    val message: LiveData<String>
    val isLoading: LiveData<Boolean>
}
