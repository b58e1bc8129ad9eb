/*
 * Holds one in-app alert: its link, text, numeric id and button label, all nullable.
 */
package tw.net.galtedor.v10.`object`

class InAppAlertMessage(var url: String?,var message: String?,var messageId: Int?,var btnDesc: String?)
