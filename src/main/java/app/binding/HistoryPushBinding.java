/*
 * Binds a history push entry to two text views: the item's message goes into the first and the
 * title into the second. Each setter stores its value in the base field, ORs in its own dirty bit,
 * notifies the property change and requests a rebind. executeBindings later takes and clears the
 * bits under the lock and updates only the views whose inputs changed, while invalidateAll sets a
 * third bit that forces both views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galmebex.wj.api.model.HistoryPushData;

public final class HistoryPushBinding extends HistoryPushBaseBinding {
  public final TextView mboundView1;

  public final TextView mboundView2;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before any
   * binding runs.
   */
  public long mDirtyFlags = -1L;

  public HistoryPushBinding(View _root, DataBindingComponent _bindingComponent) {
    super(_bindingComponent, _root, 0);
    // Three tagged views: the LinearLayout root at slot 0 and the two text views at slots 1 and 2.
    // Their tags are cleared once they have been looked up.
    final Object[] bindings = mapBindings(_bindingComponent, _root, 3, null, null);
    ((LinearLayout) bindings[0]).setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void setTitle(String title) {
    super.title = title;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setItem(HistoryPushData item) {
    super.item = item;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String title = this.title;
    com.galmebex.wj.api.model.HistoryPushData item = this.item;
    java.lang.String itemMessage = null;

    // Bit 0x2 is the item, 0x1 is the title and 0x4 is invalidateAll. When only setTitle was
    // called, the flags are 0x1: 0x1 & 0x6 is 0, so the message view is skipped, and 0x1 & 0x5 is
    // nonzero, so the title view is set. A null item leaves itemMessage null, and that null is
    // still passed to the view.
    if ((dirtyFlags & 0x6L) != 0) {

        if (item != null) {
          itemMessage = item.getMessage();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, itemMessage);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2, title);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    // Ids 2 and 1 match the ids the setters pass to notifyPropertyChanged; any other id returns
    // false.
    if (2 == variableId) {
      setTitle((String) variable);
    }
    else if (1 == variableId) {
      setItem((HistoryPushData) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }
}
