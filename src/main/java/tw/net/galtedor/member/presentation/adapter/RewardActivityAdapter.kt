/*
 * Shows a list of reward activities as one header row followed by one row per activity, and turns
 * each activity's button status into a date line and an action button. Callers hand a new list to
 * setData, which replaces the adapter's own list and redraws everything. Position 0 is always the
 * header, and every other position p reads the activity at index p - 1. Each row bind first calls
 * bindCommon to reset the shared button state and set up clicks, then picks a bind method by the
 * activity's type string. Content and button clicks are throttled and forwarded to the click
 * listener with the activity bound to that row.
 */
package tw.net.galtedor.member.presentation.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterRewardActivityBinding
import com.garlavio.ezpeerplus.v4.databinding.HeaderRewardActivityListBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.member.domain.model.RewardActivity
import tw.net.galtedor.member.presentation.RewardActivityClickListener

/**
 * ongoingActivity only affects rows of type "3", where false hides the action button, and
 * clickListener receives every throttled content and action click.
 */
class RewardActivityAdapter(val ongoingActivity : Boolean,val clickListener: RewardActivityClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType; HEADER must match the check for position 0, and
     * any other code builds an activity row.
     */
    companion object {
        const val HEADER = 0
        const val ITEM = 1
    }
    /**
     * The adapter's own copy of the data; only setData changes it, and the header's count is read
     * from its size.
     */
    private val activities = mutableListOf<RewardActivity>()

    /**
     * Any view type other than HEADER gets an activity row, and attachToParent is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        with(LayoutInflater.from(parent.context)) {
            return when (viewType) {
                HEADER -> {
                    return HeaderViewHolder(
                        HeaderRewardActivityListBinding.inflate(
                            this,
                            parent,
                            false
                        )
                    )
                }
                else -> {
                    return ActivityViewHolder(
                        AdapterRewardActivityBinding.inflate(
                            this,
                            parent,
                            false
                        )
                    )
                }
            }
        }
    }

    /**
     * Clears first and then adds, so the old rows never mix with the new ones; copying into the
     * private list means later changes to the caller's list don't change what is shown until
     * setData is called again.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<RewardActivity>) {
        L.d("RewardActivityAdapter", "data.size = ${data.size}")
        activities.clear()
        activities.addAll(data)
        // A full redraw is used because both the rows and the header count change together.
        notifyDataSetChanged()
    }

    /**
     * One extra slot for the header, so an empty list still gives a count of 1: a header that
     * shows zero activities.
     */
    override fun getItemCount(): Int = activities.size + 1
    /**
     * Only the first position is the header, so activity rows start at position 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> HEADER
            else -> ITEM
        }
    }


    /**
     * The safe casts turn a holder of the wrong kind into null, and the ?. calls then skip
     * binding. Example: position 3 binds activities[2].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder as? HeaderViewHolder)?.bind()
        } else {
            val activityViewHolder = holder as? ActivityViewHolder
            // position 0 is the header row
            val rewardActivity = activities[position - 1]
            // The type string chooses the layout logic: "1" snap-up, "2" lucky draw, "3" task, and
            // any other value falls back to a plain row with no button.
            when (rewardActivity.type) {
                "1" -> {  // 1. 搶購活動
                    activityViewHolder?.bindSnapUp(rewardActivity)
                }
                "2" -> {    // 2. 抽獎活動
                    activityViewHolder?.bindLuckyDraw(rewardActivity)
                }
                "3" -> {
                    // Task rows are the only kind that receive the adapter's ongoingActivity flag.
                    activityViewHolder?.bindTask(rewardActivity, ongoingActivity)
                }
                else -> {
                    activityViewHolder?.bindActivity(rewardActivity)
                }
            }
        }
    }

    inner class HeaderViewHolder(val binding :HeaderRewardActivityListBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // The inner class reads the adapter's list directly, so the count is activities.size
            // and not itemCount; with 5 activities the header shows 5 while itemCount is 6.
            binding.countView.text = String.format(itemView.resources.getString(R.string.total_activities), activities.size)
        }
    }

    inner class ActivityViewHolder(val binding: AdapterRewardActivityBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * The value RxView emits is ignored, and the listener gets the activity captured when this
         * row was bound.
         */
        private fun handleActionClick(adapter: RewardActivityAdapter, rewardActivity: RewardActivity, obj: Any) {
            adapter.clickListener.onActionClick(rewardActivity)
        }

        /**
         * Same as the action handler, but it reports a tap on the row's content area through
         * onContentClick.
         */
        private fun handleContentClick(adapter: RewardActivityAdapter, rewardActivity: RewardActivity, obj: Any) {
            adapter.clickListener.onContentClick(rewardActivity)
        }

        /**
         * Fallback for unknown types: the date is cleared and the button hidden after bindCommon
         * has made it visible.
         */
        fun bindActivity(rewardActivity: RewardActivity) {
            bindCommon(rewardActivity)
            binding.also {
                it.date.text = ""
                it.actionButton.visibility = View.GONE
            }
        }

        /**
         * Rows are recycled, so text colour and end drawable are reset to white and none before
         * the status switch; otherwise a tick or black text left by a status "3" or "4" row would
         * carry over.
         */
        fun bindSnapUp(rewardActivity: RewardActivity) {
            bindCommon(rewardActivity)
            binding.also {
                it.actionButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)

                it.actionButton.setTextColor(
                    ContextCompat.getColor(itemView.context,android.support.wearable.R.color.white))

                val resources = itemView.resources
                // 1. 倒數計時顯示  2. 按鍵顯示字串

                when(rewardActivity.buttonStatus){
                    "1"->{
                        //（ 活動開始－活動結束，按鈕顯示為紅色）
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        // Status "1" is the red, actionable snap-up button counting down to the
                        // end date.
                        it.actionButton.text = resources.getString(R.string.snap_up_now)
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_peach_red)
                    }
                    "2"->{
                        //（ 活動開始－活動結束，按鈕顯示為灰色）
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        it.actionButton.text = resources.getString(R.string.snap_up_now)
                        // Status "2" has the same text and end date as "1" but a gray background.
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                    }
                    "3"->{
                        // Status "3" counts down to the start date, and its text turns black
                        // because the background is white.
                        it.date.text = String.format(resources.getString(R.string.time_to_start), rewardActivity.startDate)
                        it.actionButton.text = resources.getString(R.string.notify_me)
                        it.actionButton.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                android.support.wearable.R.color.black
                            )
                        )
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_white)
                    }
                    "4" -> {
                        it.date.text = String.format(resources.getString(R.string.time_to_start), rewardActivity.startDate)
                        it.actionButton.text = resources.getString(R.string.notify_me)
                        // Status "4" puts the tick drawable at the end (right) side of the button,
                        // and the next row's bind clears it again.
                        it.actionButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            R.drawable.tick, 0
                        )
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                    }
                    "5"->{
                        // Status "5" hides both the date text and the button.
                        it.date.text = ""
                        it.actionButton.visibility = View.GONE
                    }
                    "6"->{
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        it.actionButton.text = resources.getString(R.string.snap_up_successful)
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                    }
                    "7"->{
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        // Status "7" keeps the end-date countdown but hides the button.
                        it.actionButton.visibility = View.GONE
                    }
                    "8"->{
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        it.actionButton.text = resources.getString(R.string.were_snapped_up)
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                    }
                    else->{

                    }
                }
            }
        }

        /**
         * Uses the same status codes "1" to "7" as snap-up, with sign-up labels in place of
         * snap-up ones; this switch has no "8" branch.
         */
        fun bindLuckyDraw(rewardActivity: RewardActivity) {
            bindCommon(rewardActivity)
            binding.also {
                it.actionButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)

                it.actionButton.setTextColor(
                    ContextCompat.getColor(itemView.context,android.support.wearable.R.color.white))
                val resources = itemView.resources
                when(rewardActivity.buttonStatus){

                    "1"->{
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        // Statuses "1" and "2" differ only in the red or gray background.
                        it.actionButton.text = resources.getString(R.string.sign_up)
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_peach_red)
                    }
                    "2"->{
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        it.actionButton.text = resources.getString(R.string.sign_up)
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                    }
                    "3"->{
                        // As with snap-up, a white background needs the black text colour.
                        it.date.text = String.format(resources.getString(R.string.time_to_start), rewardActivity.startDate)
                        it.actionButton.text = resources.getString(R.string.notify_me)
                        it.actionButton.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                android.support.wearable.R.color.black
                            )
                        )
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_white)
                    }
                    "4" -> {
                        it.date.text = String.format(resources.getString(R.string.time_to_start), rewardActivity.startDate)
                        it.actionButton.text = resources.getString(R.string.notify_me)
                        it.actionButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            R.drawable.tick, 0
                        )
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                    }
                    "5"->{
                        // Status "5" clears the date and hides the button.
                        it.date.text = ""
                        it.actionButton.visibility = View.GONE
                    }
                    "6"->{
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        it.actionButton.text = resources.getString(R.string.signed_up_already)
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                    }
                    "7"->{
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        it.actionButton.visibility = View.GONE
                    }
                }

            }
        }

        /**
         * Task rows take their button label from the activity itself, and their statuses fall into
         * four visual groups, of which only the gray group disables the button.
         */
        fun bindTask(rewardActivity: RewardActivity, isOngoingActivity:Boolean) {
            bindCommon(rewardActivity)
            binding.also {
                // Set before the switch, so every task status shows the activity's own buttonText.
                it.actionButton.text = rewardActivity.buttonText
                it.actionButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                val resources = itemView.resources
                when(rewardActivity.buttonStatus){
                    "0"->{
                        it.date.text = String.format(resources.getString(R.string.time_to_start), rewardActivity.startDate)
                        it.actionButton.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                android.support.wearable.R.color.black
                            )
                        )
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_white)
                        it.actionButton.isEnabled = true
                    }
                    "1","4","5","8","10"->{
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        it.actionButton.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                android.support.wearable.R.color.white
                            )
                        )
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_peach_red)
                        it.actionButton.isEnabled = true
                    }
                    "2"->{
                        // Status "2" shows the end date on a white, enabled button with black
                        // text.
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        it.actionButton.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                android.support.wearable.R.color.black
                            )
                        )
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_white)
                        it.actionButton.isEnabled = true
                    }
                    "3","6","7","9","11"->{
                        it.date.text = String.format(resources.getString(R.string.time_to_end), rewardActivity.endDate)
                        it.actionButton.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                android.support.wearable.R.color.white
                            )
                        )
                        it.actionButton.setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                        it.actionButton.isEnabled = false
                    }
                }

                //如果不是進行中的活動，就不顯示按鈕
                if(!isOngoingActivity){
                    it.actionButton.visibility = View.GONE
                }
            }
        }


        /**
         * Each specific bind method calls this first, because it restores visibility and enabled
         * state that an earlier row may have set to GONE or false. CheckResult is suppressed
         * because the Disposables are not kept.
         */
        @SuppressLint("CheckResult")
        fun bindCommon(rewardActivity: RewardActivity) {
            binding.also {
                it.imageViewReward.load(rewardActivity.pic, R.drawable.member_activity_default)
                it.title.text = rewardActivity.title
                it.actionButton.visibility = View.VISIBLE
                it.actionButton.isEnabled = true
                // throttleFirst passes the first click and drops any others for 500 ms. Example:
                // taps at 0 ms and 200 ms give one callback, while taps at 0 ms and 600 ms give
                // two.
                RxView.clicks(binding.contentLayout)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe { obj: Any -> handleContentClick(this@RewardActivityAdapter, rewardActivity, obj) }
                // RxView.clicks sets the button's click listener when subscribed, so binding again
                // points the button at the newly bound activity.
                RxView.clicks(it.actionButton)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe { obj: Any -> handleActionClick(this@RewardActivityAdapter, rewardActivity, obj) }
            }
        }
    }
}
