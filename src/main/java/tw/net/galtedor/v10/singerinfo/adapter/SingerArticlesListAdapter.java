/*
 * Lists up to three article titles for a singer. Tapping one opens the full article in the
 * activity's container, but only after a permission check passes. Each row carries its
 * ArticleAbstract in the view tag, set during binding and read on click. setData replaces the list
 * and redraws.
 */
package tw.net.galtedor.v10.singerinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;

import tw.net.galtedor.article.presentation.fragment.ArticleFragment;
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.utils.FragmentUtil;

public class SingerArticlesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public ArrayList<ArticleAbstract> articles;
    public AppCompatActivity activity;

    /**
     * The context must be an AppCompatActivity, since it is cast here; the fragment manager used
     * on click comes from it.
     */
    public SingerArticlesListAdapter(Context mContext, ArrayList<ArticleAbstract> mSingerSet){
        activity = (AppCompatActivity) mContext;
        articles = mSingerSet;
    }

    @Override
    public int getItemCount() {
        // show at most three articles
        if ((articles !=null) && (articles.size() > 3)) {
            return 3;
        }else{
            // A null list gives zero rows; for example, 7 articles give 3 rows and 2 articles give
            // 2.
            return articles == null ? 0 : articles.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if ((articles !=null) && (articles.size() > 0)) {
            ArticleAbstract article = articles.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            if (article != null) {
                viewHolder.titleView.setText(article.getTitle());
                // The tag carries the article to onClick, which needs its id and title.
                viewHolder.itemView.setTag(article);
            } else {
                // A null entry clears the recycled row's title and tag, so that row does nothing
                // when tapped.
                viewHolder.titleView.setText(null);
                viewHolder.itemView.setTag(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When the check fails, the click is ignored; the tag is read only after it passes.
        if (Permission.checkPermission(activity, "F6000")) {
            ArticleAbstract article = (ArticleAbstract) v.getTag();
            if (article == null) {
                return;
            }
            // The fragment is built from the article's id and title, and the two flags are passed
            // through unchanged.
            ArticleFragment targetFragment = ArticleFragment.newInstance(
                    article.getId(),
                    article.getTitle(),
                    true,
                    false);
            // The fragment is placed into R.id.container through the activity's support fragment
            // manager, with the remaining arguments passed as given.
            FragmentUtil.startFragment(
                    activity.getSupportFragmentManager(),
                    targetFragment,
                    R.id.container,
                    null,
                    true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_singer_articles,
                parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(v);
        // One listener serves every row; the row's tag identifies which article was tapped.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setData(ArrayList<ArticleAbstract> list) {
        // Replaces the list reference and redraws all rows.
        articles = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
        }
    }
}
