/*
 * Builds the member center as one vertical list of mixed rows: one of five member info cards, a
 * function grid, horizontally paging bonus carousels and a seven-column check-in grid. setData
 * replaces the Content list, and each Content's type number is used directly as the view type.
 * onCreateViewHolder and onBindViewHolder map the values 0 to 7 to the same holder classes, and
 * any other value gets a blank view. Taps are forwarded to the listener given to the constructor.
 * Bonus rows share scrollStates with createLinearLayoutManager: each row saves its scroll state
 * when scrolling stops and restores it on its next bind, and onViewRecycled detaches what a bonus
 * bind attached.
 */
package tw.net.galtedor.member.presentation.adapter

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.MemberInfoExperienceBinding
import com.garlavio.ezpeerplus.v4.databinding.MemberInfoExpiredBinding
import com.garlavio.ezpeerplus.v4.databinding.MemberInfoGuestBinding
import com.garlavio.ezpeerplus.v4.databinding.MemberInfoPayingBinding
import com.garlavio.ezpeerplus.v4.databinding.MemberInfoVipBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMemberCenterBonusContentBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMemberCenterCheckInContentBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMemberCenterFunctionMenuBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView
import tw.net.galtedor.core.utils.logPath
import tw.net.galtedor.member.domain.model.Bonus
import tw.net.galtedor.member.domain.model.Content
import tw.net.galtedor.member.domain.model.Function
import tw.net.galtedor.member.presentation.OnContentClickListener
import tw.net.galtedor.member.presentation.extension.attachSnapHelperWithListener
import tw.net.galtedor.member.presentation.itemdecoration.BonusItemDecoration
import tw.net.galtedor.member.presentation.snaphelper.OnSnapPositionChangeListener
import tw.net.galtedor.member.presentation.snaphelper.StartGravityPagerSnapHelper
import tw.net.galtedor.v10.utils.DensityUtil

/**
 * The adapter keeps no selection state of its own; every tap handled here goes to listener, which
 * is also passed on to each BonusAdapter it creates.
 */
