/*
 * Stateless singleton ErrorResult, so every use is the same instance.
 */
package tw.net.galtedor.common

object BodyNull : ErrorResult
