/*
 * Sends a user's favourite song ids to a remote endpoint and reports whether the server accepted
 * them. uploadMyFavSongs builds an XML body from the songs with buildMyFavSongsXml, posts it with
 * the login and session fields through HttpUtil.doPost, then hands the response text to
 * parseMyFavSongsResult. That parser scans for a return_code element and treats "00" as success.
 * The outcome comes back as a map holding the HTTP response code and the boolean result under
 * RESPONSE_CODE and RESULT.
 */
package tw.net.galtedor.v10.my.music.data.api;

import android.text.TextUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.utils.HttpUtil;
import tw.net.galtedor.v10.utils.XmlPullParserUtil;

public class UploadMyFavSongsApi {

    /**
     * Keys of the map returned by uploadMyFavSongs: RESPONSE_CODE holds an Integer and RESULT a
     * Boolean.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESULT = "RESULT";

    public static String buildMyFavSongsXml(List<SongItem> songItems) {
        L.p();

        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version='1.0' encoding='UTF-8' ?>");
        builder.append("<iapi>");

        // A null list yields only the empty root, "<iapi></iapi>" after the declaration; otherwise
        // each id is appended as text, so two songs give
        // <iapi><song>id1</song><song>id2</song></iapi>.
        if (songItems != null) {
            for (SongItem songItem : songItems) {
                builder.append("<song>");
                builder.append(songItem.getSongId());
                builder.append("</song>");
            }
        }

        builder.append("</iapi>");

        return builder.toString();
    }

    public final boolean parseMyFavSongsResult(String response) {
        boolean result = false;

        try {
            if (response != null) {
                StringReader stringReader = new StringReader(response);

                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                xmlPullParser.setInput(stringReader);

                int eventType = xmlPullParser.getEventType();

                String responseCode = null;
                String responseMessage = null;

                // Every start tag is checked, so if return_code appears more than once the last
                // value read is the one that counts.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:

                            String tagName = xmlPullParser.getName();

                            if ("return_code".equals(tagName)) {
                                responseCode = XmlPullParserUtil.safeNextText(xmlPullParser);
                            } else if ("return_message".equals(tagName)) {
                                responseMessage = XmlPullParserUtil.safeNextText(xmlPullParser);
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = xmlPullParser.next();
                }

                // A response without return_code leaves responseCode null, which fails this test
                // just like any code other than "00".
                if (!"00".equals(responseCode)) {
                    L.w("upload my fav songs fail : " + responseMessage);
                } else {
                    result = true;
                }

            } else {
                L.w("upload my favorite songs fail : response is null");
            }
        } catch (Exception e) {
            L.e(e);
        }

        return result;
    }

    public Map<String, Object> uploadMyFavSongs(String cmd, String username, String pwd, String version, String gid, String sid, String ts, List<SongItem> songItems) {

        L.p();

        // These defaults, 0 and false, are what the caller gets if the post throws or returns no
        // map.
        int responseCode = 0;
        boolean result = false;

        Map<String, Object> apiMap = new HashMap<String, Object>();

        try {
            String xml = buildMyFavSongsXml(songItems);

            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("cmd", cmd);
            postData.put("username", username);
            postData.put("pwd", pwd);
            postData.put("version", version);
            postData.put("gid", gid);
            postData.put("sid", sid);
            postData.put("ts", ts);
            postData.put("xml", xml);

            Map<String, Object> map = HttpUtil.doPost(ApiURL.UPLOAD_MY_FAV_SONGS_URL, postData);

            if (map != null) {

                // If the map has no code, unboxing the null Integer throws, which the catch below
                // logs, leaving responseCode at 0.
                responseCode = (Integer) map.get(HttpUtil.KEY_RESPONSE_CODE);

                String response = (String) map.get(HttpUtil.KEY_RESPONSE);

                // A null or empty body skips parsing, so result stays false while responseCode
                // keeps the HTTP value.
                if (!TextUtils.isEmpty(response)) {
                    result = parseMyFavSongsResult(response);
                }

            }

        } catch (Exception e) {
            L.e(e);
        }

        // Both keys are put on every path, so callers can read either one even after an exception.
        apiMap.put(RESPONSE_CODE, responseCode);
        apiMap.put(RESULT, result);

        return apiMap;
    }

}
