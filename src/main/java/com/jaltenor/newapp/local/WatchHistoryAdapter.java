/*
 * Feeds a RecyclerView from one mixed list in which each position divisible by three holds an
 * AdView and every other position holds a VideoResponse.VideoModel. getItemViewType decides the
 * row kind from the position alone, onCreateViewHolder inflates a video row or an empty banner
 * container for that kind, and onBindViewHolder casts the list element to match. The caller must
 * therefore build the list to that same pattern, or the casts fail. Video rows offer a remove
 * action handled by WatchHistoryActivity.doDelete and a thumbnail tap that opens
 * VideoDetailsActivity when the network is up.
 */
package com.jaltenor.newapp.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.jaltenor.newapp.utils.NetworkUtils;
import com.jaltenor.newapp.videodetails.VideoDetailsActivity;

import java.util.ArrayList;

public class WatchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cast to WatchHistoryActivity and BaseActivity in the click handlers, so it must be a
     * WatchHistoryActivity.
     */
    private Activity mContext;
    /**
     * The caller's list itself is kept, not a copy, so changes the caller makes show once it
     * notifies the adapter.
     */
    private ArrayList<Object> mVideoModelsList;
    private static final int VIDEO_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    public WatchHistoryAdapter(Activity mContext, ArrayList<Object> mVideoModelsList) {
        this.mContext = mContext;
        this.mVideoModelsList = mVideoModelsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIDEO_ITEM_VIEW_TYPE:
                // Passing false leaves attaching the row to the RecyclerView.
                View videoItemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.list_item_video_new, parent, false);
                viewHolder = new ViewHolder(videoItemLayoutView);
                break;

            // Every type other than VIDEO_ITEM_VIEW_TYPE gets the banner container, so
            // BANNER_AD_VIEW_TYPE is handled here.
            default:
                View adView = LayoutInflater.from(mContext).inflate(R.layout.banner_ads, parent, false);
                viewHolder = new AdViewHolder(adView);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The type is recomputed from the position with the same rule used at creation, so the
        // holder cast below matches what onCreateViewHolder built.
        switch (getItemViewType(position)) {
            case VIDEO_ITEM_VIEW_TYPE:
                ViewHolder mHolder = (ViewHolder) holder;
                VideoResponse.VideoModel mVideoModel = (VideoResponse.VideoModel) mVideoModelsList.get(position);
                mHolder.mIVideoTxtVideoTitle.setText(mVideoModel.getVTitle());
                // The category/count line and the video-of-the-day label are hidden, and the
                // language text view is reused as a "remove" button.
                mHolder.mIVideoTxtCategoryAndViewCount.setVisibility(View.GONE);
                mHolder.mIVideoTxtLanguageTitle.setText(R.string.remove);
                mHolder.mIVideoLblVideoOfTheDay.setVisibility(View.GONE);
                // The stored thumbnail path is appended to a fixed host prefix; the same
                // placeholder is passed for both the loading and the error image.
                BaseActivity.loadImage(mContext, mHolder.mIVideoIvThumbVideo, "http://media-host.example/public" + mVideoModel.getVThumbnail(), R.drawable.image_placeholder, R.drawable.image_placeholder);
                // Listeners are set again on every bind so a recycled row acts on the model of its
                // current position, not a previous one.
                mHolder.mIVideoTxtLanguageTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       ((WatchHistoryActivity)mContext).doDelete(mVideoModel);
                    }
                });

                mHolder.mIVideoFlVideoThumbImgHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Details open only with a network connection; otherwise a toast is shown
                        // and nothing is launched.
                        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                            Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                            intent.putExtra("pass_video_data", mVideoModel);
                            mContext.startActivity(intent);
                        } else {
                            ((BaseActivity) mContext).showToast(mContext.getString(R.string.error_network_no_internet));
                        }
                    }
                });
                break;

            case BANNER_AD_VIEW_TYPE:
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // The AdView object itself lives in the list, so one ad instance follows its
                // position across whichever holder is bound there.
                AdView adView = (AdView) mVideoModelsList.get(position);
                ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;
                // The AdViewHolder recycled by the RecyclerView may be a different
                // instance than the one used previously for this position. Clear the
                // AdViewHolder of any subviews in case it has a different
                // AdView associated with it, and make sure the AdView for this position doesn't
                // already have a parent of a different recycled AdViewHolder.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the banner ad to the ad view.
                adCardView.addView(adView);
                break;

            // getItemViewType returns only the two known types, so this branch does nothing.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the ad positions, since they are list elements too.
        return mVideoModelsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For a seven-element list, positions 0, 3 and 6 are banners and 1, 2, 4 and 5 are videos.
        int viewType;
        // every third row, starting at the first, is a banner ad
        if (position % 3 == 0) {
            viewType = BANNER_AD_VIEW_TYPE;
        } else {
            viewType = VIDEO_ITEM_VIEW_TYPE;
        }
        return viewType;
    }

    /**
     * The fields below are filled by ButterKnife.bind in the constructor, from the ids of
     * list_item_video_new.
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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holds only the container from banner_ads; its itemView must be a ViewGroup because binding
     * adds the AdView into it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }
}
