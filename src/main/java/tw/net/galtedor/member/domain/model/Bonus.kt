package tw.net.galtedor.member.domain.model

import android.text.format.DateFormat

/**
 * Represents a bonus item with various attributes.
 */
data class Bonus(
    val zone: String,
    val responseTime: Long,
    val id: String?,
    val name: String?,
    val pic: String?,
    val startTime: Long,
    val endTime: Long,
    var buttonStatus: String?,
    val openOutsidePage: Boolean,
    val alertMessage: String?,
    val url: String?,
    val buttonText: String?,
    val buttonUrl: String?
) {
    /**
     * Remaining time in milliseconds until the start time of the bonus.
     *
     * 剩餘時間（毫秒）
     */
    val remainingTime: Int = (startTime - responseTime).coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
    /**
     * Start time formatted as a string.
     *
     * 開始時間字串
     */
    val startTimeString: String = DateFormat.format("yyyy.MM.dd HH:mm", startTime).toString()
    /**
     * End time formatted as a string.
     *
     * 結束時間字串
     */
    val endTimeString: String = DateFormat.format("yyyy.MM.dd HH:mm", endTime).toString()

    /**
     * Checks whether the button should refresh its UI state.
     *
     * 檢查按鈕是否應該更新狀態
     */
    fun isNeedToRefresh(): Boolean {
        // This is true only while the start is 1 ms to 15 minutes away. remainingTime is fixed
        // when the object is built, from responseTime, so the result does not change as the clock
        // moves.
        return when {
            zone == "1" && buttonStatus in listOf("3", "4") && remainingTime in 1..REMAINING_TIME -> true
            zone == "2" && buttonStatus in listOf("3", "4") && remainingTime in 1..REMAINING_TIME -> true
            else -> false
        }
    }

    /**
     * This lists every field except buttonText and buttonUrl, plus the derived values.
     */
    override fun toString(): String {
        return "Bonus ( zone = $zone , responseTime = $responseTime , id = $id , name = $name , pic = $pic" +
            " , startTime = $startTime , endTime = $endTime , buttonStatus = $buttonStatus" +
            " , openOutsidePage = $openOutsidePage , alertMessage = $alertMessage , url = $url" +
            " , remainingTime = $remainingTime , startTimeString = $startTimeString" +
            " , endTimeString = $endTimeString )"
    }

    /**
     * Updates the button status based on the remaining time.
     *
     * 依據剩餘時間更新按鈕狀態
     */
    fun updateButtonStatus(refreshTime: Int) {
        // Unlike isNeedToRefresh, this check has no lower bound, so a start that has already
        // passed also sets "1". After that, "1" no longer matches "3" or "4", so later calls
        // change nothing.
        when {
            zone == "1" && buttonStatus in listOf("3", "4") && remainingTime <= refreshTime -> buttonStatus = "1"
            zone == "2" && buttonStatus in listOf("3", "4") && remainingTime <= refreshTime -> {
                buttonStatus = "1"
            }
        }
    }

    companion object {
        const val REMAINING_TIME = 900000 // 15 minutes
    }
}
