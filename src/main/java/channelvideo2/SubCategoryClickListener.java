/*
 * Forwards a tap on a sub-category entry to the adapter's onItemClick callback, passing the
 * entry's item. Both values of kind run the same code, and the tap does nothing when no callback
 * is set. The callback is read at click time, so one assigned after the listener is built still
 * receives taps.
 */
package channelvideo2;

import android.view.View;

import com.galmebex.wj.api.model.ChannelOtherVideoMoreData;

public final class SubCategoryClickListener implements View.OnClickListener {

    public final int kind;
    public final ChannelVideoAdapter owner;
    public final ChannelOtherVideoMoreData.Category.Item.SubCategoryItem item;


    public SubCategoryClickListener(ChannelVideoAdapter adapter, ChannelOtherVideoMoreData.Category.Item.SubCategoryItem item, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                if (owner.onItemClick != null) {
                    owner.onItemClick.invoke(item);
                }

                break;
            default:
                if (owner.onItemClick != null) {
                    owner.onItemClick.invoke(item);
                }
                break;
        }
    }
}
