/*
 * Starts activities from a given Context, either opening the in-app video player for one item or
 * handing a URI to whatever app handles ACTION_VIEW.
 */
package tw.net.galtedor.v10.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.VideoItem;
import tw.net.galtedor.v10.video.VideoPlayerActivity;

public class IntentUtil {
	public static void toVideoPlayerActivity(Context context, VideoItem videoItem, boolean autoPlay) {

		Intent intent = new Intent(context, VideoPlayerActivity.class);

		intent.putExtra(VideoItem.BUNDLE_KEY_VIDEO_ITEM, videoItem);
		// The player reads the item and the autoPlay flag back from these two extras.
		intent.putExtra(VideoPlayerActivity.EXTRA_AUTO_PLAY, autoPlay);

		context.startActivity(intent);
	}

	public static void toWebBrowser(Context mActivity, String uriString) {
		L.p();

		// Exceptions from parsing or startActivity, such as when no app handles the URI, are
		// caught here and do not reach the caller.
		try {
			if (!TextUtils.isEmpty(uriString)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
				mActivity.startActivity(i);
			}
			else {
				L.w("uriString is empty");
			}

		}
		catch (Exception e) {
			L.e("Error starting url intent.", e);
		}
	}
}
