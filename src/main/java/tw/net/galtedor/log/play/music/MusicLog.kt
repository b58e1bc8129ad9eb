/*
 * Declares top-level integer codes in three groups: play and download modes with two audio quality
 * codes, page codes, and voice search codes. No value appears twice across the groups, so a code
 * read alone belongs to just one constant.
 */
package tw.net.galtedor.log.play.music

const val PLAY_ONLINE_FULL_SONG = 1
const val PLAY_ONLINE_FULL_TRIAL_SONG = 2
const val PLAY_ONLINE_SHORT_TRIAL_SONG = 3
const val DOWNLOAD_SONG = 4
const val PLAY_OFFLINE_SONG = 5
const val PLAY_ONLINE_CACHE = 6
/**
 * The quality codes 9 and 17 lie outside the 1 to 6 range of the mode codes and miss every page
 * code.
 */
const val AUDIO_QUALITY_HIGH = 9
const val AUDIO_QUALITY_LOSSLESS = 17

const val PAGE_EDITORIAL = 15
const val PAGE_THEME = 18
const val PAGE_BOARD = 21
const val PAGE_NEW_RELEASE = 22
const val PAGE_MY_MUSIC = 23
const val PAGE_SEARCH = 24
const val PAGE_PERSONAL_SINGER_RADIO = 25
const val PAGE_PERSONAL_ALBUM_RADIO = 26
const val PAGE_PERSONAL_SONG_RADIO = 27
const val PAGE_OFFICIAL_SINGER_RADIO = 28
const val PAGE_OFFICIAL_SONG_RADIO = 29
const val PAGE_OFFICIAL_ALBUM_RADIO = 30
const val PAGE_V_LIVE = 31
const val PAGE_MV = 32
const val PAGE_VIDEO_SUBUNIT_ID_6 = 33
const val PAGE_VIDEO_SUBUNIT_ID_7 = 34
const val PAGE_VIDEO_SUBUNIT_ID_8 = 35
const val PAGE_VIDEO_SUBUNIT_ID_13 = 36
const val PAGE_VIDEO_SUBUNIT_ID_14 = 37
const val PAGE_VIDEO_SUBUNIT_ID_15 = 38
const val PAGE_VIDEO_SUBUNIT_ID_21 = 39
/**
 * The page codes jump from 39 to 44 here, so no constant uses 40 to 43.
 */
const val PAGE_VIDEO_SUBUNIT_ID_22 = 44
const val PAGE_USER_SHARED_TRACK_LIST = 45

const val VOICE_SEARCH_NOT_SPECIFIED = 47
const val VOICE_SEARCH_SONG = 48
const val VOICE_SEARCH_ARTIST = 49
const val VOICE_SEARCH_ALBUM = 50
