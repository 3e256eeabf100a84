/*
 * Abstract base binding for the screen that lists more videos, holding its close button, title
 * text and list. The constructor registers zero observed fields, and the static inflate method is
 * the entry point for creating an instance from the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public abstract class OtherVideoMoreBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final ImageButton btnClose;

  public final TextView fragmentChannelOtherVideoMoreTitle;

  public final RecyclerView otherVideoMoreRv;

  public OtherVideoMoreBaseBinding(DataBindingComponent _bindingComponent, View _root,
      ImageButton btnClose, TextView fragmentChannelOtherVideoMoreTitle,
      RecyclerView otherVideoMoreRv) {
    super((Object) _bindingComponent, _root, 0);
    this.btnClose = btnClose;
    this.fragmentChannelOtherVideoMoreTitle = fragmentChannelOtherVideoMoreTitle;
    this.otherVideoMoreRv = otherVideoMoreRv;
  }

  /**
   * DataBindingUtil.inflate inflates fragment_channel_other_video_more and returns the binding
   * that data binding maps to that layout, typed as this class. root and attachToRoot behave as in
   * LayoutInflater.inflate, so passing false only uses root for layout parameters.
   */
  public static OtherVideoMoreBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_channel_other_video_more, root, attachToRoot);
  }

  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }
}
