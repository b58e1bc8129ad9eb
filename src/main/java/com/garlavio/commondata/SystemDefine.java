/*
 * Groups compile-time constants used elsewhere in the app. They cover a database timestamp
 * pattern, a cap on stored search-history keywords, client identification strings, a storage
 * folder name, job ids for background services, play-mode codes and a few short string keywords.
 */
package com.garlavio.commondata;

public class SystemDefine {
	// For Database
	public static final String TABLE_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final int S_NUM_OF_MY_SEARCH_HISTORY_KEYWORDS = 10;

	// For OS
	public static final String OS_MODEL = "android phone";
	public static final String USER_AGENT = "MyMusic";
	public static final String CMD_ANDROID_AUTO = "android auto";
	public static final String CMD_PHONE = "android";
	public static final String CMD_CAR = "aphonecar";
	public static final String CMD_GOOGLE_ASSISTANT = "google assistant";

	// For SDCard Folder
	public static final String SDCARD_FOLDER = "garlavio_v4/";

	// For Service Job ID
	public static final int DOWNLOAD_SERVICE_JOB_ID = 1000;
	public static final int USER_MUSIC_LIST_SYNC_SERVICE_JOB_ID = 1002;
	public static final int BEHAVIOR_LOG_SERVICE_JOB_ID = 1003;
	public static final int KPI_LOG_SERVICE_JOB_ID = 1004;
	public static final int CHECK_SONG_AUTH_SERVICE_JOB_ID = 1006;
	public static final int REQUEST_LOG_SERVICE_JOB_ID = 1007;
	public static final int PODCAST_DOWNLOAD_SERVICE_JOB_ID = 1008;
	public static final int CHECK_PODCAST_AUTH_SERVICE_JOB_ID = 1009;
	public static final int PODCAST_PLAY_LOG_SERVICE_JOB_ID = 1010;
	public static final int MUSIC_PLAY_LOG_SERVICE_JOB_ID = 1011;

	// For Crashlytics
	public static final String CRASHLYTICS_LAST_SCREEN = "last screen";

	// For Play Mode
	public static final int PLAY_MODE_COMMON = 57;
	public static final int PLAY_MODE_MUSIC_RADIO_OFFICIAL = 601;
	public static final int PLAY_MODE_MUSIC_RADIO_PERSONAL = 602;

	// For Expert Playlist
	public static final String EXPERT_TRACK_LIST = "989";

	public static final String MDC_THEME_NAME = "AppBaseTheme";

	public static final String UP = "up";
	public static final String DOWN = "down";
	public static final String CONST = "const";
	public static final String NEW = "new";
}
