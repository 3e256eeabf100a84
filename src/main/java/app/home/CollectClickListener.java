/*
 * Toggles the saved state of one feed item when its collection icon is clicked, for two adapter
 * and holder pairs chosen by mode. The item is found at the adapter's offset plus the bound
 * position, and the icon's selected state is taken as the current saved state. Saving flips the
 * icon, syncs through the adapter, shows a confirmation toast and may open a CollectDialog;
 * removing flips and syncs only. Both directions then report the click through the adapter's
 * navigator.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CollectDialog;
import app.dialog.ToastDialog;
import app.viewholder.ItemWithAdViewHolder;
import app.viewholder.ListItemViewHolder;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class CollectClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public CollectClickListener(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 expects a HomeNewsAdapter with a ListItemViewHolder, and any other mode a
        // HomeArticleAdapter with an ItemWithAdViewHolder; a mismatched pair throws
        // ClassCastException.
        switch(this.mode) {
            case 0:
                ListItemViewHolder viewHolder1 = (ListItemViewHolder)this.holder;
                HomeNewsAdapter adapter1 = (HomeNewsAdapter)this.adapter;
                try {
                    // The offset shifts the bound position into tabItems: with offset 2, position
                    // 3 reads item 5.
                    int tabId = adapter1.offset + this.position;
                    JSONObject jsonObject = adapter1.tabItems.getJSONObject(tabId);
                    boolean selected = viewHolder1.collectionIcon.isSelected();
                    FragmentActivity context = adapter1.activity;
                    ImageView collectionIcon = viewHolder1.collectionIcon;
                    HomeNewsAdapter adapter2 = adapter1;
                    // The icon is flipped before syncFavorite is called, and the same boolean is
                    // passed so the icon and the sync agree.
                    if(selected) {
                        collectionIcon.setSelected(false);
                        adapter2.syncFavorite(false, jsonObject);
                    }
                    else {
                        collectionIcon.setSelected(true);
                        adapter2.syncFavorite(true, jsonObject);

                        // getText is cast to String, which holds for a plain string resource but
                        // not for one with styling.
                        ToastDialog toastDialog = ToastDialog.newInstance(R.mipmap.icon_tick_toast, (String)context.getText(R.string.collect_done));
                        // The context must be a MainActivity to supply the fragment manager for
                        // the toast.
                        FragmentManager fm = ((MainActivity)context).getSupportFragmentManager();
                        toastDialog.show(fm, "Dialog");

                        SharedPreferences preferences = context.getSharedPreferences("collection", Context.MODE_PRIVATE);
                        boolean isShowed = false;
                        int version = 0;
                        try {
                            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                        isShowed = preferences.getBoolean("isShowed", false);
                        // The dialog shows only when versionCode is above 13 and the collection
                        // preferences hold no true isShowed. Nothing here sets that flag, and a
                        // failed version lookup leaves version at 0, which keeps the dialog
                        // hidden.
                        if(version > 13 && !isShowed) {
                            CollectDialog dia = new CollectDialog(context, 0);
                            dia.show();
                        }
                    }

                    // Tracking runs after both saving and removing.
                    adapter2.navigator.trackSaveClick(adapter2.activity, jsonObject, adapter2.channelCode);
                }
                catch(JSONException e) {
                    // A JSON error, such as offset plus position past the end of the list, is
                    // rethrown unchecked and propagates out of onClick.
                    throw new RuntimeException(e);
                }

                return;
            default:
                // Same flow as mode 0, with the branches in reverse order, reading allItems
                // instead of tabItems.
                ItemWithAdViewHolder itemViewHolder = (ItemWithAdViewHolder)this.holder;
                HomeArticleAdapter articleAdapter = (HomeArticleAdapter)this.adapter;

                try {
                    int tabId = articleAdapter.offset;
                    int position = this.position;
                    tabId += position;
                    JSONObject jsonObject = articleAdapter.allItems.getJSONObject(tabId);
                    boolean selected = itemViewHolder.itemCollectionIcon.isSelected();
                    FragmentActivity context = articleAdapter.activity;
                    ImageView collectionIcon = itemViewHolder.itemCollectionIcon;
                    if(!selected) {
                        collectionIcon.setSelected(true);
                        articleAdapter.syncFavorite(true, jsonObject);

                        ToastDialog toastDialog = ToastDialog.newInstance(R.mipmap.icon_tick_toast, (String)context.getText(R.string.collect_done));
                        FragmentManager fm = ((MainActivity)context).getSupportFragmentManager();
                        toastDialog.show(fm, "Dialog");

                        SharedPreferences preferences = context.getSharedPreferences("collection", Context.MODE_PRIVATE);
                        int version = 0;
                        try {
                            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                        boolean isShowed = preferences.getBoolean("isShowed", false);
                        if(version > 13 && !isShowed) {
                            CollectDialog dia = new CollectDialog(context, 0);
                            dia.show();
                        }
                    }
                    else {
                        collectionIcon.setSelected(false);
                        articleAdapter.syncFavorite(false, jsonObject);
                    }

                    // The tracked item comes from items at the raw position, while the toggle used
                    // allItems at offset plus position.
                    articleAdapter.navigator.trackSaveClick(articleAdapter.activity, articleAdapter.items.getJSONObject(position), articleAdapter.channelCode);
                }
                catch(JSONException e) {
                    throw new RuntimeException(e);
                }
        }
    }
}
