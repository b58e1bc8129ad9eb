/*
 * Defines the log tag, the view model's simple class name.
 */
package tw.net.galtedor.v10.fragment.nowplaying

val TAG = IGStoryViewModel::class.java.simpleName
