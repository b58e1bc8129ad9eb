/*
 * Callback for taps and long presses on a queue row, by row position.
 */
package tw.net.galtedor.player.presentation.common

interface QueueItemClickListener {

    fun onQueueItemClick(position:Int)

    fun onQueueItemLongClick(position: Int)

}
