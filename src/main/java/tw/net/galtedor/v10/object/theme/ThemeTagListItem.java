/*
 * Pairs a tag id with a list of song-list entries; the list starts empty and has a getter but no
 * setter.
 */
package tw.net.galtedor.v10.object.theme;

import java.util.ArrayList;

public class ThemeTagListItem {
	public String tagId;// 韻律貼紙編號
	public ArrayList<SubThemeTagListItem> subThemeTagList = new ArrayList<SubThemeTagListItem>();// 歌單資訊列表	
	public ArrayList<SubThemeTagListItem> getSubThemeTagList() {
		return subThemeTagList;
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	
}
