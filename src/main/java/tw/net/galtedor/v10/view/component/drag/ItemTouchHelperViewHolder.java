package tw.net.galtedor.v10.view.component.drag;

/**
 * Implemented by view holders that show drag state; onItemSelected and onItemClear bracket a
 * single move or swipe.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the {@link androidx.recyclerview.widget.ItemTouchHelper} first registers an
     * item as being moved or swiped.
     * Implementations should update the item view to indicate it's active state.
     */
    void onItemSelected();


    /**
     * Called when the {@link androidx.recyclerview.widget.ItemTouchHelper} has completed the move
     * or swipe, and the active item state should be cleared.
     */
    void onItemClear();
}
