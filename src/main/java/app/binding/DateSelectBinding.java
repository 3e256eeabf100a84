package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;

import com.galmebex.wj.R;

/**
 * Date selector binding with no variables. Its dirty flag only tracks whether a rebind was
 * requested. invalidateAll sets the flag and schedules the rebind, hasPendingBindings reads the
 * flag, and executeBindings resets it.
 */
public final class DateSelectBinding extends DateSelectBaseBinding {
  /**
   * Slots run from the date text (1) and a plain view (2), through the group (3), to buttons p1 to
   * p7 at slots 4 to 10. This order differs from the radio layout binding, so slot numbers are not
   * shared between the two.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_paper_date, 1);
    sViewsWithIds.put(R.id.view, 2);
    sViewsWithIds.put(R.id.radios_date_select, 3);
    sViewsWithIds.put(R.id.radio_date_p1, 4);
    sViewsWithIds.put(R.id.radio_date_p2, 5);
    sViewsWithIds.put(R.id.radio_date_p3, 6);
    sViewsWithIds.put(R.id.radio_date_p4, 7);
    sViewsWithIds.put(R.id.radio_date_p5, 8);
    sViewsWithIds.put(R.id.radio_date_p6, 9);
    sViewsWithIds.put(R.id.radio_date_p7, 10);
  }

  public long mDirtyFlags;

  public DateSelectBinding(DataBindingComponent _bindingComponent, View _root,
      RadioButton radioDateP1, RadioButton radioDateP2, RadioButton radioDateP3,
      RadioButton radioDateP4, RadioButton radioDateP5, RadioButton radioDateP6,
      RadioGroup radiosDateSelect) {
    // Six buttons are passed on; the base constructor resolves the seventh from the root itself.
    super(_bindingComponent, _root, radioDateP1, radioDateP2, radioDateP3, radioDateP4, radioDateP5, radioDateP6, radiosDateSelect);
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
      // Written under the lock, then requestRebind is called outside it, so a scheduled rebind can
      // take the lock to clear the flag.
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
