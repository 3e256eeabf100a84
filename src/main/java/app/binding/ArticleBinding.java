/*
 * Binding for the article layout that binds no variables. A single dirty flag records whether a
 * rebind is pending: invalidateAll sets it and asks ViewDataBinding to rebind, and executeBindings
 * only clears it, because there are no views to update.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.galmebex.wj.R;

public final class ArticleBinding extends ArticleBaseBinding {
  /**
   * Maps three layout view ids to slot numbers 1 to 3, one distinct slot per id.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.v_paper_list_content_top_bar, 1);
    sViewsWithIds.put(R.id.iv_paper_content_close, 2);
    sViewsWithIds.put(R.id.tv_art_title1, 3);
  }

  public long mDirtyFlags;

  public ArticleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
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
      // Any nonzero value means pending, and hasPendingBindings reports true until executeBindings
      // resets the flag to 0.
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
