/*
 * Declares gamification callbacks with empty defaults, so implementers override only what they
 * handle.
 */
package tw.net.galtedor.member.presentation

interface GamifyInterface {
    fun vip2PlaymissionNeedRefresh() {}
    fun vip2PlaymissionLogin() {}
    fun vip2PlaymissionBulletin() {}
    fun vip2RewardMemberCenter() {}
    fun vip2RewardMyAvailableReward() {}
}
