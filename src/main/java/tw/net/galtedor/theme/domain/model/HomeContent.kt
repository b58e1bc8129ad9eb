/*
 * Holds the home page as a mutable list of sections, which starts empty.
 */
package tw.net.galtedor.theme.domain.model

class HomeContent {

    var list: ArrayList<Content> = ArrayList()
}
