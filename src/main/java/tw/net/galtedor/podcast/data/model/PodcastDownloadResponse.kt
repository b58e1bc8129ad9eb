/*
 * Models a response whose optional "elements" object holds one getonce_url string. Its success
 * check and result description work the same way as the other response models here.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class PodcastDownloadResponse : Response() {

    @SerializedName("elements")
    var elements: Elements? = null

    /**
     * Only code "00" counts as success. Any other code is logged with its description.
     */
    fun isSuccess(): Boolean {
        val success = "00" == result?.code
        if (!success) {
            L.d("PodcastDownloadResponse", "result.code(${result?.code}), desc(${describeResult()})")
        }
        return success
    }

    fun describeResult(): String {
        return ApiDefine.getResultCodeDesc(result?.code)
    }

    inner class Elements {
        @SerializedName("getonce_url")
        var getOnceUrl: String? = null
    }
}
