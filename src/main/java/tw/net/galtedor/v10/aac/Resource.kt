/*
 * Immutable status wrapper. success carries data, error carries only a message, and loading
 * carries neither. The private constructor allows only these three shapes.
 */
package tw.net.galtedor.v10.aac

/**
 * 用來呈現資料的狀態
 */
class Resource<out T> private constructor(
        val status: Status,
        val data: T?,
        val message: String?
) {

    companion object {

        fun <T> success(data: T): Resource<T> =
                Resource(Status.SUCCESS, data, null)

        fun <T> error(msg: String): Resource<T> =
                Resource(Status.ERROR, null, msg)

        fun <T> loading(): Resource<T> =
                Resource(Status.LOADING, null, null)
    }

    enum class Status {
        SUCCESS, ERROR, LOADING
    }
}
