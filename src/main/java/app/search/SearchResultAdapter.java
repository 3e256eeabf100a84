/*
 * Shows the controller's current SearchState as list rows. getItemCount and binding both read
 * state.items. The controller replaces that state on each new search and then calls
 * notifyDataSetChanged. A row shows an image loaded with Glide, the headline and presentDate as
 * converted by wAppApplication.toNewYorkTimeFromTaiwan. It gets a click listener that receives the
 * adapter and holder.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmebex.wj.R;
import com.galmebex.wj.wAppApplication;

import app.article.TouchHighlightListener;
import app.browser.ui.UrlList;
import tracking.ResultViewHolder;
import app.garvavan.RecyclerItemClickListener;

import java.util.Random;

public final class SearchResultAdapter extends RecyclerView.Adapter {
    public final SearchController controller;
    /**
     * Replaced by SearchController.submitSearch for each new search, and read by
     * EndlessScrollListener to decide on paging.
     */
    public SearchState state = new SearchState();

    public SearchResultAdapter(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Activity activity = this.controller.activity;
        return new ResultViewHolder(LayoutInflater.from(activity).inflate(R.layout.rl_search_list_item, parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.state.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SearchArticle searchArticle;
        ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
        UrlList urlList = this.state.items;
        // A position outside the list gives null, and the row is left as it was.
        if (i >= 0 && i <= urlList.size() - 1) {
            searchArticle = (SearchArticle) urlList.get(i);
        } else {
            urlList.getClass();
            searchArticle = null;
        }
        if (searchArticle == null) {
            return;
        }
        ImageView ivImg = resultViewHolder.itemView.findViewById(R.id.ivImg);
        String fileName = searchArticle.imageFileName;
        // Clears the recycled view's old picture, so the previous article's image does not show
        // while the new one loads.
        ivImg.setImageDrawable(null);
        // A null or empty file name both fall back to a generated category placeholder URL.
        if (fileName == null) {
            fileName = makeFallbackImageUrl(searchArticle.subCategoryId);
        }
        if (fileName.equals("")) {
            fileName = makeFallbackImageUrl(searchArticle.subCategoryId);
        }
        SearchController searchController = this.controller;
        Resources resources = searchController.activity.getResources();
        Context context = searchController.activity;
        // The og_image mipmap is found by name. The same id serves as placeholder, error and
        // fallback image.
        int defaultImageId = resources.getIdentifier("og_image", "mipmap", context.getPackageName());
        Glide.with(context.getApplicationContext()).load(fileName).placeholder(defaultImageId)
                .error(defaultImageId).fallback(defaultImageId).centerCrop().dontAnimate().into(ivImg);
        ((TextView) resultViewHolder.itemView.findViewById(R.id.tvHeadline)).setText(searchArticle.headline);
        ((TextView) resultViewHolder.itemView.findViewById(R.id.tvPresentDate)).setText(wAppApplication.toNewYorkTimeFromTaiwan(searchArticle.presentDate));
        resultViewHolder.itemView.setOnClickListener(new RecyclerItemClickListener(this, resultViewHolder, 2));
        resultViewHolder.itemView.setOnTouchListener(new TouchHighlightListener(1));
    }

    // Picks one of three placeholder images for the article's category
    public static String makeFallbackImageUrl(int subCategoryId) {
        // Index is 0, 1 or 2. Example: subCategoryId 12 with index 1 gives
        // ".../noimg_cid12_1.jpg". A new Random is drawn on each call, so the same article may get
        // a different placeholder each time it is bound.
        int index = new Random().nextInt(3);
        return "https://images.example/upf/noimg_cid[cateId]_[index].jpg"
                .replace("[cateId]", String.valueOf(subCategoryId))
                .replace("[index]", String.valueOf(index));
    }
}
