/*
 * Shows the similar singers passed in at creation as a four-column grid and opens a singer's info
 * when one is tapped. newInstance stores the list in the arguments under "singers", and
 * onViewCreated reads it back and hands that same list to the adapter. The view binding exists
 * only between onCreateView and onDestroyView, and requireBinding is meant to be called inside
 * that window.
 */
package tw.net.galtedor.v10.singerinfo.similar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSimilarSingerBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener
import tw.net.galtedor.v10.utils.ActionBarUtil

class SimilarSingerFragment : Fragment() {

    companion object {
        private val TAG: String = SimilarSingerFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(list: ArrayList<Singer>): SimilarSingerFragment {
            L.p()
            val fragment = SimilarSingerFragment()
            Bundle().apply {
                putParcelableArrayList("singers", list)
                fragment.arguments = this
            }
            return fragment
        }
    }

    private var binding: FragmentSimilarSingerBinding? = null
    private lateinit var adapter: SimilarSingerAdapter
    private var singerList: ArrayList<Singer>? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).let {
            ActionBarUtil.Builder(it)
                .setTitle(getString(R.string.similar_singer))
                .showBackButton()
                .build()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSimilarSingerBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding on to the destroyed view, and any
        // requireBinding call after this throws.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Reports this screen to analytics each time the fragment starts, under the similar-singer
        // title and the class name.
        FATracker.setScreenView(activity, getString(R.string.similar_singer), TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        singerList = arguments?.getParcelableArrayList("singers")

        // A tap builds an OnSingerInfoListener with the singer's id, which is null when the singer
        // is null, and fires it with no view.
        adapter = SimilarSingerAdapter(singerList, itemClick = { singer ->
            OnSingerInfoListener(activity, singer?.id).onClick(null)
        })

        requireBinding().recyclerView.layoutManager = GridLayoutManager(activity, 4)
        requireBinding().recyclerView.adapter = adapter
    }

    private fun requireBinding(): FragmentSimilarSingerBinding {
        return binding!!
    }
}
