/*
 * Base for grid entries; the integer type tells the entry kinds apart.
 */
package tw.net.galtedor.v10.my.shared.presentation

abstract class GridObject(val type: Int) {
    companion object {
        const val TITLE = 0
        const val CONTENT = 1
    }
}
