/*
 * A full-screen dialog for editing the user's nickname, about-me text, avatar and background
 * picture, feeding the result into an activity-scoped ProfileViewModel. Tapping an image sets
 * imageTarget and calls launchImagePicker, which opens the cropper directly or first asks for
 * storage permission; a successful crop stores the local file path for the chosen slot and
 * previews it. The Save menu item sends the trimmed texts and both stored paths to
 * updateMyProfile. The view model's isDialogLoading then drives a progress fragment, and any
 * closeEditPage emission dismisses the dialog. Starting values come from the "PROFILE" argument,
 * and imageTarget plus both paths are kept across recreation through the saved state.
 */
package tw.net.galtedor.profile.presentation.ui

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.DialogFragmentEditProfileBinding
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.v10.my.shared.presentation.ProgressbarFragment
import tw.net.galtedor.v10.utils.CommonUtil

class EditProfileDialogFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: DialogFragmentEditProfileBinding? = null
    private val binding get() = _binding!!

    private var progressDialog: ProgressbarFragment? = null

    /**
     * Scoped to the activity, so this dialog shares one view model instance with the activity's
     * other fragments; requireActivity throws if it is first read before the fragment is attached.
     */
    private val profileViewModel: ProfileViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
    }

    /**
     * Set by the click listeners just before the picker opens; the crop callback reads it to
     * choose the slot. 0 selects the avatar and any other value the background. It is kept in
     * the saved instance state, so a recreated fragment keeps the chosen slot.
     */
    private var imageTarget = 0 // 0 = avatar, 1 = background

    /**
     * Both paths stay empty until a crop succeeds for that slot, and they are passed to
     * updateMyProfile unchanged on save.
     */
    private var avatarPath = ""
    private var backgroundPath = ""

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created,
     * as the Activity Result API requires. On success the cropped file's path goes to the slot
     * chosen by imageTarget; on failure only a toast is shown.
     */
    private val cropActivityResultLauncher =
        registerForActivityResult(CropImageContract()) { result: CropImageView.CropResult ->
            when (result.isSuccessful) {
                true -> {
                    // Leaves the callback without changes if the fragment is no longer attached; a
                    // null path also leaves both slots untouched.
                    val uriFilePath = result.getUriFilePath(context ?: return@registerForActivityResult, true)
                    if (uriFilePath != null) {
                        when (imageTarget) {
                            0 -> {
                                avatarPath = uriFilePath
                                binding.imageViewAvatar.load("file://$uriFilePath", R.drawable.circle_noimg)
                            }
                            else -> {
                                backgroundPath = uriFilePath
                                binding.imageViewProfileBackground.load("file://$uriFilePath", R.drawable.profile_bg)
                            }
                        }
                    }
                }
                else -> {
                    Toast.makeText(context, getString(R.string.image_crop_fail), Toast.LENGTH_SHORT).show()
                }
            }
        }

    /**
     * Used only on API 28 and below: a grant opens the same cropper launchImagePicker would have
     * opened, and a refusal shows a toast and does nothing else.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            L.p()
            when (isGranted) {
                true -> cropActivityResultLauncher.launch(
                    CropImageContractOptions(null, CropImageOptions(
                        guidelines = CropImageView.Guidelines.ON
                    ))
                )
                else -> {
                    Toast.makeText(
                        context ?: return@registerForActivityResult,
                        getString(R.string.write_external_storage_alert),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    /**
     * With a null source URI the cropper first lets the user choose an image, with guidelines
     * drawn on the crop area. Above API 28 it opens with no permission check. On API 28 or lower
     * it opens only if WRITE_EXTERNAL_STORAGE is already granted; otherwise the request is
     * launched and requestPermissionLauncher continues. For example, an API 28 device without the
     * permission sees the system prompt first, and the cropper opens after Allow.
     */
    fun launchImagePicker() {
        L.p()
        when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P ->
                cropActivityResultLauncher.launch(
                    CropImageContractOptions(null, CropImageOptions(
                        guidelines = CropImageView.Guidelines.ON
                    ))
                )
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED ->
                cropActivityResultLauncher.launch(
                    CropImageContractOptions(null, CropImageOptions(
                        guidelines = CropImageView.Guidelines.ON
                    ))
                )
            else -> requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)

        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed. A true
        // value creates and shows a new progress fragment; false or null dismisses the current one
        // and clears the reference.
        profileViewModel.isDialogLoading.observe(viewLifecycleOwner) {
            L.d(TAG, "it = $it")
            when (it) {
                true -> {
                    val message = getString(R.string.uploading)
                    progressDialog = ProgressbarFragment.newInstance(message)
                    // The progress fragment goes on the activity's fragment manager, not this
                    // dialog's child manager, and is not shown when the fragment has no activity.
                    progressDialog?.show(activity?.supportFragmentManager ?: return@observe, "")
                }
                else -> {
                    progressDialog?.dismiss()
                    progressDialog = null
                }
            }
        }

        // The emitted value is ignored; any emission closes the dialog.
        profileViewModel.closeEditPage().observe(viewLifecycleOwner) {
            dismiss()
        }

        // bindProfile runs only when the "PROFILE" argument is present and non-null, because
        // newInstance accepts a null profile.
        arguments?.let {
            val mUserProfile = it.getParcelable<UserProfile>("PROFILE")
            mUserProfile?.let { profile -> bindProfile(profile) }
        }

        // Called after both observers are attached, on every view creation, including after
        // recreation.
        profileViewModel.reloadDataByCheckCollectCount()
    }

    override fun onAttach(context: Context) {
        L.d(TAG, "onAttach")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        // Applied before the dialog is built. Together with the MATCH_PARENT window size set in
        // onStart, this gives a full-screen dialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // The keys must match those written in onSaveInstanceState; if a key is missing, the slot
        // falls back to 0 and the paths to empty strings.
        savedInstanceState?.let {
            imageTarget = it.getInt("IMAGE_TARGET", 0)
            avatarPath = it.getString("AVATAR_PATH", "")
            backgroundPath = it.getString("BACKGROUND_PATH", "")
        }
        // Logs a screen-view analytics event with a fixed screen name and this class's TAG.
        FATracker.setScreenView(activity, "編輯個人頁", TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        L.i(TAG, "onCreateDialog")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        _binding = DialogFragmentEditProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Releases the binding after the view is torn down, so the destroyed view hierarchy is not
        // retained.
        _binding = null
    }

    override fun onDetach() {
        L.d(TAG, "onDetach")
        super.onDetach()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    /**
     * Keeps the pending crop slot and any already-cropped paths, so a result that arrives after
     * recreation is applied to the correct image.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("IMAGE_TARGET", imageTarget)
        outState.putString("AVATAR_PATH", avatarPath)
        outState.putString("BACKGROUND_PATH", backgroundPath)
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
        // The window exists only after the dialog is created; without a dialog this call does
        // nothing.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorateDayNightSystemBar()

        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }

        binding.toolbar.inflateMenu(R.menu.edit_profile_menu)
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.saveProfile -> {
                    L.d(TAG, "save profile")
                    CommonUtil.hideKeyboard(activity)
                    // The 20- and 44-character limits below only set error text and do not block
                    // this call, so longer input is still sent after trimming.
                    val nickName = binding.nickNameEditText.text.toString().trim()
                    val aboutMe = binding.aboutMeEditText.text.toString().trim()
                    profileViewModel.updateMyProfile(nickName, aboutMe, avatarPath, backgroundPath)
                }
                else -> {
                    L.w("unknown item id")
                }
            }
            // Returning false reports the menu click as not consumed, in every branch.
            return@setOnMenuItemClickListener false
        }

        // The avatar image and the edit-head-pic control both target slot 0, and only the
        // background control selects 1.
        binding.imageViewAvatar.setOnClickListener {
            imageTarget = 0
            this.launchImagePicker()
        }

        binding.editHeadPic.setOnClickListener {
            imageTarget = 0
            this.launchImagePicker()
        }

        binding.editBackground.setOnClickListener {
            imageTarget = 1
            this.launchImagePicker()
        }

        // The default hint shows only while the field is focused and empty; losing focus always
        // hides it.
        binding.nickNameEditText.setOnFocusChangeListener { _, hasFocus ->
            L.d(TAG, "hasFocus = $hasFocus")
            if (hasFocus && binding.nickNameEditText.text.toString().isEmpty()) {
                binding.nickNameDefaultText.visibility = View.VISIBLE
            } else {
                binding.nickNameDefaultText.visibility = View.GONE
            }
        }

        binding.nickNameEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val text = s.toString()
                    if (text.isNotEmpty()) {
                        binding.nickNameDefaultText.visibility = View.GONE
                        // Example: a 21-character nickname shows the limit message and a
                        // 20-character one clears it. Setting null before the message resets any
                        // error already shown.
                        if (text.length > 20) {
                            binding.nickNameTextInputLayout.error = null
                            binding.nickNameTextInputLayout.error = getString(R.string.input_profile_string_limit_msg)
                        } else {
                            binding.nickNameTextInputLayout.error = null
                        }
                    } else {
                        // Unlike the about-me watcher, an empty nickname shows the hint whether or
                        // not the field has focus.
                        binding.nickNameDefaultText.visibility = View.VISIBLE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.aboutMeEditText.setOnFocusChangeListener { _, hasFocus ->
            L.d(TAG, "hasFocus = $hasFocus")
            if (hasFocus && binding.aboutMeEditText.text.toString().isEmpty()) {
                binding.aboutMeDefaultText.visibility = View.VISIBLE
            } else {
                binding.aboutMeDefaultText.visibility = View.GONE
            }
        }

        binding.aboutMeEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                L.d(TAG, "afterTextChanged")
                if (s != null) {
                    val text = s.toString()
                    if (text.isNotEmpty()) {
                        binding.aboutMeDefaultText.visibility = View.GONE
                        // Same rule as the nickname, with a limit of 44: at 45 characters the
                        // error appears.
                        if (text.length > 44) {
                            binding.aboutMeTextInputLayout.error = null
                            binding.aboutMeTextInputLayout.error = getString(R.string.input_profile_string_limit_msg)
                        } else {
                            binding.aboutMeTextInputLayout.error = null
                        }
                    } else {
                        // Clearing the text while the field is unfocused, for example
                        // programmatically, keeps the hint hidden.
                        if (binding.aboutMeEditText.isFocused) {
                            binding.aboutMeDefaultText.visibility = View.VISIBLE
                        } else {
                            binding.aboutMeDefaultText.visibility = View.GONE
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Must run while the binding is set. The cursor is placed after the nickname, at position 0
     * for a null nickname, and the default hint texts are replaced only when the matching field is
     * null or empty.
     */
    fun bindProfile(profile: UserProfile) {
        binding.imageViewAvatar.load(profile.photo, R.drawable.circle_noimg)
        binding.imageViewProfileBackground.load(profile.backgroundPic, R.drawable.profile_bg)
        binding.nickNameEditText.setText(profile.nickName)
        binding.nickNameEditText.setSelection(profile.nickName?.length ?: 0)
        binding.aboutMeEditText.setText(profile.aboutMe)
        if (profile.nickName.isNullOrEmpty()) {
            binding.nickNameDefaultText.text = getString(R.string.default_nick_name)
        }
        if (profile.aboutMe.isNullOrEmpty()) {
            binding.aboutMeDefaultText.text = getString(R.string.default_about_me)
        }
    }

    companion object {
        val TAG: String = EditProfileDialogFragment::class.java.simpleName
        /**
         * The profile is stored under "PROFILE", the key onActivityCreated reads back; a null
         * profile leaves the fields as the layout defines them.
         */
        fun newInstance(profile: UserProfile?) = EditProfileDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("PROFILE", profile)
            }
        }
    }
}
