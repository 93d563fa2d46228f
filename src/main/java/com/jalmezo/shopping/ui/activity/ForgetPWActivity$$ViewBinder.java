/*
 * Connects ForgetPWActivity to its layout: bind finds each required view by id in source, casts it
 * into the matching field on target, and gives the code image and the submit button debounced
 * listeners that both call onViewClicked. unbind nulls the four fields so the activity stops
 * holding the views.
 */
package com.jalmezo.shopping.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmezo.shopping.R;

public class ForgetPWActivity$$ViewBinder<T extends ForgetPWActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_username, "field 'textUsername'");
    target.textUsername = finder.castView(view, R.id.text_username, "field 'textUsername'");
    view = finder.findRequiredView(source, R.id.text_code, "field 'textCode'");
    target.textCode = finder.castView(view, R.id.text_code, "field 'textCode'");
    // findRequiredView fails with this description if the id is missing from the layout, so every
    // id bound here must exist in it.
    view = finder.findRequiredView(source, R.id.image_code, "field 'imageCode' and method 'onViewClicked'");
    target.imageCode = finder.castView(view, R.id.image_code, "field 'imageCode'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap on the image causes
    // one reload rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forgot_pw, "field 'btnForgotPw' and method 'onViewClicked'");
    target.btnForgotPw = finder.castView(view, R.id.btn_forgot_pw, "field 'btnForgotPw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.textUsername = null;
    target.textCode = null;
    target.imageCode = null;
    target.btnForgotPw = null;
  }
}
