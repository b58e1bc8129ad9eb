/*
 * Inflates a subclass's ViewBinding in onCreateView and exposes it as binding until onDestroyView
 * clears it. It also adds a CurrentLifecycleObserver in onCreate.
 */
package tw.net.galtedor.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.core.utils.L

abstract class ViewBindingFragment<VB : ViewBinding> : Fragment() {
    /**
     * This is nullable so the inflated views are released in onDestroyView while the fragment
     * instance lives on, for example on the back stack.
     */
    private var viewBinding: VB? = null
    private val logTag: String = javaClass.simpleName

    /**
     * The signature matches a generated binding's static inflate method, so a subclass can pass a
     * reference such as SomeBinding::inflate.
     */
    abstract val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) -> VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(CurrentLifecycleObserver())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        viewBinding = bindingInflater.invoke(inflater, container, false)
        L.i(logTag, "onCreateView")
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.i(logTag, "onDestroyView")
        viewBinding = null
        lifecycle.removeObserver(CurrentLifecycleObserver())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(logTag, "onViewCreated")
    }

    /**
     * Use this only between onCreateView and onDestroyView; outside that span viewBinding is null.
     */
    @Suppress("UNCHECKED_CAST")
    val binding: VB
        get() = viewBinding as VB
}
