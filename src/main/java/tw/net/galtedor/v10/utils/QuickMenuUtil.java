/*
 * Decides whether an artist line should be hidden and applies that to the given view.
 */
package tw.net.galtedor.v10.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garlavio.ezpeerplus.v4.R;

public class QuickMenuUtil {
	/**
	 * 如果是多位歌手的 ID 或 useMask 為 true，則隱藏傳入的歌手 View。
	 */
	public static boolean isHideSingerInfo(Context context, String authorId, View textSinger, boolean useMask) {
		String[] numerousArtistsId = context.getResources().getStringArray(R.array.numerousArtistsId);

		boolean isMatch = false;

		// A null or empty authorId returns false without touching the view, even when useMask is
		// true.
		if (!TextUtils.isEmpty(authorId)) {
			for (int i = 0; i < numerousArtistsId.length; i++) {
				// A linear scan of the ids listed in the numerousArtistsId resource array.
				if (numerousArtistsId[i].equals(authorId)) {
					isMatch = true;
					break;
				}
			}

			boolean isHide = useMask == true || isMatch == true;

			// The view is optional; with null, only the decision is returned.
			if (textSinger != null) {
				if (isHide == true) {
					textSinger.setVisibility(View.GONE);
				} else {
					textSinger.setVisibility(View.VISIBLE);
				}
			}

			return isHide;
		}

		return false;
	}
}
