/*
 * Models recommend page rows; the single banner row uses type -1, while each content block row
 * reuses its block's own type.
 */
package tw.net.galtedor.recommend.domain.model

import tw.net.galtedor.general.domain.model.ContentBlock

sealed class RecommendContent(val type: Int) {

    companion object {

        const val BANNER_BUTTON_TYPE = -1
    }

    object BannerButton : RecommendContent(BANNER_BUTTON_TYPE)

    class DynamicContentBlock(val contentBlock: ContentBlock) : RecommendContent(contentBlock.type)
}
