/*
 * Describes one theme page: its id, name, description, four icon sizes, lossless tag and a dataTs
 * string, plus three lists for filter categories, song lists and sub-theme categories. All three
 * lists are created empty when the object is built. The filter and song-list lists have setters
 * that swap in a new reference, while subThemeList has only a getter, so it changes through the
 * returned list or the public field.
 */
package tw.net.galtedor.v10.object.theme;

import java.util.ArrayList;

import tw.net.galtedor.v10.object.CategoryItem;

public class ThemeListItem {

	/**
	 * Stored as an unparsed string; nothing here checks its format.
	 */
	public String dataTs;
	public String mCatId; // 主題編號
	public String mCatName; // 主題名稱
	public String mCatDesc; // 主題描述
	public String mCatIconXL;// 主題封面圖
	public String mCatIconL;
	public String mCatIconM;
	public String mCatIconS;
	public String lossLess;
	
	public ArrayList<CategoryItem> themeFilterList = new ArrayList<CategoryItem>(); // 主題首頁-篩選項目
	public ArrayList<SubThemeSongListItem> subThemeSongList = new ArrayList<SubThemeSongListItem>(); // 主題首頁(歌單) 
	/**
	 * Has no setter, unlike the two lists above; add entries to the list getSubThemeList returns.
	 */
	public ArrayList<SubThemeListItem> subThemeList = new ArrayList<SubThemeListItem>(); // 主題首頁(曲風)

	public String getDataTs() {
		return dataTs;
	}

	public String getLossLess() {
		return lossLess;
	}

	public String getMCatDesc() {
		return mCatDesc;
	}

	public String getMCatIconL() {
		return mCatIconL;
	}

	public String getMCatIconM() {
		return mCatIconM;
	}

	public String getMCatIconS() {
		return mCatIconS;
	}

	public String getMCatIconXL() {
		return mCatIconXL;
	}

	public String getMCatId() {
		return mCatId;
	}

	public String getMCatName() {
		return mCatName;
	}

	public ArrayList<SubThemeListItem> getSubThemeList() {
		return subThemeList;
	}

	public ArrayList<SubThemeSongListItem> getSubThemeSongList() {
		return subThemeSongList;
	}

	public ArrayList<CategoryItem> getThemeFilterList() {
		return themeFilterList;
	}

	public void setDataTs(String dataTs) {
		this.dataTs = dataTs;
	}

	public void setLossLess(String lossLess) {
		this.lossLess = lossLess;
	}

	public void setMCatDesc(String mCatDesc) {
		this.mCatDesc = mCatDesc;
	}

	public void setMCatIconL(String mCatIconL) {
		this.mCatIconL = mCatIconL;
	}

	public void setMCatIconM(String mCatIconM) {
		this.mCatIconM = mCatIconM;
	}

	public void setMCatIconS(String mCatIconS) {
		this.mCatIconS = mCatIconS;
	}

	public void setMCatIconXL(String mCatIconXL) {
		this.mCatIconXL = mCatIconXL;
	}

	public void setMCatId(String mCatId) {
		this.mCatId = mCatId;
	}

	public void setMCatName(String mCatName) {
		this.mCatName = mCatName;
	}

	/**
	 * Replaces the list reference, so a null argument makes getSubThemeSongList return null.
	 */
	public void setSubThemeSongList(ArrayList<SubThemeSongListItem> subThemeSongList) {
		this.subThemeSongList = subThemeSongList;
	}

	/**
	 * Like the song-list setter, this keeps the caller's reference rather than copying its
	 * entries.
	 */
	public void setThemeFilterList(ArrayList<CategoryItem> themeFilterList) {
		this.themeFilterList = themeFilterList;
	}

}
