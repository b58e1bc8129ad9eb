/*
 * Modal dialog that shows one line of text while other work runs. newInstance puts the text into
 * the arguments bundle, and title reads it back lazily. The view binding exists only between
 * onCreateView and onDestroyView. onViewCreated copies the title into infoText.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.garlavio.ezpeerplus.v4.databinding.FragmentProgressbarBinding
import tw.net.galtedor.core.decorateDayNightSystemBar

class ProgressbarFragment : DialogFragment() {

    /**
     * The value is read once and cached without locking, so it must be read on the main thread. It
     * is null when there are no arguments or no "title" key.
     */
    val title by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("title") as String? }

    private var binding: FragmentProgressbarBinding? = null
    private fun requireBinding(): FragmentProgressbarBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentProgressbarBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view from being held. After this,
        // requireBinding throws until the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorateDayNightSystemBar()
        with(requireBinding()) {
            infoText.text = title
        }
    }

    companion object {
        fun newInstance(title: String) = ProgressbarFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
            }
        }
    }
}
