/*
 * Fills the four view fields of a related-video row holder from its row view, and later clears
 * them again. The constructor must run before the holder's fields are read. unbind may run only
 * once, because it drops its reference to the holder.
 */
package com.jaltenor.newapp.videodetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltenor.newapp.R;

public class RelatedVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a second unbind is detected.
   */
  private RelatedVideoAdapter.ViewHolder target;

  @UiThread
  public RelatedVideoAdapter$ViewHolder_ViewBinding(RelatedVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the row layout lacks that id or the view
    // found there has another type.
    target.mIVideoIvThumbVideo = Utils.findRequiredViewAsType(source, R.id.iVideo_ivThumbVideo, "field 'mIVideoIvThumbVideo'", ImageView.class);
    target.mIVideoTxtVideoTitle = Utils.findRequiredViewAsType(source, R.id.iVideo_txtVideoTitle, "field 'mIVideoTxtVideoTitle'", TextView.class);
    target.mIVideoTxtCategoryAndViewCount = Utils.findRequiredViewAsType(source, R.id.iVideo_txtCategoryAndViewCount, "field 'mIVideoTxtCategoryAndViewCount'", TextView.class);
    target.mIVideoTxtLanguageTitle = Utils.findRequiredViewAsType(source, R.id.iVideo_txtLanguageTitle, "field 'mIVideoTxtLanguageTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedVideoAdapter.ViewHolder target = this.target;
    // A repeated call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVideoIvThumbVideo = null;
    target.mIVideoTxtVideoTitle = null;
    target.mIVideoTxtCategoryAndViewCount = null;
    target.mIVideoTxtLanguageTitle = null;
  }
}
