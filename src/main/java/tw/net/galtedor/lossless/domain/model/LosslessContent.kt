/*
 * Sealed hierarchy of four section types, each sharing a title and refId and holding one immutable
 * list. Each subclass passes its own fixed viewType constant, so viewType alone tells which
 * subclass an item is and what its list holds.
 */
package tw.net.galtedor.lossless.domain.model

import tw.net.galtedor.v10.`object`.Singer

sealed class LosslessContent(
    val viewType: Int,
    val title: String,
    val refId: String,
) {
    class DescriptionContent(
        title: String,
        refId: String,
        val list: List<LosslessPicDescription>
        ) : LosslessContent(DESCRIPTION_TYPE, title, refId) {

    }
    class AlbumContent(
        title: String,
        refId: String,
        val list: List<LosslessAlbum>
        ) : LosslessContent(ALBUM_TYPE, title, refId) {

    }

    class SingerContent(
        title: String,
        refId: String,
        val list: List<Singer>
        ) : LosslessContent(SINGER_TYPE, title, refId) {

    }

    class MusicListContent(
        title: String,
        refId: String,
        val list: List<LosslessMusicList>
        ) : LosslessContent(MUSIC_LIST_TYPE, title, refId) {

    }

    /**
     * Values 1 to 4 are distinct, so a when on viewType maps each value back to exactly one
     * subclass.
     */
    companion object {
        const val DESCRIPTION_TYPE = 1
        const val ALBUM_TYPE = 2
        const val SINGER_TYPE = 3
        const val MUSIC_LIST_TYPE = 4
    }
}
