package tw.net.galtedor.common

/**
 * 系統內部發生錯誤
 */
object SystemErrorFail : ErrorResult
