/*
 * Value type of three nullable strings, compared field by field.
 */
package tw.net.galtedor.lossless.domain.model

data class LosslessMusicList(
    val id: String?,
    val name: String?,
    val picPath: String?,
) {
}
