/*
 * Abstract base binding for one photo page that holds a progress bar, a zoomable PhotoView, a
 * click overlay and the root layout. The constructor registers zero observed fields and stores
 * each view.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;

public abstract class PhotoPageBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final ProgressBar pvPaperProgress;

  public final PhotoView pvPaperView;

  public final RelativeLayout rlClickView;

  public final RelativeLayout rootLayout;

  public PhotoPageBaseBinding(DataBindingComponent _bindingComponent, View _root,
      ProgressBar pvPaperProgress, PhotoView pvPaperView, RelativeLayout rlClickView) {
    super((Object) _bindingComponent, _root, 0);
    this.pvPaperProgress = pvPaperProgress;
    this.pvPaperView = pvPaperView;
    this.rlClickView = rlClickView;
    // The root is cast, so the inflated root must be a RelativeLayout or construction throws
    // ClassCastException.
    this.rootLayout = (RelativeLayout) _root;
  }

  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }
}
