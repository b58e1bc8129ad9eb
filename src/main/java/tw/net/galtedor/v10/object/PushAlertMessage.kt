/*
 * Holds a push alert's version, link and text, in the same shape as the promotion alert.
 */
package tw.net.galtedor.v10.`object`

class PushAlertMessage(var version: String?,var url: String?,var message: String?)
