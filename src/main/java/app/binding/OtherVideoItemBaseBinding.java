/*
 * Abstract base binding for a video list item. It holds the title, image, date and duration views
 * as final fields, registers zero observed fields with ViewDataBinding, and exposes root tagging
 * as public.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class OtherVideoItemBaseBinding extends ViewDataBinding {
  public final TextView titleView;

  public final ImageView imageView;

  public final TextView dateView;

  public final TextView durationView;

  public OtherVideoItemBaseBinding(DataBindingComponent _bindingComponent, View _root,
      TextView titleView, ImageView imageView, TextView dateView, TextView durationView) {
    super((Object) _bindingComponent, _root, 0);
    this.titleView = titleView;
    this.imageView = imageView;
    this.dateView = dateView;
    this.durationView = durationView;
  }

  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }
}
