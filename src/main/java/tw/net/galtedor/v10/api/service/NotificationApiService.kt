/*
 * Three Retrofit calls on notificationapi, each keyed by a user id in the path and returned as a
 * Call to execute or enqueue. They fetch a paged list and the categories, and mark notifications
 * read.
 */
package tw.net.galtedor.v10.api.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import tw.net.galtedor.notification.data.model.NotificationCategoryResponse
import tw.net.galtedor.notification.data.model.NotificationListResponse
import tw.net.galtedor.notification.data.model.NotificationReadResponse

/**
 * userId is nullable in every signature, but Retrofit throws IllegalArgumentException while
 * building the request if a path value is null.
 */
interface NotificationApiService {

    /**
     * last_nid in the map is the id after which the page starts; empty asks for the first page.
     */
    @GET("notificationapi/v1.0/notification_list/{user_id}")
    fun getNotificationList(@Path("user_id") userId: String?,
                            @QueryMap map: Map<String, String>): Call<NotificationListResponse>

    @GET("notificationapi/v1.0/notification_category/{user_id}")
    fun getNotificationCategory(@Path("user_id") userId: String?,
                                @QueryMap map: Map<String, String>): Call<NotificationCategoryResponse>

    /**
     * A POST with no body; all its parameters travel in the query string.
     */
    @POST("notificationapi/v1.0/notification_isread/{user_id}")
    fun sendNotificationRead(@Path("user_id") userId: String?,
                             @QueryMap map: Map<String, String>): Call<NotificationReadResponse>
}
