/*
 * Wraps a lambda as a LiveData Observer, calling it with each emitted value.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import androidx.lifecycle.Observer

class FunctionObserver<T>(private var function: (T) -> Unit) : Observer<T> {

    override fun onChanged(t: T) {
        function(t)
    }
}
