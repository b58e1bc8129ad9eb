/*
 * Models one pronunciation index entry with its group, id, label and disabled flag.
 */
package tw.net.galtedor.v10.search.domain.model

import tw.net.galtedor.v10.search.define.PronType

/**
 * char and disable are internal, visible only within this module.
 */
data class PronIndex(val type: PronType, val id: Int, internal val char: String, internal val disable: Boolean) {
    override fun toString(): String {
        return "type = $type , id = $id , char = $char , disable = $disable"
    }
}
