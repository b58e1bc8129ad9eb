/*
 * Holds the favorite-list payload: the episode count as text and the list of favorite episodes.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class GetFavoriteListElements {
    @SerializedName("ep_count")
    var epCount: String? = null

    @SerializedName("favorite_eps")
    var favoriteEpsList: List<FavoriteEps>? = null


}
