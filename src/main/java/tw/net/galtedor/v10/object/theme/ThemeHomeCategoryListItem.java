/*
 * Carries one category for the theme home page as plain strings: an id, a name, four icon values
 * in different sizes and a behavior code. The fields are public and can also be read through
 * getters. The no-arg constructor leaves every field null until callers assign it.
 */
package tw.net.galtedor.v10.object.theme;

//主題HOME曲風類別
public class ThemeHomeCategoryListItem {
	public String catId;			// 曲風編號
	public String catName;			// 曲風名稱
	public String catIconXl;		// 曲風圖像
	public String catIconL;		// 曲風圖像
	public String catIconS;		// 曲風圖像
	public String catIconM;		// 曲風圖像
	public String behaviorCode;	// 曲風分類

	/**
	 * Leaves all seven fields null, so a getter returns null for any field that has not been
	 * assigned.
	 */
	public ThemeHomeCategoryListItem() {
	}

	public ThemeHomeCategoryListItem(String catId, String catName, String catIconXl, String catIconL, String catIconS, String catIconM, String behaviorCode) {
		this.catId = catId;
		this.catName = catName;
		this.catIconXl = catIconXl;
		this.catIconL = catIconL;
		this.catIconS = catIconS;
		this.catIconM = catIconM;
		this.behaviorCode = behaviorCode;
	}

	public String getCatId() {
		return catId;
	}

	public String getCatName() {
		return catName;
	}

	public String getCatIconXl() {
		return catIconXl;
	}

	public String getCatIconL() {
		return catIconL;
	}

	public String getCatIconS() {
		return catIconS;
	}

	public String getCatIconM() {
		return catIconM;
	}

	public String getBehaviorCode() {
		return behaviorCode;
	}
}
