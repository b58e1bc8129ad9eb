/*
 * Fills a RecyclerView with overview rows: an auto-rotating slide banner, a single tappable
 * banner, and dynamic content blocks whose holders and binding come from the ContentBlockAdapter
 * base. setData replaces the row list and records where the slide banner sits. Each row's type
 * picks its holder in onCreateViewHolder and its binding in onBindViewHolder: -2 is a single
 * banner, -1 a slide banner, anything else dynamic content. startBanner and stopBanner use the
 * recorded position to reach the bound slide banner holder, so they only act after setData and
 * while that row is laid out.
 */
package tw.net.galtedor.overview.presentation.ui

import android.annotation.SuppressLint
import android.graphics.Outline
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.SingleBannerBlockBinding
import com.garlavio.ezpeerplus.v4.databinding.SlideBannerBlockBinding
import com.google.android.material.imageview.ShapeableImageView
import com.youth.banner.loader.ImageLoaderInterface
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.adapter.ContentBlockAdapter
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.imageloader.loadGif
import tw.net.galtedor.overview.domain.model.OverviewContent
import tw.net.galtedor.overview.domain.model.SlideBanner
import tw.net.galtedor.v10.`object`.dynamicpush.PushTag
import android.content.Context

class OverviewAdapter(
    windowWidth: Int,
    scrollStates: SparseArray<Parcelable>?,
    private val slideBannerClickListener: SlideBannerClickListener,
    private val singleBannerClickListener: SingleBannerClickListener,
    onContentClickListener: OnContentClickListener
) : ContentBlockAdapter(windowWidth, scrollStates, onContentClickListener) {
    interface SlideBannerClickListener {
        fun onClick(banner: SlideBanner)
    }

    interface SingleBannerClickListener {
        fun onClick(pushTag: PushTag)
    }


    /**
     * Adapter position of the slide banner row. setData only overwrites it when a -1 row exists,
     * so otherwise it keeps its earlier value, starting at 0. With several -1 rows, the last index
     * wins.
     */
    private var slideBannerPosition = 0
    /**
     * The adapter's own row list; setData clears and refills it, so later changes to the caller's
     * list do not reach it.
     */
    private val contents = ArrayList<OverviewContent>()


    companion object {
        private val TAG = OverviewAdapter::class.java.simpleName
    }

    internal inner class SlideBannerBlockViewHolder(val binding: SlideBannerBlockBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(contentItem: OverviewContent.SlideBannerBlock) {
            val bannerList = contentItem.bannerList
            // With an empty list nothing is set up: no margins, no loader and no playback. This
            // also keeps the modulo in onPageSelected from dividing by zero.
            if (bannerList.isNotEmpty()) {
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                // sideMargin comes from the base adapter; top and bottom margins are forced to 0
                // on every bind.
                layoutParams.setMargins(sideMargin, 0, sideMargin, 0)

                binding.bannerView.setBannerStyle(0) //不显示默认的指示器
                binding.bannerView.setImages(bannerList)
                binding.bannerView.setDelayTime(3000)       //设置轮播的时间间隔

                // Gives the banner a rounded-rectangle outline with a 30 px corner radius sized to
                // the view; a null view yields a 0 by 0 outline.
                binding.bannerView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0, 30.0F)
                    }
                }
                // Without this the outline would only shape shadows; enabling it clips the banner
                // pages to the rounded corners.
                binding.bannerView.clipToOutline = true

                // The banner hands each element given to setImages back as path, so path is always
                // a SlideBanner from bannerList here. Its imgURL is loaded, with mymusic_logo as
                // the placeholder.
                class CustomImageLoader : ImageLoaderInterface<ShapeableImageView> {
                    override fun createImageView(context: Context?): ShapeableImageView {
                        val sivImageView = ShapeableImageView(context)
                        sivImageView.scaleType = ImageView.ScaleType.FIT_XY

                        return sivImageView
                    }

                    override fun displayImage(context: Context?, path: Any?, imageView: ShapeableImageView?) {
                        val banner = path as SlideBanner
                        imageView?.load(banner.imgURL, R.drawable.mymusic_logo)
                    }
                }

                binding.bannerView.setImageLoader(CustomImageLoader())      //设置图片加载器

                // The listener's position indexes bannerList directly, so the tapped SlideBanner
                // is passed on unchanged.
                binding.bannerView.setOnBannerListener { position ->
                    val banner = bannerList[position]
                    slideBannerClickListener.onClick(banner)
                }

                binding.bannerView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Folds the page position into the list range before showing it one-based;
                        // with 3 banners, position 4 gives index 1 and the text 2/3.
                        val currentPosition = position % bannerList.size
                        binding.bannerCounterView.text = "${currentPosition + 1}/${bannerList.size}" //更改更新counter view上的文字
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })

                // Runs on every bind, so rebinding reapplies the images, loader and listeners
                // before starting playback.
                binding.bannerView.start()
            }

        }
    }

    internal inner class SingleBannerBlockViewHolder(val binding: SingleBannerBlockBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(contentItem: OverviewContent.SingleBannerBlock) {
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(sideMargin, 0, sideMargin, 0)

            // The click lambda captures this bind's contentItem; a later bind of the same holder
            // replaces it with the new item's pushTag.
            itemView.setOnClickListener { view ->
                singleBannerClickListener.onClick(contentItem.pushTag)
            }
            // Loads pushIcon as a GIF, with the same placeholder as the slide banner.
            binding.imageViewSingleBanner.loadGif(contentItem.pushTag.pushIcon, R.drawable.mymusic_logo)
        }
    }

    /**
     * Replaces every row and redraws the whole list, hence the lint suppression for
     * notifyDataSetChanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List< OverviewContent>) {
        L.d(TAG, "data.size = ${data.size}")
        contents.clear()
        contents.addAll(data)

        // Only the index of the type -1 row is kept, for startBanner and stopBanner.
        data.forEachIndexed { index, overviewContent ->
            // -1: slide banner block
            when (overviewContent.type) {
                -1 -> slideBannerPosition = index
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Re-binds only rows of type 2 whose content is a SquareCardBlock with a non-empty item list
     * and a non-empty iconType on its first item; all other rows are left as they are.
     */
    override fun refreshIconStatus() {
        L.p()

        contents.forEachIndexed { index, overviewContent ->
            // 2: dynamic content block
            when (overviewContent.type) {
                2 -> {
                    // The cast assumes every type 2 row is a DynamicContentBlock; any other class
                    // with that type would throw a ClassCastException.
                    val contentBlock = (contents[index] as OverviewContent.DynamicContentBlock).contentBlock
                    when (contentBlock) {
                        is ContentBlock.SquareCardBlock -> {
                            val itemList = contentBlock.itemList

                            if (itemList.isNullOrEmpty()) {
                                return@forEachIndexed
                            }

                            // Only the first item's iconType is checked, and it decides for the
                            // whole block.
                            if (itemList[0].iconType.isNullOrEmpty()) {
                                return@forEachIndexed
                            }

                            notifyItemChanged(index)

                        }
                        else -> {}
                    }
                }
            }
        }
    }

    fun startBanner(recyclerView: RecyclerView) {
        L.p()

        // Returns null when the row is not laid out. The as? cast also gives null if that position
        // holds another holder type, and in both cases nothing is called.
        val slideBannerBlockViewHolder = recyclerView.findViewHolderForAdapterPosition(slideBannerPosition) as? SlideBannerBlockViewHolder
        slideBannerBlockViewHolder?.binding?.bannerView?.startAutoPlay()
    }

    fun stopBanner(recyclerView: RecyclerView) {
        L.p()

        val slideBannerBlockViewHolder = recyclerView.findViewHolderForAdapterPosition(slideBannerPosition) as? SlideBannerBlockViewHolder
        slideBannerBlockViewHolder?.binding?.bannerView?.stopAutoPlay()
    }

    /**
     * viewType is the row's type from getItemViewType; unmatched values are handled by the base
     * class's getDynamicContentViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // -2: single banner block, -1: slide banner block, others: dynamic content
        return when (viewType) {
            -2 -> {
                val binding = SingleBannerBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SingleBannerBlockViewHolder(binding)
            }

            -1 -> {
                val binding = SlideBannerBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SlideBannerBlockViewHolder(binding)
            }

            else -> {
                getDynamicContentViewHolder(parent, viewType, inflater)
            }
        }
    }

    /**
     * Each branch casts with as?, so a row whose class does not match its type leaves the holder
     * unbound instead of throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            -2 -> {
                val singleBannerBlock = contents[position] as? OverviewContent.SingleBannerBlock
                if (singleBannerBlock != null) {
                    (holder as SingleBannerBlockViewHolder).bind(singleBannerBlock)
                }
            }


            -1 -> {
                val slideBlock = contents[position] as? OverviewContent.SlideBannerBlock
                if (slideBlock != null) {
                    (holder as SlideBannerBlockViewHolder).bind(slideBlock)
                }
            }

            else -> {
                val dynamicContentBlock = contents[position] as? OverviewContent.DynamicContentBlock
                if (dynamicContentBlock != null) {
                    // The base adapter binds the inner ContentBlock and is given the adapter
                    // position.
                    bindDynamicContent(holder, dynamicContentBlock.contentBlock, position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return contents.size
    }


    /**
     * The row's own type value is the view type, and onCreateViewHolder and onBindViewHolder
     * branch on it.
     */
    override fun getItemViewType(position: Int): Int {
        return contents[position].type
    }


}
