package com.jaltenor.newapp.search.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltenor.newapp.R;
import com.jaltenor.newapp.search.SearchVideoActivity;
import com.jaltenor.newapp.search.model.SearchResponse;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Search suggestions, one title per row. filter narrows the caller's own list in place, so the
 * caller's list and the rows shown always agree position by position.
 */
public class VideoSearchAdapter extends RecyclerView.Adapter<VideoSearchAdapter.ViewHolder> {
    private Activity mContext;
    /**
     * The caller's list: the suggestions currently shown.
     */
    private ArrayList<SearchResponse.SearchModel> mSearchModelsList;
    /**
     * Every suggestion the adapter was built with, the source each filter picks from.
     */
    private ArrayList<SearchResponse.SearchModel> mAllSearchModels;

    public VideoSearchAdapter(Activity mContext, ArrayList<SearchResponse.SearchModel> mSearchModelsList) {
        this.mContext = mContext;
        this.mSearchModelsList = mSearchModelsList;
        this.mAllSearchModels = new ArrayList<>(mSearchModelsList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mISearchTxtTitle.setText(mSearchModelsList.get(position).getTTitle());
    }

    @Override
    public int getItemCount() {
        return mSearchModelsList.size();
    }

    /**
     * Keeps the suggestions whose title contains text, ignoring case (all of them for blank text),
     * and tells the activity how many are left, so it shows the suggestions or the results.
     */
    public void filter(String text) {
        mSearchModelsList.clear();
        if (text == null || text.trim().isEmpty()) {
            mSearchModelsList.addAll(mAllSearchModels);
        } else {
            String query = text.toLowerCase(Locale.getDefault());
            for (SearchResponse.SearchModel model : mAllSearchModels) {
                if (model.getTTitle() != null && model.getTTitle().toLowerCase(Locale.getDefault()).contains(query)) {
                    mSearchModelsList.add(model);
                }
            }
        }
        notifyDataSetChanged();
        ((SearchVideoActivity) mContext).onSearchHideShow(mSearchModelsList.size());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mISearchTxtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            mISearchTxtTitle = itemView.findViewById(R.id.iSearch_txtTitle);
        }
    }
}
