/*
 * Callback for taps on the header title, given the expanded flag, and for sharing.
 */
package tw.net.galtedor.article.presentation

interface HeaderClickListener : ShareClickListener {
    fun onTitleClick(isExpanded: Boolean)
}
