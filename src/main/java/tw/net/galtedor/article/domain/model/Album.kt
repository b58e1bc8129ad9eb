/*
 * Immutable album record holding id, name, singer and image as strings.
 */
package tw.net.galtedor.article.domain.model

data class Album (val id: String, val name: String, val singer: String, val image: String)
