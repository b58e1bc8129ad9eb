/*
 * Carries one song of a tag list together with its singer and album, all as strings, including
 * large and small cover values. The single constructor sets every field once. The fields stay
 * public and writable, so each getter returns whatever was assigned last.
 */
package tw.net.galtedor.v10.object.theme;

//標籤歌單內的歌曲與專輯
public class ThemeTagListAlbumItem {
	public String songId;			// 歌曲編號
	public String songName;		// 歌曲名稱
	public String singerName;		// 歌手名稱
	public String albumId;			// 專輯編號
	public String albumName;		// 專輯名稱
	public String albumPicLarge;	// 專輯封面(大)
	public String albumPicSmall;	// 專輯封面(小)

	/**
	 * No argument is checked, so any of them may be null and its getter then returns null.
	 */
	public ThemeTagListAlbumItem(String songId, String songName, String singerName, String albumId, String albumName, String albumPicLarge, String albumPicSmall) {
		this.songId = songId;
		this.songName = songName;
		this.singerName = singerName;
		this.albumId = albumId;
		this.albumName = albumName;
		this.albumPicLarge = albumPicLarge;
		this.albumPicSmall = albumPicSmall;
	}

	public String getSongId() {
		return songId;
	}

	public String getSongName() {
		return songName;
	}

	public String getSingerName() {
		return singerName;
	}

	public String getAlbumId() {
		return albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getAlbumPicLarge() {
		return albumPicLarge;
	}

	public String getAlbumPicSmall() {
		return albumPicSmall;
	}
}
