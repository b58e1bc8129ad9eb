/*
 * Builds the award tabs each time the view is created and ties the redeem result listener to the
 * view's lifecycle. The binding lives only between onCreateView and onDestroyView, so every use of
 * it belongs inside that span.
 */
package tw.net.galtedor.member.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentRewardActivityBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.presentation.adapter.RewardActivityViewPagerAdapter
import tw.net.galtedor.v10.utils.ActionBarUtil

/**
 * 序號管理: the member's awards in two tabs, valid (0) and used or expired (1). A redeem page that
 * reports [RedeemFragment.BUNDLE_KEY_AWARD_PAGE] brings its tab to the front.
 */
class MemberAwardFragment : Fragment() {

    private var binding: FragmentRewardActivityBinding? = null

    companion object {
        private val TAG = MemberAwardFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = MemberAwardFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRewardActivityBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")
        (activity as? AppCompatActivity)?.let {
            ActionBarUtil.Builder(it)
                .setTitle(getString(R.string.member_award))
                .showBackButton()
                .setBackgroundColor(R.color.actionbar)
                .build()
        }
        // childFragmentManager makes the list pages children of this fragment. The order of
        // addFragment sets the tab indices, valid at 0 and invalid at 1, and the redeem result's
        // page number selects by these indices.
        val adapter = RewardActivityViewPagerAdapter(childFragmentManager)
        adapter.addFragment(ValidAwardListFragment.newInstance(), getString(R.string.valid_award))
        adapter.addFragment(InvalidAwardListFragment.newInstance(), getString(R.string.invalid_award))
        binding!!.viewPager.adapter = adapter
        // This runs after the adapter is set, so the tabs take the page titles given to
        // addFragment.
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)

        // The listener is registered with viewLifecycleOwner, so it is dropped when the view is
        // destroyed. A result of 1, for example, switches to the used or expired tab.
        parentFragmentManager.setFragmentResultListener(RedeemFragment.REQUEST_KEY, viewLifecycleOwner) { _, result ->
            binding?.viewPager?.currentItem = result.getInt(RedeemFragment.BUNDLE_KEY_AWARD_PAGE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
