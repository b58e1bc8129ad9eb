/*
 * Names the two screens the launch flow can move to after its checks.
 */
package tw.net.galtedor.launch.presentation

enum class LaunchForwardPage {
    /**
     * 廣編
     */
    WALK_THROUGH,

    /**
     * 登入
     */
    LOGIN,
}
