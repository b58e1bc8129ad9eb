/*
 * Sends three fixed-name analytics events for actions on a recommend screen. Each one goes through
 * FATracker.logEvent with the caller's Context, and the companion lets callers use them without an
 * instance.
 */
package tw.net.galtedor.firebase.analytics

import android.content.Context

class RecommendFirebaseLogger {
    companion object {
        fun logClickRecommendViewall(context: Context) {
            FATracker.logEvent(context, "點擊_推薦_查看全部")
        }

        fun logFollowRecommendArtist(context: Context) {
            FATracker.logEvent(context, "點擊_推薦_我要收藏")
        }

        fun logClickRecommendSearch(context: Context) {
            FATracker.logEvent(context, "點擊_推薦_搜尋")
        }
    }
}
