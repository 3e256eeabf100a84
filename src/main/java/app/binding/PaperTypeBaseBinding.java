/*
 * Abstract base binding for a bottom panel that offers other paper types, holding a RelativeLayout
 * section and a RecyclerView of types. Instances are created through the static inflate method,
 * and the constructor registers zero observed fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public abstract class PaperTypeBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final RelativeLayout llPaperOtherType;

  public final RecyclerView rvPaperType;

  public PaperTypeBaseBinding(DataBindingComponent _bindingComponent, View _root,
      RelativeLayout llPaperOtherType, RecyclerView rvPaperType) {
    super((Object) _bindingComponent, _root, 0);
    this.llPaperOtherType = llPaperOtherType;
    this.rvPaperType = rvPaperType;
  }

  /**
   * Inflates fragment_paper_bottom through DataBindingUtil, which returns the binding class mapped
   * to that layout; attachToRoot follows LayoutInflater semantics.
   */
  public static PaperTypeBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_paper_bottom, root, attachToRoot);
  }

  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }
}
