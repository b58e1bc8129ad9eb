package tw.net.galtedor.common

/**
 * 不支援的格式
 */
object UnsupportedFormatFail : ErrorResult
