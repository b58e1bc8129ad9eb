/*
 * Holds the block title, empty until the first successful dynamic fetch sets it.
 */
package tw.net.galtedor.recommend.presentation

data class DynamicUiState(
    val blockTitle: String = "",
)
