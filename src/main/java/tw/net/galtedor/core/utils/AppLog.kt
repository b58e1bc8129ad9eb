package tw.net.galtedor.core.utils

/**
 * Log calls in Kotlin style; each one hands on to L.
 */
object AppLog {
    fun logPath() = L.logPath()

    fun debug(msg: String) = L.d(msg)

    fun debug(tag: String, msg: String) = L.d(tag, msg)

    fun info(tag: String, msg: String) = L.i(tag, msg)

    fun warn(msg: String) = L.w(msg)

    fun error(msg: String?) = L.e(msg.toString())
}

/**
 * Logs the calling path, as L.logPath() does.
 */
fun logPath() = L.logPath()
