/*
 * Mutable tag with a name, an id and a selection flag, all settable after construction.
 */
package tw.net.galtedor.v10.my.shared.domain

class TagDetail {
    var tagName=""
    var tagId=""
    var isSelected=false
}
