package tw.net.galtedor.v10.utils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlPullParserUtil {
    /**
     * 呼叫 nextText() 後多檢查一次，如果不是 END_TAG 就跳下一個 TAG。
     *
     * @return The result of nextText(), or "" if there was not any.
     */
    public static String safeNextText(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String value = xmlPullParser.nextText();

        // nextText() normally ends on the element's END_TAG. Only when it does not, nextTag()
        // moves on, so the caller still lands on a tag.
        if (xmlPullParser.getEventType() != XmlPullParser.END_TAG) {
            xmlPullParser.nextTag();
        }

        return value;
    }
}
