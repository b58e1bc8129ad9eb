/*
 * Local music counts per category, plus custom lists that may be null.
 */
package tw.net.galtedor.home.domain.model

import tw.net.galtedor.v10.`object`.MusicList

data class LocalMusicData(
    val downloadedSize: Int,
    val collectedSize: Int,
    val favoriteSize: Int,
    val list: List<MusicList>?,
    val allSize: Int
)
