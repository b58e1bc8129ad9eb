/*
 * Lets a Disposable register itself with a BaseViewModel for clearing.
 */
@file:JvmName("BaseViewModelKt")

package tw.net.galtedor.v10.aac

import io.reactivex.disposables.Disposable

fun Disposable.bind(baseViewModel: BaseViewModel) {
    baseViewModel.bind(this)
}
