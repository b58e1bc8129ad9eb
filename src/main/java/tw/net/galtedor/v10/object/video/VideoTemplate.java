/*
 * Describes one section of a video home screen and turns that section's JSON array into model
 * objects. setType maps the server's datatype string to an int code. createData takes such a code
 * with a JSON array and unit ids and returns the parsed list, which setItems stores. The element
 * class of that list follows the code: BannerItem for banner and live sections, VideoItem for
 * sub-units, so readers of getItems must cast according to getType.
 */
package tw.net.galtedor.v10.object.video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.net.galtedor.v10.object.VideoItem;

public class VideoTemplate {

    /**
     * These are the datatype strings that setType recognizes, and the match is exact and
     * case-sensitive.
     */
    public static final String KEY_BANNER = "BANNER";
    public static final String KEY_LIVE_INFO = "LIVE";
    public static final String KEY_SUB_UNIT = "SUBUNIT";

    public static final String PARAM_ITEMS = "items";
    public static final String PARAM_DATA_TYPE = "datatype";
    public static final String PARAM_SUB_UNIT_ID = "subunitid";
    public static final String PARAM_TITLE = "title";

    /**
     * These are the int codes kept in type. setType only ever yields 0, 3, 4 or 5, so the header
     * and footer codes appear only when the public field is assigned directly.
     */
    public static final int TYPE_UNKNOW = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_LIVE_INFO = 4;
    public static final int TYPE_SUB_UNIT = 5;

    public int type;//0:unknow, 1:header, 2:footer, 3:banner , 4:live info , 5:subunit
    public String title;
    public int unitId;
    public int subUnitId;
    /**
     * A raw list whose element class depends on type. It may stay null, which getItemSize reports
     * as 0.
     */
    public ArrayList items;

    /**
     * Returns a new list, which is empty when array is null or when type is not banner, live or
     * sub-unit. Each element must be a JSON object, because optJSONObject yields null otherwise
     * and the optString call that follows would then throw. Missing keys read as empty strings.
     * Example: type 5 with a two-object array, unitId 7 and subunitId 2 gives two VideoItems, each
     * tagged with unit 7 and sub-unit 2.
     */
    public static ArrayList createData(int type, JSONArray array, int unitId, int subunitId) {
        ArrayList result = new ArrayList();

        if (array != null) {
            switch (type) {
                case TYPE_BANNER:
                    for (int i = 0; i < array.length(); i ++) {
                        JSONObject obj = array.optJSONObject(i);
                        BannerItem item = new BannerItem();
                        item.setBannerId(obj.optString("bannerid"));
                        item.setKindId(obj.optString("kindid"));
                        item.setLocationId(obj.optString("locationid"));
                        item.setImageUrl(obj.optString("imgurl"));
                        item.setPlayAll(obj.optString("ply"));
                        item.setOpenInBrowser(obj.optString("ot"));
                        item.setListType(obj.optString("lty"));
                        result.add(item);
                    }
                    break;
                // Live entries are parsed exactly like banners, into BannerItem with the same
                // keys.
                case TYPE_LIVE_INFO:
                    for (int i = 0; i < array.length(); i ++) {
                        JSONObject obj = array.optJSONObject(i);
                        BannerItem item = new BannerItem();
                        item.setBannerId(obj.optString("bannerid"));
                        item.setKindId(obj.optString("kindid"));
                        item.setLocationId(obj.optString("locationid"));
                        item.setImageUrl(obj.optString("imgurl"));
                        item.setPlayAll(obj.optString("ply"));
                        item.setOpenInBrowser(obj.optString("ot"));
                        item.setListType(obj.optString("lty"));
                        result.add(item);
                    }
                    break;
                // Only this branch uses unitId and subunitId; every VideoItem also gets the
                // SOURE_FROM_HOME source.
                case TYPE_SUB_UNIT:
                    for (int i = 0; i < array.length(); i ++) {
                        JSONObject obj = array.optJSONObject(i);
                        VideoItem item = new VideoItem();
                        item.setSource(VideoItem.SOURE_FROM_HOME);
                        item.setUnitId(unitId);
                        item.setSubUnitId(subunitId);
                        item.setVideoId(obj.optString("videoid"));
                        item.setVideoTitle(obj.optString("videotitle"));
                        item.setVideoUrl(obj.optString("videourl"));
                        item.setVideoImageUrl(obj.optString("videoimageurl"));
                        item.setVideoType(obj.optString("videotype"));
                        result.add(item);
                    }
                    break;
            }
        }

        return result;
    }

    /**
     * Maps a datatype string to its code, and any unrecognized string gives TYPE_UNKNOW. A null
     * argument throws NullPointerException, because a switch on a String dereferences it.
     */
    public void setType(String type) {
        switch (type) {
            case KEY_BANNER:
                this.type = TYPE_BANNER;
                break;
            case KEY_LIVE_INFO:
                this.type = TYPE_LIVE_INFO;
                break;
            case KEY_SUB_UNIT:
                this.type = TYPE_SUB_UNIT;
                break;
            default:
                this.type = TYPE_UNKNOW;
                break;
        }
    }

    @Override
    public String toString() {
        return "datatype = " + getType() +
                " , title = " + getTitle() +
                " , unitId = " + getUnitId() +
                " , subunitid = " + getSubUnitId() +
                " , item size = " + getItemSize();
    }

    /**
     * A null-safe count used by toString, so a template with no items set prints size 0.
     */
    public int getItemSize() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public ArrayList getItems() {
        return items;
    }

    public int getSubUnitId() {
        return subUnitId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setSubUnitId(int subUnitId) {
        this.subUnitId = subUnitId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
}
