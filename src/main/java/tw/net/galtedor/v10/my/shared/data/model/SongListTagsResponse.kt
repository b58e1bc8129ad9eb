/*
 * Gson model for a tag listing reply: elements holds Tag groups, each with its own tagid and name
 * plus a list of ListTags. ListTags read list_tagid, the same JSON key the share and update
 * requests send.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class SongListTagsResponse : Response() {

    /**
     * Gson leaves this null when the reply has no elements key, so callers must null-check before
     * reaching tags.
     */
    @SerializedName("elements")
    var elements: Elements? = null

    class Elements {
        @SerializedName("tags")
        var tags: List<Tag>? = null
    }

    class Tag {
        @SerializedName("tagname")
        var tagName: String? = null
        @SerializedName("list_tags")
        var listTags: List<ListTags>? = null
        @SerializedName("tagid")
        var tagId: String? = null
    }

    class ListTags {
        @SerializedName("list_tagname")
        var listTagName: String? = null
        @SerializedName("list_tagid")
        var listTagId: String? = null
    }
}
