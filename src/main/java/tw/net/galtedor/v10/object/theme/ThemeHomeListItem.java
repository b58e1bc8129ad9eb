/*
 * Groups a category's id, name, small icon and lossless tag with two lists: recommended song lists
 * and category entries. Both lists are created empty at field initialization and have getters but
 * no setters, so they change only through the returned references or the public fields.
 */
package tw.net.galtedor.v10.object.theme;

import java.util.ArrayList;

//主題HOME宣告
public class ThemeHomeListItem {

    public String catId;			// 曲風編號
    public String catName;			// 曲風名稱
    public String catIconSmall;	// iconSmall
    public String lossLess;		// 無損HiFi標籤
    /**
     * Initialized inline so a newly built item returns an empty list, not null, until the public
     * field is reassigned.
     */
    public ArrayList<ThemeHomeRecommendListItem> recommandList = new ArrayList<ThemeHomeRecommendListItem>();	// 推薦歌單
    public ArrayList<ThemeHomeCategoryListItem> themeCats = new ArrayList<ThemeHomeCategoryListItem>();			// 曲風類別
    
	public String getCatIconSmall() {
		return catIconSmall;
	}
	public String getCatId() {
		return catId;
	}
	public String getCatName() {
		return catName;
	}
	public String getLossLess() {
		return lossLess;
	}
	public ArrayList<ThemeHomeRecommendListItem> getRecommandList() {
		return recommandList;
	}
	public ArrayList<ThemeHomeCategoryListItem> getThemeCats() {
		return themeCats;
	}
	public void setCatIconSmall(String catIconSmall) {
		this.catIconSmall = catIconSmall;
	}
	public void setCatId(String catId) {
		this.catId = catId;
	}
	public void setCatName(String catName) {
		this.catName = catName;
	}
	public void setLossLess(String lossLess) {
		this.lossLess = lossLess;
	}
    
    

}
