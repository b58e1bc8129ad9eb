/*
 * Subscribe callback that sets the given model's loading flag true. The Disposable argument goes
 * unused.
 */
package tw.net.galtedor.v10.aac

import io.reactivex.disposables.Disposable

class LoadingOnSubscribe(private val model: BaseViewModel) : (Disposable) -> Unit {
    private fun showLoading(disposable: Disposable) {
        model.loading.value = true
    }

    override fun invoke(disposable: Disposable) {
        showLoading(disposable)
    }
}
