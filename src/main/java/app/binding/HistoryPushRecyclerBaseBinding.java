/*
 * Abstract base for a layout that holds one RecyclerView; the constructor registers zero observed
 * fields with ViewDataBinding and keeps the list view as a final field for callers to configure.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HistoryPushRecyclerBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final RecyclerView historyPushRv;

  public HistoryPushRecyclerBaseBinding(DataBindingComponent _bindingComponent, View _root,
      RecyclerView historyPushRv) {
    super((Object) _bindingComponent, _root, 0);
    this.historyPushRv = historyPushRv;
  }

  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }
}
