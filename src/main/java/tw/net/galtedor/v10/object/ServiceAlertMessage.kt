/*
 * Bundles the push, promotion and in-app alerts, any of which may be null.
 */
package tw.net.galtedor.v10.`object`

class ServiceAlertMessage(val pushAlertMessage: PushAlertMessage?, val promoteAlertMessage: PromoteAlertMessage?, val inAppAlertMessage: InAppAlertMessage?)
