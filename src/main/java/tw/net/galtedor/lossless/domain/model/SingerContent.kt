/*
 * Extends Singer with a mutable Long and a mutable Int, both starting at zero.
 */
package tw.net.galtedor.lossless.domain.model

import tw.net.galtedor.v10.`object`.Singer

class SingerContent : Singer() {
    var timestamp: Long = 0
    var sequence: Int = 0
}
