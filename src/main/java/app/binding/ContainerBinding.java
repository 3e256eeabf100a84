/*
 * Binding for the container layout with no variables or observed fields. invalidateAll marks the
 * one dirty flag and requests a rebind, and executeBindings resets the flag without touching any
 * view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.galmebex.wj.R;

public final class ContainerBinding extends ContainerBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // A single view id, the paper container, sits at slot 1.
    sViewsWithIds.put(R.id.container_paper, 1);
  }

  public long mDirtyFlags;

  public ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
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
      // Set under the same lock that hasPendingBindings and executeBindings use, so a rebind check
      // never sees a half-updated flag.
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
