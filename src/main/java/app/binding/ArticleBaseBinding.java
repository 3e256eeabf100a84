/*
 * Abstract base for the article layout binding; it passes construction straight to ViewDataBinding
 * and makes setRootTag callable as public.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ArticleBaseBinding extends ViewDataBinding {

  public ArticleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }
}
