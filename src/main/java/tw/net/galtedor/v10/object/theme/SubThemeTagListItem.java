/*
 * Holds one song list's id, name and icon together with a list of album entries. No setter or add
 * method exists, so the album list changes only through the reference the getter returns or the
 * public field.
 */
package tw.net.galtedor.v10.object.theme;

import java.util.ArrayList;

public class SubThemeTagListItem {
	public String songListId;// 歌單編號
	public String songListName;// 歌單名稱
	public String songListIcon;// 歌單封面
	
	public ArrayList<ThemeTagListAlbumItem> themeTagListAlbumItemList;// 歌單內的專輯物件
	
	/**
	 * Leaves the three strings null; the album list still starts empty, as in the other
	 * constructor.
	 */
	public SubThemeTagListItem(){
		this.themeTagListAlbumItemList = new ArrayList<ThemeTagListAlbumItem>();// 歌單內的專輯物件
    }
    
	public SubThemeTagListItem(String songListId, String songListName, String songListIcon){
    	this.songListId = songListId;// 歌單編號
		this.songListName = songListName;// 歌單名稱
		this.songListIcon = songListIcon;// 歌單封面
		
		this.themeTagListAlbumItemList = new ArrayList<ThemeTagListAlbumItem>();// 歌單內的專輯物件
    }
	
	public String getSongListIcon() {
		return songListIcon;
	}

	public String getSongListId() {
		return songListId;
	}

	public String getSongListName() {
		return songListName;
	}

	public ArrayList<ThemeTagListAlbumItem> getThemeTagListAlbumItemList() {
		return themeTagListAlbumItemList;
	}

}
