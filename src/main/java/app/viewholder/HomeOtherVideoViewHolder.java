/*
 * Holder for a row with a nested RecyclerView of other videos, its title, a line view, the
 * more_view RelativeLayout and a bottom view, all found once at construction. No adapter or layout
 * manager is set on the nested list here, so binding code must supply them.
 */
package app.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class HomeOtherVideoViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView homeOtherVideoRecyclerView;
    public final TextView homeOtherVideoTitle;
    public final View homeOtherVideoLine;
    public final RelativeLayout moreLayout;
    public final View bottomVideoView;

    public HomeOtherVideoViewHolder(View view) {
        super(view);
        homeOtherVideoRecyclerView = (RecyclerView) view.findViewById(R.id.home_other_video_recyclerview);
        homeOtherVideoTitle = (TextView) view.findViewById(R.id.home_other_video_title);
        homeOtherVideoLine = (View) view.findViewById(R.id.home_other_video_line);
        moreLayout = (RelativeLayout) view.findViewById(R.id.more_view);
        bottomVideoView = (View) view.findViewById(R.id.bottom_video_view);
    }
}
