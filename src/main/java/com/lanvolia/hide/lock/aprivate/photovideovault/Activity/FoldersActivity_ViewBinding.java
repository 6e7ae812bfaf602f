/*
 * Connects FoldersActivity to its layout: it finds the folder list and the blur layout, puts them
 * in the activity's fields, and sends clicks on the import and create-folder views to the
 * activity's OnClick. unbind undoes all of this and may run only once per binding.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvolia.hide.lock.aprivate.photovideovault.R;
import com.wonderkiln.blurkit.BlurLayout;

public class FoldersActivity_ViewBinding implements Unbinder {
  private FoldersActivity target;

  /**
   * Kept only so that unbind can remove the click listener again.
   */
  private View viewImportfiles;

  private View viewCreatefolder;

  @UiThread
  public FoldersActivity_ViewBinding(FoldersActivity target) {
    // With no view given, the search starts from the window's decor view, so the layout must
    // already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoldersActivity_ViewBinding(final FoldersActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws at once if the id is missing or the view has another type, instead
    // of leaving the field null.
    target.folderrecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_folders, "field 'folderrecyclerview'", RecyclerView.class);
    target.blurLayout = Utils.findRequiredViewAsType(source, R.id.blurLayout, "field 'blurLayout'", BlurLayout.class);
    view = Utils.findRequiredView(source, R.id.importfiles, "method 'OnClick'");
    viewImportfiles = view;
    // The debouncing listener drops a second click that comes before the first has been handled,
    // so a double tap runs OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // Both buttons call the same OnClick, which must tell them apart by the id of the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.createfolder, "method 'OnClick'");
    viewCreatefolder = view;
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
    FoldersActivity target = this.target;
    // A second unbind fails loudly, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderrecyclerview = null;
    target.blurLayout = null;

    // Removing the listeners means the views no longer hold callbacks that point back at the
    // activity.
    viewImportfiles.setOnClickListener(null);
    viewImportfiles = null;
    viewCreatefolder.setOnClickListener(null);
    viewCreatefolder = null;
  }
}
