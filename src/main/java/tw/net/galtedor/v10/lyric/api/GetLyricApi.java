/*
 * Builds the lyric request URL from ApiURL.BASE_URL, adding the song id as query parameter f and a
 * type parameter derived from the LyricManager lyric-type constant.
 */
package tw.net.galtedor.v10.lyric.api;

import android.net.Uri;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.lyric.manager.LyricManager;

public class GetLyricApi {
    public static final String TAG = GetLyricApi.class.getSimpleName();

    public static String getRequestUrl(String songId, int lyricType) {
        L.p();
        Uri.Builder urlBuilder = Uri.parse(ApiURL.BASE_URL + "api/getEzLyrics")
                                    .buildUpon();
        urlBuilder.appendQueryParameter("f", songId);

        // STATIC adds type=static and DYNAMIC adds type=dyna, while any other value adds no type
        // parameter. For example, songId "123" with DYNAMIC gives
        // "…api/getEzLyrics?f=123&type=dyna".
        switch (lyricType) {
            case LyricManager.STATIC:
                urlBuilder.appendQueryParameter("type", "static");
                break;
            case LyricManager.DYNAMIC:
                urlBuilder.appendQueryParameter("type", "dyna");
                break;
        }

        L.d(TAG, "url = " + urlBuilder.toString());
        return urlBuilder.toString();
    }

}
