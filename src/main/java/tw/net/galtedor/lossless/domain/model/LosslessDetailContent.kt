/*
 * Sealed pair of detail variants, each tagged with a viewType and an optional refId.
 */
package tw.net.galtedor.lossless.domain.model

sealed class LosslessDetailContent(
    val viewType: Int,
    val refId: String?
) {

    class AlbumContent(
        val list: List<LosslessAlbum>,
        refId: String?
    ): LosslessDetailContent(ALBUM_TYPE, refId)

    /**
     * The element type is fully qualified because plain SingerContent here would name this nested
     * class; refId defaults to an empty string.
     */
    class SingerContent(
        val list: List<tw.net.galtedor.lossless.domain.model.SingerContent>,
        refId: String? = ""
    ): LosslessDetailContent(SINGER_TYPE, refId)

    /**
     * These values overlap LosslessContent's, for example ALBUM_TYPE is 1 here but 2 there.
     */
    companion object {
        const val ALBUM_TYPE = 1
        const val SINGER_TYPE = 2
    }
}
