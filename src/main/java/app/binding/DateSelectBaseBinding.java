/*
 * Abstract base binding for a date selector made of seven radio buttons in one group. Six buttons
 * and the group come in through the constructor and are stored first. The seventh is then looked
 * up by id in the root view, so the root passed in must contain that id, or radioDateP7 ends up
 * null because findViewById returns null when no view matches.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmebex.wj.R;

public abstract class DateSelectBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final RadioButton radioDateP1;

  public final RadioButton radioDateP2;

  public final RadioButton radioDateP3;

  public final RadioButton radioDateP4;

  public final RadioButton radioDateP5;

  public final RadioButton radioDateP6;

  public final RadioButton radioDateP7;

  public final RadioGroup radiosDateSelect;

  public DateSelectBaseBinding(DataBindingComponent _bindingComponent, View _root,
      RadioButton radioDateP1, RadioButton radioDateP2, RadioButton radioDateP3,
      RadioButton radioDateP4, RadioButton radioDateP5, RadioButton radioDateP6,
      RadioGroup radiosDateSelect) {
    // Zero observed fields, so no listeners are allocated and field changes are never tracked.
    super((Object) _bindingComponent, _root, 0);
    this.radioDateP1 = radioDateP1;
    this.radioDateP2 = radioDateP2;
    this.radioDateP3 = radioDateP3;
    this.radioDateP4 = radioDateP4;
    this.radioDateP5 = radioDateP5;
    this.radioDateP6 = radioDateP6;
    this.radiosDateSelect = radiosDateSelect;
    // The seventh date, which the constructor does not take.
    this.radioDateP7 = _root.findViewById(R.id.radio_date_p7);
  }

  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }
}
