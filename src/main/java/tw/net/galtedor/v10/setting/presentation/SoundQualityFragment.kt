/*
 * Lets the user choose one of three audio quality values, stored as 16 for lossless, 4 for high
 * and 1 for normal, and holds a related auto-redownload preference. A click writes the value to
 * GarlavioPreferences, copies UserManager.getAudioQuality() into Setting.audioQuality and redraws,
 * so the checked option, hint and checkbox match the current quality. The lossless option is
 * disabled below API level O_MR1, where an overlay view shows an explanation instead. Users
 * without lossless access get a dialog that offers high quality. All view access goes through
 * binding, which is valid only between onCreateView and onDestroyView.
 */
package tw.net.galtedor.v10.setting.presentation

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSoundQualityBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil

/**
 * 音質選擇
 */
class SoundQualityFragment : Fragment(), View.OnClickListener {
    private var _binding: FragmentSoundQualityBinding? = null
    /**
     * Non-null accessor for the view binding; reading it before onCreateView or after
     * onDestroyView throws a NullPointerException.
     */
    private val binding get() = _binding!!

    //region Â Lifecycle

    override fun onResume() {
        super.onResume()
        L.p()

        // Each time the fragment resumes, it records TAG as the last screen in crash reports and
        // logs a screen view.
        FirebaseCrashlytics.getInstance()
            .setCustomKey("last screen", TAG)
        FATracker.setScreenView(activity, "音質選擇", TAG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSoundQualityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        // The first redraw happens before the checkbox listener is attached at the end of this
        // method, so setting the checkbox here does not write the preference back.
        updateQualityViews()

        // Below API 27 (O_MR1) the overlay is shown and the lossless option is disabled; from API
        // 27 on, the overlay is hidden and the option is enabled. Both lines use the same check,
        // so they always agree.
        binding.viewLosslessUnavailable.isVisible = Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1
        binding.viewLosslessUnavailable.setOnClickListener {
            DialogUtil.showAlertDialog(
                activity,
                R.string.loss_less_setting_alert
            )
        }

        binding.checkTextViewLossLess.isEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1

        binding.checkTextViewLossLess.setOnClickListener(this)
        binding.checkTextViewHighQuality.setOnClickListener(this)
        binding.checkTextViewNormalQuality.setOnClickListener(this)

        // The checkbox writes its preference directly and does not pass through onClick, so no
        // redraw follows.
        binding.checkBoxAutoDownloadAgain.setOnCheckedChangeListener { _, isChecked ->
            GarlavioPreferences.getInstance()
                .setAutoRedownload(isChecked)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        //將 binding 設定為 null，解決 Fragment 記憶體洩漏問題
        _binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()
        // The cast throws a ClassCastException if the host activity is not an AppCompatActivity;
        // the builder is given that activity to set the title.
        val activity: AppCompatActivity = activity as AppCompatActivity
        val builder = ActionBarUtil.Builder(activity)
        builder.setTitle(getString(R.string.sound_quality))
            .build()
    }
    //endregion

    //region Â Override

    override fun onClick(v: View?) {
        L.p()
        when (v?.id) {
            R.id.checkTextView_loss_less -> {
                // Lossless is stored only when the user's isLosslessAvailable flag allows it;
                // otherwise nothing is written here, and a dialog offers high quality instead.
                if (UserManager.getUser().isLosslessAvailable) {
                    GarlavioPreferences.getInstance()
                        .setAudioQuality(16)
                } else {
                    //直接按無損音質 顯示警告提示框 說明只能高音質播放
                    DialogUtil.showAlertDialog(
                        activity,
                        R.string.mymusic_alert_dialog_title,
                        getString(R.string.loss_less_quality_alert_message),
                        getString(R.string.use_high_quality),
                        { _: DialogInterface?, _: Int ->
                            FATracker.logEvent(
                                context,
                                "點擊_無損音質提示_改以高音質聽歌"
                            )
                            // Choosing high quality re-enters onClick through the high-quality
                            // view, which stores 4 and redraws as a normal click would, including
                            // the Setting sync.
                            binding.checkTextViewHighQuality.performClick()
                        },
                        getString(R.string.cancel),
                        { _: DialogInterface?, _: Int -> }
                    )
                }
            }
            R.id.checkTextView_high_quality ->
                GarlavioPreferences.getInstance()
                    .setAudioQuality(4)
            R.id.checkTextView_normal_quality ->
                GarlavioPreferences.getInstance()
                    .setAudioQuality(1)
        }
        // This runs after every click, including a lossless click that only opened the dialog.
        // Setting.audioQuality is taken from UserManager, not from the value just written.
        Setting.audioQuality = UserManager.getAudioQuality()
        updateQualityViews()
    }
    //endregion


    //region  Â Private Functions
    private fun updateQualityViews() {
        L.p()
        val audioQuality: Int = UserManager.getAudioQuality()
        // Each option is checked only on an exact match, so a stored value other than 16, 4 or 1
        // leaves all three unchecked.
        binding.checkTextViewLossLess.isChecked = (audioQuality == 16)
        binding.checkTextViewHighQuality.isChecked = (audioQuality == 4)
        binding.checkTextViewNormalQuality.isChecked = (audioQuality == 1)
        // The auto-redownload checkbox is visible only for high quality. Normal quality and any
        // other value reuse the high-quality hint text.
        when (audioQuality) {
            4 -> {
                binding.textViewSongQualityHint.text = getString(R.string.high_quality_hint)
                binding.checkBoxAutoDownloadAgain.isVisible = true
            }
            16 -> {
                binding.textViewSongQualityHint.text = getString(R.string.loss_less_quality_hint)
                binding.checkBoxAutoDownloadAgain.isVisible = false
            }
            else -> {
                binding.textViewSongQualityHint.text = getString(R.string.high_quality_hint)
                binding.checkBoxAutoDownloadAgain.isVisible = false
            }
        }
        // The checkbox state is reloaded on every redraw, even while it is hidden, so it shows the
        // saved preference when high quality is picked again.
        binding.checkBoxAutoDownloadAgain.isChecked =
            GarlavioPreferences.getInstance().isAutoRedownload()
    }
    //endregion
    companion object {

        /**
         * Used as the crash-report key value and as the analytics screen class name in onResume.
         */
        private val TAG: String = SoundQualityFragment::class.java.simpleName

        /**
         * Creates the fragment with no arguments; it reads all its state from preferences and
         * UserManager.
         */
        fun newInstance(): SoundQualityFragment {
            return SoundQualityFragment()
        }

    }
}
