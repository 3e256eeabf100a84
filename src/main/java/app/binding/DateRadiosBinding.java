/*
 * Binding for a date radio layout that binds no variables. invalidateAll marks one dirty flag and
 * requests a rebind, hasPendingBindings reports that flag, and executeBindings clears it, because
 * no view depends on data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;

import com.galmebex.wj.R;

public final class DateRadiosBinding extends DateRadiosBaseBinding {
  /**
   * Ten view ids at slots 1 to 10: the radio group first, then the seven date buttons in order,
   * then the date text and a plain view.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.radios_date_select, 1);
    sViewsWithIds.put(R.id.radio_date_p1, 2);
    sViewsWithIds.put(R.id.radio_date_p2, 3);
    sViewsWithIds.put(R.id.radio_date_p3, 4);
    sViewsWithIds.put(R.id.radio_date_p4, 5);
    sViewsWithIds.put(R.id.radio_date_p5, 6);
    sViewsWithIds.put(R.id.radio_date_p6, 7);
    sViewsWithIds.put(R.id.radio_date_p7, 8);
    sViewsWithIds.put(R.id.tv_paper_date, 9);
    sViewsWithIds.put(R.id.view, 10);
  }

  public long mDirtyFlags;

  public DateRadiosBinding(DataBindingComponent _bindingComponent, View _root,
      RadioGroup radiosDateSelect) {
    // Only the radio group is handed to the base; the buttons and text listed in the id map are
    // not stored as fields here.
    super(_bindingComponent, _root, radiosDateSelect);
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
      // Pending state is only zero or nonzero, so writing 1 again before a rebind runs has no
      // further effect.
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
