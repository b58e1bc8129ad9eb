package tw.net.galtedor.v10.view.component.drag;

/**
 * Receives drag moves and swipe dismissals by adapter position; onItemMove returns false to
 * cancel.
 */
public interface ItemTouchHelperAdapter {

    /**
     * call when item move
     *
     * @param fromPosition from
     * @param toPosition to
     * @return true 執行、false 取消
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * call when item dismiss
     *
     * @param position dismissed item position
     */
    void onItemDismiss(int position);
}
