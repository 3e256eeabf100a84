/*
 * Drives a RecyclerView of menu sections described by a JSONArray, where each element's type field
 * picks both the view holder and how it is bound. Type 10 builds recommend rows, type 30 builds
 * expandable groups of links and type 1001 binds a fixed home row. Type 20 walks an item_list of
 * setting rows whose values are read from the sp_data SharedPreferences file. onCreateViewHolder
 * and onBindViewHolder must agree on these codes, because binding casts the holder to the class
 * that creation chose for the same type. Row clicks go to small listener classes that are given
 * this adapter.
 */
package app.garvavan;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ViewUtils;
import app.garvavan.holder.HomeHolder;
import app.garvavan.holder.OthersHolder;
import app.garvavan.holder.RecommendHolder;
import app.garvavan.holder.SettingHolder;

import com.bumptech.glide.Glide;
import com.galmebex.wj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GarvaVanAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context used to inflate rows, read preferences and load images.
     */
    public final FragmentActivity activity;
    /**
     * Handle to the sp_data preferences; it is tested for null before layout-type reads, while the
     * binders fetch the file again themselves.
     */
    public final SharedPreferences prefs;
    /**
     * Holds the sections shown, one per adapter position; each element is a JSONObject with a type
     * and usually a name and an item_list.
     */
    public final JSONArray items;
    /**
     * Null until the first type 20 bind; after that it holds the holder of the most recent
     * settings bind.
     */
    public SettingHolder settingHolder;
    public boolean enabled;
    /**
     * The constructor reads both layout fields from the same sp_setting_layout_type key, so they
     * start equal, and both default to 101 when the key is unset.
     */
    public int layoutType;
    public int layoutTypeAlt;

    public GarvaVanAdapter(FragmentActivity activity, JSONArray items) {
        this.settingHolder = null;
        this.activity = activity;
        this.items = items;
        this.enabled = true;
        this.prefs = activity.getSharedPreferences(
                activity.getString(R.string.sp_data), 0);
        if (this.prefs != null) {
            SharedPreferences p = activity.getSharedPreferences(
                    activity.getString(R.string.sp_data), 0);
            this.layoutType = p.getInt(
                    activity.getString(R.string.sp_setting_layout_type),
                    101);
            this.layoutTypeAlt = p.getInt(
                    activity.getString(R.string.sp_setting_layout_type),
                    101);
        }
    }

    @Override
    public int getItemCount() {
        // Counts one row per top-level section; nested item_list entries are not counted.
        return items.length();
    }

    @Override
    public int getItemViewType(int position) {
        // A missing type, or an element that is not an object, yields 0. onCreateViewHolder turns
        // 0 into a SettingHolder, and onBindViewHolder leaves it unbound.
        try {
            return items.getJSONObject(position).getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type instead of re-reading the JSON; type 10 skips the whole
        // if chain and is bound at the bottom as a recommend section.
        int type = holder.getItemViewType();
        Context ctx = this.activity;
        if (type != 10) {
            if (type == 20) {
                this.settingHolder = (SettingHolder) holder;
                PreferenceManager.getDefaultSharedPreferences(ctx);
                this.settingHolder.divider.setVisibility(View.GONE);
                try {
                    if (this.items.getJSONObject(position).has("item_list")) {
                        // Each setting row in item_list is bound by its own type: 0 sets the title
                        // and click handler, 2 binds text size, 3 and 4 hide fixed rows, 5 binds
                        // auto play and 7 binds language. Types with no case, such as 6, are
                        // ignored.
                        for (int i = 0; i < this.items.getJSONObject(position).getJSONArray("item_list").length(); i++) {
                            JSONObject obj = this.items.getJSONObject(position).getJSONArray("item_list").getJSONObject(i);
                            int sType = obj.getInt("type");
                            switch (sType) {
                                case 0:
                                    this.settingHolder.titleText.setText(obj.getString("name"));
                                    this.settingHolder.clickRow.setOnClickListener(new NotificationSettingsClickListener(this));
                                    break;
                                case 1:
                                    // The layout-type row has no view in this holder, so it is skipped
                                    // like the types with no case.
                                    if (this.settingHolder.itemText == null) break;
                                    this.settingHolder.itemText.setText(obj.getString("name"));
                                    if (this.prefs != null) {
                                        SharedPreferences prefs2 = ctx.getSharedPreferences(ctx.getString(R.string.sp_data), 0);
                                        switch (prefs2.getInt(ctx.getString(R.string.sp_setting_layout_type), 101)) {
                                            case 100:
                                                this.settingHolder.getClass();
                                                throw null;
                                            case 101:
                                                this.settingHolder.getClass();
                                                throw null;
                                            case 102:
                                                this.settingHolder.getClass();
                                                throw null;
                                            default:
                                                break;
                                        }
                                    }
                                    this.settingHolder.getClass();
                                    throw null;
                                case 2:
                                    bindTextSize(obj, this.settingHolder);
                                    break;
                                case 3:
                                    this.settingHolder.hiddenRow3.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    this.settingHolder.hiddenRow4.setVisibility(View.GONE);
                                    break;
                                case 5:
                                    bindAutoPlay(this.settingHolder);
                                    break;
                                case 7:
                                    bindLanguage(obj, this.settingHolder);
                                    break;
                            }
                        }
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            } else if (type == 30) {
                // Type 30 groups are built into the holder's childrenLayout by fillLayout, from
                // the section's item_list.
                LinearLayout layout = ((OthersHolder) holder).childrenLayout;
                try {
                    // Holders are recycled, so old children are cleared before the rows are built.
                    // This keeps rebinding from appending a second copy of the rows.
                    layout.removeAllViews();
                    if (layout.getChildCount() == 0) {
                        fillLayout(layout, this.items.getJSONObject(position).getJSONArray("item_list"), holder.getItemViewType());
                        return;
                    }
                    return;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    return;
                }
            } else if (type == 1001) {
                try {
                    HomeHolder h = (HomeHolder) holder;
                    // The home row uses fixed text and icons rather than values from items, and
                    // the notify row's listener also receives this holder.
                    h.titleText.setText("範例新聞首頁");
                    h.iconView.setImageResource(R.mipmap.table_icon_home);
                    h.clickRow.setOnClickListener(new NewsHomeClickListener(this));
                    h.pushText.setText(R.string.history_push);
                    h.notifyIcon.setImageResource(R.mipmap.table_icon_notification);
                    h.notifyView.setLabel(ctx.getString(R.string.sp_settings_page_red_tod_notify));
                    h.notifyRow.setOnClickListener(new PushNotifyClickListener(this, h));
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            } else {
                // Types other than 10, 20, 30 and 1001 bind nothing, so a recycled holder keeps
                // whatever it showed before.
                return;
            }
        }
        // Type 10 lands here: the section name becomes the title, and its item_list is rebuilt as
        // recommend rows.
        RecommendHolder h2 = (RecommendHolder) holder;
        LinearLayout layout2 = h2.layout;
        try {
            h2.titleText.setText(this.items.getJSONObject(position).getString("name"));
            // Same clear-and-fill as the type 30 branch, and the title is reset on every bind.
            layout2.removeAllViews();
            if (layout2.getChildCount() == 0) {
                fillLayout(layout2, this.items.getJSONObject(position).getJSONArray("item_list"), holder.getItemViewType());
            }
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 10, 1001 and 30 get their own layouts; every other value, including 20 and the
        // fallback 0, inflates the settings layout.
        if (viewType == 10) {
            View layout = ViewUtils.inflateView(parent, R.layout.sub_channel_recommend_layout, parent, false);
            return new RecommendHolder(layout);
        } else if (viewType == 1001) {
            View layout2 = ViewUtils.inflateView(parent, R.layout.sub_channel_home, parent, false);
            return new HomeHolder(layout2);
        } else if (viewType == 30) {
            View layout3 = ViewUtils.inflateView(parent, R.layout.sub_channel_others_layout, parent, false);
            return new OthersHolder(layout3);
        } else {
            View layout4 = ViewUtils.inflateView(parent, R.layout.sub_channel_setting_layout, parent, false);
            return new SettingHolder(layout4);
        }
    }

    /**
     * Builds the child views of one section into layout, with type selecting the row style; any
     * type other than 10 or 30 adds nothing. A JSONException stops the loop and keeps the rows
     * already added.
     */
    public final void fillLayout(LinearLayout layout, JSONArray jsonArray, int type) {
        FragmentActivity context = this.activity;
        if (type == 10) {
            try {
                // Entries are copied into a new array first, so an entry that is not an object
                // aborts the call before any row is inflated.
                JSONArray arr = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    arr.put(jsonArray.getJSONObject(i));
                }
                for (int i2 = 0; i2 < arr.length(); i2++) {
                    View root = LayoutInflater.from(context).inflate(R.layout.sub_channel_recommend_item, layout, false);
                    TextView titleText = (TextView) root.findViewById(R.id.recommend_item_title);
                    ImageView iconImg = (ImageView) root.findViewById(R.id.recommend_item_img);
                    JSONObject entry = arr.getJSONObject(i2);
                    titleText.setText(entry.getString("name"));
                    // Only the entry named 專題報導 gets a solid holo green icon; every other entry
                    // shows bg_link_ad.
                    if (entry.getString("name").equals("專題報導")) {
                        iconImg.setImageResource(android.R.color.holo_green_dark);
                    } else {
                        iconImg.setImageResource(R.mipmap.bg_link_ad);
                    }
                    LinearLayout clickLayout = (LinearLayout) root.findViewById(R.id.recommend_item_layout);
                    // The listener receives the entry's index and the entry object.
                    clickLayout.setOnClickListener(new RecyclerItemClickListener(this, i2, entry));
                    layout.addView(root);
                }
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        } else if (type == 30) {
            try {
                for (int i3 = 0; i3 < jsonArray.length(); i3++) {
                    View childLayout = LayoutInflater.from(context).inflate(R.layout.sub_channel_others_item_container, layout, false);
                    JSONObject entry2 = jsonArray.getJSONObject(i3);
                    LinearLayout childContainer = (LinearLayout) childLayout.findViewById(R.id.others_item_child_container);
                    ImageView arrowIcon = (ImageView) childLayout.findViewById(R.id.others_item_group_arrow);
                    TextView titleText2 = (TextView) childLayout.findViewById(R.id.others_item_group_title);
                    titleText2.setText(entry2.getString("name"));
                    titleText2.setTextColor(ContextCompat.getColor(context, R.color.black));
                    RelativeLayout groupLayout = (RelativeLayout) childLayout.findViewById(R.id.others_item_group_layout);
                    // The group header is wired to ExpandToggleClickListener, which is given the
                    // entry plus the child container, arrow and title views.
                    groupLayout.setOnClickListener(new ExpandToggleClickListener(this, entry2, childContainer, arrowIcon, titleText2));
                    // The arrow is hidden unless type is 0. A type 0 group without a list keeps
                    // the arrow's visibility as set in the layout and gets no children.
                    if (!entry2.has("type") || entry2.getInt("type") != 0) {
                        arrowIcon.setVisibility(View.GONE);
                    } else if (entry2.has("list")) {
                        arrowIcon.setVisibility(View.VISIBLE);
                        JSONArray list = entry2.getJSONArray("list");
                        for (int i4 = 0; i4 < list.length(); i4++) {
                            View item = LayoutInflater.from(context).inflate(R.layout.sub_channel_others_item, childContainer, false);
                            View topLine = item.findViewById(R.id.others_item_child_topLine);
                            View bottomLine = item.findViewById(R.id.others_item_child_bottomLine);
                            // Divider lines frame the list: the first child shows its top line,
                            // the last child shows its bottom line, and middle children show
                            // neither. With three children that gives top, none, bottom, and a
                            // single child shows only its top line because the first test wins.
                            if (i4 == 0) {
                                topLine.setVisibility(View.VISIBLE);
                                bottomLine.setVisibility(View.GONE);
                            } else if (i4 == list.length() - 1) {
                                topLine.setVisibility(View.GONE);
                                bottomLine.setVisibility(View.VISIBLE);
                            } else {
                                topLine.setVisibility(View.GONE);
                                bottomLine.setVisibility(View.GONE);
                            }
                            JSONObject subEntry = list.getJSONObject(i4);
                            TextView itemTitle = (TextView) item.findViewById(R.id.others_item_child_title);
                            itemTitle.setText(subEntry.getString("name"));
                            // Tapping a child title passes both the parent group and the child
                            // entry to AppLinkClickListener.
                            itemTitle.setOnClickListener(new AppLinkClickListener(this, entry2, subEntry));
                            ImageView itemIcon = (ImageView) item.findViewById(R.id.others_item_child_icon);
                            // An optional smallicon URL is loaded with Glide, centre-cropped and
                            // without animation; when there is none, the icon view is hidden.
                            if (subEntry.has("smallicon")) {
                                itemIcon.setVisibility(View.VISIBLE);
                                Glide.with(context)
                                        .load(subEntry.getString("smallicon")).centerCrop().dontAnimate().into(itemIcon);
                            } else {
                                itemIcon.setVisibility(View.GONE);
                            }
                            childContainer.addView(item);
                        }
                    }
                    // A group is added only after its children are built, so a JSON error inside
                    // it leaves that group out.
                    layout.addView(childLayout);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Shows the language row with its current value and the name from the row JSON, then attaches
     * DrawerMenuClickListener with code 0; a null holder makes the call do nothing.
     */
    public final void bindLanguage(JSONObject row, SettingHolder holder) {
        if (holder != null) {
            Context context = this.activity;
            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.sp_data), 0);
            View row2 = holder.row;
            row2.setVisibility(View.VISIBLE);
            TextView languageValue = holder.languageValue;
            if (prefs != null) {
                // A stored value of 0, which is also the default, shows traditional Chinese, and 1
                // shows simplified; any other stored value leaves the text as it was.
                switch (prefs.getInt(context.getString(R.string.sp_setting_lang), 0)) {
                    case 0:
                        languageValue.setText(R.string.traditional_chinese);
                        break;
                    case 1:
                        languageValue.setText(R.string.simple_chinese);
                        break;
                }
            } else {
                languageValue.setText(R.string.traditional_chinese);
            }
            // A missing name is swallowed and the previous label stays, but the click listener
            // below is still attached.
            try {
                holder.nameText.setText(row.getString("name"));
            } catch (Exception e) {
                e.toString();
            }
            row2.setOnClickListener(new DrawerMenuClickListener(this, 0));
        }
    }

    /**
     * Uses the same pattern for text size, with DrawerMenuClickListener code 2; unlike the
     * language and auto-play rows, sizeRow's visibility is not changed here.
     */
    public final void bindTextSize(JSONObject row, SettingHolder holder) {
        if (holder != null) {
            Context context = this.activity;
            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.sp_data), 0);
            View row2 = holder.sizeRow;
            TextView sizeValue = holder.sizeValue;
            if (prefs != null) {
                // Stored sizes run from 0 to 5, and 1, the default, shows the default label; a
                // value outside that range leaves the text unchanged.
                switch (prefs.getInt(context.getString(R.string.sp_setting_text_size), 1)) {
                    case 1:
                        sizeValue.setText(R.string.textSetting_title_default);
                        break;
                    case 0:
                        sizeValue.setText(R.string.textSetting_title_small);
                        break;
                    case 2:
                        sizeValue.setText(R.string.textSetting_title_large);
                        break;
                    case 3:
                        sizeValue.setText(R.string.textSetting_title_bigger);
                        break;
                    case 4:
                        sizeValue.setText(R.string.textSetting_title_xlarge);
                        break;
                    case 5:
                        sizeValue.setText(R.string.textSetting_title_maximum);
                        break;
                }
            } else {
                sizeValue.setText(R.string.textSetting_title_default);
            }
            try {
                holder.sizeName.setText(row.getString("name"));
            } catch (Exception e) {
                e.toString();
            }
            row2.setOnClickListener(new DrawerMenuClickListener(this, 2));
        }
    }

    /**
     * Shows the auto-play row, labels it from sp_setting_auto_play and wires it to
     * DrawerMenuClickListener code 1; unlike the other two binders, it reads no name from JSON.
     */
    public final void bindAutoPlay(SettingHolder holder) {
        if (holder != null) {
            Context context = this.activity;
            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.sp_data), 0);
            View row = holder.autoPlayRow;
            row.setVisibility(View.VISIBLE);
            TextView videoValue = holder.autoPlayValue;
            if (prefs != null) {
                // 0 shows all, 1, which is also the default, shows Wi-Fi only, and 2 shows none;
                // any other value leaves the text unchanged.
                switch (prefs.getInt(context.getString(R.string.sp_setting_auto_play), 1)) {
                    case 0:
                        videoValue.setText(R.string.videoSetting_title_all);
                        break;
                    case 1:
                        videoValue.setText(R.string.videoSetting_title_onlyWifi);
                        break;
                    case 2:
                        videoValue.setText(R.string.videoSetting_title_none);
                        break;
                }
            } else {
                videoValue.setText(R.string.videoSetting_title_onlyWifi);
            }
            row.setOnClickListener(new DrawerMenuClickListener(this, 1));
        }
    }
}
