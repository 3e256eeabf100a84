/*
 * RecyclerView adapter that turns a list of channel JSON objects into tab labels.
 * onCreateViewHolder inflates channel_tab_layout and caches its views in a ChannelTabViewHolder.
 * onBindViewHolder uses the item's name length to set padding and minimum width, colors the tab
 * through styleTab, and attaches a RecyclerItemClickListener. The public fields context, channels,
 * wideLabels and selectedPosition drive all of this, and getItemCount fails if channels is null.
 */
package app.channel;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppState;
import app.home.ViewUtils;
import app.garvavan.RecyclerItemClickListener;

import com.galmebex.wj.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelTabAdapter extends RecyclerView.Adapter
{
    /**
     * Source of resources, colors and the display metrics used for every dp conversion.
     */
    public Context context;
    /**
     * Raw list whose elements are cast to JSONObject; each one needs name, code and type keys to
     * be bound fully.
     */
    public ArrayList channels;
    /**
     * When true, four-character names get an 83dp minimum width.
     */
    public boolean wideLabels;
    /**
     * Position drawn in the link color with its divider shown, unless keepScreenOn is set.
     */
    public int selectedPosition;

    // Reads the screen metrics and orientation; no branch changes the layout.
    public final void updateOrientation()
    {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics());

        if (AppState.screenSizeClass == 2 && context.getResources().getConfiguration().orientation == 2)
        {

        }
        else if (AppState.screenSizeClass == 2 && context.getResources().getConfiguration().orientation == 1)
        {
           
        }
        else if (AppState.screenSizeClass == 1)
        {
            if (context.getResources().getConfiguration().orientation == 1)
            {
            }
            else
            {
            }
        }
    }

    /**
     * Highlights a tab only when it is the selected position and AppState.keepScreenOn is false;
     * every other case uses Gray1 and hides the divider. Example: with selectedPosition 2 and
     * keepScreenOn false, position 2 gets the link color and a visible divider, while positions 0
     * and 1 are gray.
     */
    public final void styleTab(TextView textView, int position, View divider)
    {
        if (!AppState.keepScreenOn)
        {
            if (selectedPosition == position)
            {
                textView.setTextColor(ContextCompat.getColor(context, R.color.link));
                divider.setVisibility(View.VISIBLE);
            }
            else
            {
                textView.setTextColor(ContextCompat.getColor(context, R.color.Gray1));
                divider.setVisibility(View.GONE);
            }
        }
        else
        {
            textView.setTextColor(ContextCompat.getColor(context, R.color.Gray1));
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount()
    {
        // Throws if channels was never assigned, since this is outside any try block.
        return channels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ChannelTabViewHolder viewHolder = (ChannelTabViewHolder) holder;

        try
        {

            // Fresh params on each bind: the width wraps the label, the height fills the parent,
            // and all margins are zero.
            RecyclerView.LayoutParams layoutParams=new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0,0,0,0);

            viewHolder.channelLayout.setLayoutParams(layoutParams);
            // Only the last tab gets 4 extra dp of right padding.
            int extraPaddingRight = (position == channels.size()-1) ? 4 : 0;


            // Name length picks the horizontal padding: 3 or 4 characters give 4dp, 5 characters
            // give 5dp, and any other length gives 0dp. Example: a 5-character name on the last
            // tab gets 5dp left and 9dp right.
            if(((JSONObject) channels.get(viewHolder.getLayoutPosition())).getString("name").length()==3)
            {
                viewHolder.channelLayout.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4+extraPaddingRight, context.getResources().getDisplayMetrics()), 0);
            }
            else if(((JSONObject) channels.get(viewHolder.getLayoutPosition())).getString("name").length()==4)
            {
                viewHolder.channelLayout.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4+extraPaddingRight, context.getResources().getDisplayMetrics()), 0);
            }
            else if(((JSONObject) channels.get(viewHolder.getLayoutPosition())).getString("name").length()==5)
            {
                viewHolder.channelLayout.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5+extraPaddingRight, context.getResources().getDisplayMetrics()), 0);
            }
            else
            {
                viewHolder.channelLayout.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0+extraPaddingRight, context.getResources().getDisplayMetrics()), 0);
            }

            viewHolder.channelName.setMaxEms(20);
            // The background layout is hidden for every tab.
            viewHolder.backgroundLayout.setVisibility(View.GONE);
            // Lookups only: a channel without code or type throws and is not bound further
            ((JSONObject) channels.get(viewHolder.getLayoutPosition())).getString("code");
            ((JSONObject) channels.get(viewHolder.getLayoutPosition())).getInt("type");
            styleTab(viewHolder.channelName, viewHolder.getLayoutPosition(), viewHolder.divider);

            try
            {
                // The 18sp size is applied only when orientationLocked is true and is never reset
                // here, so otherwise a recycled holder keeps whatever size it already had.
                if(AppState.orientationLocked)
                {
                    viewHolder.channelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            viewHolder.channelName.setText(((JSONObject) channels.get(viewHolder.getLayoutPosition())).getString("name"));
            // A 4-character name gets 83dp when wideLabels is true and 0 otherwise. Names of 5 or
            // more characters reset to 0 only when wideLabels is false, leaving any earlier width
            // on a recycled holder. Shorter names always reset to 0.
            if (((JSONObject) channels.get(viewHolder.getLayoutPosition())).getString("name").length() == 4)
            {
                if (wideLabels)
                {
                    viewHolder.channelName.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83, context.getResources().getDisplayMetrics()));
                }
                else
                {
                    viewHolder.channelName.setMinimumWidth(0);
                }
            }
            else if (((JSONObject) channels.get(viewHolder.getLayoutPosition())).getString("name").length() >= 5)
            {
                if (!wideLabels)
                {
                    viewHolder.channelName.setMinimumWidth(0);
                }
            }
            else
            {
                viewHolder.channelName.setMinimumWidth(0);
            }

            // Each bind creates a new listener carrying this adapter, the holder and the constant
            // 1.
            viewHolder.channelLayout.setOnClickListener(new RecyclerItemClickListener(this, viewHolder, 1));

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = ViewUtils.inflateView(parent, R.layout.channel_tab_layout, parent, false);

        ChannelTabViewHolder viewHolder = new ChannelTabViewHolder(view);

        // Views are looked up once here and then reused on every bind of this holder.
        viewHolder.channelLayout = view.findViewById(R.id.tab_channel_layout);
        viewHolder.backgroundLayout = view.findViewById(R.id.tab_bg_layout);
        ImageView image = view.findViewById(R.id.tab_bg_image);
        viewHolder.channelName = view.findViewById(R.id.tab_channel_name);

        viewHolder.divider = view.findViewById(R.id.line);
        return viewHolder;
    }
}
