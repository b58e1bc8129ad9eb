/*
 * Callback that receives each new snap position reported by SnapOnScrollListener, which may be
 * RecyclerView.NO_POSITION.
 */
package tw.net.galtedor.member.presentation.snaphelper

interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)
}
