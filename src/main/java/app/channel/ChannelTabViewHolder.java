/*
 * Holds a tab's layout, label, background frame and divider views. The adapter's
 * onCreateViewHolder assigns them after construction, and onBindViewHolder reads them.
 */
package app.channel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelTabViewHolder extends RecyclerView.ViewHolder
{
    public RelativeLayout channelLayout;
    public TextView channelName;
    public FrameLayout backgroundLayout;
    public View divider;

    public ChannelTabViewHolder(View view)
    {
        super(view);
    }
}
