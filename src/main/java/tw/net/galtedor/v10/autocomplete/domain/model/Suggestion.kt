/*
 * Holds one autocomplete entry as a category, id and display name, with three fixed category
 * strings that other code compares against.
 */
package tw.net.galtedor.v10.autocomplete.domain.model

data class Suggestion (val category: String, val id: String, val displayName: String) {
    companion object {
        const val CATEGORY_SONG = "Song"
        const val CATEGORY_SINGER = "Singer"
        const val CATEGORY_ALBUM = "Album"
    }
    /**
     * Joins all three fields into a single labelled line.
     */
    override fun toString(): String {
        return "category = $category , " +
                "id = $id , " +
                "displayName = $displayName"
    }
}
