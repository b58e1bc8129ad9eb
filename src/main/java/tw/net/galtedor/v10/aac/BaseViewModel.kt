/*
 * Base view model that owns a CompositeDisposable, cleared in onCleared, and one loading flag.
 * toggleLoading drives the flag: subscribing a Single sets it true, and ending it sets it false,
 * whether by success, error or disposal. loading and isLoading return the same event, and
 * getContext and context both return the application context.
 */
package tw.net.galtedor.v10.aac

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private fun <T> applyLoading(model: BaseViewModel, single: Single<T>): SingleSource<T> =
            single.doOnSubscribe(LoadingOnSubscribe(model))
                .doFinally { hideLoading(model) }

        private fun hideLoading(model: BaseViewModel) {
            model.loadingEvent.value = false
        }
    }

    private val loadingEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    private val disposables: CompositeDisposable = CompositeDisposable()

    private val appContext: Context = application.applicationContext

    fun bind(disposable: Disposable) {
        disposables.add(disposable)
    }

    public override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun getContext(): Context = appContext

    /** The same context for Kotlin callers that read it as a property. */
    val context: Context @JvmName("context") get() = appContext

    val loading: SingleLiveEvent<Boolean>
        get() = loadingEvent

    val isLoading: SingleLiveEvent<Boolean>
        get() = loadingEvent

    /**
     * Use it through compose(toggleLoading()). Overlapping Singles share the one flag, so the
     * first to finish sets it false while the others are still running.
     */
    fun <T> toggleLoading(): SingleTransformer<T, T> {
        return SingleTransformer { single: Single<T> ->
            applyLoading(this, single)
        }
    }
}
