/*
 * Forwards a tap on a small video row to the owning adapter's ChannelVideoAdapter.openVideo,
 * passing the row position and the adapter's whole category object.
 */
package app.home;

import android.view.View;

public final class VideoItemClickListener implements View.OnClickListener {

    public final HomeOtherVideoSmallAdapter adapter;

    public final int position;

    public VideoItemClickListener(HomeOtherVideoSmallAdapter homeOtherVideoSmallAdapter, int position) {
        this.adapter = homeOtherVideoSmallAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        HomeOtherVideoSmallAdapter adapter = this.adapter;
        try {
            String logTag = adapter.tag;
            adapter.listener.openVideo(this.position, adapter.category);
        } catch (Exception e) {
            String logTag = adapter.tag;
            e.printStackTrace();
        }
    }
}
