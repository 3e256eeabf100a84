/*
 * Binding for the history push list layout, with no bound variables. A single dirty flag stands
 * for a requested rebind: invalidateAll sets it and schedules the rebind, and executeBindings
 * clears it without changing any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class HistoryPushRecyclerBinding extends HistoryPushRecyclerBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // One id, the list view, at slot 1.
    sViewsWithIds.put(R.id.historyPush_rv, 1);
  }

  public long mDirtyFlags;

  public HistoryPushRecyclerBinding(DataBindingComponent _bindingComponent, View _root,
      RecyclerView historyPushRv) {
    super(_bindingComponent, _root, historyPushRv);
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
      // Any nonzero value marks a pending rebind; hasPendingBindings only tests for nonzero.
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
