/*
 * Pairs a tag id and name with a mutable selection flag.
 */
package tw.net.galtedor.v10.my.shared.domain

class SharedMusicListTags(val listTagID:String,
                          val listTagName:String) {
    var isSelected=false
}
