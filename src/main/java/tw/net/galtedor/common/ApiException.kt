package tw.net.galtedor.common

import tw.net.galtedor.v10.api.model.Response

/**
 * isResponseFail 是否請求失敗
 * httpCode 當 isResponseFail = true，httpStatusCode != 200，錯誤訊息
 * result 當 httpStatusCode = 200 ，後端回傳的錯誤資訊
 * */
data class ApiException(val isResponseFail: Boolean, val httpCode: String?, val result: Response.Result?) :
    Exception()
