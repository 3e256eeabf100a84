/*
 * Drives a rotating single-headline ticker for three adapter kinds, chosen by type: 0 is
 * HomeAdapter, 1 is NewsListAdapter and any other value is ChannelVideoAdapter. At each animation
 * start it moves the adapter's own index (lastPosition or counter) one step through items and
 * wraps to 0 after the last entry. It then shows that entry's trimmed headline and attaches an
 * ActionClickListener with code 8, 10 or 11. At animation end it hands the view and items back to
 * the matching adapter method, so the adapter decides what runs next. The index lives on the
 * adapter, not on this listener, so it persists across listener instances for the same adapter.
 */
package app.home;

import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.garvavan.ActionClickListener;

import org.json.JSONArray;
import org.json.JSONException;

public final class HeadlineAnimationListener implements Animation.AnimationListener {
    /**
     * type must match the real class of adapter. A mismatch throws ClassCastException in the start
     * and end callbacks, and the JSONException handlers do not catch it.
     */
    public final int type;

    public final RecyclerView.Adapter adapter;
    public final JSONArray items;
    public final TextView headlineView;

    public HeadlineAnimationListener(RecyclerView.Adapter adapter,JSONArray items, TextView headlineView,int type) {
        this.type = type;
        this.adapter = adapter;
        this.items = items;
        this.headlineView = headlineView;
    }
    private void onAnimationRelease(Animation animation) {
    }

    private void onAnimationIdle(Animation animation) {
    }

    private void onAnimationHold(Animation animation) {
    }
    @Override
    public final void onAnimationStart(Animation animation) {
        switch (type){
            case 0:
                TextView textView = this.headlineView;
                JSONArray items = this.items;
                HomeAdapter adapter = (HomeAdapter)this.adapter;
                try {
                    // The index wraps: with 3 items it goes 0, 1, 2, 0. With no items, length - 1
                    // is -1, so it resets to 0, and getJSONObject(0) then throws JSONException,
                    // which is caught below.
                    if (adapter.lastPosition < items.length() - 1)
                        adapter.lastPosition++;
                    else
                        adapter.lastPosition = 0;

                    // An entry without "entity" leaves the previous headline text and click
                    // listener in place, while the index still advances.
                    if (items.getJSONObject(adapter.lastPosition).has("entity")) {
                        textView.setText(items.getJSONObject(adapter.lastPosition).getJSONObject("entity").getString("headline").trim());
                        textView.setOnClickListener(new ActionClickListener(this, 8));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                TextView headlineView = this.headlineView;
                JSONArray items_n = this.items;
                NewsListAdapter adapter_n = (NewsListAdapter) this.adapter;
                try {
                    // This is the same rotation against NewsListAdapter.lastPosition, and the
                    // headline click carries code 10.
                    if (adapter_n.lastPosition < items_n.length() - 1)
                        adapter_n.lastPosition++;
                    else
                        adapter_n.lastPosition = 0;

                    if (items_n.getJSONObject(adapter_n.lastPosition).has("entity")) {
                        headlineView.setText(items_n.getJSONObject(adapter_n.lastPosition).getJSONObject("entity").getString("headline").trim());
                        headlineView.setOnClickListener(new ActionClickListener(this, 10));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                TextView headlineView_v = this.headlineView;
                JSONArray items_v = this.items;
                ChannelVideoAdapter adapter_v = (ChannelVideoAdapter) this.adapter;
                try{
                    // The video adapter keeps its index in counter instead of lastPosition, and
                    // the click carries code 11.
                    if (adapter_v.counter < (items_v.length() - 1))
                        adapter_v.counter++;
                    else
                        adapter_v.counter = 0;
                    if (items_v.getJSONObject(adapter_v.counter).has("entity")) {
                        headlineView_v.setText(items_v.getJSONObject(adapter_v.counter).getJSONObject("entity").getString("headline").trim());
                        headlineView_v.setOnClickListener(new ActionClickListener(this, 11));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // When the animation ends, control goes back to the adapter through animateFade,
        // showFadeHint or startFadeAnimation, depending on type.
        switch (type){
            case 0:
                HomeAdapter adapter = (HomeAdapter) this.adapter;

                adapter.animateFade(this.headlineView, this.items);
                break;
            case 1:

                NewsListAdapter adapter_n = (NewsListAdapter) this.adapter;

                adapter_n.showFadeHint(this.headlineView, items);
                break;
            default:
                ChannelVideoAdapter adapter_v = (ChannelVideoAdapter) this.adapter;
                adapter_v.startFadeAnimation(this.headlineView, items);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (type){
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }
}
