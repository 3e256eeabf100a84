/*
 * Binding subclass for a video card layout that hands four views to its base and binds no
 * variables. invalidateAll sets bit 0x1 and requests a rebind, and hasPendingBindings reports any
 * nonzero flag. executeBindings only clears the flags under the lock and touches no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.galmebex.wj.R;

public final class VideoCardBinding extends OtherVideoItemBaseBinding {
    public long dirtyFlags;
    
    /**
     * Maps eleven layout view ids to binding indices 1 through 11.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_view, 1);
        sViewsWithIds.put(R.id.banner_adLayout, 2);
        sViewsWithIds.put(R.id.layoutView, 3);
        sViewsWithIds.put(R.id.imageview, 4);
        sViewsWithIds.put(R.id.tag_view, 5);
        sViewsWithIds.put(R.id.tag_bg, 6);
        sViewsWithIds.put(R.id.tag, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.date, 9);
        sViewsWithIds.put(R.id.other_video_small_icon, 10);
        sViewsWithIds.put(R.id.other_video_small_length, 11);
    }

    public VideoCardBinding(DataBindingComponent bindingComponent, View root, TextView firstTextView,
                            ImageView imageView, TextView secondTextView, TextView thirdTextView) {
        super(bindingComponent, root, firstTextView, imageView, secondTextView, thirdTextView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        // Clearing is the whole binding pass, so hasPendingBindings reports false right after it.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
