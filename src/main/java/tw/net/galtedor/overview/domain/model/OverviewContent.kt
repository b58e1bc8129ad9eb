/*
 * Models each overview list entry as one of three sealed cases carrying an Int type: dynamic
 * blocks reuse their content block's type, while the two banner cases use fixed negative codes.
 */
package tw.net.galtedor.overview.domain.model

import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.v10.`object`.dynamicpush.PushTag

sealed class OverviewContent(
    val type: Int
) {
    class DynamicContentBlock(
        val contentBlock: ContentBlock
    ) : OverviewContent(contentBlock.type)

    class SingleBannerBlock(
        val pushTag: PushTag
    ) : OverviewContent(SINGLE_BANNER_TYPE)

    class SlideBannerBlock(
        val bannerList: List<SlideBanner>
    ) : OverviewContent(SLIDE_BANNER_TYPE)

    companion object {
        const val SLIDE_BANNER_TYPE = -1
        const val SINGLE_BANNER_TYPE = -2
    }
}
