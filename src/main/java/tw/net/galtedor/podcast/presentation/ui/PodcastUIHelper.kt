/*
 * Turns millisecond lengths into localized duration text on a TextView and holds a shared date
 * format and image request sizes. Both bind functions split the length into hours, minutes and
 * seconds and pick a string resource by the same rules; they differ only in the resource set
 * (remaining versus total). The size constants are passed to image loading elsewhere, such as in
 * the channel adapter.
 */
package tw.net.galtedor.podcast.presentation.ui

import android.widget.TextView
import com.garlavio.ezpeerplus.v4.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PodcastUIHelper {
    companion object {
        /**
         * One shared instance with a four-digit year, then a two-digit month and day, separated by
         * dots.
         */
        val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.TRADITIONAL_CHINESE)

        fun bindRemainingDurationToTextView(
            textView: TextView,
            milliseconds: Long
        ) {
            val resources = textView.context
            // Hours come as a Long and minutes and seconds as the leftover Ints within the hour
            // and minute: 5,400,000 ms gives 1 h 30 min and the hours-and-minutes text, while
            // 3,600,000 ms gives 1 h 0 min and the hours-only text.
            textView.text = milliseconds.toDuration(DurationUnit.MILLISECONDS)
                .toComponents { hours, minutes, seconds, _ ->
                    when {
                        hours > 0 -> {
                            // Seconds are ignored once there is at least one hour, so 1 h 0 min 50
                            // s shows hours only.
                            if (minutes == 0) {
                                String.format(
                                    resources.getString(R.string.duration_hours_left),
                                    hours
                                )
                            } else {
                                String.format(
                                    resources.getString(R.string.duration_hours_minutes_left),
                                    hours,
                                    minutes
                                )
                            }
                        }

                        // 45,000 ms gives 0, 0, 45 and lands here; exactly 0 ms has no seconds, so
                        // it falls through to the minutes text showing 0.
                        0L == hours && minutes == 0 && seconds > 0 -> {
                            resources.getString(R.string.duration_less_than_1_minute_left)
                        }

                        else -> {
                            // Leftover seconds are dropped, not rounded, so 150,000 ms shows 2
                            // minutes.
                            String.format(
                                resources.getString(R.string.duration_minutes_left),
                                minutes
                            )
                        }

                    }
                }
        }

        fun bindTotalDurationToTextView(
            textView: TextView,
            milliseconds: Long
        ) {
            val resources = textView.context
            textView.text = milliseconds.toDuration(DurationUnit.MILLISECONDS)
                .toComponents { hours, minutes, seconds, _ ->
                    when {
                        // Same branches as the remaining-time formatter, using the total-length
                        // strings.
                        hours > 0 -> {
                            if (minutes == 0) {
                                String.format(resources.getString(R.string.duration_hours), hours)
                            } else {
                                String.format(
                                    resources.getString(R.string.duration_hours_minutes),
                                    hours,
                                    minutes
                                )
                            }
                        }

                        0L == hours && minutes == 0 && seconds > 0 -> {
                            resources.getString(R.string.duration_less_than_1_minute)
                        }

                        else -> {
                            String.format(resources.getString(R.string.duration_minutes), minutes)
                        }

                    }
                }
        }



        /**
         * Pairs of requested width and height for small, medium and large images.
         */
        const val IMAGE_WIDTH_SMALL = 180
        const val IMAGE_HEIGHT_SMALL = 180
        const val IMAGE_WIDTH_MEDIUM = 405
        const val IMAGE_HEIGHT_MEDIUM = 405
        const val IMAGE_WIDTH_LARGE = 850
        const val IMAGE_HEIGHT_LARGE = 850
    }
}
