/*
 * Holds one category entry with a description string, adding catDesc to the fields the parent
 * constructor sets; the no-argument constructor leaves catDesc null.
 */
package tw.net.galtedor.v10.object.theme;

public class SubThemeListItem extends ThemeHomeCategoryListItem {

	public String catDesc;// 曲風敘述

	public SubThemeListItem() {
		super();
	}

	public SubThemeListItem(String catId, String catName, String catIconXl, String catIconL, String catIconS, String catIconM, String behaviorCode, String catDesc) {
		super(catId, catName, catIconXl, catIconL, catIconS, catIconM, behaviorCode);
		this.catDesc = catDesc;
	}

	public String getCatDesc() {
		return catDesc;
	}
}
