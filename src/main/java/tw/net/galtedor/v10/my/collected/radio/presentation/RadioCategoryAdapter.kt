/*
 * Shows a list of category keys as rows whose text comes from getCategoryText, and colours the row
 * equal to currentCategory orange and the others with the card-background colour. Rows are
 * recycled through a CategoryViewHolder stored in each view's tag.
 */
package tw.net.galtedor.v10.my.collected.radio.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garlavio.ezpeerplus.v4.R

class RadioCategoryAdapter(
    private val context: Context,
    private val list: ArrayList<String>,
    val getCategoryText: (type: String) -> String
) : BaseAdapter() {

    /**
     * Compared by string equality with each item in getView, which reads it on every call, so a
     * change only shows on rows drawn afterwards.
     */
    var currentCategory: String = "all"

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): String {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: CategoryViewHolder
        // A new row is inflated without a parent and gets its holder as tag; a recycled row reuses
        // the holder already in its tag.
        val view = if (convertView == null) {
            LayoutInflater.from(context)
                .inflate(R.layout.category_popup_window_item, null).apply {
                    holder = CategoryViewHolder(this)
                    tag = holder
                }
        } else {
            holder = convertView.tag as CategoryViewHolder
            convertView
        }

        // If the layout has no categoryTextView, the text and colour steps are skipped.
        holder.categoryTextView?.text = getCategoryText(list[position])

        // Both branches set a colour because a recycled row still carries the colour from its
        // previous position.
        if (getItem(position) == currentCategory) {
            holder.categoryTextView?.setTextColor(ContextCompat.getColor(context, R.color.ol_orange))
        } else {
            holder.categoryTextView?.setTextColor(ContextCompat.getColor(context, R.color.ol_card_background))
        }
        return view
    }

    class CategoryViewHolder(view: View?) {
        val categoryTextView = view?.findViewById<TextView>(R.id.categoryTextView)
    }
}
