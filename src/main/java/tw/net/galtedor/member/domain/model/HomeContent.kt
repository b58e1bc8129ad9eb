/*
 * Mutable holder for the ordered Content blocks, where both the list and the reference can change.
 */
package tw.net.galtedor.member.domain.model

class HomeContent {
    var list = ArrayList<Content>()
}
