/*
 * Grid entry that holds one title string, empty until it is set.
 */
package tw.net.galtedor.v10.my.shared.presentation

class GridTitle : GridObject(CONTENT) {
    var title: String = ""
}
