/*
 * Defines a file-private log tag from SharingFragment's simple class name.
 */
package tw.net.galtedor.v10.my.shared.presentation

private val TAG = SharingFragment::class.java.simpleName
