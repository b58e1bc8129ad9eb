/*
 * Shows a slide banner content block as a rounded image carousel with autoplay inside a
 * RecyclerView row. bind collapses the row when the block has no items. Otherwise it sets the
 * row's side margins and gives the item list to the banner widget. It installs an image loader
 * that reads each page's data as a SlideBannerItem, and sends page taps through handleBannerClick
 * to the shared content click listener. A page-change listener keeps a "current/total" counter
 * label up to date, and each bind either starts or stops autoplay after start().
 */
package tw.net.galtedor.general.presentation.viewholder

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.GeneralSlideBannerBlockBinding
import com.google.android.material.imageview.ShapeableImageView
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoaderInterface
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.domain.model.ContentItem
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.imageloader.load

class SlideBannerBlockViewHolder(
        val binding: GeneralSlideBannerBlockBinding,
        private val sideMargin: Int,
        private val onClickListener: OnContentClickListener) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Passed to setDelayTime as the autoplay interval between pages.
         */
        private const val CHANGE_PAGE_DURATION: Int = 3000
        private const val CORNER_RADIUS = 30.0f
    }

    /**
     * The position comes from the banner's click callback and indexes the same list given to
     * setImages, so it must fall within items. An item with an action is forwarded together with
     * its own event and play logs. An item without an action only logs a warning.
     */
    private fun handleBannerClick(items: List<ContentItem.SlideBannerItem>, otherThis: SlideBannerBlockViewHolder, position: Int) {
        val item = items[position]
        val action = item.action
        if (action != null) {
            otherThis.onClickListener.onClick(action, item.eventLog, item.playLog)
        } else {
            L.w("banner(id=${item.id}) without action")
        }
    }

    fun bind(block: ContentBlock.SlideBannerBlock, startAutoPlay: Boolean) {
        val items = block.itemList
        if (items.isNullOrEmpty()) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            // override margin
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            // The margins are written on every bind. Only left and right get sideMargin, and top
            // and bottom are forced to zero.
            layoutParams.setMargins(sideMargin, 0, sideMargin, 0)
            binding.bannerView.apply {
                setBannerStyle(BannerConfig.NOT_INDICATOR)
                setImages(items)
                setDelayTime(CHANGE_PAGE_DURATION)
                // The outline together with clipToOutline clips every page to a rounded rectangle
                // with a radius of 30 pixels. If the view is null, the rectangle becomes 0 by 0.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0,
                                CORNER_RADIUS)
                    }
                }
                clipToOutline = true
                // The cast in displayImage works only because setImages was given SlideBannerItem
                // objects, so each page's path is one of them. FIT_XY stretches the image to fill
                // the page, and mymusic_logo is the placeholder drawable.
                setImageLoader(object : ImageLoaderInterface<ShapeableImageView> {
                    override fun createImageView(context: Context?): ShapeableImageView {
                        val view = ShapeableImageView(context)
                        view.scaleType = ImageView.ScaleType.FIT_XY
                        return view
                    }

                    override fun displayImage(context: Context?, path: Any?, imageView: ShapeableImageView?) {
                        val slideBannerItem = (path as ContentItem.SlideBannerItem)
                        imageView?.load(slideBannerItem.imageURL, R.drawable.mymusic_logo)
                    }
                })
                setOnBannerListener {
                    handleBannerClick(items, this@SlideBannerBlockViewHolder, it)
                }
                setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // The position is reduced modulo the item count and then shown 1-based. For
                    // example, with 3 items a reported position of 4 gives 4 % 3 + 1 = 2, so the
                    // label reads "2" of "3".
                    override fun onPageSelected(position: Int) {
                        val currentPosition = ((position % items.size) + 1).toString()
                        val totalPosition = items.size.toString()
                        val counterText = itemView.context.getString(R.string.slide_banner_counter, currentPosition, totalPosition)
                        binding.bannerCounterView.text = counterText

                    }
                })
                // start() is called before autoplay is turned on or off, so the startAutoPlay flag
                // is applied to a banner that has already started.
                start()
                if (startAutoPlay) {
                    L.d("start auto play")
                    startAutoPlay()
                } else {
                    L.d("stop auto play")
                    stopAutoPlay()
                }
            }
        }
    }
}
