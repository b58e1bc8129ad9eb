/*
 * Builds a preview of a lyric share card (lyric text, song line, cover image, and colours,
 * background and footer taken from SystemConfig) and shares it to Facebook or through the system
 * share sheet. onCreate passes the lyric list from the arguments into the activity-shared view
 * model. onViewCreated styles the card and wires the buttons. The share buttons ask the view model
 * to turn shareCard into a bitmap or a saved image. A uiState collector then shows progress, calls
 * FacebookHelper or the share dialog, and tells the view model each result was handled so it is
 * not acted on again. Crop and permission launchers let the user swap the card image.
 */
package tw.net.galtedor.share.presentation

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPriviewLyricImageBinding
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.DensityUtil
import tw.net.galtedor.v10.utils.FacebookHelper

class PreviewLyricFragment : Fragment() {

    companion object {
        private val TAG = PreviewLyricFragment::class.java.simpleName
    }

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, so every callback below that touches binding assumes the view still exists.
     */
    private var _binding: FragmentPriviewLyricImageBinding? = null
    private val binding get() = _binding!!
    /**
     * Koin's sharedViewModel scopes this view model to the host activity, so other fragments of
     * that activity see the same lyrics, song and extraction state.
     */
    private val viewModel: ShareLyricViewModel by sharedViewModel()

    /**
     * No source Uri is given, and the same options object is reused for every crop launch.
     */
    private val cropOptions = CropImageContractOptions(null, CropImageOptions())

