/*
 * A keyword marked Auto or Suggest; being sealed, a when over both subclasses needs no else
 * branch.
 */
package tw.net.galtedor.search.domain.model

sealed class Suggestion(open val keyword: String) {

    data class Auto(override val keyword: String) : Suggestion(keyword)
    data class Suggest(override val keyword: String) : Suggestion(keyword)

    companion object {
        const val AUTO = "auto"
        const val SUGGEST = "suggest"
    }


}
