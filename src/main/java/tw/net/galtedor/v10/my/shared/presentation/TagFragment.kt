/*
 * Shows a dialog listing song-list tags. The tags arrive as a JSON string argument, which Gson
 * parses into tags in onCreate. onViewCreated binds the progress bar to the view model's
 * isLoading, then loadSongListTags observes the tag LiveData and requests the tags using that
 * parsed list. When the dialog is dismissed, the adapter's selected tag is posted on the EventBus
 * default instance.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSharingSongListTagBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.Resource
import tw.net.galtedor.v10.my.shared.domain.TagDetail

class TagFragment : DialogFragment() {
    private var _binding: FragmentSharingSongListTagBinding? = null
    /**
     * Obtained from Koin's viewModel delegate, scoped to this fragment.
     */
    private val viewModelLazy: UserShareSongListViewModel by viewModel()
    private val adapterLazy: Lazy<TagGridAdapter> = lazy { TagGridAdapter() }
    val tags = ArrayList<TagDetail>()

    companion object {

        const val TAG_LIST = "tag_list"
        // tagList is expected to be a JSON array of TagDetail objects.
        fun newInstance(tagList: String) = TagFragment().apply {
            val bundle = Bundle()
            bundle.putString(TAG_LIST , tagList)
            arguments = bundle
        }
    }



    private val viewModel get() = viewModelLazy
    private fun dismissFragment(view: View){
        dismiss()
    }
    private val tagAdapter get() = adapterLazy.value
    private val binding get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.p()

        setStyle(STYLE_NORMAL, R.style.AppTheme)

        arguments?.getString(TAG_LIST,"")?.let {
            val json = it
            // The anonymous TypeToken subclass keeps the generic List<TagDetail> type for Gson,
            // which type erasure would otherwise lose.
            val type = object : TypeToken<List<TagDetail>>() {}.type
            val gsonData = Gson().fromJson<List<TagDetail>>(json, type)

            tags.addAll(gsonData)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSharingSongListTagBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        decorateDayNightSystemBar()

        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { view: View -> dismissFragment(view) }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = tagAdapter
        // The progress bar follows the loading flag for as long as the view lives.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading: Boolean -> if (isLoading) binding.progressBar.visibility = View.VISIBLE else binding.progressBar.visibility = View.GONE }
        loadSongListTags()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        _binding = null
    }


    /**
     * Registers the observer first and then triggers the request. A successful result with null
     * data is treated as empty; an empty result and a non-success status show the same failure
     * toast.
     */
    fun loadSongListTags() {
        // call API get music labels
        viewModel.getSongListTagsLiveData.observe(viewLifecycleOwner) { listResource ->
            var data = listResource.data
            if (Resource.Status.SUCCESS == listResource.status) {
                if (data == null) {
                    data = ArrayList()
                }
                if (data.isNotEmpty()) {
                    // notifyDataSetChanged redraws every row after the new data replaces the old.
                    tagAdapter.setData(data)
                    tagAdapter.notifyDataSetChanged()
                }else{
                    Toast.makeText(context, getString(R.string.get_tag_fail),Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, getString(R.string.get_tag_fail),Toast.LENGTH_SHORT).show()
            }
        }
        // Passes the tags parsed from the arguments into the request.
        viewModel.getSongListTags(tags)
    }

    override fun onDismiss(dialog: DialogInterface){
        super.onDismiss(dialog)

        // Runs on every dismiss, including the back navigation, so subscribers get whatever
        // getSelectedTag returns at that moment.
        val tagId = tagAdapter.getSelectedTag()
        EventBus.getDefault().post(tagId)
    }
}
