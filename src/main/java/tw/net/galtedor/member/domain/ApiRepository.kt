/*
 * Contract for a repository that exposes its result, loading flag, messages and errors as
 * LiveData, and cancels work through dispose.
 */
package tw.net.galtedor.member.domain

import androidx.lifecycle.LiveData

interface ApiRepository<T> {
    fun doRequest()

    val content: LiveData<T>

    val isLoading: LiveData<Boolean>

    val message: LiveData<String>

    val exception: LiveData<Throwable>

    fun dispose()

    /**
     * Keeps the server code, the user-facing text and the exception message apart.
     */
    class BusinessLogicException(val code: Int?, val showMessage: String?, override val message: String?) : Exception()
}
