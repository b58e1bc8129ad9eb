/*
 * Renders the account-linking consent screen. It inflates a view binding and turns two resource
 * strings into text with one tappable phrase each, which opens a Google account or privacy page
 * through a view intent. It also greets the stored user by nickname and user name. The agree
 * button feeds a throttled Rx click stream that logs an analytics event and asks the
 * activity-shared view model for an auth code. Cancel logs an event and closes the host activity
 * with a cancelled result. The binding and the click subscription live only from onCreateView
 * until onDestroyView, which releases both.
 */
package tw.net.galtedor.appflip.presentation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentAppFlipBinding
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.define.UserPreferences

class AppFlipFragment : Fragment() {

    companion object {

        private val logTag: String = AppFlipFragment::class.java.simpleName

        /**
         * Records the consent tap, then starts the auth-code request on the view model shared with
         * the host activity.
         */
        private fun AppFlipFragment.onAgreeClicked(unused: Any) {
            FATracker.logEvent(context, "點擊_AppFlip_同意綁定")
            viewModel.getAuthCodeByAccountData()
        }

        /**
         * If the fragment is no longer attached, activity is null, so neither the result nor
         * finish happens.
         */
        private fun AppFlipFragment.onCancelClicked(v: View) {
            FATracker.logEvent(context, "點擊_AppFlip_取消綁定")
            activity?.run {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * Non-null only from onCreateView until onDestroyView; the !! reads in this class rely on
     * being called inside that window.
     */
    private var binding: FragmentAppFlipBinding? = null
    /**
     * Kept so onDestroyView can stop the agree-button click stream together with the view.
     */
    private var agreeSubscription: Disposable? = null

    /**
     * Resolved by Koin against the host activity, so this fragment and the activity share one view
     * model instance.
     */
    private val viewModel: AppFlipViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(logTag, "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(logTag, "onCreateView")
        binding = FragmentAppFlipBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        L.i(logTag, "onDestroyView")
        // Disposed before the binding is dropped, so clicks from the old button no longer reach
        // onAgreeClicked.
        agreeSubscription?.dispose()
        super.onDestroyView()
        // Cleared after super so this fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(logTag, "onResume")
        // Reported on every resume, so returning from an opened link logs the screen again.
        FATracker.setScreenView(requireContext(), "AppFlip授權頁", logTag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(logTag, "onViewCreated")
        // All text setup is skipped when no context is attached; the button wiring below still
        // runs.
        context?.let { context ->
            // 從 Google 帳戶中移除存取權
            with(context.getString(R.string.remove_access_from_google_account)) {
                val spannableGoogleAccountLink = SpannableString(this).apply {
                    val linkClickableSpan = object : ClickableSpan() {
                        // The analytics event uses the fragment's context, while startActivity
                        // uses the context captured by the let block.
                        private fun AppFlipFragment.onLinkClicked() {
                            FATracker.logEvent(getContext(), "點擊_AppFlip_帳號權限查看")
                            val intent = Intent().apply {
                                action = Intent.ACTION_VIEW
                                data = Uri.parse("https://myaccount.google.com/")
                            }
                            context.startActivity(intent)
                        }

                        override fun onClick(widget: View) {
                            onLinkClicked()
                        }

                        // Draws the tappable phrase in the peach red color with an underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(context, R.color.peach_red)
                            ds.isUnderlineText = true
                        }
                    }
                    val stringForLinkText = context.getString(R.string.google_account_link_text)
                    // Finds the link phrase case-sensitively within the full sentence; only its
                    // first occurrence becomes clickable.
                    val indexForLinkText = indexOf(stringForLinkText, 0, false)
                    // For example, if the phrase starts at index 12 and is 6 characters long, the
                    // span covers 12 to 18; the exclusive flags stop text inserted at either edge
                    // from joining the link.
                    setSpan(linkClickableSpan, indexForLinkText, indexForLinkText + stringForLinkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                binding!!.removeAccessAtGoogleAccount.run {
                    // LinkMovementMethod routes taps to the ClickableSpan; without it, onClick
                    // never fires.
                    movementMethod = LinkMovementMethod.getInstance()
                    setText(spannableGoogleAccountLink, TextView.BufferType.SPANNABLE)
                }
            }

            // Google 隱私權政策的更多資訊
            with(context.getString(R.string.more_info_about_use_profile_from_google_privacy_policy)) {
                val spannableMoreInfo = SpannableString(this).apply {
                    val moreInfoClickableSpan = object : ClickableSpan() {
                        // Unlike the account link, this tap is not reported to analytics.
                        private fun AppFlipFragment.onMoreInfoClicked() {
                            val intent = Intent().apply {
                                action = Intent.ACTION_VIEW
                                data = Uri.parse("https://policies.google.com/")
                            }
                            context.startActivity(intent)
                        }

                        override fun onClick(widget: View) {
                            onMoreInfoClicked()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(context, R.color.peach_red)
                            ds.isUnderlineText = true
                        }
                    }
                    val stringForLinkText = context.getString(R.string.google_privacy_policy_link_text)
                    val indexForLinkText = indexOf(stringForLinkText, 0, false)
                    setSpan(moreInfoClickableSpan, indexForLinkText, indexForLinkText + stringForLinkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                binding!!.moreInfo.run {
                    movementMethod = LinkMovementMethod.getInstance()
                    setText(spannableMoreInfo, TextView.BufferType.SPANNABLE)
                }
            }

            // 透過帳號登入
            UserPreferences(context).run {
                // A null or empty stored nickname falls back to the default nickname string;
                // userName is used as stored.
                val nickname = if (nickname.isNullOrEmpty()) context.getString(R.string.default_nick_name) else nickname
                // The login_by_account format takes the nickname first and the user name second.
                binding!!.loginByAccount.text = String.format(context.getString(R.string.login_by_account), nickname, userName)
            }
        }

        // throttleFirst passes a click, then drops further clicks for 500 ms. For example, taps at
        // 0, 200 and 600 ms yield requests at 0 and 600 only.
        agreeSubscription = RxView.clicks(binding!!.agreeButton)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onAgreeClicked(it)
            }

        // A plain listener, so unlike agree, repeated cancel taps are not throttled.
        binding!!.cancelButton.setOnClickListener {
            onCancelClicked(it)
        }
    }
}
