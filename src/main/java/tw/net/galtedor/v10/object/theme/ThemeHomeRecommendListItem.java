/*
 * Carries one recommended song list: id, name, four icon sizes and a behavior code, all plain
 * strings. It is the parent of SubThemeSongListItem, whose constructor passes its first seven
 * arguments here in the same order. Each field has a capitalized getter and a second getter with a
 * lowercase letter after get that returns the same field.
 */
package tw.net.galtedor.v10.object.theme;

public class ThemeHomeRecommendListItem {
	public String listId;			// 歌單代號
	public String listName;		// 歌單名稱
	public String listIconXL;		// 歌單圖像
	public String listIconL;		// 歌單圖像
	public String listIconM;		// 歌單圖像
	public String listIconS;		// 歌單圖像
	public String behaviorCode; 	// 歌單分類
	
	/**
	 * Leaves every field null; SubThemeSongListItem's no-argument constructor calls this.
	 */
	public ThemeHomeRecommendListItem() {
	}
	
	/**
	 * Icon arguments run XL, L, M, S, while the parent of SubThemeListItem takes them as XL, L, S,
	 * M, so keep the order straight when building either; all are Strings, so a swap still
	 * compiles.
	 */
	public ThemeHomeRecommendListItem(String listId, String listName, String listIconXL, String listIconL, String listIconM, String listIconS, String behaviorCode) {
        this.listId = listId;
        this.listName = listName;
        this.listIconXL = listIconXL;
        this.listIconL = listIconL;
        this.listIconM = listIconM;
        this.listIconS = listIconS;
        this.behaviorCode = behaviorCode;
	}

	public String getBehaviorCode() {
		return behaviorCode;
	}

	public String getListIconL() {
		return listIconL;
	}

	public String getListIconM() {
		return listIconM;
	}

	public String getListIconS() {
		return listIconS;
	}

	public String getListIconXL() {
		return listIconXL;
	}

	public String getListId() {
		return listId;
	}

	public String getListName() {
		return listName;
	}
	
	/**
	 * Returns the same field as getBehaviorCode; the lowercase getters below mirror the
	 * capitalized ones field for field.
	 */
	public String getbehaviorCode() {
		return behaviorCode;
	}

	public String getlistIconL() {
		return listIconL;
	}

	public String getlistIconM() {
		return listIconM;
	}

	public String getlistIconS() {
		return listIconS;
	}

	public String getlistIconXL() {
		return listIconXL;
	}

	public String getlistId() {
		return listId;
	}

	public String getlistName() {
		return listName;
	}

	public void setBehaviorCode(String behaviorCode) {
		this.behaviorCode = behaviorCode;
	}

	public void setListIconL(String listIconL) {
		this.listIconL = listIconL;
	}

	public void setListIconM(String listIconM) {
		this.listIconM = listIconM;
	}

	public void setListIconS(String listIconS) {
		this.listIconS = listIconS;
	}

	public void setListIconXL(String listIconXL) {
		this.listIconXL = listIconXL;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}
	
	

}
