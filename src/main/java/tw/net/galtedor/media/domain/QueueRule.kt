package tw.net.galtedor.media.domain

/**
 * The play mode a new queue starts with; saved by name in the preferences.
 */
enum class QueueRule {
    REPEAT_ALL,
    REPEAT_NONE,
    REPEAT_SHUFFLE
}
