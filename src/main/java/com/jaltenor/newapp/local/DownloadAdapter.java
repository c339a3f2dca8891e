/*
 * Fills a RecyclerView from one mixed list whose entries are either banner AdView objects or
 * VideoResponse.VideoModel items, and picks each row's type from its position alone. Every third
 * position, starting at 0, is an ad row and the rest are video rows. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the list entry at the same position, so the list
 * must already hold an AdView at 0, 3, 6 and so on. The hosting activity must be a
 * DownloadActivity for share and delete, and a BaseActivity for toasts.
 */
package com.jaltenor.newapp.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.AdView;
import com.jaltenor.newapp.BaseActivity;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.TheVideoStatusApp;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.utils.FileModel;
import com.jaltenor.newapp.utils.NetworkUtils;
import com.jaltenor.newapp.videodetails.VideoDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * The caller's own list, stored as given, so its contents at bind time decide what each row
     * shows.
     */
    private ArrayList<Object> mVideoModelsList;
    private List<FileModel> mVideoList;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    private static final int VIDEO_ITEM_VIEW_TYPE = 0;
    public DownloadAdapter(Activity context, ArrayList<Object> receivedList, List<FileModel> mVideoList) {
        this.mContext = context;
        this.mVideoModelsList = receivedList;
        this.mVideoList =  mVideoList;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any unknown view type falls through to the video layout, so only type 1 yields an ad
        // row.
        switch (viewType) {
            case BANNER_AD_VIEW_TYPE:
                View bannerLayoutView = LayoutInflater.from(mContext).inflate(R.layout.banner_ads, parent, false);
                return new AdViewHolder(bannerLayoutView);
            case VIDEO_ITEM_VIEW_TYPE:
            default:
                View videoItemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.list_item_video_new, parent, false);
                return new ViewHolder(videoItemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        switch (getItemViewType(position)) {
            case BANNER_AD_VIEW_TYPE:
                DownloadAdapter.AdViewHolder adHolder = (DownloadAdapter.AdViewHolder) viewHolder;
                // This cast relies on the list holding ads at every third position; a video model
                // here throws ClassCastException.
                AdView adView = (AdView) mVideoModelsList.get(position);

                // Add the banner ad to the ad view.
                ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                // Check to avoid "AdView is already has a parent" issue. Remove any previous ad
                // view.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // An AdView can have only one parent, and a recycled row may be bound to an ad
                // still attached to another card, so the ad is detached before it is added here.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                adCardView.addView(adView);

                break;

            case VIDEO_ITEM_VIEW_TYPE:
            default:
                ViewHolder videoHolder = (ViewHolder) viewHolder;
                // The listeners below capture this final model. Rebinding the holder replaces
                // those listeners, so a tap acts on the most recently bound item.
                final VideoResponse.VideoModel mVideoModel = (VideoResponse.VideoModel) mVideoModelsList.get(position);
                videoHolder.mIVideoTxtVideoTitle.setText(mVideoModel.getVTitle());
                // Download rows hide the category, language and video-of-the-day labels and show
                // the share and delete icons.
                videoHolder.mIVideoTxtCategoryAndViewCount.setVisibility(View.GONE);
                videoHolder.mIVideoTxtLanguageTitle.setVisibility(View.GONE);
                videoHolder.mIVideoLblVideoOfTheDay.setVisibility(View.GONE);
                videoHolder.mIVideoIvShareWhatsappListItem.setVisibility(View.VISIBLE);
                videoHolder.mIVideoIvDeleteVideo.setVisibility(View.VISIBLE);
                // The thumbnail URL is built by appending the model's thumbnail path to a fixed
                // prefix.
                BaseActivity.loadImage(mContext, videoHolder.mIVideoIvThumbVideo, "http://media.example/public" + mVideoModel.getVThumbnail(), R.drawable.image_placeholder , R.drawable.image_placeholder);
                videoHolder.mIVideoIvShareWhatsappListItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share runs only if the package named here is installed; otherwise a
                        // toast asks the user to install the app first.
                        if (isAppInstalled(mContext, "com.whatsapp")) {
                            // Hands the tapped row's file name (title_id.mp4) to the activity.
                            ((DownloadActivity)mContext).shareVideoWhatsApp(mVideoModel.getVTitle() + "_" + mVideoModel.getVId() + ".mp4");
                        } else {
                            ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.install_app_first));
                        }
                    }
                });
                // Deletion is handed to DownloadActivity.doDelete with the whole model; this
                // adapter never removes the entry from its own list.
                videoHolder.mIVideoIvDeleteVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((DownloadActivity)mContext).doDelete(mVideoModel);
                    }
                });

                videoHolder.mIVideoFlVideoThumbImgHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening the details screen needs a connection. The model travels as the
                        // pass_video_data extra, so VideoModel must be storable in an Intent.
                        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                            Intent i = new Intent(mContext, VideoDetailsActivity.class);
                            i.putExtra("pass_video_data", mVideoModel);
                            mContext.startActivity(i);
                        } else {
                            ((BaseActivity) mContext).showToast(mContext.getString(R.string.error_network_no_internet));
                        }
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        // Ads and videos are counted together, since both live in the same list.
        return mVideoModelsList.size();
    }
    /**
     * Determines the view type for the given position.
     */
    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 3 and 6 are ads, and 1, 2, 4 and 5 are videos. This matches
        // the list only if the ads were placed at exactly those indexes.
        return (position % 3 == 0 ? BANNER_AD_VIEW_TYPE : VIDEO_ITEM_VIEW_TYPE);
    }

    /**
     * Holds one video row's views; the constructor binds each annotated field to the view with
     * that ID in list_item_video_new.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iVideo_ivThumbVideo)
        ImageView mIVideoIvThumbVideo;
        @BindView(R.id.iVideo_lblVideoOfTheDay)
        TextView mIVideoLblVideoOfTheDay;
        @BindView(R.id.iVideo_flVideoThumbImgHolder)
        FrameLayout mIVideoFlVideoThumbImgHolder;
        @BindView(R.id.iVideo_txtVideoTitle)
        TextView mIVideoTxtVideoTitle;
        @BindView(R.id.iVideo_txtCategoryAndViewCount)
        TextView mIVideoTxtCategoryAndViewCount;
        @BindView(R.id.iVideo_txtLanguageTitle)
        TextView mIVideoTxtLanguageTitle;
        @BindView(R.id.iVideo_ivShareWhatsappListItem)
        ImageView mIVideoIvShareWhatsappListItem;
        @BindView(R.id.iVideo_ivDeleteVideo)
        ImageView mIVideoIvDeleteVideo;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Wraps the banner_ads layout; its root view serves as the ViewGroup that receives the AdView
     * on bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }
    /**
     * A normal return from getApplicationInfo means the package is installed;
     * NameNotFoundException means it is not.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
