/*
 * Holds one song entry within a song list: song id and name, singer, album id, name and cover
 * picture, a status and a duration, all plain strings. SubThemeSongListItem keeps a list of these.
 * The full constructor fills every field, the empty one leaves every field null, and each field
 * has a getter and a setter that store and return the value unchanged.
 */
package tw.net.galtedor.v10.object.theme;

public class ThemeSongListItem {
    public String songId;
    public String songName;
    public String singerName;
    public String albumId;
    public String albumName;
    public String albumCoverPic;
    /**
     * Both status and duration are strings, so no format or range is checked here.
     */
    public String songStatus;// 歌曲狀態
    public String songDuration;// 歌曲時間
    
    public ThemeSongListItem() {

    }

    /**
     * All eight arguments are Strings assigned in order, so swapping two still compiles; keep
     * album id before album name and status before duration.
     */
    public ThemeSongListItem(String songId, String songName, String singerName, String albumId, String albumName, String albumCoverPic, String songStatus, String songDuration) {

        this.songId = songId;
        this.songName = songName;
        this.singerName = singerName;
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumCoverPic = albumCoverPic;
        this.songStatus = songStatus;
        this.songDuration = songDuration;

    }
    public String getAlbumCoverPic() {
        return albumCoverPic;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongDuration() {
        return songDuration;
    }

    public String getSongId() {

        return songId;
    }

    public String getSongName() {

        return songName;
    }

    public String getSongStatus() {

        return songStatus;
    }
    public void setAlbumCoverPic(String albumCoverPic) {
        this.albumCoverPic = albumCoverPic;
    }
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
    
    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }
    
    public void setSongDuration(String songDuration) {
        this.songDuration = songDuration;
    }
    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
    
    public void setSongStatus(String songStatus) {
        this.songStatus = songStatus;
    }


}