class MemberCenterAdapter(val listener: OnContentClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * The same ratio goes to both BonusItemDecoration and StartGravityPagerSnapHelper, so item
         * spacing and snapping are computed from one shared value.
         */
        const val SPACING_SCALE = 0.05
    }

    /**
     * List order is display order, and an index here equals the adapter position that
     * getItemViewType and onBindViewHolder receive; only setData changes it.
     */
    private val items = ArrayList<Content>()

    /**
     * Maps a bonus row's adapter position to its horizontal LinearLayoutManager's saved state;
     * because the key is the position, a saved state stays with that position, not with the
     * content shown there.
     */
    var scrollStates: SparseArray<Parcelable> = SparseArray()

    // Horizontal pages: each item takes 90% of the width divided by itemSize; the idle scroll state is saved per row
    internal fun createLinearLayoutManager(
        context: Context, itemSize: Double, orientation: Int, itemPosition: Int): LinearLayoutManager {

        // A fresh anonymous subclass is made per call, and it captures itemPosition, so each bonus
        // row writes its state under its own key.
        val linearLayoutManager = object: LinearLayoutManager(context) {
            override fun onScrollStateChanged(state: Int) {
                super.onScrollStateChanged(state)
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    // Saving only when the scroll comes to rest stores the settled snap position
                    // rather than a mid-fling offset.
                    scrollStates.put(itemPosition, onSaveInstanceState())
                } }
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                // Here width is the inner RecyclerView's width; for example, 1000 px wide with
                // itemSize 1.2 gives 1000 * 0.9 / 1.2 = 750 px per item, so part of the next page
                // stays in view.
                lp?.width = (width * 0.9 / itemSize).toInt()
                // Returning true accepts every params object after its width has been rewritten,
                // so the sizing applies to every child laid out.
                return true
            } }
        linearLayoutManager.orientation = orientation
        return linearLayoutManager
    }

    /**
     * Holder for view types outside 0 to 7; onBindViewHolder has no branch for it, so the blank
     * view stays empty.
     */
    inner class EmptyViewHolder(view: View): RecyclerView.ViewHolder(view)

    inner class GuestViewHolder(val binding: MemberInfoGuestBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(content: Content.MemberContent) {
            logPath()
            // TextUtils.isEmpty is true for null as well as "", and in that case the nickname view
            // keeps whatever text it already had.
            if (!TextUtils.isEmpty(content.nickName)) {
                binding.textViewGuestNickName.text = content.nickName
            }
            binding.progressBarGuest.progress = content.progressRate
            binding.textViewGuestStartDate.text = content.statisticStartDate
            binding.textViewGuestEndDate.text = content.statisticEndDate
            binding.textViewGuestVipQualifyDesc.text = content.vipQualifyDesc
            binding.textViewGuestRightsChangeDesc.text = content.rightsChangeDesc
            // INVISIBLE rather than GONE keeps the description's space, so the rows below it don't
            // shift when the text is missing.
            binding.textViewGuestVipQualifyDesc.visibility =
                if (content.vipQualifyDesc.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            binding.textViewGuestMemberBenefits.setOnClickListener {
                listener.onBenefitsClick(content)
            }
            // In the guest card, the member type label is the tap target that asks the listener to
            // start login.
            binding.textViewGuestMemberType.setOnClickListener {
                listener.onLoginClick()
            } }
    }

    inner class ExpiredViewHolder(val binding: MemberInfoExpiredBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(content: Content.MemberContent) {
            logPath()
            if (!TextUtils.isEmpty(content.nickName)) {
                binding.textViewExpiredNickName.text = content.nickName
            }
            // The user name is passed as a format argument to the member_account string resource
            // rather than shown raw.
            binding.textViewExpiredAccount.text = itemView.context.getString(R.string.member_account, content.userName)
            binding.textViewExpiredMemberType.text = content.memberRating
            binding.progressBarExpired.progress = content.progressRate
            binding.textViewExpiredStartDate.text = content.statisticStartDate
            binding.textViewExpiredEndDate.text = content.statisticEndDate
            binding.textViewExpiredVipQualifyDesc.text = content.vipQualifyDesc
            binding.textViewExpiredRightsChangeDesc.text = content.rightsChangeDesc
            binding.textViewExpiredVipQualifyDesc.visibility =
                if (content.vipQualifyDesc.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            binding.textViewExpiredMemberBenefits.setOnClickListener {
                listener.onBenefitsClick(content)
            }
            binding.textViewExpiredUpgradeVip.setOnClickListener {
                listener.onUpgradeClick()
            }
        }
    }

    inner class ExperienceViewHolder(val binding: MemberInfoExperienceBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(content: Content.MemberContent) {
            logPath()
            if (!TextUtils.isEmpty(content.nickName)) {
                binding.textViewExperienceNickName.text = content.nickName
            }
            binding.textViewExperienceAccount.text = itemView.context.getString(R.string.member_account, content.userName)
            binding.textViewExperienceMemberType.text = content.memberRating
            // The remaining percentage is 100 minus progressRate, so a progressRate of 30 fills
            // the format with 70.
            binding.textViewExperienceProgressOverage.text =
                itemView.context.getString(R.string.member_progress_overage, 100 - content.progressRate)
            // With any progress above zero, the card shows the more link, the remaining percentage
            // and the can-upgrade note and hides the upgrade button; at zero or below, the upgrade
            // button alone is shown.
            if (content.progressRate > 0) {
                binding.textViewExperienceUpgradeVip.visibility = View.GONE
                binding.textViewExperienceMore.visibility = View.VISIBLE
                binding.textViewExperienceProgressOverage.visibility = View.VISIBLE
                binding.textViewExperienceCanUpgrade.visibility = View.VISIBLE
            } else {
                binding.textViewExperienceUpgradeVip.visibility = View.VISIBLE
                binding.textViewExperienceMore.visibility = View.GONE
                binding.textViewExperienceProgressOverage.visibility = View.GONE
                binding.textViewExperienceCanUpgrade.visibility = View.GONE
            }

            binding.progressBarExperience.progress = content.progressRate
            binding.textViewExperienceStartDate.text = content.statisticStartDate
            binding.textViewExperienceEndDate.text = content.statisticEndDate
            binding.textViewExperienceVipQualifyDesc.text = content.vipQualifyDesc
            binding.textViewExperienceRightsChangeDesc.text = content.rightsChangeDesc
            binding.textViewExperienceVipQualifyDesc.visibility =
                if (content.vipQualifyDesc.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            binding.textViewExperienceMemberBenefits.setOnClickListener {
                listener.onBenefitsClick(content)
            }
            binding.textViewExperienceUpgradeVip.setOnClickListener {
                listener.onUpgradeClick()
            }
        }
    }

    inner class PayingViewHolder(val binding: MemberInfoPayingBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(content: Content.MemberContent) {
            logPath()
            if (!TextUtils.isEmpty(content.nickName)) {
                binding.textViewPayingNickName.text = content.nickName
            }
            binding.textViewPayingAccount.text = itemView.context.getString(R.string.member_account, content.userName)
            binding.textViewPayingMemberType.text = content.memberRating
            binding.progressBarPaying.progress = content.progressRate
            // Unlike the experience card, this card never changes the visibility of the
            // remaining-percentage text, so the layout's own visibility for it holds.
            binding.textViewPayingProgressOverage.text =
                itemView.context.getString(R.string.member_progress_overage, 100 - content.progressRate)

            binding.textViewPayingStartDate.text = content.statisticStartDate
            binding.textViewPayingEndDate.text = content.statisticEndDate
            binding.textViewPayingVipQualifyDesc.text = content.vipQualifyDesc
            binding.textViewPayingRightsChangeDesc.text = content.rightsChangeDesc
            binding.textViewPayingVipQualifyDesc.visibility =
                if (content.vipQualifyDesc.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            binding.textViewPayingMemberBenefits.setOnClickListener {
                listener.onBenefitsClick(content)
            }
        }
    }

    inner class VipViewHolder(val binding: MemberInfoVipBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(content: Content.MemberContent) {
            if (!TextUtils.isEmpty(content.nickName)) {
                binding.textViewVipNickName.text = content.nickName
            }
            binding.textViewVipAccount.text = itemView.context.getString(R.string.member_account, content.userName)
            binding.textViewVipMemberType.text = content.memberRating
            binding.progressBarVip.progress = content.progressRate

            binding.textViewVipStartDate.text = content.statisticStartDate
            binding.textViewVipEndDate.text = content.statisticEndDate
            binding.textViewVipVipQualifyDesc.text = content.vipQualifyDesc
            binding.textViewVipRightsChangeDesc.text = content.rightsChangeDesc
            // The VIP validity line is built from the vip_valid_duration string, with the start
            // date and end date as its two format arguments.
            binding.textViewVipValidDuration.text = itemView.context.getString(
                R.string.vip_valid_duration, content.vipStartDate, content.vipEndDate)

            binding.textViewVipMemberBenefits.setOnClickListener {
                listener.onBenefitsClick(content)
            } }
    }

    inner class FunctionViewHolder(val binding: RecyclerMemberCenterFunctionMenuBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(content: Content.FunctionContent) {
            logPath()
            val list = content.list
            // With an empty list nothing is bound, and no GridLayoutManager is built with a span
            // count of zero.
            if (list.isNotEmpty()) {
                val gridLayoutManager = object: GridLayoutManager(itemView.context, list.size) {
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        // Row height follows the column count; at 900 px width, 3 columns give 900
                        // * 0.9 / 3 * 2 / 3 = 180 px and 4 columns give 900 * 0.9 / 4 = 202 px,
                        // while other counts keep the height from the layout.
                        when (spanCount) {
                            3 -> lp?.height = (  // 3:2
                                    width * 0.9 / spanCount * 2 / 3).toInt()
                            4 -> lp?.height = (  // 1:1
                                    width * 0.9 / spanCount).toInt()
                        }
                        return true
                    } }
                binding.recyclerView.layoutManager = gridLayoutManager
                // A new FunctionAdapter is created on each bind; its click callback only passes
                // the tapped Function on to the outer listener.
                binding.recyclerView.adapter = FunctionAdapter(list, object: FunctionAdapter.OnFunctionClickListener {
                    override fun onItemClick(function: Function) {
                        listener.onFunctionClick(function)
                    } })
            } }
    }

    inner class BonusViewHolder(val binding: RecyclerMemberCenterBonusContentBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * itemPosition is both the adapter position of this row and the key into scrollStates;
         * itemSize controls how many pages fit across the width.
         */
        fun bind(itemPosition: Int, content: Content.BonusContent, itemSize: Double) {
            logPath()
            val list = content.list
            // When the list is empty, the header, counter, carousel and indicator are all left as
            // they were.
            if (list.isNotEmpty()) {
                binding.textViewHeader.text = content.title
                binding.textViewBonusMore.setOnClickListener {
                    listener.onBonusMoreClick(content)
                }
                // The slash string is given the page count, so it is shown next to
                // textViewCurrentPosition as a total.
                binding.textViewTotalSize.text = itemView.context.getString(R.string.slash, list.size)
                // Apply adapter and layoutManager
                val linearLayoutManager = createLinearLayoutManager(
                    itemView.context, itemSize, RecyclerView.HORIZONTAL, itemPosition)
                binding.recyclerView.layoutManager = linearLayoutManager
                // The state saved for this position is handed to the new layout manager right
                // after it is attached and before the adapter is set, so the carousel resumes
                // where the user left it.
                linearLayoutManager.onRestoreInstanceState(scrollStates.get(itemPosition))
                binding.recyclerView.adapter = BonusAdapter(content, listener)
                // Each bind adds one decoration, and onViewRecycled removes the decoration at
                // index 0; the two must stay paired.
                binding.recyclerView.addItemDecoration(BonusItemDecoration(
                    SPACING_SCALE, DensityUtil.dip2px(itemView.context, 4f)))
                // Apply StartGravityPagerSnapHelper
                binding.recyclerView.attachSnapHelperWithListener(
                    StartGravityPagerSnapHelper(SPACING_SCALE),
                    object: OnSnapPositionChangeListener {
                        override fun onSnapPositionChange(position: Int) {
                            // position is zero-based, and the indicator is moved to that page with
                            // a scroll offset of zero so the line sits squarely under the page.
                            binding.magicIndicator.onPageSelected(position)
                            binding.magicIndicator.onPageScrolled(position, 0f, 0)
                            // The counter is one-based: snapping to position 2 shows "3".
                            binding.textViewCurrentPosition.text = (position+1).toString()
                        } })
                // Apply CommonNavigator
                val commonNavigator = CommonNavigator(itemView.context)
                // Adjust mode spreads the list.size title slots across the whole indicator width,
                // so the line indicator moves in even steps.
                commonNavigator.isAdjustMode = true
                commonNavigator.adapter = object: CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return list.size }
                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        // 不提供標題。only指示位置用。
                        return DummyPagerTitleView(context) }
                    override fun getIndicator(context: Context): IPagerIndicator {
                        val indicator = LinePagerIndicator(context)
                        indicator.roundRadius = DensityUtil.dip2px(itemView.context, 5f).toFloat()
                        indicator.setColors(ContextCompat.getColor(itemView.context, R.color.peach_red))
                        return indicator
                    } }
                binding.magicIndicator.navigator = commonNavigator
                // 只有一頁時隱藏layoutBonusPage
                if (commonNavigator.adapter.count == 1) {
                    // INVISIBLE keeps the height of the indicator area, so single-page and
                    // multi-page bonus rows have the same height.
                    binding.magicIndicator.visibility = View.INVISIBLE
                    binding.layoutBonusPage.visibility = View.INVISIBLE
                } else {
                    binding.magicIndicator.visibility = View.VISIBLE
                    binding.layoutBonusPage.visibility = View.VISIBLE
                } } } }

    inner class CheckInContentViewHolder(val binding: RecyclerMemberCenterCheckInContentBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(content: Content.CheckInContent) {
            logPath()
            binding.textViewCheckInHeader.text = content.title
            // Seven columns are fixed whatever the list size, so items wrap every seventh entry.
            binding.recyclerViewCheckIn.layoutManager = GridLayoutManager(itemView.context, 7)
            // A new CheckInAdapter is created on every bind and filled through submitList with the
            // content's list.
            val adapter = CheckInAdapter()
            binding.recyclerViewCheckIn.adapter = adapter
            adapter.submitList(content.list) } }

    /**
     * Declares the member center callbacks: function taps, bonus zone and item taps, benefits,
     * upgrade and login.
     */
    interface ItemClickListener {
        fun onFunctionClick(function: Function)
        fun onBonusMoreClick(content: Content.BonusContent)
        fun onBonusActionClick(zoneName: String?, bonus: Bonus)
        fun onBonusClick(zoneName: String?, bonus: Bonus)
        fun onBenefitsClick(content: Content.MemberContent)
        fun onUpgradeClick()
        fun onLoginClick() }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast in each branch must match the holder onCreateViewHolder made for that same
        // number, and the Content subtype for that type value; a mismatch throws
        // ClassCastException.
        when(holder.itemViewType) {
            0 ->
                (holder as GuestViewHolder).bind(items[position] as Content.MemberContent)

            1 ->
                (holder as ExpiredViewHolder).bind(items[position] as Content.MemberContent)

            2 ->
                (holder as ExperienceViewHolder).bind(items[position] as Content.MemberContent)

            3 ->
                (holder as PayingViewHolder).bind(items[position] as Content.MemberContent)

            4 ->
                (holder as VipViewHolder).bind(items[position] as Content.MemberContent)

            5 ->
                (holder as FunctionViewHolder).bind(items[position] as Content.FunctionContent)

            6 ->
                (holder as BonusViewHolder).bind(position, items[position] as Content.BonusContent, 1.2)

            7 ->
                (holder as CheckInContentViewHolder).bind(items[position] as Content.CheckInContent) } }

    /**
     * Undoes the per-bind attachments of a bonus row, namely its fling listener, its scroll
     * listeners and the decoration at index 0, so binding the row again does not stack them.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        logPath()
        if (holder is BonusViewHolder) {
            holder.binding.recyclerView.onFlingListener = null
            holder.binding.recyclerView.clearOnScrollListeners()
            // The count check keeps removeItemDecorationAt from being called on a row that was
            // never bound with data, such as one with an empty list.
            if (holder.binding.recyclerView.itemDecorationCount > 0) {
                holder.binding.recyclerView.removeItemDecorationAt(0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The numbers 0 to 7 must match the branches of onBindViewHolder and the values of
        // Content.type.
        return when(viewType) {
            0 -> {
                val binding = MemberInfoGuestBinding.inflate(layoutInflater, parent, false)
                GuestViewHolder(binding) }

            1 -> {
                val binding = MemberInfoExpiredBinding.inflate(layoutInflater, parent, false)
                ExpiredViewHolder(binding) }

            2 -> {
                val binding = MemberInfoExperienceBinding.inflate(layoutInflater, parent, false)
                ExperienceViewHolder(binding) }

            3 -> {
                val binding = MemberInfoPayingBinding.inflate(layoutInflater, parent, false)
                PayingViewHolder(binding) }

            4 -> {
                val binding = MemberInfoVipBinding.inflate(layoutInflater, parent, false)
                VipViewHolder(binding) }

            5 -> {
                val binding = RecyclerMemberCenterFunctionMenuBinding.inflate(layoutInflater, parent, false)
                FunctionViewHolder(binding) }

            6 -> {
                val binding = RecyclerMemberCenterBonusContentBinding.inflate(layoutInflater, parent, false)
                BonusViewHolder(binding) }

            7 -> {
                val binding = RecyclerMemberCenterCheckInContentBinding.inflate(layoutInflater, parent, false)
                CheckInContentViewHolder(binding) }

            else -> EmptyViewHolder(View(parent.context)) } }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Content itself supplies the view type, so adding a row kind needs a new type value plus
        // matching branches in both onCreateViewHolder and onBindViewHolder.
        return items[position].type }

    /**
     * When scrollStates is non-null, the adapter adopts that same array instance, and later idle
     * saves write into it; null keeps the current array.
     */
    fun setData(data: List<Content>, scrollStates: SparseArray<Parcelable>?) {
        items.clear()
        items.addAll(data)
        if (scrollStates != null) {
            this.scrollStates = scrollStates }
        // Every row is rebound after replacing the data, and each bonus row then reads its saved
        // state from whichever scrollStates array is now current.
        notifyDataSetChanged() } }
