package tw.net.galtedor.v10.login.data.model

import tw.net.galtedor.v10.login.domain.model.TwmServiceStatus

/**
 * API 回應結果的物件。
 *
 *      status 	    服務狀態
 *      result 	    處理結果碼
 *      desc 	    處理結果描述
 */
data class CheckTwmServiceResult(
        val status: TwmServiceStatus?,
        val result: String?,
        val desc: String?)
