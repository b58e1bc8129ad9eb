/*
 * Wraps the server's answer to a play-log upload, deriving success and a readable description from
 * the inherited result code.
 */
package tw.net.galtedor.podcast.data.model

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class UploadPlayLogResponse : Response() {
    companion object {
        private val TAG: String = UploadPlayLogResponse::class.java.simpleName
    }

    val isSuccess: Boolean
        get() = result?.code.equals("00").also {
            if (!it)
                L.d(TAG, "result.code(${result?.code}), desc($resultDesc)")
        }

    val resultDesc: String
        get() = ApiDefine.getResultCodeDesc(result?.code)
}
