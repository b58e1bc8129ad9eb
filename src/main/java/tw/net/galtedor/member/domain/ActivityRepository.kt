/*
 * Suspending data source for reward activities. It loads a type list by activity type with an
 * optional status filter, and sends remind-me and snap-up requests for one activity id.
 */
package tw.net.galtedor.member.domain

import tw.net.galtedor.member.domain.model.RemindMeResult
import tw.net.galtedor.member.domain.model.SnapUpSerialNumberResult
import tw.net.galtedor.member.domain.model.TypeListData

interface ActivityRepository {
    suspend fun getTypeList(activityType: String, activityStatus: String?): TypeListData?

    suspend fun remindMe(activityId: String): RemindMeResult

    suspend fun snapUpSerialNumber(activityId: String): SnapUpSerialNumberResult
}
