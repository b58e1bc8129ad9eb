/*
 * Error value wrapping an optional Response.Result, which may be null.
 */
package tw.net.galtedor.common

import tw.net.galtedor.v10.api.model.Response

data class BodyFailRestful(val result: Response.Result?) : ErrorResult
