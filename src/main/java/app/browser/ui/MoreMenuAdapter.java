/*
 * Backs the browser's overflow spinner. The collapsed view shows one "more" icon chosen by toolbar
 * style. Each drop-down row is built from its entry in items and wired to a
 * NavigationClickListener, which switches on the action code the row gives it. canGoBack and
 * canGoForward are read only when a navigation row is drawn, so the caller must set them before
 * the list opens for the arrows to match the WebView's history.
 */
package app.browser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;
import com.galmebex.wj.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class MoreMenuAdapter extends ArrayAdapter {
    public static final int MORE_ITEM_TYPE = 0;
    public final InAppBrowserActivity activity;
    /**
     * Entries are Integer row types: 0 is the back/forward row, 1 copy link, 2 open in another app
     * and 3 refresh. The constructor adds 1, 2 and 3, so getCount returns 3 and no navigation row
     * appears unless a 0 is added.
     */
    public final ArrayList items = new ArrayList<>();
    public boolean canGoBack = false;
    public boolean canGoForward = false;

    public MoreMenuAdapter(InAppBrowserActivity activity) {
        super(activity, R.layout.spinner_view);
        this.activity = activity;
        items.addAll(Arrays.asList(1, 2, 3));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new view is inflated only when none is passed in for reuse. A reused view keeps
            // its layout and only has its icon reset.
            convertView = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_view, parent, false);
        }

        ImageView ivMore = convertView.findViewById(R.id.ivMore);
        int res;
        int i = activity.getToolbarStyle();
        int i2 = InAppBrowserActivity.defaultStyle;
        // Style 1 selects the white more icon; every other style value selects the black one.
        if (i == 1) {
            res = R.drawable.btn_more_w;
        } else {
            res = R.drawable.btn_more_b;
        }

        this.activity.toolbarState.reloadButton.getClass();
        ivMore.setImageDrawable(this.activity.getResources().getDrawable(res));

        return convertView;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        int visibility;
        int itemType = (Integer) this.items.get(position);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // In the navigation row, each arrow gets its enabled or disabled drawable from the flags
        // and its own listener (code 0 back, 1 forward). The row itself has no listener, so a tap
        // between the arrows does nothing.
        if (itemType == MORE_ITEM_TYPE) {
            View moreItem1 = inflater.inflate(R.layout.spinner_more_item_1, parent, false);
            ImageView ivPreviousPage = moreItem1.findViewById(R.id.ivPreviousPage);
            if (this.canGoBack) {
                this.activity.toolbarState.previousButton.getClass();
                ivPreviousPage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.btn_arrowback));
            } else {
                this.activity.toolbarState.previousButton.getClass();
                int i2 = InAppBrowserActivity.defaultStyle;
                ivPreviousPage.setImageResource(R.drawable.btn_arrowback_d);
            }

            ivPreviousPage.setOnClickListener(new NavigationClickListener(this, 0));
            ImageView ivNextPage = moreItem1.findViewById(R.id.ivNextPage);
            if (canGoForward) {
                this.activity.toolbarState.nextButton.getClass();
                ivNextPage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.btn_arrownext));
            } else {
                this.activity.toolbarState.nextButton.getClass();
                int i3 = InAppBrowserActivity.defaultStyle;
                ivNextPage.setImageResource(R.drawable.btn_arrownext_d);
            }

            ivNextPage.setOnClickListener(new NavigationClickListener(this, 1));
            moreItem1.setOnClickListener(null);
            return moreItem1;
        }

        View moreItem2 = inflater.inflate(R.layout.spinner_more_item_2, parent, false);
        View vSepTop = moreItem2.findViewById(R.id.vSepTop);
        // Only position 0 shows the top separator. With items 1, 2, 3, the copy-link row gets it,
        // and the other two rows set it to GONE so it takes no space.
        if (position == 0) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        vSepTop.setVisibility(visibility);
        ImageView ivIcon = moreItem2.findViewById(R.id.ivIcon);
        TextView tvTitle = moreItem2.findViewById(R.id.tvTitle);
        // The listener code is the row type plus one: type 1 gives code 2 (copy), type 2 gives
        // code 3 (open) and type 3 gives code 4, which NavigationClickListener handles in its
        // default branch. Any other value leaves the inflated row with no icon, text or listener.
        switch ((Integer) this.items.get(position)) {
            case 1:
                PlaybackCallback playbackCallback = this.activity.toolbarState.copyLinkButtonState;
                ivIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.btn_copylink));
                tvTitle.setText(R.string.copy_url);
                moreItem2.setOnClickListener(new NavigationClickListener(this, 2));
                break;
            case 2:
                PlaybackCallback playbackCallback2 = this.activity.toolbarState.openUrlButtonState;
                ivIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.btn_anotheropen));
                tvTitle.setText(R.string.open_url);
                moreItem2.setOnClickListener(new NavigationClickListener(this, 3));
                break;
            case 3:
                PlaybackCallback playbackCallback3 = this.activity.toolbarState.refreshButtonState;
                ivIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.btn_refresh));
                tvTitle.setText(R.string.refresh);
                moreItem2.setOnClickListener(new NavigationClickListener(this, 4));
        }
        return moreItem2;
    }
}
