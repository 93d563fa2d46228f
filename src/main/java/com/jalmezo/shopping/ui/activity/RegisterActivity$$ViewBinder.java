/*
 * Binds RegisterActivity's ten form views by id from the given source and sends clicks on the
 * agreement text, the register button and the SMS code button to onViewClicked. Every lookup is
 * required, so a missing id fails during bind. unbind nulls the same ten fields so the activity
 * stops referencing its views.
 */
package com.jalmezo.shopping.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmezo.shopping.R;

public class RegisterActivity$$ViewBinder<T extends com.jalmezo.shopping.ui.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what findRequiredView or castView report when the id is missing or
    // the view's type differs from the field's.
    view = finder.findRequiredView(source, R.id.text_username, "field 'textUsername'");
    target.textUsername = finder.castView(view, R.id.text_username, "field 'textUsername'");
    view = finder.findRequiredView(source, R.id.text_password, "field 'textPassword'");
    target.textPassword = finder.castView(view, R.id.text_password, "field 'textPassword'");
    view = finder.findRequiredView(source, R.id.text_com_password, "field 'textComPassword'");
    target.textComPassword = finder.castView(view, R.id.text_com_password, "field 'textComPassword'");
    view = finder.findRequiredView(source, R.id.text_mobile, "field 'textMobile'");
    target.textMobile = finder.castView(view, R.id.text_mobile, "field 'textMobile'");
    view = finder.findRequiredView(source, R.id.text_share, "field 'textShare'");
    target.textShare = finder.castView(view, R.id.text_share, "field 'textShare'");
    view = finder.findRequiredView(source, R.id.edit_agree_checkbox, "field 'editAgreeCheckbox'");
    target.editAgreeCheckbox = finder.castView(view, R.id.edit_agree_checkbox, "field 'editAgreeCheckbox'");
    view = finder.findRequiredView(source, R.id.edit_agree_text, "field 'editAgreeText' and method 'onViewClicked'");
    target.editAgreeText = finder.castView(view, R.id.edit_agree_text, "field 'editAgreeText'");
    // Three listeners share target.onViewClicked, which tells them apart by view id. Each is a
    // DebouncingOnClickListener, so rapid duplicate taps are suppressed.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_send_smscode, "field 'btnSendSmscode' and method 'onViewClicked'");
    target.btnSendSmscode = finder.castView(view, R.id.btn_send_smscode, "field 'btnSendSmscode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // textSmsCode is bound like the other text fields, with no click handling.
    view = finder.findRequiredView(source, R.id.text_sms_code, "field 'textSmsCode'");
    target.textSmsCode = finder.castView(view, R.id.text_sms_code, "field 'textSmsCode'");
  }

  /**
   * Clears fields only; the listeners set in bind stay on the views, which are no longer reachable
   * through the activity.
   */
  @Override public void unbind(T target) {
    target.textUsername = null;
    target.textPassword = null;
    target.textComPassword = null;
    target.textMobile = null;
    target.textShare = null;
    target.editAgreeCheckbox = null;
    target.editAgreeText = null;
    target.btnRegister = null;
    target.btnSendSmscode = null;
    target.textSmsCode = null;
  }
}
