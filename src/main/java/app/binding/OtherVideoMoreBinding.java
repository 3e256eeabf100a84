package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

/**
 * Binding for the more videos screen, with no bound variables. invalidateAll marks the single
 * dirty flag and schedules a rebind, hasPendingBindings reports it, and executeBindings clears it,
 * because none of the close button, title or list views takes bound data.
 */
public final class OtherVideoMoreBinding extends OtherVideoMoreBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Four ids: a toolbar layout at slot 1, then the close button, title and list at slots 2 to 4,
    // in the same order as the constructor's view parameters.
    sViewsWithIds.put(R.id.toolBarLayout, 1);
    sViewsWithIds.put(R.id.btn_close, 2);
    sViewsWithIds.put(R.id.fragment_channel_other_video_more_title, 3);
    sViewsWithIds.put(R.id.other_video_more_rv, 4);
  }

  public long mDirtyFlags;

  public OtherVideoMoreBinding(DataBindingComponent _bindingComponent, View _root,
      ImageButton btnClose, TextView fragmentChannelOtherVideoMoreTitle,
      RecyclerView otherVideoMoreRv) {
    super(_bindingComponent, _root, btnClose, fragmentChannelOtherVideoMoreTitle, otherVideoMoreRv);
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
      // Any nonzero value means pending; the flag goes back to 0 only in executeBindings.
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
