/*
 * Binds the transfer-plan screen's views onto TansferSolutionActivity fields and sends clicks on
 * the back, follow and reverse views to its onClick. Each view is looked up by id under a root
 * view, and binding fails if a view is missing or has the wrong type. The three clickable views
 * are also stored here so that unbind can detach their listeners. unbind may be called only once,
 * and afterwards the activity's bound fields are null.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class TansferSolutionActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, so a null value means the bindings were already released.
   */
  private TansferSolutionActivity target;

  /**
   * These fields hold only the three views given click listeners. The other six bound views are
   * not needed here after binding.
   */
  private View btnTitleBackView;
  private View btnTitleMoreView;
  private View ivSolutionReverseView;

  @UiThread
  public TansferSolutionActivity_ViewBinding(TansferSolutionActivity target) {
    // The decor view is the root, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TansferSolutionActivity_ViewBinding(final TansferSolutionActivity target, View source) {
    this.target = target;

    View view;
    // Unlike the title-menu button, the back button is both bound and connected to onClick, which
    // matches the ids listed in the activity's @OnClick.
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    btnTitleBackView = view;
    // Each listener forwards to the single onClick, which switches on the view id. The debouncing
    // listener ignores clicks that arrive before the main thread has run the re-enable it posts
    // after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore' and method 'onClick'");
    target.mBtnTitleMore = Utils.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    btnTitleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mLlytShowTitleMore = Utils.findRequiredViewAsType(source, R.id.llShowTitleMore, "field 'mLlytShowTitleMore'", LinearLayout.class);
    target.mTvTransferFrom = Utils.findRequiredViewAsType(source, R.id.tvTransferFrom, "field 'mTvTransferFrom'", TextView.class);
    target.mTvTransferTo = Utils.findRequiredViewAsType(source, R.id.tvTransferTo, "field 'mTvTransferTo'", TextView.class);
    target.mLvSolution = Utils.findRequiredViewAsType(source, R.id.lvSolution, "field 'mLvSolution'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ivSolutionReverse, "field 'mIvSolutionReverse' and method 'onClick'");
    target.mIvSolutionReverse = Utils.castView(view, R.id.ivSolutionReverse, "field 'mIvSolutionReverse'", ImageView.class);
    ivSolutionReverseView = view;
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
    TansferSolutionActivity target = this.target;
    // This check comes first, so a second unbind fails at once with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mLlytShowTitleMore = null;
    target.mTvTransferFrom = null;
    target.mTvTransferTo = null;
    target.mLvSolution = null;
    target.mIvSolutionReverse = null;

    // Listeners are removed so that the views no longer hold the activity through the anonymous
    // listener classes.
    btnTitleBackView.setOnClickListener(null);
    btnTitleBackView = null;
    btnTitleMoreView.setOnClickListener(null);
    btnTitleMoreView = null;
    ivSolutionReverseView.setOnClickListener(null);
    ivSolutionReverseView = null;
  }
}
