/*
 * Fetches a song's lyric file into the offline songs folder. downloadLyric names the target file
 * from the song id plus a suffix for the lyric type. Unless the current user's login type is 5, it
 * builds the request URL with GetLyricApi and passes the file and URL to HttpUtil, which downloads
 * with retries. The SOURCE-retained LyricType annotation lets lint limit arguments to STATIC and
 * DYNAMIC.
 */
package tw.net.galtedor.v10.lyric.manager;

import android.content.Context;

import androidx.annotation.IntDef;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.lyric.api.GetLyricApi;
import tw.net.galtedor.v10.utils.DownloadUtil;
import tw.net.galtedor.v10.utils.HttpUtil;

public class LyricManager {
    public static final String TAG = LyricManager.class.getSimpleName();

    public static final String STATIC_LYRIC_EXTENSION = "_static.lrc";
    public static final String DYNAMIC_LYRIC_EXTENSION = "_dynamic.lrc";

    public static final int STATIC = 0;
    public static final int DYNAMIC = 1;

    @IntDef({ STATIC, DYNAMIC })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LyricType {
    }

    public static File downloadLyric(String songId,
                                     @LyricType int lyricType,
                                     Context ctx) {

        L.p();
        File file = null;
        // When the offline path is null, nothing is built and null is returned. The path is joined
        // to the name with no separator, so it must end in one; for example, "/x/" + "123" +
        // "_static.lrc".
        String offLinePath = DownloadUtil.getOfflineSongsPath(ctx);
        if (offLinePath != null) {
            switch (lyricType) {
                case STATIC:
                    file = new File(offLinePath + songId + STATIC_LYRIC_EXTENSION);
                    break;
                case DYNAMIC:
                    file = new File(offLinePath + songId + DYNAMIC_LYRIC_EXTENSION);
                    break;
            }

            //登入類型 5 不從網路下載歌詞
            if (5 != UserManager.getUser().loginType) {
                String url = GetLyricApi.getRequestUrl(songId, lyricType);
                L.d(TAG, "get lyrics url : " + url);
                file = HttpUtil.downloadFileWithDefaultRetry(file, url);
            }
        }
        return file;
    }

}
