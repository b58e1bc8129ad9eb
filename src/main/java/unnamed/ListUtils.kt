package unnamed

/**
 * Collection helper that the decompiled adapters call in place of the stdlib extension.
 */
internal object ListUtils {
    fun <T> addAll(collection: MutableCollection<in T>, elements: Iterable<T>): Boolean =
        collection.addAll(elements)
}
