/*
 * Abstract base for a history push item binding. It holds the title and item variables, and the
 * subclass implements their abstract setters to store each value and mark it dirty.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.galmebex.wj.api.model.HistoryPushData;

public abstract class HistoryPushBaseBinding extends ViewDataBinding {
  public String title;

  public abstract void setTitle(String title);

  public HistoryPushData item;

  public abstract void setItem(HistoryPushData item);

  public HistoryPushBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
