/*
 * Exposes ViewDataBinding's protected static mapBindings through a public static wrapper;
 * extending the class is what gives it that access. The class is abstract and its constructor is
 * private, so it cannot be instantiated.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Opens ViewDataBinding's view mapping, which is protected, to com.galmebex.wj.DataBinderMapperImpl.
 */
public abstract class BindingViews extends ViewDataBinding {
  private BindingViews() {
    super((Object) null, null, 0);
  }

  public static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    return ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
  }
}
