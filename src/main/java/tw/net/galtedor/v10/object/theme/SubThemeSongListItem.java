/*
 * Represents one song list, adding language, class, play count, modification time and position to
 * the fields the parent sets, plus a list of song entries. Both constructors start the song list
 * as a new empty ArrayList, so getThemeSongList returns a non-null list unless setThemeSongList or
 * the public field replaces it.
 */
package tw.net.galtedor.v10.object.theme;

import java.util.ArrayList;

public class SubThemeSongListItem extends ThemeHomeRecommendListItem {

	public String langList;// 語系編號

	public String classList;// 曲風編號

	public int pvCount;// 總播放數

	public long modifyDate;// 修改時間

	public int sequence;// Index

    public ArrayList<ThemeSongListItem> themeSongList;// 歌單詳細內容資料表

	/**
	 * The parent receives the first seven arguments; the rest fill this class's fields, with
	 * modifyDate a long and pvCount and sequence ints.
	 */
	public SubThemeSongListItem(String listId, String listName, String listIconXL, String listIconL, String listIconM, String listIconS, String behaviorCode, String langList, int pvCount, int sequence, long modifyDate, String classList) {
		super(listId, listName, listIconXL, listIconL, listIconM, listIconS, behaviorCode);

		this.langList = langList;
		this.pvCount = pvCount;
		this.modifyDate = modifyDate;
		this.classList = classList;
		this.sequence = sequence;
		this.themeSongList = new ArrayList<ThemeSongListItem>();
	}

	public SubThemeSongListItem() {
		super();
        this.themeSongList = new ArrayList<ThemeSongListItem>();
    }

	public String getClassList() {
		return classList;
	}

	public String getLangList() {
		return langList;
	}

	public long getModifyDate() {
		return modifyDate;
	}

	public int getPvCount() {
		return pvCount;
	}

	public int getSequence() {
		return sequence;
	}

	public ArrayList<ThemeSongListItem> getThemeSongList() {
		return themeSongList;
	}

	public void setClassList(String classList) {
		this.classList = classList;
	}

	public void setLangList(String langList) {
		this.langList = langList;
	}

	public void setModifyDate(long modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setPvCount(int pvCount) {
		this.pvCount = pvCount;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * Stores the given reference as is, so later changes made through that reference show in this
	 * item.
	 */
	public void setThemeSongList(ArrayList<ThemeSongListItem> themeSongList) {
		this.themeSongList = themeSongList;
	}
}
