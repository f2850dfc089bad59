/*
 * Connects BrowserActivity to its layout. The constructor looks up the zoomable image view and the
 * title text by id and assigns them to the activity. It also attaches a debounced listener to the
 * back button that calls the activity's onClick. unbind undoes these assignments and may be called
 * only once.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;
import com.telnetro.bus.widget.ZoomImageView;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  private View mTitleBackView;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // Looks up views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.mZoomableImageView = Utils.findRequiredViewAsType(source, R.id.iv_zoomable, "field 'mZoomableImageView'", ZoomImageView.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "method 'onClick'");
    mTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // Calling unbind twice throws here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZoomableImageView = null;
    target.mTvTitleText = null;

    mTitleBackView.setOnClickListener(null);
    mTitleBackView = null;
  }
}
