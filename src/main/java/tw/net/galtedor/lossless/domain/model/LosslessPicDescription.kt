/*
 * Value type holding two nullable URL strings, compared field by field.
 */
package tw.net.galtedor.lossless.domain.model

data class LosslessPicDescription(
    val picURL: String?,
    val linkURL: String?
) {
}
