/*
 * Binding for a single photo page. Its progress bar, PhotoView and click overlay come from the
 * constructor, and no view is driven by data. setVariable recognises only variable id 3, and the
 * dirty flag only records whether a rebind was requested; executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import app.newspaper.NewsPaperData;

import com.github.chrisbanes.photoview.PhotoView;
import com.galmebex.wj.R;

public final class PhotoPageBinding extends PhotoPageBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Three ids at slots 1 to 3, in the same order as the constructor's view parameters.
    sViewsWithIds.put(R.id.pv_paper_progress, 1);
    sViewsWithIds.put(R.id.pv_paper_view, 2);
    sViewsWithIds.put(R.id.rl_click_view, 3);
  }

  public long mDirtyFlags;

  public PhotoPageBinding(DataBindingComponent _bindingComponent, View _root,
      ProgressBar pvPaperProgress, PhotoView pvPaperView, RelativeLayout rlClickView) {
    super(_bindingComponent, _root, pvPaperProgress, pvPaperView, rlClickView);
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
      // Uses 2 as the pending marker; executeBindings resets the flag to 0 whatever value it
      // holds.
      this.mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
    if (3 == variableId) {
      // the variable is only type-checked; no view is bound to it
      NewsPaperData newsData = (NewsPaperData) variable;
    }
    else {
      // Any id other than 3 is reported as not set, so callers can tell this layout has no such
      // variable.
      variableSet = false;
    }
      return variableSet;
  }
}
