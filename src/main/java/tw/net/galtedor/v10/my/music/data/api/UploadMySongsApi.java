/*
 * Uploads a user's named music lists, each with its song ids, and reports whether the server
 * accepted them. uploadMySongs turns the lists into XML with buildMySongsXml, posts it with the
 * nickname, password and a fixed encode field through HttpUtil.doPost, and passes the response
 * body to parseMySongsResult. That parser reads return_code and description and treats "00" as
 * success. The caller gets a map with the HTTP status under RESPONSE_CODE and the parsed outcome
 * under RESULT; if an exception is thrown before they are set, they stay at 0 and false.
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
import tw.net.galtedor.v10.object.MusicList;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.utils.HttpUtil;
import tw.net.galtedor.v10.utils.XmlPullParserUtil;

public class UploadMySongsApi {

    /**
     * Keys of the map returned by uploadMySongs: RESPONSE_CODE holds an Integer and RESULT a
     * Boolean.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESULT = "RESULT";

    public static String buildMySongsXml(List<MusicList> musicLists) {
    /*
    <?xml version='1.0' encoding='UTF-8' standalone='yes' ?>
    <iapi>
        <MusicList>
            <Name>
            <![CDATA[list name]]>
            </Name>
            <SongList>
                <song>
                    song id
                </song>
            </SongList>
        </MusicList>
    </iapi>
    */
        L.p();

        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>");
        builder.append("<iapi>");

        // With a null list the body still carries one MusicList with an empty Name and no
        // SongList, so the server receives a MusicList element either way.
        if (musicLists != null) {

            for (MusicList musicList : musicLists) {

                builder.append("<MusicList>");
                builder.append("<Name>");
                // String.valueOf turns a null name into the text "null" instead of throwing; a
                // name a]]>b is written as <![CDATA[a]]]]><![CDATA[>b]]>, which reads back as
                // a]]>b.
                builder.append("<![CDATA[");
                // split any "]]>" in the name so it cannot end the CDATA section early
                builder.append(String.valueOf(musicList.getName()).replace("]]>", "]]]]><![CDATA[>"));
                builder.append("]]>");
                builder.append("</Name>");
                builder.append("<SongList>");

                // getSongList must return a list here; a null one throws out of buildMySongsXml,
                // and uploadMySongs then catches it before anything is posted. An empty list gives
                // <SongList></SongList>.
                for (SongItem songItem : musicList.getSongList()) {
                    builder.append("<song>");
                    builder.append(songItem.getSongId());
                    builder.append("</song>");
                }

                builder.append("</SongList>");
                builder.append("</MusicList>");
            }

        }else{
            builder.append("<MusicList>");
            builder.append("<Name>");
            builder.append("</Name>");
            builder.append("</MusicList>");
        }

        builder.append("</iapi>");

        return builder.toString();
    }

    public final boolean parseMySongsResult(String response) {
        boolean result = false;

        try {
            if (response != null) {
                StringReader stringReader = new StringReader(response);

                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                xmlPullParser.setInput(stringReader);

                int eventType = xmlPullParser.getEventType();

                String returnCode = null;
                String responseMessage = null;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:

                            String tagName = xmlPullParser.getName();

                            if ("return_code".equals(tagName)) {
                                returnCode = XmlPullParserUtil.safeNextText(xmlPullParser);
                            } else if ("description".equals(tagName)) {
                                responseMessage = XmlPullParserUtil.safeNextText(xmlPullParser);
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = xmlPullParser.next();
                }

                // A response without return_code leaves returnCode null, so it is treated as a
                // failure like any code other than "00".
                if (!"00".equals(returnCode)) {
                    L.w("upload my songs fail : " + responseMessage);
                } else {
                    result = true;
                }

            } else {
                L.w("upload my songs fail : response is null");
            }
        } catch (Exception e) {
            L.e(e);
        }

        return result;
    }

    public Map<String, Object> uploadMySongs(String cmd, String eznick, String pwd, List<MusicList> musicLists) {

        L.p();

        int responseCode = 0;
        boolean result = false;

        Map<String, Object> apiMap = new HashMap<String, Object>();

        try {
            String xml = buildMySongsXml(musicLists);

            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("cmd", cmd);
            postData.put("eznick", eznick);
            postData.put("pwd", pwd);
            postData.put("xml", xml);
            // The encode field is always "UTF-8", the same encoding named in the XML declaration
            // of the body.
            postData.put("encode", "UTF-8");

            Map<String, Object> map = HttpUtil.doPost(ApiURL.UPLOAD_MY_SONGS_URL, postData);

            if (map != null) {

                // If the map lacks the code, unboxing null throws, the catch logs it, and
                // responseCode stays 0.
                responseCode = (Integer) map.get(HttpUtil.KEY_RESPONSE_CODE);

                String response = (String) map.get(HttpUtil.KEY_RESPONSE);

                // A null or empty body skips parsing, so result stays false while responseCode
                // keeps the HTTP value.
                if (!TextUtils.isEmpty(response)) {
                    result = parseMySongsResult(response);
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
