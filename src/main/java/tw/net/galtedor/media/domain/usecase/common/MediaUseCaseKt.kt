/*
 * Moves an element by removing it first, so newIndex counts positions in the shortened list.
 */
@file:JvmName("MediaUseCaseKt")

package tw.net.galtedor.media.domain.usecase.common

fun <T> MutableList<T>.moveAt(oldIndex: Int, newIndex: Int) {
    val item = this[oldIndex]
    this.removeAt(oldIndex)
    this.add(newIndex, item)
}
