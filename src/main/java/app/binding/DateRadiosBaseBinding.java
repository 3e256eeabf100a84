/*
 * Abstract base for the date radio layout binding; the constructor registers zero observed fields
 * with ViewDataBinding and keeps the date radio group as a final field for callers.
 */
package app.binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DateRadiosBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final RadioGroup radiosDateSelect;

  public DateRadiosBaseBinding(DataBindingComponent _bindingComponent, View _root,
      RadioGroup radiosDateSelect) {
    super((Object) _bindingComponent, _root, 0);
    this.radiosDateSelect = radiosDateSelect;
  }

  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }
}
