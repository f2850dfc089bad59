/*
 * Binds ShareActivity's title, QR image, grid and layout views by id. When a back button is
 * present, it is wired to the activity's OnClick. The six field lookups are required and throw if
 * an id is missing, while the back button is looked up plainly, so a layout without it still
 * binds. unbind clears the fields and, only if the back button was found, its listener.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View view2131296331;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitle'", TextView.class);
    target.mIvQrImage = Utils.findRequiredViewAsType(source, R.id.ivQrImage, "field 'mIvQrImage'", ImageView.class);
    target.mLlQrImage = Utils.findRequiredViewAsType(source, R.id.llQrImage, "field 'mLlQrImage'", LinearLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.shareGrid, "field 'mGridView'", GridView.class);
    target.mRlDivider = Utils.findRequiredViewAsType(source, R.id.rlDivider, "field 'mRlDivider'", RelativeLayout.class);
    target.mRlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'mRlShare'", RelativeLayout.class);
    // A plain findViewById returns null for a missing id instead of throwing, matching the
    // optional click binding.
    view = source.findViewById(R.id.btnTitleBack);
    if (view != null) {
      view2131296331 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Calls OnClick with a capital O, which is the name of the activity's handler.
          target.OnClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvQrImage = null;
    target.mLlQrImage = null;
    target.mGridView = null;
    target.mRlDivider = null;
    target.mRlShare = null;

    // view2131296331 is null when no back button was found at bind time, so the listener is
    // cleared only if it was set.
    if (view2131296331 != null) {
      view2131296331.setOnClickListener(null);
      view2131296331 = null;
    }
  }
}
