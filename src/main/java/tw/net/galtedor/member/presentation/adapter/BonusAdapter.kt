/*
 * Shows the Bonus items of one Content.BonusContent as rows, all built from the same row layout.
 * onBindViewHolder uses the content's id to choose one of three binding methods, and that one
 * choice applies to every row. Each binding method first calls bind for the image, title and click
 * listeners. It then sets the date line and the action button's text, colours, icon and visibility
 * from bonus.buttonStatus. Row and button clicks go to the listener together with the content
 * title. Holders are reused, so the binding methods reset state that an earlier row may have
 * changed.
 */
package tw.net.galtedor.member.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterRewardActivityBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.member.domain.model.Bonus
import tw.net.galtedor.member.domain.model.Content
import tw.net.galtedor.member.presentation.OnContentClickListener

/**
 * The content stays fixed for the adapter's lifetime. The rows come from bonusContent.list, and
 * bonusContent.id decides how every row is styled.
 */
class BonusAdapter(
    private val bonusContent: Content.BonusContent,
    private val clickListener: OnContentClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int = bonusContent.list.size
    override fun onCreateViewHolder(parent : ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself. Passing parent
        // still lets the layout params of the row's root resolve against it.
        val binding = AdapterRewardActivityBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BonusViewHolder(binding)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates BonusViewHolder, so this cast holds.
        val viewHolder = holder as BonusViewHolder
        // The branch depends on the content, not on the row. A list whose id is "2" binds every
        // position with bindCountdownStatus.
        when(bonusContent.id){
            "1" -> viewHolder.bindSnapUpStatus(bonusContent.list[position])
            "2" -> viewHolder.bindCountdownStatus(bonusContent.list[position])
            "3" -> viewHolder.bindFlexibleStatus(bonusContent.list[position])
        }
    }
    /**
     * The holder is inner so its click handlers can reach the adapter's clickListener and
     * bonusContent.title.
     */
    inner class BonusViewHolder(
        private val binding: AdapterRewardActivityBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The content title is passed along with the bonus, so the listener knows which content
         * section the tapped row belongs to.
         */
        private fun dispatchBonusClick(bonus: Bonus, view: View) {
            clickListener.onBonusClick(bonusContent.title, bonus)
        }

        private fun dispatchBonusActionClick(bonus: Bonus, view: View) {
            clickListener.onBonusActionClick(bonusContent.title, bonus)
        }

        /**
         * Shared first step for all three binding methods. The listeners are set again on every
         * bind, so their closures capture the bonus now at this position rather than one from an
         * earlier use of the holder.
         */
        fun bind(bonus: Bonus) {
            with(binding) {
                imageViewReward.load(bonus.pic, R.drawable.member_activity_default)
                title.text = bonus.name
                // This visibility is reset because some statuses set the button to GONE. A reused
                // holder would otherwise keep the button hidden for the next row.
                actionButton.visibility = View.VISIBLE
                contentLayout.setOnClickListener { dispatchBonusClick(bonus,it) }
                actionButton.setOnClickListener { dispatchBonusActionClick(bonus,it) }
            }
        }
        /**
         * Turns buttonStatus "1" to "8" into a date line and a button look. Statuses 1, 2, 6, 7
         * and 8 show the end time, 3 and 4 show the start time, and 5 shows no date.
         */
        fun bindSnapUpStatus(bonus: Bonus) {
            bind(bonus)

            with(binding) {

                with(actionButton){
                    // Clears the tick icon and restores white text before the when. Status "4"
                    // adds the icon and status "3" turns the text black, and a reused holder would
                    // otherwise carry them over.
                    setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    setTextColor(ContextCompat.getColor(itemView.context, R.color.white))

                }
                val resources = itemView.resources
                when(bonus.buttonStatus){
                    "1"-> {
                        // The resource string is the format pattern, and endTimeString fills its
                        // placeholder. Statuses "1" and "2" differ only in the peach-red or gray
                        // background.
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        with(actionButton){
                            text = resources.getString(R.string.snap_up_now)
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_peach_red)
                        }
                    }
                    "2"->{
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        with(actionButton){
                            text = resources.getString(R.string.snap_up_now)
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                        }
                    }
                    "3"->{
                        // Statuses "3" and "4" show the start time instead of the end time, and
                        // both use the notify_me label.
                        date.text = String.format(resources.getString(R.string.time_to_start), bonus.startTimeString)
                        with(actionButton){
                            text = resources.getString(R.string.notify_me)
                            setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_white)
                        }
                    }
                    "4"->{
                        date.text = String.format(resources.getString(R.string.time_to_start), bonus.startTimeString)
                        with(actionButton){
                            text = resources.getString(R.string.notify_me)
                            // The arguments are left, top, right and bottom drawables, and 0 means
                            // none, so the tick appears to the right of the label.
                            setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0)
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                        }
                    }
                    "5"->{
                        // Status "5" clears the date and hides the button. bind makes the button
                        // visible again when the holder is reused.
                        date.text = ""
                        actionButton.visibility = View.GONE
                    }
                    "6"->{
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        with(actionButton){
                            text = resources.getString(R.string.snap_up_successful)
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                        }
                    }
                    "7"-> {
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        // Status "7" keeps the end-time line but hides the button.
                        actionButton.visibility = View.GONE
                    }
                    "8"-> {
                        // Status "8" appears only in this method and uses the were_snapped_up
                        // label on gray.
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)

                        with(actionButton){
                            text = resources.getString(R.string.were_snapped_up)
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                        }
                    }
                }
            }
        }
        /**
         * Follows the same status layout as bindSnapUpStatus but with sign-up labels. It handles
         * statuses "1" to "7" only.
         */
        fun bindCountdownStatus(bonus: Bonus) {
            bind(bonus)

            with(binding) {

                // binding.actionButton is the same view that actionButton refers to elsewhere
                // inside with(binding).
                with(binding.actionButton){
                    setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    setTextColor(ContextCompat.getColor(itemView.context, R.color.white))

                }
                val resources = itemView.resources
                when(bonus.buttonStatus){
                    "1"-> {
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        with(actionButton){
                            text = resources.getString(R.string.sign_up)
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_peach_red)
                        }
                    }
                    "2"->{
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        with(actionButton){
                            text = resources.getString(R.string.sign_up)
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                        }
                    }
                    "3"->{
                        date.text = String.format(resources.getString(R.string.time_to_start), bonus.startTimeString)
                        with(actionButton){
                            text = resources.getString(R.string.notify_me)
                            setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_white)
                        }
                    }
                    "4"->{
                        date.text = String.format(resources.getString(R.string.time_to_start), bonus.startTimeString)
                        with(actionButton){
                            text = resources.getString(R.string.notify_me)
                            setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0)
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                        }
                    }
                    "5"->{
                        date.text = ""
                        actionButton.visibility = View.GONE
                    }
                    "6"->{
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        with(actionButton){
                            // Status "6" here shows signed_up_already where the snap-up style
                            // shows snap_up_successful.
                            text = resources.getString(R.string.signed_up_already)
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                        }
                    }
                    "7"-> {
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        actionButton.visibility = View.GONE
                    }
                }
            }
        }
        /**
         * The button label comes from bonus.buttonText, not from string resources. The status only
         * chooses the date line, the colours and whether the button is enabled.
         */
        fun bindFlexibleStatus(bonus: Bonus) {
            bind(bonus)

            with(binding) {
                // The label is set before the when, so every status, including ones no branch
                // matches, shows buttonText.
                actionButton.text = bonus.buttonText

                val resources = itemView.resources
                when(bonus.buttonStatus){
                    "0"-> {
                        // Status "0" is the only status in this method that shows the start time,
                        // and it uses black text on white.
                        date.text = String.format(resources.getString(R.string.time_to_start), bonus.startTimeString)
                        with(actionButton){
                            setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_white)
                            isEnabled = true

                        }
                    }
                    "1","4","5","8","10" -> {
                        // These five statuses share the same look: end time, white text on peach
                        // red, and an enabled button.
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        with(actionButton){
                            setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_peach_red)
                            isEnabled = true
                        }
                    }
                    "2"->{
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        with(actionButton){
                            setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_white)
                            // Each branch sets isEnabled, because a reused holder may come from a
                            // row in the disabled group.
                            isEnabled = true
                        }
                    }
                    "3","6","7","9","11"->{
                        date.text = String.format(resources.getString(R.string.time_to_end), bonus.endTimeString)
                        with(actionButton){
                            setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                            setBackgroundResource(R.drawable.shape_rounded_rectangle_gray)
                            // A disabled button does not respond to taps, so rows in this group
                            // never reach dispatchBonusActionClick. A tap on contentLayout still
                            // reaches dispatchBonusClick.
                            isEnabled = false
                        }
                    }
                }
            }
        }
    }
}
