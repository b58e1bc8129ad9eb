/*
 * Pairs the ordered section list with an optional message string.
 */
package tw.net.galtedor.lossless.domain.model

data class LosslessMusicData(
    val list: List<LosslessContent>,
    val showMessage: String?
) {
}
