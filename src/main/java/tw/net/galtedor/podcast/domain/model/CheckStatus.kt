package tw.net.galtedor.podcast.domain.model

/**
 * Selection state of a multi-select list; exactly one value applies at a time.
 */
enum class CheckStatus {
    ALL_SELECTED,// 已經全選
    NO_SELECTED,// 沒有選任何值
    SOME_SELECTED // 有選一部分的值，數量>=1
}
