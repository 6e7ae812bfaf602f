/*
 * Connects HiddenFilesActivity to its layout in one pass: it puts ten views into the activity's
 * fields and hooks three clickable views, import and restore to OnClick and select-all to
 * selectAll. The binding keeps its own references to the three clickable views so that unbind can
 * detach them later. unbind clears the fields and the listeners in one go, and calling it a second
 * time throws.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvolia.hide.lock.aprivate.photovideovault.R;

public class HiddenFilesActivity_ViewBinding implements Unbinder {
  private HiddenFilesActivity target;

  /**
   * These three fields exist only so that unbind can reach the views it must detach.
   */
  private View viewImportButton;

  private View viewRestoreButton;

  private View viewSelectall;

  @UiThread
  public HiddenFilesActivity_ViewBinding(HiddenFilesActivity target) {
    // The decor view is used as the root for the search, so setContentView has to run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HiddenFilesActivity_ViewBinding(final HiddenFilesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // one of these views fails here and not later with a null.
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.tab_layout_parent = Utils.findRequiredViewAsType(source, R.id.tab_layout_parent, "field 'tab_layout_parent'", RelativeLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.preview_view_pager = Utils.findRequiredViewAsType(source, R.id.preview_view_pager, "field 'preview_view_pager'", ViewPager.class);
    target.iv_ok_tick = Utils.findRequiredViewAsType(source, R.id.iv_ok_tick, "field 'iv_ok_tick'", ImageView.class);
    target.restore_textview = Utils.findRequiredViewAsType(source, R.id.restore_textview, "field 'restore_textview'", TextView.class);
    target.import_textview = Utils.findRequiredViewAsType(source, R.id.import_textview, "field 'import_textview'", TextView.class);
    target.pager_layout = Utils.findRequiredViewAsType(source, R.id.pager_layout, "field 'pager_layout'", RelativeLayout.class);
    target.restore_linearylayout = Utils.findRequiredViewAsType(source, R.id.restore_linearylayout, "field 'restore_linearylayout'", LinearLayout.class);
    target.selectall_layout = Utils.findRequiredViewAsType(source, R.id.selectall_layout, "field 'selectall_layout'", RelativeLayout.class);
    // Import and restore share OnClick, which must tell them apart by the id of the clicked view.
    view = Utils.findRequiredView(source, R.id.import_button, "method 'OnClick'");
    viewImportButton = view;
    // The debounced listener ignores a click that comes while an earlier one is still waiting to
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_button, "method 'OnClick'");
    viewRestoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // Select-all has its own handler, selectAll, and not the shared OnClick.
    view = Utils.findRequiredView(source, R.id.selectall, "method 'selectAll'");
    viewSelectall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectAll(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenFilesActivity target = this.target;
    // The target is read into a local before this.target is cleared, so the fields can still be
    // reset; a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every bound field of the activity is null, so code that runs later must not
    // touch these views.
    target.tab_layout = null;
    target.tab_layout_parent = null;
    target.view_pager = null;
    target.preview_view_pager = null;
    target.iv_ok_tick = null;
    target.restore_textview = null;
    target.import_textview = null;
    target.pager_layout = null;
    target.restore_linearylayout = null;
    target.selectall_layout = null;

    // Each listener is detached before its view reference is dropped.
    viewImportButton.setOnClickListener(null);
    viewImportButton = null;
    viewRestoreButton.setOnClickListener(null);
    viewRestoreButton = null;
    viewSelectall.setOnClickListener(null);
    viewSelectall = null;
  }
}
