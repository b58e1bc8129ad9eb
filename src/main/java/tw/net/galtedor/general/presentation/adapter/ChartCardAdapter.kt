/*
 * Shows chart cards in a RecyclerView, each with an optional title, background color and up to
 * three sub-items, and forwards clicks to an OnContentClickListener. ListAdapter diffs submitted
 * lists with DIFF_CALLBACK, and onBindViewHolder hands each ChartCardItem to ViewHolder.bind.
 * Because holders are recycled, bind sets or resets every view it touches: colors captured when
 * the holder is created are restored whenever an item gives no color, and click listeners are
 * cleared when there is no action. Sub-items come from itemList indexes 0 to 2; further entries
 * are not shown.
 */
package tw.net.galtedor.general.presentation.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.GeneralChartCardItemBinding
import tw.net.galtedor.general.domain.model.ContentItem
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.imageloader.load

class ChartCardAdapter(
    private val onClickListener: OnContentClickListener
) : ListAdapter<ContentItem.ChartCardItem, ChartCardAdapter.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Items are matched by id; a matched item is rebound only when == reports its contents
         * changed.
         */
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<ContentItem.ChartCardItem>() {
                override fun areItemsTheSame(
                    oldItem: ContentItem.ChartCardItem,
                    newItem: ContentItem.ChartCardItem
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: ContentItem.ChartCardItem,
                    newItem: ContentItem.ChartCardItem
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = GeneralChartCardItemBinding.inflate(
            /* inflater = */ LayoutInflater.from(parent.context),
            /* parent = */ parent,
            /* attachToParent = */ false
        )

        return ViewHolder(
            /* binding = */ binding
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }

    /**
     * Inner so bind can reach the adapter's onClickListener.
     */
    inner class ViewHolder(
        val binding: GeneralChartCardItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The layout's own colors, read once when the holder is created and before any bind
         * changes them. The text colors are ColorStateLists, so restoring them also restores any
         * per-state colors. Without these, a recycled holder would keep the previous item's
         * colors.
         */
        private val defaultCardColor = binding.cardView.cardBackgroundColor
        private val defaultLabelColor1 = binding.subItem1LabelView.textColors
        private val defaultLabelColor2 = binding.subItem2LabelView.textColors
        private val defaultLabelColor3 = binding.subItem3LabelView.textColors
        private val defaultSubLabelColor1 = binding.subItem1SubLabelView.textColors
        private val defaultSubLabelColor2 = binding.subItem2SubLabelView.textColors
        private val defaultSubLabelColor3 = binding.subItem3SubLabelView.textColors

        fun bind(item: ContentItem.ChartCardItem) {
            val action = item.action

            // Clearing the listener when there is no action stops a recycled holder from firing
            // the action of the item it showed before. Card clicks send no title, so the listener
            // gets its default null.
            when (action) {
                null -> {
                    itemView.setOnClickListener(null)
                }

                else -> {
                    itemView.setOnClickListener {
                        onClickListener.onClick(
                            action = action,
                            eventLog = item.eventLog,
                            playLog = item.playLog
                        )
                    }
                }
            }

            var backgroundColor = item.backgroundColor

            // A non-empty string must be a form Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB; anything else makes it throw IllegalArgumentException.
            when (backgroundColor.isNullOrEmpty()) {
                true -> binding.cardView.setCardBackgroundColor(defaultCardColor)
                else -> {
                    backgroundColor = item.backgroundColor

                    val backgroundColorInt = Color.parseColor(backgroundColor!!)
                    binding.cardView.setCardBackgroundColor(backgroundColorInt)
                }
            }

            var title = item.title

            // A missing or empty title hides the header with GONE, so it takes no space.
            when (title.isNullOrEmpty()) {
                true -> {
                    binding.cardTitle.isVisible = false
                }

                else -> {
                    binding.cardTitle.isVisible = true

                    title = item.title
                    binding.cardTitle.text = title
                }
            }

            // A null itemList leaves all three slots invisible.
            val itemList = item.itemList
            val firstSubItem = itemList?.getOrNull(index = 0)

            // A missing sub-item is made INVISIBLE rather than GONE, so the slots keep their
            // places when fewer than three sub-items are given.
            when (firstSubItem) {
                null -> {
                    binding.subItem1.isInvisible = true
                }

                else -> {
                    binding.subItem1.isVisible = true

                    var imageURL = firstSubItem.imageURL
                    var imageView = binding.subItem1ImageView
                    var placeholderResId = R.drawable.off_line_album

                    // The image goes through the project's load extension, with the offline album
                    // drawable as placeholder.
                    imageView.load(imageURL, placeholderResId)

                    var label = firstSubItem.label
                    binding.subItem1LabelView.text = label

                    val labelColor = firstSubItem.labelColor

                    // Null and empty both fall back to the saved default; any other string is
                    // parsed and must be a valid color.
                    when (labelColor) {
                        null -> binding.subItem1LabelView.setTextColor(defaultLabelColor1)
                        "" -> binding.subItem1LabelView.setTextColor(defaultLabelColor1)
                        else -> {
                            val labelColorInt = Color.parseColor(labelColor)
                            binding.subItem1LabelView.setTextColor(labelColorInt)
                        }
                    }


                    // The constraints are changed on the label's existing layout params. Both
                    // branches set all three, so a recycled view never keeps an earlier item's
                    // constraints.
                    var params = binding.subItem1LabelView.layoutParams as ConstraintLayout.LayoutParams

                    var subLabel = firstSubItem.subLabel

                    // Without a sub-label the label is centered between the parent's top and
                    // bottom; with one, its bottom lines up with the bottom of the title view and
                    // the sub-label is shown.
                    when (subLabel.isNullOrEmpty()) {
                        true -> {
                            params.startToEnd = binding.subItem1ImageView.id
                            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

                            binding.subItem1SubLabelView.isVisible = false
                        }

                        else -> {
                            params.startToEnd = binding.subItem1ImageView.id
                            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            params.bottomToBottom = binding.subItem1TitleView.id

                            binding.subItem1SubLabelView.isVisible = true

                            subLabel = firstSubItem.subLabel
                            binding.subItem1SubLabelView.text = subLabel
                        }
                    }

                    val subLabelColor = firstSubItem.subLabelColor

                    when (subLabelColor) {
                        null -> binding.subItem1SubLabelView.setTextColor(defaultSubLabelColor1)
                        "" -> binding.subItem1SubLabelView.setTextColor(defaultSubLabelColor1)
                        else -> {
                            val subLabelColorInt = Color.parseColor(subLabelColor)
                            binding.subItem1SubLabelView.setTextColor(subLabelColorInt)
                        }
                    }

                    // Reusing the title variable does not change what clicks send, since the
                    // listener reads item.title directly.
                    title = firstSubItem.title
                    binding.subItem1TitleView.text = title

                    val subTitle = firstSubItem.subtitle
                    binding.subItem1SubTitleView.text = subTitle

                    val itemAction = firstSubItem.action

                    // A sub-item click sends the sub-item's action and event log but the card's
                    // play log and title, unlike the card click, which sends no title.
                    when (itemAction) {
                        null -> {
                            binding.subItem1.setOnClickListener(null)
                        }

                        else -> {
                            binding.subItem1.setOnClickListener {
                                onClickListener.onClick(
                                    action = itemAction,
                                    eventLog = firstSubItem.eventLog,
                                    playLog = item.playLog,
                                    title = item.title
                                )
                            }
                        }
                    }
                }
            }

            // The second slot repeats the first slot's steps with the slot-2 views and saved
            // colors; getOrNull gives null when the list has fewer than two entries.
            val secondSubItem = itemList?.getOrNull(index = 1)
            when (secondSubItem) {
                null -> {
                    binding.subItem2.isInvisible = true
                }

                else -> {
                    binding.subItem2.isVisible = true

                    var imageURL = secondSubItem.imageURL
                    var imageView = binding.subItem2ImageView
                    var placeholderResId = R.drawable.off_line_album

                    imageView.load(imageURL, placeholderResId)

                    var label = secondSubItem.label
                    binding.subItem2LabelView.text = label

                    // Same fallback as slot 1, but restores defaultLabelColor2, which was read
                    // from this slot's own label.
                    val labelColor = secondSubItem.labelColor

                    when (labelColor) {
                        null -> binding.subItem2LabelView.setTextColor(defaultLabelColor2)
                        "" -> binding.subItem2LabelView.setTextColor(defaultLabelColor2)
                        else -> {
                            val labelColorInt = Color.parseColor(labelColor)
                            binding.subItem2LabelView.setTextColor(labelColorInt)
                        }
                    }


                    var params = binding.subItem2LabelView.layoutParams as ConstraintLayout.LayoutParams

                    var subLabel = secondSubItem.subLabel

                    // Both branches set the full constraint set so a holder that last showed a
                    // sub-label recenters correctly.
                    when (subLabel.isNullOrEmpty()) {
                        true -> {
                            params.startToEnd = binding.subItem2ImageView.id
                            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

                            binding.subItem2SubLabelView.isVisible = false
                        }

                        else -> {
                            params.startToEnd = binding.subItem2ImageView.id
                            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            params.bottomToBottom = binding.subItem2TitleView.id

                            binding.subItem2SubLabelView.isVisible = true

                            subLabel = secondSubItem.subLabel
                            binding.subItem2SubLabelView.text = subLabel
                        }
                    }

                    val subLabelColor = secondSubItem.subLabelColor

                    // A color string Color.parseColor rejects throws here and interrupts the rest
                    // of this bind.
                    when (subLabelColor) {
                        null -> binding.subItem2SubLabelView.setTextColor(defaultSubLabelColor2)
                        "" -> binding.subItem2SubLabelView.setTextColor(defaultSubLabelColor2)
                        else -> {
                            val subLabelColorInt = Color.parseColor(subLabelColor)
                            binding.subItem2SubLabelView.setTextColor(subLabelColorInt)
                        }
                    }

                    title = secondSubItem.title
                    binding.subItem2TitleView.text = title

                    val subTitle = secondSubItem.subtitle
                    binding.subItem2SubTitleView.text = subTitle

                    val itemAction = secondSubItem.action

                    // Without an action the old listener is removed, so a recycled slot cannot
                    // send the previous item's action.
                    when (itemAction) {
                        null -> {
                            binding.subItem2.setOnClickListener(null)
                        }

                        else -> {
                            binding.subItem2.setOnClickListener {
                                onClickListener.onClick(
                                    action = itemAction,
                                    eventLog = secondSubItem.eventLog,
                                    playLog = item.playLog,
                                    title = item.title
                                )
                            }
                        }
                    }
                }
            }

            // The third and last slot; any itemList entries past index 2 are ignored.
            val thirdSubItem = itemList?.getOrNull(index = 2)
            when (thirdSubItem) {
                null -> {
                    // INVISIBLE keeps the third slot's space, so cards with fewer sub-items keep
                    // the same layout.
                    binding.subItem3.isInvisible = true
                }

                else -> {
                    binding.subItem3.isVisible = true

                    var imageURL = thirdSubItem.imageURL
                    var imageView = binding.subItem3ImageView
                    var placeholderResId = R.drawable.off_line_album

                    // Each bind loads the image again, so a recycled view does not keep the
                    // previous item's picture.
                    imageView.load(imageURL, placeholderResId)

                    var label = thirdSubItem.label
                    binding.subItem3LabelView.text = label

                    val labelColor = thirdSubItem.labelColor

                    when (labelColor) {
                        null -> binding.subItem3LabelView.setTextColor(defaultLabelColor3)
                        "" -> binding.subItem3LabelView.setTextColor(defaultLabelColor3)
                        else -> {
                            val labelColorInt = Color.parseColor(labelColor)
                            binding.subItem3LabelView.setTextColor(labelColorInt)
                        }
                    }


                    // The label is constrained the same way as in the first two slots, anchored on
                    // the third slot's image and title views.
                    var params = binding.subItem3LabelView.layoutParams as ConstraintLayout.LayoutParams

                    var subLabel = thirdSubItem.subLabel

                    when (subLabel.isNullOrEmpty()) {
                        true -> {
                            params.startToEnd = binding.subItem3ImageView.id
                            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

                            binding.subItem3SubLabelView.isVisible = false
                        }

                        else -> {
                            params.startToEnd = binding.subItem3ImageView.id
                            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            params.bottomToBottom = binding.subItem3TitleView.id

                            binding.subItem3SubLabelView.isVisible = true

                            subLabel = thirdSubItem.subLabel
                            binding.subItem3SubLabelView.text = subLabel
                        }
                    }

                    val subLabelColor = thirdSubItem.subLabelColor

                    // Falls back to defaultSubLabelColor3 for null or empty strings, undoing any
                    // color a previous item set.
                    when (subLabelColor) {
                        null -> binding.subItem3SubLabelView.setTextColor(defaultSubLabelColor3)
                        "" -> binding.subItem3SubLabelView.setTextColor(defaultSubLabelColor3)
                        else -> {
                            val subLabelColorInt = Color.parseColor(subLabelColor)
                            binding.subItem3SubLabelView.setTextColor(subLabelColorInt)
                        }
                    }

                    title = thirdSubItem.title
                    binding.subItem3TitleView.text = title

                    val subTitle = thirdSubItem.subtitle
                    binding.subItem3SubTitleView.text = subTitle

                    val itemAction = thirdSubItem.action

                    // Clicks here report thirdSubItem's action and event log together with the
                    // card's play log and title.
                    when (itemAction) {
                        null -> {
                            binding.subItem3.setOnClickListener(null)
                        }

                        else -> {
                            binding.subItem3.setOnClickListener {
                                onClickListener.onClick(
                                    action = itemAction,
                                    eventLog = thirdSubItem.eventLog,
                                    playLog = item.playLog,
                                    title = item.title
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
