/*
 * Immutable value type of four nullable strings, where data-class equality compares all four
 * fields.
 */
package tw.net.galtedor.lossless.domain.model

data class LosslessAlbum(
    val id: String?,
    val name: String?,
    val singerName: String?,
    val picPath: String?
) {
}
