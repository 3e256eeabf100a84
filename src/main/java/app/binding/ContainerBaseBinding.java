/*
 * Abstract base for the container layout binding; it forwards construction to ViewDataBinding and
 * exposes setRootTag as public.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContainerBaseBinding extends ViewDataBinding {

  public ContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }
}
