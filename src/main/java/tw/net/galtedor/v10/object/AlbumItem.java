/*
 * Mutable holder for one album's catalogue fields and its song list, with public fields plus
 * getters and setters. Its identity for equality and hashing is the album id alone.
 */
package tw.net.galtedor.v10.object;

import java.util.ArrayList;

public class AlbumItem {

    /**
     * albumId is the only field in equals and hashCode; changing it while the item sits in a
     * hash-based collection changes its hash.
     */
    public String albumId;
    public String albumName;
    public String singerId;
    public String singerName;
    public String albumRelease;
    public String rank;
    public String description;
    public String albumCoverPicPath;
    public String thumbAlbumCoverPicPath;

    public String singerPicPath;

    /**
     * No initializer, so songList is null until set; getSongList returns this same list, not a
     * copy.
     */
    public ArrayList<SongItem> songList;

    /**
     * Matches equals: a null id hashes to 0, so items with equal ids always share a hash.
     */
    @Override
    public int hashCode() {
        return albumId != null ? albumId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // Two items with the same id but different names are equal and collapse to one entry in a
        // HashSet. A null id equals only another null id, and a non-AlbumItem argument, including
        // null, gives false.
        boolean result = false;
        if (object instanceof AlbumItem) {
            String otherId = ((AlbumItem) object).albumId;
            result = albumId != null ? albumId.equals(otherId) : otherId == null;
        }
        return result;
    }

    public String getAlbumCoverPicPath() {
        return albumCoverPicPath;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumRelease() {
        return albumRelease;
    }

    public String getDescription() {
        return description;
    }

    public String getRank() {
        return rank;
    }

    public String getSingerId() {
        return singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSingerPicPath() {
        return singerPicPath;
    }

    public ArrayList<SongItem> getSongList() {
        return songList;
    }

    public String getThumbAlbumCoverPicPath() {
        return thumbAlbumCoverPicPath;
    }

    public void setAlbumCoverPicPath(String albumCoverPicPath) {
        this.albumCoverPicPath = albumCoverPicPath;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumRelease(String albumRelease) {
        this.albumRelease = albumRelease;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSingerPicPath(String singerPicPath) {
        this.singerPicPath = singerPicPath;
    }

    public void setSongList(ArrayList<SongItem> songList) {
        this.songList = songList;
    }

    public void setThumbAlbumCoverPicPath(String thumbAlbumCoverPicPath) {
        this.thumbAlbumCoverPicPath = thumbAlbumCoverPicPath;
    }
}
