/*
 * Wires the fragment's four view fields to the views in its layout, and clears them again.
 * ButterKnife.bind creates this binding. The constructor looks up each id in source with
 * findRequiredViewAsType, which fails if the view is missing or of another type. unbind sets every
 * field and the stored target to null, so the fragment's null checks on pb then skip their work.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvolia.hide.lock.aprivate.photovideovault.R;

public class HiddenFilesFragment_ViewBinding implements Unbinder {
  private HiddenFilesFragment target;

  @UiThread
  public HiddenFilesFragment_ViewBinding(HiddenFilesFragment target, View source) {
    this.target = target;

    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.emptylist_warningdialouge = Utils.findRequiredViewAsType(source, R.id.emptylist_warningdialouge, "field 'emptylist_warningdialouge'", RelativeLayout.class);
    target.textView_emptylist = Utils.findRequiredViewAsType(source, R.id.textView_emptylist, "field 'textView_emptylist'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenFilesFragment target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv = null;
    target.pb = null;
    target.emptylist_warningdialouge = null;
    target.textView_emptylist = null;
  }
}
