package tw.net.galtedor.media.event

/**
 * 媒體文大小超過handler上限
 */
class OverSizeEvent: CastEvent(0, "")