    /**
     * Launchers are registered as field initializers so registration happens before the fragment
     * is created, which registerForActivityResult requires.
     */
    private val cropLauncher = registerForActivityResult(CropImageContract()) { result ->
        when {
            result.isSuccessful -> {
                val uriFilePath = result.getUriFilePath(requireContext(), true)
                L.d(TAG, uriFilePath.toString())
                binding.imageViewCardPreview.load(
                    "file://$uriFilePath",
                    R.drawable.sharelyric_noimg,
                    0,
                    0,
                    false,
                    { _, _ -> },
                    { _, _ -> }
                )
            }
            else -> {
                Toast.makeText(context, getString(R.string.image_crop_fail), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Reached only from the change button on API 28 and below. A grant goes straight on to the
     * crop; a denial just explains why with a toast.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        L.p()
        when {
            isGranted -> {
                cropLauncher.launch(cropOptions)
            }
            else -> {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.write_external_storage_alert),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Passed to FacebookHelper with the share callback. After a successful login the card is
     * extracted again, so the uiState collector receives a new bitmap and retries sharePhoto.
     * Cancel and error show the same toast.
     */
    private val loginCallback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            viewModel.extractBitmapFromView(binding.shareCard)
        }

        override fun onCancel() {
            Toast.makeText(
                requireContext(),
                R.string.permission_not_granted,
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onError(error: FacebookException) {
            Toast.makeText(
                requireContext(),
                R.string.permission_not_granted,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Result of a Facebook share attempt. Success offers either to close the activity or to stay
     * and share again.
     */
    private val shareCallback = object : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result) {
            L.d(TAG, "onSuccess : result = $result")
            Toast.makeText(
                requireContext(),
                R.string.facebook_share_success,
                Toast.LENGTH_SHORT
            ).show()
            activity?.let {
                MaterialAlertDialogBuilder(it)
                    .setTitle(R.string.mymusic_alert_dialog_title)
                    .setMessage(R.string.sharing_to_facebook_done)
                    .setPositiveButton(R.string.confirm) { dialog, _ ->
                        dialog.dismiss()
                        // Finishes the whole host activity, not just this fragment.
                        it.finish()
                    }
                    .setNegativeButton(R.string.do_share) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            }
        }

        override fun onCancel() {
            L.d(TAG, "onCancel")
            Toast.makeText(
                requireContext(),
                R.string.facebook_share_cancel,
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onError(error: FacebookException) {
            L.d(TAG, "onError : ${error.message}")
            Toast.makeText(
                requireContext(),
                R.string.facebook_share_error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(CurrentLifecycleObserver())
        // With no arguments the view model is not initialized here. A missing LYRIC_LIST key
        // passes null to initShareLyrics.
        arguments?.let {
            viewModel.initShareLyrics(it.getStringArrayList("LYRIC_LIST"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentPriviewLyricImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // The screen name sent to analytics includes the view model's label, so each label is
        // tracked as a separate screen.
        FATracker.setScreenView(
            context,
            "歌詞分享_預覽分享頁_${viewModel.label}",
            TAG
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        val systemConfig = SystemConfig.getInstance()

        // Color.parseColor throws IllegalArgumentException for an unparseable string, so every
        // colour in SystemConfig must be a valid colour string.
        binding.lyricTextview.setTextColor(Color.parseColor(systemConfig.getLyricCardTextColor()))
        binding.lyricTextview.text = viewModel.shareLyrics
        binding.songInfoTextView.setTextColor(Color.parseColor(systemConfig.getLyricCardTextColor()))
        val songItem = viewModel.song
        songItem?.let {
            // For songName "Song" and singerName "Singer" this gives "<Song> - Singer". With no
            // song, the text view keeps its layout text.
            val text = String.format("<%s> - %s", it.songName, it.singerName)
            binding.songInfoTextView.text = text
        }
        binding.imageViewCardPreview.load(
            songItem?.albumCoverPicPath,
            R.drawable.sharelyric_noimg,
            0,
            0,
            false,
            { _, _ -> },
            { _, _ -> }
        )
        // The solid colour is applied first. It stays if the optional background image below is
        // absent, empty or fails to load.
        binding.shareCard.setBackgroundColor(
            Color.parseColor(systemConfig.getLyricCardBackgroundColor())
        )
        // The Coil request is tied to the fragment's lifecycle. A successful load replaces the
        // card background with the downloaded drawable; errors are only logged.
        systemConfig.getLyricCardBackgroundUrl()?.let {
            if (it.isNotEmpty()) {
                L.p()
                activity?.let { activity ->
                    val request = ImageRequest.Builder(activity)
                        .data(it)
                        .lifecycle(this@PreviewLyricFragment)
                        .listener(object : ImageRequest.Listener {
                            override fun onStart(request: ImageRequest) {
                                L.p()
                            }

                            override fun onCancel(request: ImageRequest) {
                                L.p()
                            }

                            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                                L.p()
                                binding.shareCard.background = result.drawable
                            }

                            override fun onError(request: ImageRequest, result: ErrorResult) {
                                L.e(result.throwable)
                            }
                        })
                        .build()
                    Coil.imageLoader(activity).enqueue(request)
                }
            }
        }
        if (systemConfig.canChangePictureInCoolCard()) {
            binding.changeBtn.visibility = View.VISIBLE
            // The top margin is the screen's smaller dimension minus 100dp. For example, 1080px at
            // density 3 gives 1080 - 300 = 780px.
            val params = binding.changeBtn.layoutParams as RelativeLayout.LayoutParams
            params.topMargin =
                CommonUtil.getScreenMinWide(requireContext()) - DensityUtil.dip2px(
                    requireContext(),
                    100f
                )
            binding.changeBtn.layoutParams = params
            binding.changeBtn.setOnClickListener {
                // Above API 28 the crop starts directly. On 28 and below, WRITE_EXTERNAL_STORAGE
                // must be granted first; otherwise the permission request runs and its callback
                // starts the crop.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    cropLauncher.launch(cropOptions)
                } else {
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        cropLauncher.launch(cropOptions)
                    } else {
                        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
            }
        } else {
            binding.changeBtn.visibility = View.GONE
        }

        binding.footerText.setTextColor(Color.parseColor(systemConfig.getLyricCardFooterColor()))
        binding.footerText.text = systemConfig.getLyricCardFooterString()
        // A non-empty logo URL swaps the footer text for the logo. The error callback swaps them
        // back, so exactly one of the two stays visible.
        systemConfig.getLyricCardFooterLogoUrl()?.let {
            if (it.isNotEmpty()) {
                binding.footerText.visibility = View.GONE
                binding.footerLogo.visibility = View.VISIBLE
                binding.footerLogo.load(
                    it,
                    R.drawable.mymusic_logo,
                    0,
                    0,
                    false,
                    { _, _ -> },
                    { _, result ->
                        // Fall back to the footer text when the logo cannot be loaded
                        L.e(result?.throwable)
                        binding.footerText.visibility = View.VISIBLE
                        binding.footerLogo.visibility = View.GONE
                    }
                )
            }
        }

        // A Facebook share always extracts a fresh bitmap, and it needs the network. The result
        // arrives through uiState, not here.
        binding.shareToFacebook.setOnClickListener {
            if (NetworkUtil.isNetworkAvailable(requireContext()))
                viewModel.extractBitmapFromView(binding.shareCard)
            else Toast.makeText(
                requireContext(),
                getString(R.string.networkNotAvailable),
                Toast.LENGTH_SHORT
            ).show()
        }

        binding.shareToOther.setOnClickListener {
            if (NetworkUtil.isNetworkAvailable(requireContext())) {
                // Once an image file has been saved, the dialog reuses it instead of extracting
                // the card again.
                if (viewModel.isImageSaved) {
                    showShareDialog()
                } else {
                    viewModel.extractImageFromView(requireContext(), binding.shareCard)
                }
            } else Toast.makeText(
                requireContext(),
                getString(R.string.networkNotAvailable),
                Toast.LENGTH_SHORT
            ).show()
        }

        activity?.let {
            // Assumes the host activity is an AppCompatActivity; the cast throws
            // ClassCastException otherwise.
            ActionBarUtil.Builder(it as AppCompatActivity)
                .setTitle(getString(R.string.preview_share))
                .showBackButton()
                .build()
        }

        // Tied to viewLifecycleOwner at RESUMED, so the menu appears only while the view is
        // resumed and is removed when the view is destroyed. Done finishes the activity.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.preview_share_lyric_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.doneItem -> {
                        activity?.finish()
                        true
                    }
                    else -> false
                }
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        val uiState = viewModel.uiState
        // repeatOnLifecycle cancels collection on stop and restarts it on start. The hasHandled
        // calls let the view model clear each result so the same share or dialog is not triggered
        // twice.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiState.collect {
                    L.p()
                    if (it.isExtractBitmap) {
                        showProgress()
                    } else {
                        hideProgress()
                    }
                    when (val result = it.extractBitmapResult) {
                        is ExtractBitmapResult.Success -> {
                            FacebookHelper.sharePhoto(
                                this@PreviewLyricFragment,
                                result.bitmap,
                                shareCallback,
                                loginCallback
                            )
                            viewModel.hasHandledExtractBitmapResult()
                        }
                        is ExtractBitmapResult.Fail -> {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.sharing_image_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                            viewModel.hasHandledExtractBitmapResult()
                        }
                        null -> {}
                    }

                    // Both extractions share one progress indicator. For example, isExtractBitmap
                    // false and isExtractImage true first hides progress and then shows it again,
                    // so the final state follows either running task.
                    if (it.isExtractImage || it.isExtractBitmap) {
                        showProgress()
                    } else {
                        hideProgress()
                    }
                    // A saved image opens the share dialog, which reads viewModel.shredFile.
                    when (val result = it.extractImageResult) {
                        is ExtractImageResult.Success -> {
                            showShareDialog()
                            viewModel.hasHandledExtractImageResult()
                        }
                        is ExtractImageResult.Fail -> {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.sharing_image_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                            viewModel.hasHandledExtractImageResult()
                        }
                        null -> {}
                    }
                }
            }
        }
    }

    /**
     * Clears FLAG_NOT_TOUCHABLE so the window accepts touches again once no extraction is running.
     */
    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches while progress shows, which blocks
     * repeated taps on the share buttons during extraction.
     */
    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * Asks for confirmation before sending the saved card image to another app through the system
     * chooser.
     */
    private fun showShareDialog() {
        L.p()
        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(R.string.mymusic_alert_dialog_title)
                .setMessage(getString(R.string.open_app_to_share))
                .setPositiveButton(
                    getString(R.string.open_app_chooser)
                ) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    try {
                        // FileProvider needs this authority to match a provider declared by the
                        // app and the file to sit in one of its configured paths, or it throws. A
                        // null shredFile throws at the !!. Both cases end in the catch below with
                        // a failure toast.
                        val uriForFile: Uri = FileProvider.getUriForFile(
                            it,
                            "com.garlavio.ezpeerplus.v4.fileprovider",
                            viewModel.shredFile!!
                        )
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
                        // The stream is labelled image/jpeg. The grant flags let the receiving app
                        // open the content URI without any storage permission.
                        intent.type = "image/jpeg"
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                        val chooserIntent = Intent.createChooser(intent, getString(R.string.share))
                        // Resolves the plain send intent, not the chooser, so the toast appears
                        // when no installed app accepts an image share.
                        if (intent.resolveActivity(it.packageManager) != null) {
                            startActivity(chooserIntent)
                        } else {
                            Toast.makeText(
                                it,
                                getString(R.string.no_app_to_receive_pictures),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        L.e(e)
                        Toast.makeText(
                            it,
                            getString(R.string.sharing_image_failed),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                .setNegativeButton(
                    getString(R.string.cancel)
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }.show()
        }
    }
}
