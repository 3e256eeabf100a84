/*
 * Binding for the paper type bottom panel, with no bound variables. invalidateAll sets the single
 * dirty flag and schedules a rebind, and executeBindings clears it, because the section and list
 * views are driven by callers rather than by bound data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class PaperTypeBinding extends PaperTypeBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Five ids at slots 1 to 5: the sheet container, the other type section, its text, the close
    // button, and the type list. Only the section and the list are constructor parameters.
    sViewsWithIds.put(R.id.paper_bottom_sheet, 1);
    sViewsWithIds.put(R.id.ll_paper_other_type, 2);
    sViewsWithIds.put(R.id.tv_paper_other_type, 3);
    sViewsWithIds.put(R.id.btn_paper_bottom_close, 4);
    sViewsWithIds.put(R.id.rv_paper_type, 5);
  }

  public long mDirtyFlags;

  public PaperTypeBinding(DataBindingComponent _bindingComponent, View _root,
      RelativeLayout llPaperOtherType, RecyclerView rvPaperType) {
    super(_bindingComponent, _root, llPaperOtherType, rvPaperType);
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
      // Written under the lock shared with hasPendingBindings, so the pending check and the reset
      // in executeBindings stay consistent.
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
