/*
 * Possible results of the offline decision: go offline, or show one of two dialogs.
 */
package tw.net.galtedor.v10.helper

enum class SwitchOfflineAction {
    SWITCH_TO_OFFLINE,

    SHOW_DRM_EXPIRED_DIALOG,

    SHOW_NEVER_LOGIN_DIALOG;
}
