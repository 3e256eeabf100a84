/*
 * Supplies a ViewPager2 with one FocusFragment per element of a JSON array. Each page gets its
 * element serialized as the "item" string argument and its index as "position". The pager and the
 * selection listener are assigned directly onto the fragment's fields, so they live only on that
 * instance and not in its arguments Bundle.
 */
package app.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.carousel.ItemSelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticlePagerAdapter extends FragmentStateAdapter {
    public final JSONArray items;
    public final ViewPager2 viewPager;
    public final ItemSelectionListener pageListener;

    public ArticlePagerAdapter(FragmentActivity fragmentActivity, JSONArray jSONArray, ViewPager2 viewPager2, ItemSelectionListener myFragmentActivity) {
        super(fragmentActivity);
        this.items = jSONArray;
        this.viewPager = viewPager2;
        this.pageListener = myFragmentActivity;
    }

    @Override
    public Fragment createFragment(int i) {
        FocusFragment focusFragment = null;
        // An element that is not a JSON object is rethrown as a RuntimeException instead of
        // producing a blank page.
        try {
            JSONObject jSONObject = this.items.getJSONObject(i);
            FocusFragment fragment = new FocusFragment();
            Bundle bundle = new Bundle(2);
            bundle.putString("item", jSONObject.toString());
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            focusFragment = fragment;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // These references are set after setArguments and are not part of the saved arguments.
        focusFragment.viewPager = this.viewPager;
        focusFragment.adapterHelper = this.pageListener;
        return focusFragment;
    }

    @Override
    public int getItemCount() {
        JSONArray jSONArray = this.items;
        // A null array counts as zero pages.
        if (jSONArray != null) {
            return jSONArray.length();
        }
        return 0;
    }
}
