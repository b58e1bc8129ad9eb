/*
 * Kinds of alert the launch flow can ask a screen to show.
 */
package tw.net.galtedor.launch.presentation

enum class LaunchAlertType {
    SYSTEM_ERROR, API_LIMITING, FORCE_UPDATE, SUGGEST_UPDATE, NEVER_LOGIN, OFFLINE_LOGIN_EXPIRED;
}
