/*
 * Click listener that also takes a callback receiving the clicked SongItem.
 */
package tw.net.galtedor.v10.listener;

import android.view.View;

import tw.net.galtedor.v10.object.SongItem;

public interface OnSongItemClickListener extends View.OnClickListener {
    void onSongItemClick(SongItem song);
}
