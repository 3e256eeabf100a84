/*
 * Binding for a video list item, with no bound variables. The four view fields come from the
 * constructor, and the dirty flag only tracks a requested rebind: invalidateAll sets it and
 * schedules the rebind, hasPendingBindings reads it, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.galmebex.wj.R;

public final class VideoItemBinding extends VideoItemBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Eleven ids at slots 1 to 11: two ad views first, then the item layout, its image, the tag
    // views, the title and date, and last the small icon and length views.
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

  public long mDirtyFlags;

  public VideoItemBinding(DataBindingComponent _bindingComponent, View _root, TextView titleView,
      ImageView imageView, TextView dateView, TextView durationView) {
    // The four view fields are taken from the caller and are not looked up through the id map.
    super(_bindingComponent, _root, titleView, imageView, dateView, durationView);
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value means pending; the flag returns to 0 only in executeBindings.
      this.mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
