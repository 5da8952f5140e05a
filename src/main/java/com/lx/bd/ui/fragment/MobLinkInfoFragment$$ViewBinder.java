/*
 * Connects MobLinkInfoFragment to its layout. bind looks up four views by id, casts them into the
 * fragment's public fields, and attaches click listeners that call the fragment's three @OnClick
 * methods. unbind nulls only those four fields. findRequiredView throws when an id is missing from
 * the layout, so every listed id must exist.
 */
package com.lx.bd.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lx.bd.R;

/**
 * Field and method binding for {@link MobLinkInfoFragment}.
 */
public class MobLinkInfoFragment$$ViewBinder<T extends com.lx.bd.ui.fragment.MobLinkInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobRv, "field 'mobRv'");
    target.mobRv = finder.castView(view, R.id.mobRv, "field 'mobRv'");
    view = finder.findRequiredView(source, R.id.chooseQuick_linear, "field 'chooseQuickLinear'");
    target.chooseQuickLinear = finder.castView(view, R.id.chooseQuick_linear, "field 'chooseQuickLinear'");
    view = finder.findRequiredView(source, R.id.monLink_noData_re, "field 'monLink_noDataRe'");
    target.monLink_noDataRe = finder.castView(view, R.id.monLink_noData_re, "field 'monLink_noDataRe'");
    // This view is both a field and a click target, and its listener opens the search.
    view = finder.findRequiredView(source, R.id.mobLink_search_show_linear, "field 'mobLink_show_linear' and method 'searchMobNameShowClick'");
    target.mobLink_show_linear = finder.castView(view, R.id.mobLink_search_show_linear, "field 'mobLink_show_linear'");
    // Debouncing listeners ignore repeated clicks that arrive in quick succession, so a fast
    // double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchMobNameShowClick();
      }
    });
    // These two buttons bind only a click method, so unbind has no field of theirs to clear.
    view = finder.findRequiredView(source, R.id.mobLink_chooseAll_tv, "method 'chooseAllTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAllTv();
      }
    });
    view = finder.findRequiredView(source, R.id.mobLink_clear_tv, "method 'chooseClearTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClearTv();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind stay on the views; only the field references are dropped.
    target.mobRv = null;
    target.chooseQuickLinear = null;
    target.monLink_noDataRe = null;
    target.mobLink_show_linear = null;
  }
}
