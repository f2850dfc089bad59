/*
 * Connects ICardActivity to its layout. The constructor assigns the title text, the four card rows
 * and their four labels into the activity's fields. It gives each card row and the back button a
 * debounced listener, and every one of these listeners forwards to the activity's single onClick.
 * Each clickable view is also kept in a field of this class so that unbind can detach its
 * listener. unbind clears the activity's fields and these references and may be called only once.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class ICardActivity_ViewBinding implements Unbinder {
  private ICardActivity target;

  private View mCommonCardView;

  private View mSpecialCardView;

  private View mStudentCardView;

  private View mNeedKnowView;

  private View mTitleBackView;

  @UiThread
  public ICardActivity_ViewBinding(ICardActivity target) {
    // Uses the window's decor view as the root when looking up views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ICardActivity_ViewBinding(final ICardActivity target, View source) {
    this.target = target;

    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    View view;
    // Each row is both a field and a click target, so it is found once as a plain View and then
    // cast with castView. castView throws if the layout gives it another type.
    view = Utils.findRequiredView(source, R.id.ll_common_card, "field 'mLlCommonCard' and method 'onClick'");
    target.mLlCommonCard = Utils.castView(view, R.id.ll_common_card, "field 'mLlCommonCard'", LinearLayout.class);
    mCommonCardView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one from these
    // listeners is still pending, so a fast double tap opens only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_special_card, "field 'mLlSpecialCard' and method 'onClick'");
    target.mLlSpecialCard = Utils.castView(view, R.id.ll_special_card, "field 'mLlSpecialCard'", LinearLayout.class);
    mSpecialCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_student_card, "field 'mLlStudentCard' and method 'onClick'");
    target.mLlStudentCard = Utils.castView(view, R.id.ll_student_card, "field 'mLlStudentCard'", LinearLayout.class);
    mStudentCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_need_know, "field 'mLlNeedKnow' and method 'onClick'");
    target.mLlNeedKnow = Utils.castView(view, R.id.ll_need_know, "field 'mLlNeedKnow'", LinearLayout.class);
    mNeedKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The labels are only read as fields, so they are fetched straight to their type.
    target.mTvStudentCard = Utils.findRequiredViewAsType(source, R.id.tv_student_card, "field 'mTvStudentCard'", TextView.class);
    target.mTvCommonCard = Utils.findRequiredViewAsType(source, R.id.tv_common_card, "field 'mTvCommonCard'", TextView.class);
    target.mTvSpecialCard = Utils.findRequiredViewAsType(source, R.id.tv_special_card, "field 'mTvSpecialCard'", TextView.class);
    target.mTvNeedKnow = Utils.findRequiredViewAsType(source, R.id.tv_need_know, "field 'mTvNeedKnow'", TextView.class);
    // The back button has no field on the activity, so only this class keeps a reference to it.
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
    ICardActivity target = this.target;
    // A second call to unbind throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleText = null;
    target.mLlCommonCard = null;
    target.mLlSpecialCard = null;
    target.mLlStudentCard = null;
    target.mLlNeedKnow = null;
    target.mTvStudentCard = null;
    target.mTvCommonCard = null;
    target.mTvSpecialCard = null;
    target.mTvNeedKnow = null;

    // Each stored view has its listener removed before the reference is dropped, so none of them
    // still point back at the activity.
    mCommonCardView.setOnClickListener(null);
    mCommonCardView = null;

    mSpecialCardView.setOnClickListener(null);
    mSpecialCardView = null;

    mStudentCardView.setOnClickListener(null);
    mStudentCardView = null;

    mNeedKnowView.setOnClickListener(null);
    mNeedKnowView = null;

    mTitleBackView.setOnClickListener(null);
    mTitleBackView = null;
  }
}
