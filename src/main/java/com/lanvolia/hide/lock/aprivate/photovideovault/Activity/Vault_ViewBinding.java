/*
 * Binds Vault's four view fields and its import click handler to views found by id, and later
 * undoes that. The constructor looks up each required view, casts it into the activity's field,
 * and attaches a debouncing listener to the import button that forwards to Vault.OnClick. unbind
 * nulls those fields and removes the listener, and can succeed only once.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvolia.hide.lock.aprivate.photovideovault.R;

public class Vault_ViewBinding implements Unbinder {
  private Vault target;

  private View viewImportButton;

  @UiThread
  public Vault_ViewBinding(Vault target) {
    // Uses the window's decor view as the root in which every view is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Vault_ViewBinding(final Vault target, View source) {
    this.target = target;

    View view;
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.import_textview = Utils.findRequiredViewAsType(source, R.id.import_textview, "field 'import_textview'", TextView.class);
    target.tab_layout_parent = Utils.findRequiredViewAsType(source, R.id.tab_layout_parent, "field 'tab_layout_parent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.import_button, "method 'OnClick'");
    // The button has no field in Vault, so it is kept here for unbind to remove its listener.
    viewImportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Vault target = this.target;
    // A second call throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_layout = null;
    target.view_pager = null;
    target.import_textview = null;
    target.tab_layout_parent = null;

    viewImportButton.setOnClickListener(null);
    viewImportButton = null;
  }
}
