/*
 * Turns a voice search query and its extras into one search mode plus the artist, album and song
 * strings that mode uses. The constructor decides once. An empty query means any media, and
 * missing extras mean a free-text search. Otherwise the MediaStore focus extra selects an artist,
 * album or song lookup, and any other focus counts as free text that still keeps the title, album
 * and artist extras.
 */
package tw.net.galtedor.v10.object;

import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class VoiceSearchParams {
    public static final String EXTRA_TRIGGER_FROM_GOOGLE = "trigger_from_google";

    public String query;
    public String artist;
    public String album;
    public String song;
    /**
     * The constructor sets exactly one of these five flags to true. The fields are public, so
     * later code can still change them.
     */
    public boolean isAny = false;
    public boolean isUnstructured = false;
    public boolean isArtistFocus = false;
    public boolean isAlbumFocus = false;
    public boolean isSongFocus = false;
    public boolean isFromGoogle;

    public VoiceSearchParams(String query, Bundle extras) {
        this.query = query;
        // TextUtils.isEmpty treats null and "" alike. On this path no extras are read, so artist,
        // album and song stay null and isFromGoogle stays false.
        if (TextUtils.isEmpty(query)) {
            isAny = true;
        } else if (extras == null) {
            isUnstructured = true;
        } else {
            // A missing focus gives null, which TextUtils.equals matches against none of the three
            // types, so the unstructured branch handles it.
            String focus = extras.getString(MediaStore.EXTRA_MEDIA_FOCUS);
            if (TextUtils.equals(focus, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE)) {
                isArtistFocus = true;
                artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
            } else if (TextUtils.equals(focus, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE)) {
                isAlbumFocus = true;
                album = extras.getString(MediaStore.EXTRA_MEDIA_ALBUM);
                artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
            } else if (TextUtils.equals(focus, MediaStore.Audio.Media.ENTRY_CONTENT_TYPE)) {
                isSongFocus = true;
                song = extras.getString(MediaStore.EXTRA_MEDIA_TITLE);
                album = extras.getString(MediaStore.EXTRA_MEDIA_ALBUM);
                artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
            } else {
                isUnstructured = true;
                song = extras.getString(MediaStore.EXTRA_MEDIA_TITLE);
                album = extras.getString(MediaStore.EXTRA_MEDIA_ALBUM);
                artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
            }

            // Read only when both a query and extras are present; false when the key is absent.
            isFromGoogle = extras.getBoolean(EXTRA_TRIGGER_FROM_GOOGLE, false);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "query = " + query + ", isAny = " + isAny
                + ", isUnstructured = " + isUnstructured
                + ", isArtistFocus = " + isArtistFocus
                + ", isAlbumFocus = " + isAlbumFocus
                + ", isSongFocus = " + isSongFocus
                + ", artist = " + artist
                + ", album = " + album
                + ", song = " + song
                + ", isFromGoogle = " + isFromGoogle;
    }
}
