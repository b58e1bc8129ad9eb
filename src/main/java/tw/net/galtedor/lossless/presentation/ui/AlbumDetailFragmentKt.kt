/*
 * Top-level log tag holding AlbumDetailFragment's simple class name.
 */
package tw.net.galtedor.lossless.presentation.ui

val TAG: String = AlbumDetailFragment::class.java.simpleName
