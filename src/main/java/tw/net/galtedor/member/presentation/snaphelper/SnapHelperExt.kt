/*
 * Returns the layout position of the view this snap helper would snap to. It returns
 * RecyclerView.NO_POSITION when the list has no layout manager or no snap view.
 */
package tw.net.galtedor.member.presentation.snaphelper

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import tw.net.galtedor.core.utils.L

fun SnapHelper.getSnapPosition(recyclerView: RecyclerView) : Int {
    L.p()

    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION

    return layoutManager.getPosition(snapView)
}
