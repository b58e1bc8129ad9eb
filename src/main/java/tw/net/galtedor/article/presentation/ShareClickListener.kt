/*
 * Single-method callback that a view calls to start sharing.
 */
package tw.net.galtedor.article.presentation

interface ShareClickListener {
    fun doShare()
}
