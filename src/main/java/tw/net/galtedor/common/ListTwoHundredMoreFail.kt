/*
 * Stateless singleton ErrorResult whose single instance carries no fields.
 */
package tw.net.galtedor.common

object ListTwoHundredMoreFail : ErrorResult
