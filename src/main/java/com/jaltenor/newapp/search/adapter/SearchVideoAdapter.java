/*
 * Binds each VideoModel of a caller-held list to a row inflated from list_item_video_new, filling
 * the title, a views-and-category line, the language, a video-of-the-day label and a thumbnail.
 * The RecyclerView calls onCreateViewHolder to inflate a row and cache its five views in a
 * ViewHolder, then onBindViewHolder for each position to copy that model's fields into them.
 * getItemCount reads the same list, so changes to it appear only after the caller notifies the
 * adapter.
 */
package com.jaltenor.newapp.search.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltenor.newapp.BaseActivity;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.category.model.VideoResponse;

import java.util.ArrayList;

/**
 * Video rows of the home feeds and the search results: thumbnail, title, "N views • category",
 * language and the video-of-the-day label. The caller's list is kept by reference, so the row at
 * a position is the model at that position of the caller's list.
 */
public class SearchVideoAdapter extends RecyclerView.Adapter<SearchVideoAdapter.ViewHolder> {
    private Activity mContext;
    private ArrayList<VideoResponse.VideoModel> mVideoModelsList;

    public SearchVideoAdapter(Activity mContext, ArrayList<VideoResponse.VideoModel> mVideoModelsList) {
        this.mContext = mContext;
        this.mVideoModelsList = mVideoModelsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_video_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoResponse.VideoModel model = mVideoModelsList.get(position);
        holder.mIVideoTxtVideoTitle.setText(model.getVTitle());
        // "12 views • Funny"; without a category only "12 views".
        String views = String.format("%s views", model.getVView());
        // A null, empty or whitespace-only category such as "  " keeps the bare count, so no
        // dangling separator appears.
        if (model.getVCategory() != null && !model.getVCategory().trim().isEmpty()) {
            views = String.format("%s • %s", views, model.getVCategory());
        }
        holder.mIVideoTxtCategoryAndViewCount.setText(views);
        holder.mIVideoTxtLanguageTitle.setText(model.getVLanguage());
        // Only the value 1 shows the label; 0 or any other value hides it with GONE, so a recycled
        // row that showed it before does not keep it.
        holder.mIVideoLblVideoOfTheDay.setVisibility(model.getVVideoOfDay() == 1 ? View.VISIBLE : View.GONE);
        // The thumbnail path is appended to the fixed media prefix, and the same placeholder
        // drawable is passed twice.
        BaseActivity.loadImage(mContext, holder.mIVideoIvThumbVideo,
                "http://media.example/uploads/public" + model.getVThumbnail(),
                R.drawable.image_placeholder, R.drawable.image_placeholder);
    }

    @Override
    public int getItemCount() {
        return mVideoModelsList.size();
    }

    /**
     * Looks up the five views once per inflated row, so binding a recycled row makes no
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIVideoIvThumbVideo;
        TextView mIVideoLblVideoOfTheDay;
        TextView mIVideoTxtVideoTitle;
        TextView mIVideoTxtCategoryAndViewCount;
        TextView mIVideoTxtLanguageTitle;

        ViewHolder(View itemView) {
            super(itemView);
            mIVideoIvThumbVideo = itemView.findViewById(R.id.iVideo_ivThumbVideo);
            mIVideoLblVideoOfTheDay = itemView.findViewById(R.id.iVideo_lblVideoOfTheDay);
            mIVideoTxtVideoTitle = itemView.findViewById(R.id.iVideo_txtVideoTitle);
            mIVideoTxtCategoryAndViewCount = itemView.findViewById(R.id.iVideo_txtCategoryAndViewCount);
            mIVideoTxtLanguageTitle = itemView.findViewById(R.id.iVideo_txtLanguageTitle);
        }
    }
}
