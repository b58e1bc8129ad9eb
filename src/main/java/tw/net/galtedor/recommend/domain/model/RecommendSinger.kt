/*
 * Extends Singer with a mutable selection flag that starts false.
 */
package tw.net.galtedor.recommend.domain.model

import tw.net.galtedor.v10.`object`.Singer

class RecommendSinger : Singer() {

    var isSelected: Boolean = false
}
