/*
 * Immutable value pairing an error type and code with an optional description.
 */
package tw.net.galtedor.appflip.domain.model

data class ErrorResult(

        /**
         * 錯誤的種類
         */
        val type: Int,

        /**
         * 錯誤的代號
         */
        val code: Int,

        /**
         * 錯誤描述
         */
        val description: String?

)
