/*
 * Error value wrapping an optional RestfulResponse.Result, which may be null.
 */
package tw.net.galtedor.common

import tw.net.galtedor.v10.api.model.RestfulResponse

data class BodyNotSuccess(val result: RestfulResponse.Result?) : ErrorResult
