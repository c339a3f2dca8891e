/*
 * Shows a list of related videos in a RecyclerView, one row per model with title, view count,
 * category and thumbnail. The adapter keeps the caller's list itself rather than a copy, so row
 * count and contents follow whatever that list holds when RecyclerView asks. onCreateViewHolder
 * inflates a row and builds a holder whose fields ButterKnife fills. onBindViewHolder then writes
 * one model into that holder.
 */
package com.jaltenor.newapp.videodetails;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltenor.newapp.BaseActivity;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.category.model.VideoResponse;

import java.util.ArrayList;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;

    private ArrayList<VideoResponse.VideoModel> mVideoModelsList;

    private static final int VIDEO_ITEM_VIEW_TYPE = 0;

    public RelatedVideoAdapter(Activity mContext, ArrayList<VideoResponse.VideoModel> mVideoModelsList) {
        this.mContext = mContext;
        this.mVideoModelsList = mVideoModelsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // the row's layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_related, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Always true, because getItemViewType returns a single type; for the same reason the cast
        // below cannot fail, since onCreateViewHolder builds only this holder type.
        if (getItemViewType(position) == VIDEO_ITEM_VIEW_TYPE) {
            ViewHolder vHolder = (ViewHolder) holder;
            //bind the data object to the view in your view holder
            VideoResponse.VideoModel model = mVideoModelsList.get(position);
            vHolder.mIVideoTxtVideoTitle.setText(model.getVTitle());
            // A view count of 1200 becomes "1200 views"; %s accepts whatever type getVView
            // returns.
            vHolder.mIVideoTxtCategoryAndViewCount.setText(String.format("%s views", model.getVView()));
            vHolder.mIVideoTxtLanguageTitle.setText(model.getVCategory());
            // The model's thumbnail path is appended to a fixed base address, and the same
            // placeholder drawable is passed for both image slots.
            BaseActivity.loadImage(
                    mContext,
                    vHolder.mIVideoIvThumbVideo,
                    "http://media.example/uploads/public" + model.getVThumbnail(),
                    R.drawable.image_placeholder,
                    R.drawable.image_placeholder
            );
        }

    }

    @Override
    public int getItemCount() {
        // Reads the shared list on each call, so the count matches that list's current size.
        return mVideoModelsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIDEO_ITEM_VIEW_TYPE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iVideo_ivThumbVideo)
        ImageView mIVideoIvThumbVideo;
        @BindView(R.id.iVideo_txtVideoTitle)
        TextView mIVideoTxtVideoTitle;
        @BindView(R.id.iVideo_txtCategoryAndViewCount)
        TextView mIVideoTxtCategoryAndViewCount;
        @BindView(R.id.iVideo_txtLanguageTitle)
        TextView mIVideoTxtLanguageTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the four annotated fields through
            // RelatedVideoAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
