package tw.net.galtedor.media.event

/**
 * 恢復縮平前之播放佇列
 */
class RestoreQueue: ExternalMediaEvent()
