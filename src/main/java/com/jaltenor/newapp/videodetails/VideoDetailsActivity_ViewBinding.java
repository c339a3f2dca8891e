/*
 * Wires the video details screen. It looks up seventeen views that the activity reads as fields,
 * and attaches click listeners to thirteen views, each of which forwards the clicked view to the
 * activity's onViewClicked. Three views (WhatsApp share, download and retry) are both fields and
 * click targets; the other clickable views are held only here. Every lookup is required, so the
 * activity's layout must already be set when this is constructed. unbind undoes all of it and may
 * be called only once.
 */
package com.jaltenor.newapp.videodetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.utils.Loader;

public class VideoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null to detect a repeated call.
   */
  private VideoDetailsActivity target;

  /**
   * Each of these thirteen views carries one of this object's click listeners and is kept only so
   * that unbind can remove it.
   */
  private View shareWhatsappView;
  private View downloadVideoView;
  private View retryView;
  private View homeView;
  private View overflowMenuView;
  private View backView;
  private View cancelDownloadView;
  private View instagramView;
  private View facebookView;
  private View messengerView;
  private View hikeView;
  private View shareView;
  private View shareLinkView;

  @UiThread
  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    // Binds against the window's decor view, which contains the whole content layout, so every id
    // below is searched across the full screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the quoted field name if the id is absent or the view has another
    // type. A layout change that removes or retypes a view therefore shows up at bind time rather
    // than as a null field later.
    target.mADetailsTxtVideoTitleDetails = Utils.findRequiredViewAsType(source, R.id.aDetails_txtVideoTitleDetails, "field 'mADetailsTxtVideoTitleDetails'", TextView.class);
    target.mADetailsTxtCategoryAndViewCountDetails = Utils.findRequiredViewAsType(source, R.id.aDetails_txtCategoryAndViewCountDetails, "field 'mADetailsTxtCategoryAndViewCountDetails'", TextView.class);
    // For a view that is both field and click target, it is found once, cast into the field,
    // stored for unbind and then given its listener.
    view = Utils.findRequiredView(source, R.id.aDetails_ivShareWhatsapp, "field 'mADetailsIvShareWhatsapp' and method 'onViewClicked'");
    target.mADetailsIvShareWhatsapp = Utils.castView(view, R.id.aDetails_ivShareWhatsapp, "field 'mADetailsIvShareWhatsapp'", ImageView.class);
    shareWhatsappView = view;
    // The debouncing listener drops a click that follows too closely on another. All thirteen
    // listeners call the same handler, so only the view passed in tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aDetails_ivDownloadVideoDetails, "field 'mADetailsIvDownloadVideoDetails' and method 'onViewClicked'");
    target.mADetailsIvDownloadVideoDetails = Utils.castView(view, R.id.aDetails_ivDownloadVideoDetails, "field 'mADetailsIvDownloadVideoDetails'", ImageView.class);
    downloadVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mADetailsTxtDownloadingTextDetails = Utils.findRequiredViewAsType(source, R.id.aDetails_txtDownloadingTextDetails, "field 'mADetailsTxtDownloadingTextDetails'", TextView.class);
    target.mProgressBarDownloadNumber = Utils.findRequiredViewAsType(source, R.id.progressBarDownloadNumber, "field 'mProgressBarDownloadNumber'", NumberProgressBar.class);
    target.mADetailsLlProgress = Utils.findRequiredViewAsType(source, R.id.aDetails_llProgress, "field 'mADetailsLlProgress'", LinearLayout.class);
    target.mADetailsRvRelatedList = Utils.findRequiredViewAsType(source, R.id.aDetails_rvRelatedList, "field 'mADetailsRvRelatedList'", RecyclerView.class);
    target.mProgressBarRelated = Utils.findRequiredViewAsType(source, R.id.progressBarRelated, "field 'mProgressBarRelated'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnErrorRetry, "field 'mBtnErrorRetry' and method 'onViewClicked'");
    target.mBtnErrorRetry = Utils.castView(view, R.id.btnErrorRetry, "field 'mBtnErrorRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mADetailsLlScrollContainer = Utils.findRequiredViewAsType(source, R.id.aDetails_llScrollContainer, "field 'mADetailsLlScrollContainer'", LinearLayout.class);
    target.mADetailsLlDownloadView = Utils.findRequiredViewAsType(source, R.id.aDetails_llDownloadView, "field 'mADetailsLlDownloadView'", LinearLayout.class);
    target.mADetailsLlMainView = Utils.findRequiredViewAsType(source, R.id.aDetails_llMainView, "field 'mADetailsLlMainView'", RelativeLayout.class);
    target.mLayoutShare = Utils.findRequiredViewAsType(source, R.id.layoutShare, "field 'mLayoutShare'", LinearLayout.class);
    // Loader is this app's own view type; the lookup checks the found view against it like any
    // platform widget.
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    target.mADetailsScrollContainer = Utils.findRequiredViewAsType(source, R.id.aDetails_ScrollContainer, "field 'mADetailsScrollContainer'", ScrollView.class);
    target.mADetailsLlMenuView = Utils.findRequiredViewAsType(source, R.id.aDetails_llMenuView, "field 'mADetailsLlMenuView'", LinearLayout.class);
    // From here on the clickable views have no field in the activity, so the description names
    // only the method.
    view = Utils.findRequiredView(source, R.id.aDetails_llHome, "method 'onViewClicked'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aDetails_flOverFlowMenu, "method 'onViewClicked'");
    overflowMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aDetails_llBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aDetails_ivCancelDownload, "method 'onViewClicked'");
    cancelDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgInstragramAction, "method 'onViewClicked'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFacebookAction, "method 'onViewClicked'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMessengerAction, "method 'onViewClicked'");
    messengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgHikeAction, "method 'onViewClicked'");
    hikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShareAction, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShareLinkAction, "method 'onViewClicked'");
    shareLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsActivity target = this.target;
    // A second call finds target already null and throws instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any view, so even if a later step fails these bindings count as
    // used.
    this.target = null;

    // Nulling the fields releases the activity's references to its views; activity code that reads
    // them after this sees null.
    target.mADetailsTxtVideoTitleDetails = null;
    target.mADetailsTxtCategoryAndViewCountDetails = null;
    target.mADetailsIvShareWhatsapp = null;
    target.mADetailsIvDownloadVideoDetails = null;
    target.mADetailsTxtDownloadingTextDetails = null;
    target.mProgressBarDownloadNumber = null;
    target.mADetailsLlProgress = null;
    target.mADetailsRvRelatedList = null;
    target.mProgressBarRelated = null;
    target.mBtnErrorRetry = null;
    target.mADetailsLlScrollContainer = null;
    target.mADetailsLlDownloadView = null;
    target.mADetailsLlMainView = null;
    target.mLayoutShare = null;
    target.mLoader = null;
    target.mADetailsScrollContainer = null;
    target.mADetailsLlMenuView = null;

    // Each listener captures the activity. Removing it and dropping the stored view cuts both
    // paths from these views back to the activity.
    shareWhatsappView.setOnClickListener(null);
    shareWhatsappView = null;
    downloadVideoView.setOnClickListener(null);
    downloadVideoView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    overflowMenuView.setOnClickListener(null);
    overflowMenuView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelDownloadView.setOnClickListener(null);
    cancelDownloadView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    messengerView.setOnClickListener(null);
    messengerView = null;
    hikeView.setOnClickListener(null);
    hikeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    shareLinkView.setOnClickListener(null);
    shareLinkView = null;
  }
}
