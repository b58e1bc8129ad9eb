/*
 * Builds Facebook share content tagged with a hashtag from the system configuration and shows it
 * through the SDK's ShareDialog. The shareLink overloads accept either an activity or a fragment
 * as the dialog host and fall back to defaultCallback when no callback is given. They pass only
 * network URLs on to showShareLink, which wraps the URI in ShareLinkContent. sharePhoto shows a
 * photo dialog when the SDK can present one; otherwise it starts a login that requests publish
 * permission and reports through the caller's login callback.
 */
package tw.net.galtedor.v10.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garlavio.commondata.SystemConfig;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Collections;

import tw.net.galtedor.core.utils.L;

public class FacebookHelper {
	public static final String TAG = "FacebookHelper";

	/**
	 * 根據系統設定產生 ShareHashtag
	 */
	public static ShareHashtag createShareHashtag() {
		// The hashtag text is read from the SystemConfig singleton on every call, so each share
		// uses whatever value the configuration holds at that moment.
		return createHashtag(SystemConfig.getInstance().getShareHashTag());
	}

	/**
	 * 可以設定 tag 內容產生 ShareHashtag
	 */
	public static ShareHashtag createHashtag(String tag) {
		L.d(TAG, "");

		ShareHashtag.Builder sHBuilder = new ShareHashtag.Builder();
		sHBuilder.setHashtag(tag);
		return sHBuilder.build();
	}

	/**
	 * Checks if fb app installed or not
	 */
	public static boolean isFacebookAvailable(Context mContext) {
		try {
			// An app that is installed but disabled reports enabled as false, so it counts as
			// unavailable just like a missing one.
			return mContext.getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled;
		}
		catch (PackageManager.NameNotFoundException e) {
			// getApplicationInfo throws this when the package is not installed, which is mapped to
			// false.
			return false;
		}
	}

	/**
	 * Shares a link using the default callback.
	 */
	public static void shareLink(final AppCompatActivity mActivity, final String shareLink) {
		L.d(TAG, "");

		shareLink(mActivity, shareLink, defaultCallback);
	}

	public static void shareLink(final AppCompatActivity mActivity, final String shareLink, FacebookCallback<Sharer.Result> callback) {
		L.d(TAG, "");

		final ShareDialog shareDialog = new ShareDialog(mActivity);
		// A fresh CallbackManager is created on each call, and the supplied callback is registered
		// on it for this dialog's success, cancel or error result.
		shareDialog.registerCallback(CallbackManager.Factory.create(), callback);

		// isNetworkUrl accepts only http or https URLs, so a null, empty or other-scheme link
		// shows nothing and invokes no callback.
		if (URLUtil.isNetworkUrl(shareLink)) {
			showShareLink(shareDialog, Uri.parse(shareLink));
		}
	}

	public static void shareLink(Fragment mFragment, String shareLink) {
		L.d(TAG, "");

		shareLink(mFragment, shareLink, defaultCallback);
	}

	public static void shareLink(Fragment mFragment, String shareLink, FacebookCallback<Sharer.Result> callback) {
		L.d(TAG, "");

		final ShareDialog shareDialog = new ShareDialog(mFragment);
		shareDialog.registerCallback(CallbackManager.Factory.create(), callback);

		if (URLUtil.isNetworkUrl(shareLink)) {
			showShareLink(shareDialog, Uri.parse(shareLink));
		}
	}

	/**
	 * Share links to the user's wall.
	 */
	public static void showShareLink(ShareDialog shareDialog, final Uri contentUrl) {
		L.d(TAG, "");

		// If the SDK cannot present link content, the call returns silently and the registered
		// callback is never reached.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent shareLinkContent =
					new ShareLinkContent.Builder().setShareHashtag(createShareHashtag()).setContentUrl(contentUrl).build();

			shareDialog.show(shareLinkContent);
		}
	}

	/**
	 * Share a photo to the user's wall.
	 * 
	 * 無法顯示分享視窗時，改為要求 publish_actions 權限登入。
	 */
	public static void sharePhoto(Fragment mFragment, Bitmap image,
			FacebookCallback<Sharer.Result> shareCallback, FacebookCallback<LoginResult> loginCallback) {
		L.d(TAG, "");

		// The same capability check for photo content chooses between showing the dialog and the
		// login branch below.
		if (ShareDialog.canShow(SharePhotoContent.class)) {
			L.d(TAG, "ready to show ShareDialog");

			ShareDialog shareDialog = new ShareDialog(mFragment);
			shareDialog.registerCallback(CallbackManager.Factory.create(), shareCallback);

			SharePhotoContent photoContent = new SharePhotoContent.Builder()
					.setShareHashtag(createShareHashtag())
					.addPhoto(new SharePhoto.Builder().setBitmap(image).build())
					.build();

			shareDialog.show(photoContent);
		}
		else {
			L.d(TAG, "unable to show SharePhotoContent, need to login");

			final CallbackManager callbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(callbackManager, loginCallback);

			// This branch only logs in and does not share the photo; the login outcome goes to
			// loginCallback.
			LoginManager.getInstance().logInWithPublishPermissions(mFragment, callbackManager,
					Collections.singletonList("publish_actions"));
		}
	}

	/**
	 * Each of the three outcomes is passed as text to L.d under TAG, and the caller gets no other
	 * notice.
	 */
	public static final FacebookCallback<Sharer.Result> defaultCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onSuccess(Sharer.Result result) {
			L.d(getTag(), result.toString());
		}

		@Override
		public void onCancel() {
			L.d(getTag(), "");
		}

		@Override
		public void onError(FacebookException error) {
			L.d(getTag(), error.toString());
		}
	};

	/**
	 * Used by the anonymous defaultCallback to reach the class tag.
	 */
	public static String getTag() {
		return TAG;
	}

}
