/*
 * Gson model of a section-content reply: blocks hold items, and items hold sub-items. Blocks,
 * items and sub-items each carry an action and a log payload. Properties have private setters, so
 * their values are set only by deserialization. isSuccess checks the inherited result code against
 * "00" and, on failure, logs the code and its text from ApiDefine.
 */
package tw.net.galtedor.general.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class GetSectionContentResponse : Response() {
  @SerializedName("elements") var elements: Elements? = null
    private set

  val isSuccess: Boolean
    get() {
      // A null result counts as failure, since null never equals "00". The debug log runs on every
      // failing read.
      val isSuccess = "00" == result?.code
      if (!isSuccess) {
        L.d("GetSectionContentResponse",
            "result.code(${result?.code}), desc(${resultDesc})")
      }
      return isSuccess
    }
  val resultDesc: String
    get() = ApiDefine.getResultCodeDesc(result?.code)

  inner class Elements {
    @SerializedName("blocks") var blockList: List<Block>? = null
      private set
  }

  inner class Block {
    /**
     * Unlike the other block fields, this is a non-null val with an empty-string default rather
     * than a nullable var.
     */
    @SerializedName("blockid") val id: String = ""
    @SerializedName("layoutid") var layoutId: String? = null
      private set
    @SerializedName("title") var title: String? = null
      private set
    @SerializedName("subtitle") var subTitle: String? = null
      private set
    @SerializedName("blockact") var act: Act? = null
      private set
    @SerializedName("blocklog") var log: LogData? = null
      private set
    /**
     * The play-log type and ref id appear on both Block and Item, under the same JSON keys.
     */
    @SerializedName("playlogtype") var playLogType: String? = null
      private set
    @SerializedName("playlogrefid") var playLogRefId: String? = null
      private set
    @SerializedName("items") var itemList: List<Item>? = null
      private set
  }

  inner class Act {
    @SerializedName("actname") var name: String? = null
      private set
    @SerializedName("acttype") var type: String? = null
      private set
    @SerializedName("actpath") var path: String? = null
      private set
    /**
     * Parameters stay a raw JsonObject, so their keys are not mapped to typed fields here.
     */
    @SerializedName("actparams") var params: JsonObject? = null
      private set
  }

  inner class LogData {
    @SerializedName("logevent") var event: String? = null
      private set
    @SerializedName("logparams") var params: JsonObject? = null
      private set
  }

  inner class Item {
    @SerializedName("itemid") var id: String? = null
      private set
    @SerializedName("picurl") var picURL: String? = null
      private set
    @SerializedName("maskurl") var maskURL: String? = null
      private set
    @SerializedName("title") var title: String? = null
      private set
    @SerializedName("subtitle") var subTitle: String? = null
      private set
    @SerializedName("bgcolor") var backgroundColor: String? = null
      private set
    @SerializedName("playlogtype") var playLogType: String? = null
      private set
    @SerializedName("playlogrefid") var playLogRefId: String? = null
      private set
    @SerializedName("itemicontype") var iconType: String? = null
      private set
    @SerializedName("itemiconon") var iconOnURL: String? = null
      private set
    @SerializedName("itemiconoff") var iconOffURL: String? = null
      private set
    /**
     * Items carry two action/log pairs: itemact1 and itemlog1 map to act and log, and itemact2 and
     * itemlog2 map to subAct and subLog.
     */
    @SerializedName("itemact1") var act: Act? = null
      private set
    @SerializedName("itemlog1") var log: LogData? = null
      private set
    @SerializedName("itemact2") var subAct: Act? = null
      private set
    @SerializedName("itemlog2") var subLog: LogData? = null
      private set
    /**
     * Sub-items form the lowest level; each has one action and one log but two labels.
     */
    @SerializedName("subitems") var subItemList: List<SubItem>? = null
      private set
  }

  inner class SubItem {
    @SerializedName("subitemid") var id: String? = null
      private set
    @SerializedName("picurl") var picURL: String? = null
      private set
    @SerializedName("title") var title: String? = null
      private set
    @SerializedName("subtitle") var subTitle: String? = null
      private set
    /**
     * label1 and label2 map to label and subLabel; each is a title with a color string.
     */
    @SerializedName("label1") var label: Label? = null
      private set
    @SerializedName("label2") var subLabel: Label? = null
      private set
    @SerializedName("subitemact") var act: Act? = null
      private set
    @SerializedName("subitemlog") var log: LogData? = null
      private set
  }

  inner class Label {
    @SerializedName("title") var title: String? = null
      private set
    @SerializedName("color") var color: String? = null
      private set
  }
}
