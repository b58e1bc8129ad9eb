/*
 * Holds one app-wide OnUpdateListener slot that code elsewhere can fill and read to pass an
 * updated song list plus a refresh flag.
 */
package tw.net.galtedor.v10.utils;

import java.util.ArrayList;

import tw.net.galtedor.v10.object.SongItem;

public class ListenerUtil {
	public static final ListenerUtil instance = new ListenerUtil();

	// ================ OnUpdateListener ================
	public interface OnUpdateListener  {
		void onUpdateSongList(ArrayList<SongItem> dataList, Boolean refresh);
	}

	/**
	 * Only one listener at a time: setting replaces the previous one, and it stays null until set,
	 * so readers must check before calling.
	 */
	public OnUpdateListener onUpdateListener = null;

	public OnUpdateListener getOnUpdateListener() {
		return onUpdateListener;
	}

	public void setOnUpdateListener(OnUpdateListener listener) {
		onUpdateListener = listener;
	}

	public static ListenerUtil getInstance() {
		return instance;
	}
}
