/*
 * Holds one track's catalog data (song, singer, album, cover paths) together with its playback,
 * authorization, quality and download state, and moves it between Android components through
 * Parcel. The field constructor fills only catalog fields. The Parcel constructor restores only
 * the subset that writeToParcel emits, read in the same order. In collections, equals identifies
 * an item by songId plus the merged flag, while hashCode uses songId alone. clone gives the copy
 * its own tags list, so tags can be added to or removed from the copy without changing the source.
 */
package tw.net.galtedor.v10.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SongItem implements Cloneable, Parcelable {
    /**
     * Rebuilds each item through the Parcel constructor; newArray only allocates, so every slot
     * starts null.
     */
    public static final Creator<SongItem> CREATOR =
            new Creator<SongItem>() {
                @Override
                public SongItem createFromParcel(Parcel in) {
                    return new SongItem(in);
                }

                @Override
                public SongItem[] newArray(int size) {
                    return new SongItem[size];
                }
            };

    /**
     * Values for quality. New items start at AUDIO_QUALITY_128K through the field initializer, and
     * nothing here checks that setQuality receives one of these.
     */
    public static final int AUDIO_QUALITY_128K = 1;
    public static final int AUDIO_QUALITY_320K = 4;
    public static final int AUDIO_QUALITY_LOSSLESS = 16;

    public static final String HIGH_QUALITY_EXTENSION = "mma";
    public static final String LOSSLESS_QUALITY_EXTENSION = "flac";

    /**
     * Values for auth. The field has no initializer, so a fresh item holds 0, which equals none of
     * these constants.
     */
    public static final int AUTHORIZED = 1;
    public static final int UNAVAILABLE = 7;
    public static final int UNAUTHORIZED = 8;

    /**
     * Values for downloadStatus, which starts as UN_DOWNLOAD.
     */
    public static final String DOWNLOADING = "DOWNLOADING";
    public static final String DOWNLOADED = "DOWNLOADED";
    public static final String DOWNLOAD_PAUSE = "DOWNLOAD_PAUSE";
    public static final String TO_BE_DOWNLOAD = "TO_BE_DOWNLOAD";
    public static final String DOWNLOAD_FAILED = "DOWNLOAD_FAILED";
    public static final String UN_DOWNLOAD = "UN_DOWNLOAD";

    /**
     * Source-retention lint annotation only: it flags wrong literals where it is applied and is
     * never enforced at run time. Neither downloadStatus nor setDownloadStatus carries it, so any
     * string is accepted.
     */
    @StringDef({DOWNLOADING, DOWNLOADED, DOWNLOAD_PAUSE, TO_BE_DOWNLOAD, DOWNLOAD_FAILED, UN_DOWNLOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadStatus {
    }

    public String songId;
    public String songName;
    public String singerId;
    public String singerName;
    /**
     * Holds the last result of isNumerousArtist. That getter overwrites it on every call, so a
     * value assigned directly lasts only until the getter next runs.
     */
    public boolean numerousArtist;
    public String singerPicPath;
    public String albumId;
    public String albumName;
    /**
     * downloadUrl and playUrl are not written to the Parcel, so a parceled copy comes back with
     * both null.
     */
    public String downloadUrl;
    public String playUrl;
    public String albumCoverPicPath;
    public String thumbAlbumCoverPicPath;

    public int auth;
    public int quality = AUDIO_QUALITY_128K;

    public boolean cached = false;
    public boolean shortTrial = false;
    /**
     * selected, rank, downloadProgress, merged, lyrics and tags do not cross the Parcel. After a
     * round trip they hold false, null, 0, false, null and null.
     */
    public boolean selected;
    public String rank;
    public String downloadStatus = UN_DOWNLOAD;
    public long downloadProgress = 0;
    public boolean merged = false;
    public boolean hasLossless;

    public String lyrics;

    /**
     * clone copies this list shallowly: the copy gets a new list, but the SongTag elements are
     * shared.
     */
    public ArrayList<SongTag> tags;

    /**
     * Leaves every field at its initializer, so downloadStatus is UN_DOWNLOAD and quality is
     * AUDIO_QUALITY_128K.
     */
    public SongItem() {
    }

    /**
     * Sets only identity and artwork fields; all state fields keep their defaults.
     */
    public SongItem(String songId,
                    String songName,
                    String singerId,
                    String singerName,
                    String singerPicPath,
                    String albumId,
                    String albumName,
                    String albumCoverPicPath,
                    String thumbAlbumCoverPicPath) {
        this.songId = songId;
        this.songName = songName;
        this.singerId = singerId;
        this.singerName = singerName;
        this.singerPicPath = singerPicPath;
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumCoverPicPath = albumCoverPicPath;
        this.thumbAlbumCoverPicPath = thumbAlbumCoverPicPath;
    }

    /**
     * Reads in exactly the order writeToParcel writes: nine strings, auth, downloadStatus, two
     * flag bytes, quality, then the lossless flag byte. A change to one method must be mirrored in
     * the other, or every later value is misread.
     */
    public SongItem(Parcel in) {
        songId = in.readString();
        songName = in.readString();
        singerId = in.readString();
        singerName = in.readString();
        singerPicPath = in.readString();
        albumId = in.readString();
        albumName = in.readString();
        albumCoverPicPath = in.readString();
        thumbAlbumCoverPicPath = in.readString();

        auth = in.readInt();
        // Replaces the UN_DOWNLOAD default with whatever was written, so a null sent by the writer
        // arrives as null.
        downloadStatus = in.readString();
        cached = in.readByte() != 0;
        shortTrial = in.readByte() != 0;
        quality = in.readInt();
        hasLossless = in.readByte() != 0;
    }

    @Override
    @NotNull
    public SongItem clone() throws CloneNotSupportedException {
        // Object.clone copies every field by reference. Sharing Strings affects neither object
        // because they are immutable, but the tags list would be shared too, hence the copy below.
        SongItem dest = (SongItem) super.clone();
        if (tags != null) {
            // Unchecked cast of ArrayList.clone; a null tags list stays null in the copy.
            dest.tags = (ArrayList<SongTag>) tags.clone();
        }
        return dest;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public boolean isNumerousArtist() {
        // Recomputed on every call: true only when singerId equals one of two fixed ids. A null
        // singerId yields false, because the literal is the receiver of equals.
        numerousArtist = "91763".equals(singerId) || "91764".equals(singerId);
        return numerousArtist;
    }

    public String getSingerPicPath() {
        return singerPicPath;
    }

    public void setSingerPicPath(String singerPicPath) {
        this.singerPicPath = singerPicPath;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumCoverPicPath() {
        return albumCoverPicPath;
    }

    public void setAlbumCoverPicPath(String albumCoverPicPath) {
        this.albumCoverPicPath = albumCoverPicPath;
    }

    /**
     * 取得低解析度的專輯封面位址
     *
     * @return 縮圖 URL
     */
    public String getThumbAlbumCoverPicPath() {
        return thumbAlbumCoverPicPath;
    }

    /**
     * 設定低解析度的專輯封面位址
     *
     * @param thumbAlbumCoverPicPath 專輯封面位址
     */
    public void setThumbAlbumCoverPicPath(String thumbAlbumCoverPicPath) {
        this.thumbAlbumCoverPicPath = thumbAlbumCoverPicPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isShortTrial() {
        return shortTrial;
    }

    public void setShortTrial(boolean shortTrial) {
        this.shortTrial = shortTrial;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public long getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(long downLoadProgress) {
        this.downloadProgress = downLoadProgress;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints downloadUrl under the label drmUrl320, and leaves out numerousArtist, albumId,
        // albumName, downloadProgress, lyrics and tags.
        return "songId = " + songId + " , songName = " + songName + " , singerId = " + singerId
                + " , singerName = " + singerName + " , singerPicPath = " + singerPicPath + " , drmUrl320 = " + downloadUrl
                + " , playUrl = " + playUrl + " , thumbAlbumCoverPicPath = " + thumbAlbumCoverPicPath
                + " , albumCoverPicPath = " + albumCoverPicPath + " , auth = " + auth + " , quality = " + quality
                + " , isCached = " + cached + " , isShortTrial = " + shortTrial + " , isSelected = " + selected
                + " , rank = " + rank + " , downloadStatus = " + downloadStatus + " , isMerged = " + merged
                + " , hasLossless = " + hasLossless;
    }

    public boolean getHasLossless() {
        return hasLossless;
    }

    public void setHasLossless(boolean hasLossless) {
        this.hasLossless = hasLossless;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SongItem) {
            SongItem songItem = (SongItem) obj;
            // A matching songId is not enough; merged must match too. For example, two copies of
            // song "A", one merged and one not, are unequal yet share a hash code, which the
            // hashCode contract allows. Two null songIds compare equal.
            return (songId == null ? songItem.songId == null : songId.equals(songItem.songId))
                    && merged == songItem.merged;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses songId alone, so any two equal items hash alike; a null songId maps to 0.
        if (songId != null) {
            return songId.hashCode();
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the Parcel constructor.
        dest.writeString(songId);
        dest.writeString(songName);
        dest.writeString(singerId);
        dest.writeString(singerName);
        dest.writeString(singerPicPath);
        dest.writeString(albumId);
        dest.writeString(albumName);
        dest.writeString(albumCoverPicPath);
        dest.writeString(thumbAlbumCoverPicPath);

        dest.writeInt(auth);
        dest.writeString(downloadStatus);
        // Each boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (cached ? 1 : 0));
        dest.writeByte((byte) (shortTrial ? 1 : 0));
        dest.writeInt(quality);
        dest.writeByte((byte) (hasLossless ? 1 : 0));
    }
}
