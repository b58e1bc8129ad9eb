/*
 * Grid entry that carries a list of tag details, typed as CONTENT.
 */
package tw.net.galtedor.v10.my.shared.presentation

import tw.net.galtedor.v10.my.shared.domain.TagDetail

class GridContent : GridObject(CONTENT) {
    val contents = ArrayList<TagDetail>()
}
