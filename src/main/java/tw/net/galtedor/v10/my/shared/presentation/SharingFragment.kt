/*
 * Shows a full-screen dialog for sharing a new song list (type 0) or editing an already shared one
 * (type 1), chosen by the arguments the two factory methods put in. In share mode the songs come
 * as JSON in the arguments. In edit mode the list's detail is loaded through the activity-scoped
 * ProfileViewModel and fills the form. The name, intro, cropped cover and tags picked in
 * TagFragment (received through EventBus) are copied into a request object. The request is then
 * posted or put through UserShareSongListViewModel, and LiveData observers react to the result
 * code. EventBus registration in onCreate is paired with unregistration in onDismiss, which also
 * cancels any running request job.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import coil.Coil
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSharingSongListBinding
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.imageloader.removeCache
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.my.shared.data.model.RequestBaseFactory
import tw.net.galtedor.v10.my.shared.data.model.UpdateUserSharedSongListRequest
import tw.net.galtedor.v10.my.shared.data.model.UserShareSongListRequest
import tw.net.galtedor.v10.my.shared.domain.TagDetail
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.ShareUtils

/**
 * Log tag used by the L.i calls in the lifecycle methods.
 */
private val TAG = SharingFragment::class.java.simpleName

class SharingFragment : DialogFragment() {
    private var _binding: FragmentSharingSongListBinding? = null
    /**
     * Non-null view only between onCreateView and onDestroyView; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding  get() = _binding!!
    /**
     * Set only in share mode, from the "song_list" JSON; reading it in edit mode throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var songList: List<SongItem>
    /**
     * Assigned in onViewCreated as songList[0]; gives the default cover and the srcid of the share
     * request.
     */
    private lateinit var firstItem: SongItem
    private val userShareViewModel: UserShareSongListViewModel by viewModel()
    private var songListName: String = ""
    private var listId: String = ""
    /**
     * Image sent as the cover: the first song's album art or the list's current picture URL,
     * replaced by a local file path after a successful crop.
     */
    private var coverPath: String = ""
    /**
     * Edit mode only: the cover URL the server had before editing, evicted from the image cache
     * after a successful update if the cover was replaced.
     */
    private var listPicPath: String = ""
    /**
     * 0 = share a new list, 1 = edit an existing list; every branch in this class is chosen by
     * this value.
     */
    private var type: Int = 0
    /**
     * Initialized only in edit mode and scoped to the activity, so the detail and reload calls act
     * on the same instance other screens of that activity use.
     */
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Currently selected tags, replaced whole by getTagInfo or by the loaded list detail, and
     * passed as JSON to the tag picker.
     */
    private var tagList = arrayListOf<TagDetail>()
    private val shareRequest by lazy { UserShareSongListRequest() }
    private val updateRequest by lazy { UpdateUserSharedSongListRequest() }
    /**
     * Lazy, so the activity's manager is resolved once on first use; it hosts the progress and tag
     * dialogs outside this dialog.
     */
    private val activityFragmentManager by lazy{
        activity?.supportFragmentManager
    }
    /**
     * One progress dialog instance, shown and dismissed again each time isLoading changes.
     */
    private val progressFragment by lazy {
        ProgressbarFragment.newInstance(getString(R.string.uploading))
    }
    /**
     * Becomes true only after a successful crop, and gates the cache eviction after an update.
     */
    private var coverChanged = false
    private var submitJob : Job? = null
    private var updateJob : Job? = null

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started.
     */
    private val cropImageLauncher = registerForActivityResult(
        CropImageContract()
    ) {
        if (it.isSuccessful){
            context?.let { context ->
                it.getUriFilePath(context, true)?.let {
                    binding.imageViewCover.load("file://"+it, R.drawable.off_line_album)
                    coverPath = it
                    coverChanged = true
                }
            }
        } else {
            Toast.makeText(context, getString(R.string.image_crop_fail), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used only on API 28 and below, where the crop flow first needs WRITE_EXTERNAL_STORAGE;
     * granting it opens the same crop screen as onCoverClick.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()){
        L.p()
        if (it){
            cropImageLauncher.launch(
                CropImageContractOptions(null, CropImageOptions(
                    guidelines = CropImageView.Guidelines.ON
                ))
            )
        } else {
            context?.let {
                Toast.makeText(
                    it, getString(R.string.write_external_storage_alert), Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {
        /**
         * songList must be a JSON array of SongItem, because onCreate parses it with Gson into
         * Array<SongItem>.
         */
        fun newSharingInstance(
            songListName: String, songList: String
        ) =
            SharingFragment().apply {
                arguments = Bundle().apply {
                    putString("song_list", songList)
                    putInt("type", 0)
                    putString("song_list_name", songListName)
                }
            }

        /**
         * No songs are passed here; the songs, tags and cover are loaded later from the server by
         * listID.
         */
        fun newEditInstance(songListName: String, listID: String) =
            SharingFragment().apply {
                L.p()
                arguments = Bundle().apply {
                    putString("list_id", listID)
                    putInt("type", 1)
                    putString("song_list_name", songListName)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        // With no arguments, type stays 0 and songList stays uninitialized.
        arguments?.let {
            songListName = it.getString("song_list_name", "")
            type = it.getInt("type")
            if (type==0) {
                val data = it.getString("song_list", "")
                songList = Gson().fromJson(data, Array<SongItem>::class.java).toList()
            } else {
                listId = it.getString("list_id", "")
                profileViewModel = activity?.let {
                    ViewModelProvider(it).get(ProfileViewModel::class.java)
                }?:throw Exception("Invalid Activity")
            }
        }
        // Set in onCreate so the style applies when the dialog is built, making it a full-screen
        // themed window.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
        // Needed so getTagInfo receives the tags picked in TagFragment; it stays registered until
        // onDismiss.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSharingSongListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        _binding = null
    }

    /**
     * Dismissal is where the EventBus registration ends and an unfinished submit or update job is
     * cancelled, so the request is not sent after the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        L.i(TAG, "onDismiss")
        EventBus.getDefault().unregister(this)
        submitJob?.apply{
            if (this.isActive)  cancel()
        }
        updateJob?.apply{
            if (this.isActive)  cancel()
        }
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.decorateDayNightSystemBar()
        binding.toolbar.apply {
            setNavigationIcon(org.koin.android.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener {
                onCloseClick(it)
            }
        }
        binding.uploadSongCover.setOnClickListener {
            onCoverClick(it)
        }
        // textChanges also emits the current text on subscribe, so each counter shows the
        // prefilled length at once, e.g. a 12-character name shows "12/30".
        RxTextView.textChanges(binding.songListName).subscribe{text ->
             binding.songListNameCount.text = text.toString().length.toString() + "/30"
        }
        RxTextView.textChanges(binding.songIntroText).subscribe{text ->
            binding.songIntroTextCount.text = text.toString().length.toString() + "/250"
        }

        // throttleFirst passes the first click and drops any further click within 1000 ms, so a
        // double tap does not open two tag pickers or send two requests.
        RxView.clicks(binding.tabLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onTagEntryClick(it)
            }

        RxView.clicks(binding.nextStep)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onNextStepClick(it)
            }

        userShareViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                activityFragmentManager?.let {
                    progressFragment.show(it, "")
                }
            } else {
                progressFragment.dismiss()
            }
        }

        // On code "00" the new list's id opens in MaterialActivity, its mobile URL is shared with
        // "#MyMusic" on a new line, and a sticky event is posted so subscribers that register
        // later still see the change. Any other code goes to ResultCodeHandle first, and the
        // generic failure toast appears only when that returns false.
        userShareViewModel.postUserShareSongListLiveData.observe(viewLifecycleOwner) {
            val code = it.result?.code ?: ""
            when (code) {
                "00" -> {
                    dismiss()
                    activity?.let { activity ->
                        val list_id = it.elements?.listid ?: ""
                        val bundle = Bundle()
                        bundle.putString("FRAGMENT", "EXPERT_SONG_LIST")
                        bundle.putString("BUNDLE_SONG_LIST_ID", list_id)
                        bundle.putString("BUNDLE_SONG_LIST_NAME", shareRequest.listname)
                        bundle.putBoolean("BUNDLE_COACH_MARK", false)
                        val intent = Intent()
                        intent.setClass(activity, MaterialActivity::class.java)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        ShareUtils.shareLink(
                            activity, (it.elements?.listurl_m
                                ?: "") + "\n#MyMusic"
                        )
                    }
                    Toast.makeText(
                        context,
                        getString(R.string.song_list_upload_success_msg),
                        Toast.LENGTH_SHORT
                    ).show()
                    EventBus.getDefault().postSticky(Event.SharedMusicListChangeEvent())
                }
                else -> {
                    context?.let { context ->
                        if (!ResultCodeHandle.handlingResultCode(code, context)) {
                            Toast.makeText(
                                context,
                                getString(R.string.song_list_upload_fail_msg),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }

        userShareViewModel.putUserShareSongListLiveData.observe(viewLifecycleOwner) {
            val code = it.result?.code ?: ""
            when (code) {
                "00" -> {
                    // Cached under the old URL, the image would still show on other screens after
                    // the cover changed, so it is evicted before the lists reload.
                    if (coverChanged) {
                        context?.let { context ->
                            // drop the old cover image from the image cache
                            Coil.imageLoader(context).removeCache(listPicPath)
                        }
                    }
                    // Refreshes the user's shared lists in the shared ProfileViewModel before the
                    // dialog closes, so the edit shows elsewhere in the activity.
                    profileViewModel.reloadMySharedMusicLists()
                    dismiss()
                }
                else -> {
                    if (!ResultCodeHandle.handlingResultCode(
                            code!!,
                            context as AppCompatActivity
                        )
                    ) {
                        Toast.makeText(
                            context,
                            getString(R.string.song_list_upload_fail_msg),
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }
        }

        // Share mode needs songList to be non-empty, since songList[0] throws on an empty list.
        if (type == 0) {
            binding.toolbarTitle.text = getString(R.string.song_list_toolbar_title)
            binding.nextStep.text = getString(R.string.next_step)
            firstItem = songList[0]
            binding.songListName.setText(songListName)
            coverPath = firstItem.albumCoverPicPath ?: ""
            binding.imageViewCover.load(coverPath, R.drawable.off_line_album)
        } else {
            binding.toolbarTitle.text =getString(R.string.song_list_edit_toolbar_title)
            // The observer is registered before the fetch below, so the loaded detail fills the
            // name, intro, counters, cover, tags and the update request's song and tag IDs.
            profileViewModel.getSharedMusicListDetailData().observe(viewLifecycleOwner){
                val name = it.listName
                val intro = it.listDesc
                binding.songListName.setText(name)
                // Counters are set here as well as by the text watchers, from the loaded strings'
                // lengths.
                binding.songListNameCount.text = "${name.length}/30"
                binding.songIntroText.setText(intro)
                binding.songIntroTextCount.text = "${intro.length}/250"
                val list_pic = it.listPic
                coverPath = list_pic
                listPicPath = list_pic
                binding.imageViewCover.load(coverPath, R.drawable.off_line_album)
                tagList.clear()
                it.list_Tag.forEach{
                    // Tags from the server are marked selected so the picker opens with them
                    // already checked.
                    val tagDetail = TagDetail().apply {
                        tagId = it.listTagID
                        tagName = it.listTagName
                        isSelected = true
                    }
                    tagList.add(tagDetail)
                }
                // Joins IDs with commas, e.g. ["a","b","c"] gives "a,b,c"; an empty list gives "".
                val songIDs = it.songList.map{it.songID}.joinToString(",")
                updateRequest.songsid = songIDs ?: ""
                val tagIDs = tagList.map{it.tagId}.joinToString(",")
                updateRequest.listTagid = tagIDs

                // Tags "Pop" and "Rock" give " #Pop #Rock" with a leading space; no tags leave ""
                // and the placeholder text is shown.
                var tagNames = ""
                tagList.forEach{tag ->
                    tagNames = "$tagNames #${tag.tagName}"
                }
                binding.songListTag.text = if (tagNames.isEmpty()){
                    getString(R.string.song_list_none)
                } else {
                    tagNames
                }
            }
            profileViewModel.getSharedMusicListDetail(listId)
            binding.nextStep.text = getString(R.string.done)
        }
    }

    /**
     * Runs on the main thread for each List<TagDetail> posted on EventBus while registered. It
     * replaces tagList and writes the comma-joined IDs to the request of the current mode, e.g.
     * IDs "3" and "7" give "3,7".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getTagInfo(list: List<TagDetail>){
        tagList.clear()
        tagList.addAll(list)
        val listTagid = list.map{it.tagId}.joinToString(",")
        if (type == 0) {
            shareRequest.listTagid = listTagid
        } else {
            updateRequest.listTagid = listTagid
        }
        var tagNames = ""
        list.forEach{tag ->
            tagNames = "$tagNames #${tag.tagName}"
        }
        binding.songListTag.text = if (tagNames.isEmpty()){
            getString(R.string.song_list_none)
        } else {
            tagNames
        }
    }

    /**
     * Returns the first failing rule's message, or null when input is valid. Checks run in order:
     * empty name, name over 30, intro over 250; a 31-character name returns the title length
     * message.
     */
    private fun validateInput() : String? {
        if (binding.songListName.text.isEmpty()) {
            return getString(R.string.inputMusicListNamePlease)
        }
        if (binding.songListName.text.length>30){
            return getString(R.string.song_list_title_max_text_length)
        }
        if (binding.songIntroText.text.length>250) {
            return getString(R.string.song_list_intro_max_text_length)
        }
        return null
    }

    private fun onCloseClick(view : View) {
        dismiss()
    }

    private fun onCoverClick(view : View){
        FATracker.logEvent(
            view.context, "分享_我的歌單_上傳_歌單封面"
        )
        // Above API 28 the crop screen opens directly without a storage permission; at API 28 or
        // below WRITE_EXTERNAL_STORAGE is checked and requested if missing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            cropImageLauncher.launch(
                CropImageContractOptions(null, CropImageOptions(
                    guidelines = CropImageView.Guidelines.ON
                ))
            )
        } else {
            if(ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED){
                cropImageLauncher.launch(
                    CropImageContractOptions(null, CropImageOptions(
                        guidelines = CropImageView.Guidelines.ON
                    ))
                )
            } else {
                permissionLauncher.launch(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    private fun onTagEntryClick(o: Any) {
        FATracker.logEvent(
            context, "分享_我的歌單_點擊_標籤頁入口"
        )
        // The picker gets the current selection as JSON, so it can show which tags are chosen.
        val tagListJson = Gson().toJson(tagList)
        TagFragment.newInstance(tagListJson).apply {
            activityFragmentManager?.let {
                this.show(it, "")
            }
        }
    }

    /**
     * Runs at most once per second because of the throttle on the button clicks.
     */
    private fun onNextStepClick(o: Any) {
        if (type==0)
            submitSongList()
        else
            updateSongList()
    }

    private fun submitSongList() {
        FATracker.logEvent(
            context, "分享_我的歌單_下一步"
        )
        validateInput()?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            return
        }
        // The job is kept in submitJob so onDismiss can cancel it; fields are filled on the main
        // thread, where the views are read.
        submitJob = CoroutineScope(Dispatchers.Main).launch {
            // Without a crop this is the first song's album art path rather than a local file.
            shareRequest.listpic = userShareViewModel.convertImageToBase64(coverPath)
            shareRequest.src_type = "1"
            // reduce joins the song IDs with commas, e.g. 11, 12, 13 gives "11,12,13"; it throws
            // on an empty list.
            shareRequest.songsid = songList.map{it.songId}.reduce {acc, next -> "$acc,$next"}
            shareRequest.listintro = binding.songIntroText.text.toString()
            shareRequest.listname = binding.songListName.text.toString()
            shareRequest.userid = UserManager.getUser().userID
            // The source id is the first song's album id, or "" when that is null.
            shareRequest.srcid = firstItem.albumId?: ""
            // Called after every field is set and before the request goes to the view model.
            RequestBaseFactory.InitReuest.buildRequest(shareRequest)
            userShareViewModel.postUserShareSongList(shareRequest)
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun updateSongList() {
        FATracker.logEvent(
            context, "分享_我的歌單_點擊_完成"
        )
        validateInput()?.let{
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            return
        }
        // lifecycleScope cancels this job when the fragment is destroyed, and onDismiss cancels it
        // on close.
        updateJob = lifecycleScope.launch (Dispatchers.Main){
            // If no new cover was cropped, coverPath still holds the list's current picture URL
            // from the loaded detail.
            updateRequest.listpic = userShareViewModel.convertImageToBase64(coverPath)
            updateRequest.listintro = binding.songIntroText.text.toString()
            updateRequest.listname = binding.songListName.text.toString()
            updateRequest.userid = UserManager.getUser().userID
            // Runs after name, intro, picture, user and the earlier song and tag IDs are set, just
            // before the put request.
            RequestBaseFactory.InitReuest.buildRequest(updateRequest)
            userShareViewModel.putUserShareSongList(listId, updateRequest)
        }
    }
}
