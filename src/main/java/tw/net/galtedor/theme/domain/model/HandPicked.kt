package tw.net.galtedor.theme.domain.model

/**
 * 主題精選
 */
data class HandPicked(
    val id: String?,
    val title: String?,
    val imageUrl: String?,
    val behaviorCode: String?,
    val categoryName: String?
)
