/*
 * Holds an activity's optional title and begin time, either of which may be null.
 */
package tw.net.galtedor.member.domain.model

data class ActivityCalendarInfo(
    val title: String?,
    val beginTime: Long?
)
