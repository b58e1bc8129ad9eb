/*
 * Defines the numeric and string codes that KPI log entries carry: API identifiers, KPI types and
 * modes, HTTP and event codes, and the config keys and defaults for time bounds and upload
 * batching. KpiLogRepositoryImpl.send reads these values when it builds the upload form, and
 * KpiLogRepository.getBoundMillis reads the N keys and their defaults.
 */
package tw.net.galtedor.log.kpi

object KpiConstants {
    /**
     * Zero means no value; send leaves the API, KPIType and KPIMode fields out when they are zero
     * or null.
     */
    const val API_NONE = 0
    const val API_GET_SONG = 1
    const val API_SONG_DL = 2
    const val API_MY_MUSIC_LOGIN = 4
    const val API_TWM_LOGIN = 5
    const val API_FACEBOOK_LOGIN = 6
    const val API_GET_TRIAL = 7
    const val API_SEARCH = 8

    const val API_QUERY_USER_BY_IP = 51
    const val API_GET_ONCE_TRIAL = 31
    const val API_GET_ONCE_128K = 32
    const val API_GET_ONCE_320K = 33
    const val API_GET_ONCE_FLAC = 34

    // Podcast KPI API
    const val API_PODCAST_EPISODE = 101
    const val API_PODCAST_GET_ONCE = 300
    const val API_PODCAST_DL = 201
    const val API_PODCAST_GET_ONCE_MY_MUSIC = 301
    const val API_PODCAST_GET_ONCE_RSS = 302

    const val KPI_TYPE_NONE = 0
    const val KPI_TYPE_PLAY_ONLINE = 1
    const val KPI_TYPE_SONG_DOWNLOAD = 2
    const val KPI_TYPE_PLAY_CACHE = 3
    const val KPI_TYPE_PLAY_OFFLINE = 4

    // podcast
    const val KPI_TYPE_PODCAST_DOWNLOAD = 21
    const val KPI_TYPE_PLAY_PODCAST_CACHE = 31
    const val KPI_TYPE_PLAY_PODCAST_ONLINE = 11
    const val KPI_TYPE_PLAY_PODCAST_OFFLINE = 41

    const val KPI_MODE_NONE = 0
    const val KPI_MODE_GET_SONG_FAIL = 1
    /**
     * For this mode and KPI_MODE_SEARCH_WAITING_TIME, send drops an HTTP code equal to
     * HTTP_CODE_DEFAULT_SUCCESS, so only other codes reach EventCode.
     */
    const val KPI_MODE_GET_SONG_WAITING_TIME = 2
    const val KPI_MODE_LOGIN_RATE = 3
    const val KPI_MODE_SEARCH_WAITING_TIME = 6

    const val KPI_MODE_REVERSE_IP_RATE = 31
    const val KPI_MODE_REVERSE_IP_CONFIRMED_RATE = 32
    const val KPI_TYPE_AUTOMATIC = 62
    const val KPI_TYPE_MANUAL = 61
    /**
     * A string because send compares it with the entry's stored httpCode text.
     */
    const val HTTP_CODE_DEFAULT_SUCCESS = "200"
    const val BUSINESS_MESSAGE_DEFAULT = ""

    // N1, N2, N3
    const val KPI_N1 = "N1"
    const val KPI_N2 = "N2"
    const val KPI_N3 = "N3"

    // default value for return time & row
    const val KPI_DEFAULT_RETURN_SEC = 20
    const val KPI_DEFAULT_RETURN_ROW = 100

    // default value for N1, N2, N3
    const val KPI_DEFAULT_N1 = 1
    const val KPI_DEFAULT_N2 = 3
    const val KPI_DEFAULT_N3 = 2

    const val KPI_UPLOAD_INTERVAL = "UPLOAD_INTERVAL"
    const val KPI_UPLOAD_ROW = "UPLOAD_ROW"


    const val REQUEST_FAIL_MODE_SOCKET_TIMEOUT_FAIL = "2"
    const val REQUEST_FAIL_MODE_OTHER_FAIL = "3"

    // event code
    const val TIMEOUT_EVENT = "01"
    const val UNKNOWN_HOST_EVENT = "02"
    const val OTHER_EVENT = "99"
}
