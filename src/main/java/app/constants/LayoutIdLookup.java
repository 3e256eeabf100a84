/*
 * Maps layout tag strings to generated layout resource ids. Each key is "layout/" plus the
 * layout's name plus "_0", for example "layout/item_paper_0" maps to R.layout.item_paper. The
 * table is filled once when the class loads and is read through the static field.
 */
package app.constants;

import com.galmebex.wj.R;

import java.util.HashMap;

public abstract class LayoutIdLookup {
    /**
     * The initial capacity matches the thirteen entries put below. A lookup with any other key
     * gets null from HashMap.get.
     */
    public static final HashMap layoutIds = new HashMap(13);

    static {
        layoutIds.put("layout/activity_paper_0", Integer.valueOf(R.layout.activity_paper));
        layoutIds.put("layout/adapter_historypush_0", Integer.valueOf(R.layout.adapter_historypush));
        layoutIds.put("layout/dialog_date_select_0", Integer.valueOf(R.layout.dialog_date_select));
        layoutIds.put("layout/dialog_date_select_horizontal_0", Integer.valueOf(R.layout.dialog_date_select_horizontal));
        layoutIds.put("layout/fragment_channel_other_video_more_0", Integer.valueOf(R.layout.fragment_channel_other_video_more));
        layoutIds.put("layout/fragment_historypush_0", Integer.valueOf(R.layout.fragment_historypush));
        layoutIds.put("layout/fragment_paper_0", Integer.valueOf(R.layout.fragment_paper));
        layoutIds.put("layout/fragment_paper_bottom_0", Integer.valueOf(R.layout.fragment_paper_bottom));
        layoutIds.put("layout/fragment_paper_content_0", Integer.valueOf(R.layout.fragment_paper_content));
        layoutIds.put("layout/fragment_paper_view_pager_0", Integer.valueOf(R.layout.fragment_paper_view_pager));
        layoutIds.put("layout/home_other_video_small_adapter_0", Integer.valueOf(R.layout.home_other_video_small_adapter));
        layoutIds.put("layout/home_other_video_small_adapter_size_change_0", Integer.valueOf(R.layout.home_other_video_small_adapter_size_change));
        layoutIds.put("layout/item_paper_0", Integer.valueOf(R.layout.item_paper));
    }
}
