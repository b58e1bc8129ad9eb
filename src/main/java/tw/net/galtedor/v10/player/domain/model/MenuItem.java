/*
 * A plain holder for a menu entry's id, display name and icon resource id, with string constants
 * for the fixed entry ids.
 */
package tw.net.galtedor.v10.player.domain.model;

public class MenuItem {

    public static final String DOWNLOADED_ID = "1";         // 下載項目
    public static final String COLLECTED_ID = "2";          // 精選項目
    public static final String FAVORITE_ID = "3";           // 我的最愛
    public static final String CUSTOMIZED_LIST_ID = "4";    // 我的歌單
    public static final String LEADER_BOARD_ID = "5";       // 當週人氣排行
    public static final String THEME_ID = "6";              // 所有自訂歌單分類
    /**
     * This prefix starts with THEME_ID, so a startsWith check against THEME_ID also matches ids
     * that carry this prefix.
     */
    public static final String THEME_CATEGORY_ID_PREFIX = "6c";  // 自訂歌單分類清單
    public static final String RADIO_ID = "7";              // 廣播電台

    public String id;
    public String name;
    public int iconResId;

    public MenuItem(String id, String name, int iconResId) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
