/*
 * Models the items a content screen can show as a sealed hierarchy, so a `when` over `ContentItem`
 * must cover every card and banner type. Each subclass passes its own `id`, action and logs to the
 * base constructor and overrides the matching open properties. Reading those properties through a
 * `ContentItem` reference therefore returns the subclass's values. The two sub-item classes are
 * nested here but do not extend `ContentItem`; they appear only as list elements inside play and
 * chart cards.
 */
package tw.net.galtedor.general.domain.model

/**
 * Every field is nullable, so consumers must handle an item with no id, action or logs.
 */
sealed class ContentItem(
    private val contentId: String?,
    open val action: ContentAction?,
    open val eventLog: ContentEventLog?,
    open val playLog: ContentPlayLog?
) {
    /**
     * Every subclass shown overrides `id`, so this getter, which returns the private `contentId`,
     * is reached only through the base property. The value matches anyway, because each subclass
     * passes the same `id` up.
     */
    open val id: String?
        get() = contentId

    /**
     * This card has no action or logs of its own. It passes null for all three to the base, so
     * `action`, `eventLog` and `playLog` read as null through `ContentItem`.
     */
    data class MixCardItem(
        override val id: String?,
        val imageURL: String?
    ) : ContentItem(id, null, null, null)

    data class SquareCardItem(
        override val id: String?,
        val imageURL: String?,
        val title: String?,
        val subtitle: String?,
        val iconType: String?,
        val iconOnURL: String?,
        val iconOffURL: String?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentItem(id, action, eventLog, playLog)

    data class RectangleCardItem(
        override val id: String?,
        val imageURL: String?,
        val title: String?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentItem(id, action, eventLog, playLog)

    data class CircleCardItem(
        override val id: String?,
        val imageURL: String?,
        val title: String?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentItem(id, action, eventLog, playLog)

    /**
     * `subAction` and `subEventLog` are a second action and log pair that is not passed to the
     * base. Code that handles a plain `ContentItem` sees only `action` and `eventLog`.
     */
    data class PlayCardItem(
        override val id: String?,
        val imageURL: String?,
        val title: String?,
        val subtitle: String?,
        val itemList: List<PlayCardSubItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        val subAction: ContentAction?,
        val subEventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentItem(id, action, eventLog, playLog)

    /**
     * This class is not a `ContentItem` and has no play log, so a sub-item carries only its own
     * action and event log.
     */
    data class PlayCardSubItem(
        val id: String?,
        val imageURL: String?,
        val title: String?,
        val subtitle: String?,
        val action: ContentAction?,
        val eventLog: ContentEventLog?
    )

    data class ChartCardItem(
        override val id: String?,
        val title: String?,
        val backgroundColor: String?,
        val itemList: List<ChartCardSubItem>?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentItem(id, action, eventLog, playLog)

    /**
     * The label colours are kept as raw strings; nothing here parses or checks them.
     */
    data class ChartCardSubItem(
        val id: String?,
        val imageURL: String?,
        val title: String?,
        val subtitle: String?,
        val label: String?,
        val labelColor: String?,
        val subLabel: String?,
        val subLabelColor: String?,
        val action: ContentAction?,
        val eventLog: ContentEventLog?
    )

    /**
     * A banner carries only an image plus the shared action and logs, with no title.
     */
    data class SlideBannerItem(
        override val id: String?,
        val imageURL: String?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentItem(id, action, eventLog, playLog)

    data class ContentCardItem(
        override val id: String?,
        val imageURL: String?,
        val title: String?,
        val subtitle: String?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?,
    ) : ContentItem(id, action, eventLog, playLog)

    /**
     * `maskURL` is a second image kept separate from `imageURL`, so the two can be loaded
     * independently.
     */
    data class MaskSquareCardItem(
        override val id: String?,
        val imageURL: String?,
        val maskURL: String?,
        val title: String?,
        val subtitle: String?,
        override val action: ContentAction?,
        override val eventLog: ContentEventLog?,
        override val playLog: ContentPlayLog?
    ) : ContentItem(id, action, eventLog, playLog)
}
