package tw.net.galtedor.launch.data.model

import com.google.gson.annotations.SerializedName

/**
 * 取得服務資訊
 */
class GetPropertiesResponse {

    /**
     * 主題標籤列表
     */
    @SerializedName("maintag")
    var mainTagList: List<MainTag>? = null

    /**
     * MV 主題標籤列表
     */
    @SerializedName("mvtag")
    var mvTagList: List<MainTag>? = null

    /**
     * 訪客模式
     */
    @SerializedName("gmode")
    var guestMode: String? = null

    /**
     * 等待時間
     */
    @SerializedName("period")
    var period: Int? = null

    /**
     * 訪客模式功能控管顯示訊息
     */
    @SerializedName("fmsgs")
    var guestMsgList: List<GuestMessage>? = null

    /**
     * 登錄後功能控管顯示訊息
     */
    @SerializedName("emsgs")
    var expiryMsgList: List<ExpiryMessage>? = null

    /**
     * 新聞分類
     */
    @SerializedName("articletypes")
    var articleTypeList: List<ArticleType>? = null

    /**
     * 看秀內容異動時間戳記
     */
    @SerializedName("walkthroughts")
    var walkThroughTimestamp: String? = null

    /**
     * 看秀圖片
     */
    @SerializedName("walkthroughpic")
    var walkThroughPicture: WalkThroughPicture? = null

    /**
     * 圖片付費
     */
    @SerializedName("paymentpic")
    var paymentPicture: PaymentPicture? = null

    /**
     * 地區分類
     */
    @SerializedName("location")
    var locationList: List<Location>? = null

    /**
     * 定義上傳客戶資訊
     */
    @SerializedName("kpilog")
    var kpiLog: KpiLog? = null

    /**
     * 酷卡產生設定
     */
    @SerializedName("coolcard")
    var coolCard: CoolCard? = null

    /**
     * MV 內容設定
     */
    @SerializedName("videotags")
    var videoTagList: List<VideoTag>? = null

    /**
     * 功能控管
     */
    @SerializedName("functionstatus")
    var functionStatusList: List<FunctionStatus>? = null

    /**
     * 換詞功能插圖
     */
    @SerializedName("chlyricimg")
    var changeLyricImg: String? = null

    /**
     * 付費提示訊息
     */
    @SerializedName("paymenttips")
    var paymentTipList: List<PaymentTip>? = null

    /**
     * 動態推播王
     */
    @SerializedName("dynamicpush")
    var dynamicPushList: List<DynamicPushData>? = null

    /**
     * 看秀圖片
     */
    class WalkThroughPicture {

        /**
         * Pic360
         */
        @SerializedName("pic360")
        var pic360List: List<String>? = null

        /**
         * Pic540
         */
        @SerializedName("pic540")
        var pic540List: List<String>? = null

        /**
         * Pic720
         */
        @SerializedName("pic720")
        var pic720List: List<String>? = null

        /**
         * Pic1080
         */
        @SerializedName("pic1080")
        var pic1080List: List<String>? = null

        /**
         * Pic1440
         */
        @SerializedName("pic1440")
        var pic1440List: List<String>? = null
    }

    /**
     * 圖片付費
     */
    class PaymentPicture {

        /**
         * Pic360
         */
        @SerializedName("pic360")
        var pic360List: List<String>? = null

        /**
         * Pic540
         */
        @SerializedName("pic540")
        var pic540List: List<String>? = null

        /**
         * Pic720
         */
        @SerializedName("pic720")
        var pic720List: List<String>? = null

        /**
         * Pic1080
         */
        @SerializedName("pic1080")
        var pic1080List: List<String>? = null

        /**
         * Pic1440
         */
        @SerializedName("pic1440")
        var pic1440List: List<String>? = null
    }

    /**
     * 定義上傳客戶資訊
     */
    class KpiLog {

        /**
         * 卡拉OK時間
         */
        @SerializedName("songsec")
        var songSecond: Int? = null

        /**
         * 完整歌曲時間
         */
        @SerializedName("fullsongsec")
        var fullSongSecond: Int? = null

        /**
         * 搜尋時間
         */
        @SerializedName("fullsearchsec")
        var fullSearchSecond: Int? = null

        /**
         * 歌詞內搜尋時間
         */
        @SerializedName("searchsec")
        var searchSecond: Int? = null

        /**
         * 舞台返回鈕時間
         */
        @SerializedName("returnsec")
        var returnSecond: Int? = null

        /**
         * 舞台返回鈕位置
         */
        @SerializedName("returnrow")
        var returnRow: Int? = null
    }

    /**
     * 酷卡產生設定
     */
    class CoolCard {

        /**
         * Hash 標籤
         */
        @SerializedName("hashtag")
        var hashTag: String? = null

        /**
         * 背景色碼
         */
        @SerializedName("bgcolor")
        var backgroundColor: String? = null

        /**
         * 背景圖片
         */
        @SerializedName("bgimg")
        var backgroundImg: String? = null

