/*
 * Maps one hashtag's id and name, with property names that match the JSON keys exactly.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class HashTag {
    @SerializedName("hashtag_id")
    var hashtag_id: String? = null

    @SerializedName("hashtag_name")
    var hashtag_name: String? = null
}
