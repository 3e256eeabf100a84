package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the close button, the title text and the list of the other-video-more layout. They are set
 * once in the constructor.
 */
public abstract class OtherVideoMoreBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final ImageButton btnClose;

  public final TextView fragmentChannelOtherVideoMoreTitle;

  public final RecyclerView otherVideoMoreRv;

  public OtherVideoMoreBaseBinding(DataBindingComponent _bindingComponent, View _root,
      ImageButton btnClose, TextView fragmentChannelOtherVideoMoreTitle,
      RecyclerView otherVideoMoreRv) {
    // Zero local fields, because none of these views is observed.
    super((Object) _bindingComponent, _root, 0);
    this.btnClose = btnClose;
    this.fragmentChannelOtherVideoMoreTitle = fragmentChannelOtherVideoMoreTitle;
    this.otherVideoMoreRv = otherVideoMoreRv;
  }
}
