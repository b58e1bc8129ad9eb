package tw.net.galtedor.v10.aac

import tw.net.galtedor.core.utils.L

/**
 * 當事件的 container (publisher) 使用
 *
 * @see [SingleLiveEvent]
 */
open class Event<out T>(private val content: T) {

    private var handled: Boolean = false

    private val handledKeys: HashMap<String, Boolean> = HashMap()

    /**
     * 每個 key 只回傳一次事件內容
     *
     * @return 事件的內容 只要該 key 沒被發布過都會回傳
     */
    fun getContentByKeyIfNotHandled(key: String): T? {
        // A key missing from the map counts as not yet handled.
        val handled: Boolean = handledKeys[key] ?: false
        L.d("Event", "key = $key, handled = $handled")
        return if (handled) {
            null
        } else {
            // Per-key tracking is separate from handled: reading by key never makes
            // getContentIfNotHandled return null.
            handledKeys[key] = true
            content
        }
    }

    /**
     * 只讓第一次取得該事件內容的呼叫者執行
     *
     * @return 事件的內容 僅限第一次回傳
     */
    fun getContentIfNotHandled(): T? = if (handled) {
        null
    } else {
        handled = true
        content
    }

    val hasBeenHandled: Boolean
        get() = handled

    /**
     * 無論如何都能取得事件內容的機會
     *
     * @return 事件的內容 不管有沒有被發布過都會回傳
     */
    fun peekContent(): T = content
}
