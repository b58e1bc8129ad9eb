/*
 * Shows a fixed list of CategoryItem rows in a RecyclerView and reports taps through
 * OnCategoryClickListener. onCreateViewHolder inflates one popup item binding per row.
 * onBindViewHolder casts the holder to CategoryViewHolder and fills it with the item at that
 * position. The row whose id equals currentCategoryId is drawn in peach red, and every other row
 * in gray. The list is read once at construction and never changed here.
 */
package tw.net.galtedor.v10.view.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.CategoryPopupWindowItemBinding
import tw.net.galtedor.v10.`object`.CategoryItem

class CategoryAdapter(
    categoryList: List<CategoryItem>?, // 類別列表
    private val currentCategoryId: Int, // 目前類別 ID
    private val clickListener: OnCategoryClickListener, // 類別點擊監聽器
    private val itemGravity: Int // 類別項目的對齊方式
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 在內部定義點擊監聽介面
    interface OnCategoryClickListener {
        fun onClick(category: CategoryItem)
    }

    // 如果列表為 null，創建一個新的空列表，以防止崩潰。
    private val categories: List<CategoryItem> = categoryList ?: mutableListOf()

    // 綁定這個ViewHolder
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as CategoryViewHolder).bind(categories[position])
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CategoryPopupWindowItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }

    /**
     * A null categoryList was replaced by an empty list, so a null input shows zero rows.
     */
    override fun getItemCount(): Int { return categories.size }


    /**
     * The holder is inner so bind can read itemGravity, currentCategoryId and clickListener from
     * the adapter.
     */
    inner class CategoryViewHolder(private val binding: CategoryPopupWindowItemBinding) : RecyclerView.ViewHolder(binding.root) {
        // 綁定函數
        fun bind(category: CategoryItem) {
            binding.categoryTextView.gravity = itemGravity // 設定類別名稱的對齊方式。
            binding.categoryTextView.text = category.name // 設定類別名稱文字。

            // 根據目前類別 ID 設定文字顏色，強調當前選擇的類別。
            if (currentCategoryId == category.id)
                // Both branches set a color because holders are recycled. Without the else branch,
                // a reused row could keep the red color from an earlier binding.
                binding.categoryTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.peach_red))
            else
                binding.categoryTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_5c5c5c))

            itemView.setTag(category) // 使用視圖 Tag 保存類別資料。
            // The item is read back from the tag at click time, so a recycled view reports
            // whichever item was bound to it last.
            itemView.setOnClickListener { view: View -> clickListener.onClick(view.tag as CategoryItem) } // 設定項目點擊事件。
        }
    }
}
