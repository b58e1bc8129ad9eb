/*
 * Declares the two clicks a reward-activity item reports: content and action.
 */
package tw.net.galtedor.member.presentation

import tw.net.galtedor.member.domain.model.RewardActivity

interface RewardActivityClickListener {
    fun onContentClick(rewardActivity: RewardActivity)
    fun onActionClick(rewardActivity: RewardActivity)
}
