/*
 * Shows the video entries of one category, taken from its subCategoryItem array, as small rows.
 * Each row has a title, an optional timestamp, a length and an image. A tap goes through
 * VideoItemClickListener to ChannelVideoAdapter.openVideo with the row position and the whole
 * category object. onCreateViewHolder picks a standard or enlarged layout from the stored
 * text-size setting.
 */
package app.home;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

import app.constants.AppState;
import app.viewholder.SmallVideoViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeOtherVideoSmallAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;
    /**
     * tag is read in VideoItemClickListener's click path.
     */
    public final String tag = "HomeOtherVideoSmallAdapter";
    public final ChannelVideoAdapter listener;
    public JSONArray items = new JSONArray();
    /**
     * The whole category is kept so that a click can pass it on to openVideo unchanged.
     */
    public JSONObject category = new JSONObject();

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SmallVideoViewHolder mixedItemViewHolder = (SmallVideoViewHolder) holder;

        FragmentActivity hostActivity = activity;

        try {
            // Every row here is a video, so the ad layout is always hidden.
            mixedItemViewHolder.adLayout.setVisibility(View.GONE);
            mixedItemViewHolder.layoutView.setVisibility(View.VISIBLE);

            mixedItemViewHolder.titleView.setText(items.getJSONObject(position).getString("title").trim());

            AppState.applyTitleTextSize(hostActivity, mixedItemViewHolder.titleView, "headline");

            // timestamp holds seconds and is scaled to milliseconds before formatting in the
            // device's time zone. For example, 60 becomes 60000 ms, one minute after the epoch.
            // When the key is missing or null the date text is left empty.
            if (items.getJSONObject(position).isNull("timestamp")) {
                mixedItemViewHolder.dateView.setText("");
            } else if(AppState.orientationLocked){
                mixedItemViewHolder.dateView.setText(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", 1000L * items.getJSONObject(position).getLong("timestamp")));
            }
            else{
                mixedItemViewHolder.dateView.setText(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", 1000L * items.getJSONObject(position).getLong("timestamp")));
            }

            // length has its own try, so a missing value only blanks the length field and the rest
            // of the bind continues.
            try {
                mixedItemViewHolder.smallLengthView.setText(items.getJSONObject(position).getString("length"));
            }catch (Exception e){
                mixedItemViewHolder.smallLengthView.setText("");
                e.printStackTrace();
            }


            // The image view is cleared first; only entries with "image" load a picture. When
            // offline, the placeholder is set as the background instead of loading.
            com.bumptech.glide.Glide.with(hostActivity).clear(mixedItemViewHolder.imageView);
            if(items.getJSONObject(position).has("image")) {
                if (AppState.isNetworkAvailable(hostActivity))
                    com.bumptech.glide.Glide.with(hostActivity).load(items.getJSONObject(position).getString("image")).centerCrop().dontAnimate().placeholder(R.mipmap.og_image).into(mixedItemViewHolder.imageView);
                else
                    mixedItemViewHolder.imageView.setBackgroundResource(R.mipmap.og_image);
            }

            // The click listener is set last, so a JSON failure earlier in the bind skips it for
            // this row.
            mixedItemViewHolder.layoutView.setOnClickListener(new VideoItemClickListener(this,position));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        return items.length();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        FragmentActivity hostActivity = activity;
        View inflate;
        SharedPreferences sharedPreferences = hostActivity.getSharedPreferences(hostActivity.getString(R.string.sp_data), 0);
        int actualTextSizeMode = (sharedPreferences != null) ? sharedPreferences.getInt("setting_text_size", 1) : 1;
        // As in the article adapter, text-size modes 0 and 1, or a missing preference, use the
        // standard layout, and any other mode uses the enlarged one.
        if (actualTextSizeMode != 1 && actualTextSizeMode != 0) {
            inflate = ViewUtils.inflateView(viewGroup, R.layout.home_other_video_small_adapter_size_change, viewGroup, false);
        } else {
            inflate = ViewUtils.inflateView(viewGroup, R.layout.home_other_video_small_adapter, viewGroup, false);
        }
        return new SmallVideoViewHolder(inflate);
    }

    // for video
    public HomeOtherVideoSmallAdapter(JSONObject category, FragmentActivity act,ChannelVideoAdapter listener) {
        // getJSONArray throws when subCategoryItem is missing or is not an array. The exception is
        // rethrown as RuntimeException, so construction fails.
        try{
            this.category = category;
            this.items = category.getJSONArray("subCategoryItem");
            this.activity = act;
            this.listener = listener;
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }
}
