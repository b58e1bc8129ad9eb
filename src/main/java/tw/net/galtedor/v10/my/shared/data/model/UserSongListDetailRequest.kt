/*
 * Gson request body naming the list to fetch; listname is lateinit and must be set first.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class UserSongListDetailRequest : Request() {

    @SerializedName("listname")
    lateinit var listname: String
}
