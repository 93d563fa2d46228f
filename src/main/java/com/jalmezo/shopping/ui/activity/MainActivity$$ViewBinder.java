/*
 * Binds MainActivity's tab bar views to its fields by looking each one up by id in the given
 * source, and sends clicks on the four tab buttons to the activity's onClick. bind must run after
 * the layout is inflated, since every lookup is required. unbind clears the same five fields so
 * the activity no longer holds the views.
 */
package com.jalmezo.shopping.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmezo.shopping.R;

public class MainActivity$$ViewBinder<T extends com.jalmezo.shopping.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a renamed or removed view shows up here rather than as a later null.
    view = finder.findRequiredView(source, R.id.radio_tab, "field 'radioTab'");
    target.radioTab = finder.castView(view, R.id.radio_tab, "field 'radioTab'");
    view = finder.findRequiredView(source, R.id.tab_index, "field 'tabIndex' and method 'onClick'");
    target.tabIndex = finder.castView(view, R.id.tab_index, "field 'tabIndex'");
    // Each tab button gets a DebouncingOnClickListener that forwards to target.onClick, so rapid
    // repeat taps are suppressed before reaching the activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_car, "field 'tabCar' and method 'onClick'");
    target.tabCar = finder.castView(view, R.id.tab_car, "field 'tabCar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_type, "field 'tabType' and method 'onClick'");
    target.tabType = finder.castView(view, R.id.tab_type, "field 'tabType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_me, "field 'tabMe' and method 'onClick'");
    target.tabMe = finder.castView(view, R.id.tab_me, "field 'tabMe'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.radioTab = null;
    target.tabIndex = null;
    target.tabCar = null;
    target.tabType = null;
    target.tabMe = null;
  }
}
