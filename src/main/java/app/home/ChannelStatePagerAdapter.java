/*
 * Feeds a ViewPager one ChannelListFragment per channel object in a JSON array, built from each
 * object's fileName (used as the channel URL), name, code and type. Created fragments are
 * remembered by position in a SparseArray, and destroyItem forgets them. Before deferring to the
 * base class, getItemPosition asks any ChannelListFragment's HomeAdapter to rebind all its rows. A
 * data-set change on this adapter therefore refreshes the visible lists.
 */
package app.home;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public final class ChannelStatePagerAdapter extends FragmentStatePagerAdapter {
    public final SparseArray<Fragment> fragments;
    public final JSONArray channels;

    public ChannelStatePagerAdapter(FragmentManager fragmentManager, JSONArray jSONArray) {
        super(fragmentManager);
        this.channels = jSONArray;
        this.fragments = new SparseArray();
    }

    @Override
    public final Fragment getItem(int i) {
        JSONArray jSONArray = this.channels;
        Throwable e;

        Fragment fragment = null;
        try {
            // Each channel needs fileName, name, code and type; if any key is missing, the error
            // is logged and an empty placeholder fragment is returned.
            fragment = ChannelListFragment.newInstance(jSONArray.getJSONObject(i).getString("fileName"), jSONArray.getJSONObject(i).getString("name"), jSONArray.getJSONObject(i).getString("code"), jSONArray.getJSONObject(i).getInt("type"));
        } catch (JSONException e2) {
            e = e2;
            e.printStackTrace();
            return new Fragment();
        }
        SparseArray<Fragment> array = this.fragments;
        // Only the first fragment for a position is recorded. If the position already has an
        // entry, the new fragment is returned but the stored one is kept.
        if (array.get(i) == null) {
            array.put(i, fragment);
            return fragment;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        return this.channels.length();
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        super.destroyItem(viewGroup, i, obj);
        // Removing the entry lets the next getItem for this position record a fresh fragment.
        this.fragments.remove(i);
    }

    @Override
    public int getItemPosition(Object obj) {
        if (obj instanceof ChannelListFragment) {
            ChannelListFragment channelListFragment = (ChannelListFragment) obj;
            HomeAdapter adapter = channelListFragment.adapter;
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }

        }
        // The base class reports POSITION_UNCHANGED, so pages are kept and only their list
        // adapters are refreshed.
        return super.getItemPosition(obj);
    }
}
