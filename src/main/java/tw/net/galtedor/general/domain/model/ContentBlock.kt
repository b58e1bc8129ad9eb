/*
 * Models a feed of content blocks as a sealed set of data classes, each of which fixes its own
 * numeric type code when it calls the shared constructor. Callers supply the id, title, item list
 * and the action and log objects, but never the type, so a block's type always matches its
 * subclass. Because the hierarchy is sealed, an exhaustive when over ContentBlock reaches each
 * subclass's typed itemList. Only the mix and rectangle blocks take a subtitle; the others pass
 * null for it.
 */
package tw.net.galtedor.general.domain.model

/**
 * Subclasses override these open properties with their own constructor properties, so reads go to
 * the subclass values, except subtitle in the subclasses that do not override it, where the base
 * getter returns the null they passed.
 */
sealed class ContentBlock(
    open val id: String,
    open val type: Int,
    open val title: String?,
    open val subtitle: String?,
    open val action: ContentAction?,
    open val eventLog: ContentEventLog?,
    open val playLog: ContentPlayLog?
) {
    /**
     * Each ID constant is the decimal string of its TYPE constant, for example "24" for 24; the
     * numbering skips 8 and then jumps from 9 to 24.
     */
    companion object {
        const val MIX_CARD_ID = "1"
        const val MIX_CARD_TYPE = 1

        const val SQUARE_CARD_ID = "2"
        const val SQUARE_CARD_TYPE = 2

        const val RECTANGLE_CARD_ID = "3"
        const val RECTANGLE_CARD_TYPE = 3

        const val CIRCLE_CARD_ID = "4"
        const val CIRCLE_CARD_TYPE = 4

        const val PLAY_CARD_ID = "5"
        const val PLAY_CARD_TYPE = 5

        const val CHART_CARD_ID = "6"
        const val CHART_CARD_TYPE = 6

        const val SLIDE_BANNER_ID = "7"
        const val SLIDE_BANNER_TYPE = 7

        const val CONTENT_CARD_ID = "9"
        const val CONTENT_CARD_TYPE = 9

        const val MASK_SQUARE_CARD_ID = "24"
        const val MASK_SQUARE_CARD_TYPE = 24
    }

    /**
     * The generated equals and hashCode cover only these constructor properties, not type, which
     * is safe because type is constant for each subclass.
     */
    data class MixCardBlock(
        override val id: String,
        override val title: String?,
        override val subtitle: String?,
        val itemList: List<ContentItem.MixCardItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentBlock(
        id,
        MIX_CARD_TYPE,
        title,
        subtitle,
        action,
        eventLog,
        playLog
    )

    /**
     * SquareCardBlock has no subtitle parameter, so its subtitle is always null.
     */
    data class SquareCardBlock(
        override val id: String,
        override val title: String?,
        val itemList: List<ContentItem.SquareCardItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentBlock(
        id,
        SQUARE_CARD_TYPE,
        title,
        null,
        action,
        eventLog,
        playLog
    )

    /**
     * Like MixCardBlock, this block keeps a caller-supplied subtitle; an empty or null itemList is
     * stored as given.
     */
    data class RectangleCardBlock(
        override val id: String,
        override val title: String?,
        override val subtitle: String?,
        val itemList: List<ContentItem.RectangleCardItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentBlock(
        id,
        RECTANGLE_CARD_TYPE,
        title,
        subtitle,
        action,
        eventLog,
        playLog
    )

    /**
     * The item list is typed to CircleCardItem, so items of another card kind cannot be placed in
     * this block.
     */
    data class CircleCardBlock(
        override val id: String,
        override val title: String?,
        val itemList: List<ContentItem.CircleCardItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentBlock(
        id,
        CIRCLE_CARD_TYPE,
        title,
        null,
        action,
        eventLog,
        playLog
    )

    /**
     * As with the other card blocks, the playLog is passed to the base unchanged and may be null.
     */
    data class PlayCardBlock(
        override val id: String,
        override val title: String?,
        val itemList: List<ContentItem.PlayCardItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentBlock(
        id,
        PLAY_CARD_TYPE,
        title,
        null,
        action,
        eventLog,
        playLog
    )

    /**
     * A ChartCardBlock with a null itemList is still a valid block with type 6.
     */
    data class ChartCardBlock(
        override val id: String,
        override val title: String?,
        val itemList: List<ContentItem.ChartCardItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentBlock(
        id,
        CHART_CARD_TYPE,
        title,
        null,
        action,
        eventLog,
        playLog
    )

    /**
     * Slide banners carry a title but never a subtitle.
     */
    data class SlideBannerBlock(
        override val id: String,
        override val title: String?,
        val itemList: List<ContentItem.SlideBannerItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentBlock(
        id,
        SLIDE_BANNER_TYPE,
        title,
        null,
        action,
        eventLog,
        playLog
    )

    /**
     * ContentCardBlock uses type 9, which is the highest code before the jump to 24.
     */
    data class ContentCardBlock(
        override val id: String,
        override val title: String?,
        val itemList: List<ContentItem.ContentCardItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentBlock(
        id,
        CONTENT_CARD_TYPE,
        title,
        null,
        action,
        eventLog,
        playLog
    )

    /**
     * This block has type 24 and id constant "24", and only SquareCardItem's masked counterpart,
     * MaskSquareCardItem, may fill its list.
     */
    data class MaskSquareCardBlock(
        override val id: String,
        override val title: String?,
        val itemList: List<ContentItem.MaskSquareCardItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentBlock(
        id,
        MASK_SQUARE_CARD_TYPE,
        title,
        null,
        action,
        eventLog,
        playLog
    )
}
