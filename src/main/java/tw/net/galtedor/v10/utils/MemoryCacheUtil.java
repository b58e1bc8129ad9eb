/*
 * Keeps song info JSON in a process-wide LRU cache keyed by song id, reached through a lazily
 * created singleton.
 */
package tw.net.galtedor.v10.utils;

import android.util.LruCache;

import org.json.JSONObject;

import tw.net.galtedor.core.utils.L;

public class MemoryCacheUtil {
	public volatile static MemoryCacheUtil instance = null;

	/**
	 * Without a sizeOf override each entry counts as one, so at most 100 songs are held and adding
	 * a 101st evicts the least recently used.
	 */
	public LruCache<String, JSONObject> songInfoCache
			= new LruCache<>(100);

	public static MemoryCacheUtil getInstance() {
		if (instance == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (MemoryCacheUtil.class) {
				if (instance == null) {
					instance = new MemoryCacheUtil();
				}
			}
		}

		return instance;
	}

	public void addSongInfoJsonCache(String songId, JSONObject songInfo) {
		L.d();

		songInfoCache.put(songId, songInfo);

		L.d("size = " + songInfoCache.size());
	}

	public JSONObject getSongInfoJsonCache(String songId) {
		L.d();

		// Returns null for an id that was never added or has been evicted.
		return songInfoCache.get(songId);
	}
}
