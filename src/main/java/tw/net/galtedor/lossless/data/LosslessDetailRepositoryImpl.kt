/*
 * Wraps the lossless detail API call so that one frame tag yields an RxJava Single of the parsed
 * detail response.
 */
package tw.net.galtedor.lossless.data

import io.reactivex.Single
import tw.net.galtedor.lossless.data.model.GetLosslessMusicDetailResponse
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.UxApiService

class LosslessDetailRepositoryImpl(
    val apiService: UxApiService
) {

    fun getLosslessDetail(frameTag: String): Single<GetLosslessMusicDetailResponse> {
        // Sends the fixed section name "lossless-music", the caller's frame tag and the shared
        // common parameter map.
        return apiService.getLosslessMusicDetail(
            "lossless-music",
            frameTag,
            RetrofitHelper.getCommonMap()
        )
    }
}
