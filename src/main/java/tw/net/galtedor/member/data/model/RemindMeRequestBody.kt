/*
 * Request body carrying one activity id, serialized under the activity_id key.
 */
package tw.net.galtedor.member.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.v10.api.model.RequestBody

class RemindMeRequestBody(
        @SerializedName("activity_id") val activityId: String
) : RequestBody()