        /**
         * Footer 圖示
         */
        @SerializedName("footerlogo")
        var footerLogo: String? = null
        /**
         * Footer 文字
         */
        @SerializedName("footertxt")
        var footerText: String? = null

        /**
         * Footer 文字色碼
         */
        @SerializedName("footercolor")
        var footerColor: String? = null

        /**
         * 歌詞色碼
         */
        @SerializedName("lyriccolor")
        var lyricColor: String? = null
    }

    /**
     * 主題標籤列表
     */
    class MainTag {

        /**
         * 主題標籤 ID
         */
        @SerializedName("stagid")
        var id: Int? = null

        /**
         * 主題標籤名稱
         */
        @SerializedName("stagname")
        var name: String? = null
    }

    /**
     * 訪客模式功能控管顯示訊息
     */
    class GuestMessage {

        /**
         * 功能 ID
         */
        @SerializedName("funid")
        var id: String? = null

        /**
         * 顯示訊息字串
         */
        @SerializedName("msg")
        var msg: String? = null
    }

    /**
     * 登錄後功能控管顯示訊息
     */
    class ExpiryMessage {

        /**
         * 功能 ID
         */
        @SerializedName("funid")
        var id: String? = null

        /**
         * 顯示訊息字串
         */
        @SerializedName("msg")
        var msg: String? = null
    }

    /**
     * 新聞分類
     */
    class ArticleType {

        /**
         * 新聞分類 id
         */
        @SerializedName("articletypeid")
        var id: Int? = null

        /**
         * 新聞分類名稱
         */
        @SerializedName("articletypename")
        var name: String? = null
    }

    /**
     * 地區分類
     */
    class Location {

        /**
         * 地區 id
         */
        @SerializedName("locid")
        var id: Int? = null

        /**
         * 地區名稱
         */
        @SerializedName("locname")
        var name: String? = null
    }

    /**
     * MV 內容設定
     */
    class VideoTag {

        /**
         * MV 編號
         */
        @SerializedName("id")
        var id: Int? = null

        /**
         * 標題名稱
         */
        @SerializedName("title")
        var title: String? = null

        /**
         * MV 影片網址
         */
        @SerializedName("apiurl")
        var url: String? = null
    }

    /**
     * 功能控管
     */
    class FunctionStatus {

        /**
         * 代碼
         */
        @SerializedName("code")
        var code: String? = null

        /**
         * 名稱
         */
        @SerializedName("title")
        var title: String? = null

        /**
         * 狀態
         */
        @SerializedName("status")
        var status: String? = null
    }

    /**
     * 付費提示訊息
     */
    class PaymentTip {

        /**
         * 購買方案類別
         */
        @SerializedName("accountstatus")
        var accountStatus: String? = null

        /**
         * 付費圖示
         */
        @SerializedName("paymenticon")
        var icon: String? = null

        /**
         * 點提示訊息，要做的動作
         */
        @SerializedName("linkurl")
        var url: String? = null

        /**
         * 提示訊息顯示開關
         */
        @SerializedName("showtip")
        var showTip: Int? = null

        /**
         * 提示訊息
         */
        @SerializedName("showmsg")
        var message: String? = null

        /**
         * 子提示
         */
        @SerializedName("subtip")
        var subTip: String? = null
    }

    /**
     * 動態推播王
     */
    class DynamicPushData {

        /**
         * 購買方案類別
         */
        @SerializedName("accountstatus")
        var accountStatus: String? = null

        /**
         * 圖示連結和主鍵資料
         */
        @SerializedName("pushtag")
        var pushTags: List<PushTagData>? = null
    }

    /**
     * MV 主題標籤列表
     */
    class MVTag {

        /**
         * 主題標籤 ID
         */
        @SerializedName("stagid")
        var id: Int? = null

        /**
         * 主題標籤名稱
         */
        @SerializedName("stagname")
        var name: String? = null
    }

    /**
     * 圖示連結和主鍵資料
     */
    class PushTagData {

        /**
         * 功能類別
         */
        @SerializedName("functiontype")
        var functionType: String? = null

        /**
         * 是否可以使用此功能
         */
        @SerializedName("enabled")
        var enabled: String? = null

        /**
         * 可以使用此功能的圖示
         */
        @SerializedName("pushicon")
        var pushIcon: String? = null

        /**
         * 子提示
         */
        @SerializedName("subtip")
        var subTip: String? = null

        /**
         * Apple 點圖示要做的動作
         */
        @SerializedName("applelinktoaction")
        var appleLinkToAction: String? = null

        /**
         * Google 點圖示要做的動作
         */
        @SerializedName("googlelinktoaction")
        var googleLinkToAction: String? = null

        /**
         * 網址
         */
        @SerializedName("linkurl")
        var linkUrl: String? = null

        /**
         * 提示訊息
         */
        @SerializedName("showmsg")
        var showMsg: String? = null
    }
}
