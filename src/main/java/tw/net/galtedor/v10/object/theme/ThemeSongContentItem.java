/*
 * Holds the full content of one song list: a return code, description, four icon sizes, id, name,
 * song count and duration as strings, editor details, class and language, a list of SongItem
 * entries and a list of tag entries from UserSongListDetailResponse. Both constructors create the
 * song list empty, while songTagsList, returnCode, dataTs and userId start null and are set only
 * through their setters or the public fields. Two getters return the same song list.
 */
package tw.net.galtedor.v10.object.theme;

import java.util.ArrayList;
import java.util.List;

import tw.net.galtedor.v10.my.shared.data.model.UserSongListDetailResponse;
import tw.net.galtedor.v10.object.SongItem;

public class ThemeSongContentItem {
	/**
	 * Stored as received with no check here; both constructors leave it null.
	 */
	public String returnCode;// 全域error code
	public String songListDesc;// 歌單描述
	public String songListIconXl; // 歌單 Icon大尺寸
	public String songListIconL; // 歌單 Icon資訊屏
	public String songListIconM; // 歌單 Icon手機
	public String songListIconS; // 歌單 Icon小圖
	public String songListId; // 歌單編號
	public String songListName; // 歌單名稱
	/**
	 * Both the count and the duration are strings, so no numeric range or format is enforced here.
	 */
	public String songsNum; // 歌曲數
	public String songsDuration; // 歌單時間
	public ArrayList<SongItem> themeSongContentList;// 歌單內容-歌曲列表
	
	public String dataTs;

	/**
	 * Not created by either constructor, so it stays null until setSongTagsList or direct
	 * assignment gives it a list.
	 */
	public List<UserSongListDetailResponse.ListTags> songTagsList;
	public String userId;

	public String editorDjId; //編輯者編號
	
	public String editorName; //編輯者名稱
	
	public String editorIcon; //編輯者圖像
	
	public String classList; //曲風
	
	public String language; //語言
	
	/**
	 * The editor fields come first, then class and language, then the song list fields;
	 * returnCode, dataTs, userId and songTagsList are not set here. Since every parameter is a
	 * String, a swapped argument still compiles, so match the order carefully.
	 */
	public ThemeSongContentItem(String editorDjId, String editorName, String editorIcon, String classList, String language, String songListDesc, String songListIconXl, String songListIconL, String songListIconM, String songListIconS, String songListId, String songListName, String songsNum, String songsDuration) {

		this.editorDjId = editorDjId;
		this.editorName = editorName;
		this.editorIcon = editorIcon;

		this.classList = classList;
		this.language = language;
		this.songListDesc = songListDesc;
		this.songListIconXl = songListIconXl;
		this.songListIconL = songListIconL;
		this.songListIconM = songListIconM;
		this.songListIconS = songListIconS;
		this.songListId = songListId;
		this.songListName = songListName;
		this.songsNum = songsNum;
		this.songsDuration = songsDuration;
		this.themeSongContentList = new ArrayList<SongItem>();
    }

    /**
     * Every string and the tag list stay null; only the song list is made non-null.
     */
    public ThemeSongContentItem(){
        this.themeSongContentList = new ArrayList<SongItem>();
    }

	public String getClassList() {
		return classList;
	}

	public String getDataTs() {
		return dataTs;
	}

	public String getEditorDjId() {
		return editorDjId;
	}

	public String getEditorIcon() {
		return editorIcon;
	}
	public String getEditorName() {
		return editorName;
	}

	public String getLanguage() {
		return language;
	}
	public String getReturnCode() {
		return returnCode;
	}

	public String getSongListDesc() {
		return songListDesc;
	}
	public String getSongListIconL() {
		return songListIconL;
	}
	public String getSongListIconM() {
		return songListIconM;
	}
	public String getSongListIconS() {
		return songListIconS;
	}
	public String getSongListIconXl() {
		return songListIconXl;
	}

	public String getSongListId() {
		return songListId;
	}

	public String getSongListName() {
		return songListName;
	}

	public List<UserSongListDetailResponse.ListTags> getSongTagsList() {
		return songTagsList;
	}
	public String getSongsDuration() {
		return songsDuration;
	}
	public String getSongsNum() {
		return songsNum;
	}
	public ArrayList<SongItem> getThemeSongContentList() {
		return themeSongContentList;
	}
	/**
	 * Returns the same list as getThemeSongContentList, not a separate copy or a single item.
	 */
	public ArrayList<SongItem> getThemeSongContentListItem() {
		return themeSongContentList;
	}

	public String getUserId() {
		return userId;
	}

	public void setClassList(String classList) {
		this.classList = classList;
	}
	public void setDataTs(String dataTs) {
		this.dataTs = dataTs;
	}

	public void setEditorDjId(String editorDjId) {
		this.editorDjId = editorDjId;
	}

	public void setEditorIcon(String editorIcon) {
		this.editorIcon = editorIcon;
	}

	public void setEditorName(String editorName) {
		this.editorName = editorName;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public void setSongListDesc(String songListDesc) {
		this.songListDesc = songListDesc;
	}

	public void setSongListIconL(String songListIconL) {
		this.songListIconL = songListIconL;
	}

	public void setSongListIconM(String songListIconM) {
		this.songListIconM = songListIconM;
	}

	public void setSongListIconS(String songListIconS) {
		this.songListIconS = songListIconS;
	}

	public void setSongListIconXl(String songListIconXl) {
		this.songListIconXl = songListIconXl;
	}

	public void setSongListId(String songListId) {
		this.songListId = songListId;
	}

	public void setSongListName(String songListName) {
		this.songListName = songListName;
	}

	public void setSongTagsList(List<UserSongListDetailResponse.ListTags> songTagsList) {
		this.songTagsList = songTagsList;
	}

	public void setSongsDuration(String songsDuration) {
		this.songsDuration = songsDuration;
	}

	public void setSongsNum(String songsNum) {
		this.songsNum = songsNum;
	}
	/**
	 * Replaces the song list reference; passing null makes both song list getters return null.
	 */
	public void setThemeSongContentList(ArrayList<SongItem> themeSongContentList) {
		this.themeSongContentList = themeSongContentList;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	

}
