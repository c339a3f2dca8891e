/*
 * Shows search results for a SearchResponse.SearchModel passed in the "search_data" extra, with a
 * suggestion list and a video result list in two RecyclerViews that take turns being visible. On
 * every resume it requests the suggestion list, and that request's success starts a video search
 * for the passed model's title, so the two requests run one after the other. Tapping a suggestion
 * reopens this screen with that suggestion, tapping a video opens VideoDetailsActivity, typing
 * filters the suggestions, and the keyboard search action runs a video search for the typed text.
 * Failures go through apiError with code 105 for suggestions and 106 for videos, and the loader
 * stays visible while a request is pending.
 */
package com.jaltenor.newapp.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltenor.newapp.BaseActivity;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.TheVideoStatusApp;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.search.adapter.SearchVideoAdapter;
import com.jaltenor.newapp.search.adapter.VideoSearchAdapter;
import com.jaltenor.newapp.search.model.SearchResponse;
import com.jaltenor.newapp.search.model.SearchVideoRequest;
import com.jaltenor.newapp.utils.Loader;
import com.jaltenor.newapp.utils.NetworkUtils;
import com.jaltenor.newapp.utils.RecyclerItemClickListener;
import com.jaltenor.newapp.videodetails.VideoDetailsActivity;
import com.jaltenor.newapp.widget.BaseView;
import com.jaltenor.newapp.widget.CustomEditText;
import com.jaltenor.newapp.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchVideoActivity extends BaseActivity implements BaseView {
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.aSearch_ivBack)
    ImageView mASearchIvBack;
    @BindView(R.id.aSearch_edtSearchKeyword)
    CustomEditText mASearchEdtSearchKeyword;
    @BindView(R.id.aSearch_rvSearchList)
    RecyclerView mASearchRvSearchList;
    @BindView(R.id.aSearch_rvVideoList)
    RecyclerView mASearchRvVideoList;
    @BindView(R.id.aSearch_llSearchView)
    RelativeLayout mASearchLlSearchView;

    /**
     * Taken from the launching intent; its title fills the search box and is the keyword used for
     * the video search after each suggestion load.
     */
    SearchResponse.SearchModel mSearchModel;
    /**
     * Null until the first suggestion response arrives, which is why the text and focus listeners
     * check it before filtering.
     */
    VideoSearchAdapter mSearchAdapter;
    SearchVideoAdapter mSearchVideoAdapter;
    /**
     * The same list objects live for the whole screen; adapters are built over them, so results
     * are cleared and refilled in place.
     */
    ArrayList<SearchResponse.SearchModel> mSearchModelsList;
    ArrayList<VideoResponse.VideoModel> mSearchVideosList;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videosearch);
        mUnbinder = ButterKnife.bind(this);
        // Launchers must pass a "search_data" extra, since the next line reads its title without a
        // null check.
        mSearchModel = (SearchResponse.SearchModel) getIntent().getSerializableExtra("search_data");
        mASearchEdtSearchKeyword.setText(mSearchModel.getTTitle());
        mSearchVideosList = new ArrayList<>();
        mSearchModelsList = new ArrayList<>();
        firebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.search_video), null);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mASearchRvSearchList.setLayoutManager(layoutManager);
        mASearchRvSearchList.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                            // Relaunches this same screen for the tapped suggestion, with the
                            // transition animation suppressed.
                            Intent intent = new Intent(SearchVideoActivity.this, SearchVideoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            // The tap index maps straight into mSearchModelsList.
                            intent.putExtra("search_data", mSearchModelsList.get(i));
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.error_network_no_internet));
                        }
                    }
                })
        );

        RecyclerView.LayoutManager videoLayoutManager = new LinearLayoutManager(getApplicationContext());
        mASearchRvVideoList.setLayoutManager(videoLayoutManager);
        mASearchRvVideoList.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                            Intent intent = new Intent(SearchVideoActivity.this, VideoDetailsActivity.class);
                            // Index i maps straight into mSearchVideosList, so that list must
                            // match what the adapter shows.
                            intent.putExtra("pass_video_data", mSearchVideosList.get(i));
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.error_network_no_internet));
                        }
                    }
                })
        );


        mASearchEdtSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing filters the suggestions with lowercased text; before the first suggestion
                // response arrives there is no adapter and typing has no effect.
                if (mSearchAdapter != null)
                    mSearchAdapter.filter(charSequence.toString().toLowerCase(Locale.getDefault()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mASearchEdtSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so the editor
                // handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchVideoRequest request = new SearchVideoRequest();
                    // Blank or whitespace-only input is ignored, but the action still counts as
                    // handled and the keyboard stays open.
                    if (!isTrimmedEmpty(mASearchEdtSearchKeyword.getText().toString().trim())) {
                        request.setKeyword(mASearchEdtSearchKeyword.getText().toString().trim());
                        doVideoSearch(request);
                        hideKeyboard(mASearchEdtSearchKeyword);
                    }
                    return true;
                }
                return false;
            }
        });

        mASearchEdtSearchKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the keyboard is forced visible and the suggestions are filtered by the
                // launch title, not by the text currently typed; losing focus switches back to the
                // video list.
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    if (mSearchAdapter != null)
                        mSearchAdapter.filter(mSearchModel.getTTitle().toLowerCase(Locale.getDefault()));
                } else {
                    mASearchRvSearchList.setVisibility(View.GONE);
                    mASearchRvVideoList.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @OnClick(R.id.aSearch_ivBack)
    public void backClick(View view) {
        onBackPressed();
    }


    /**
     * Runs from onResume, so each return to this screen reloads the suggestions and then the
     * videos.
     */
    private void doAPICall() {
        doSimpleSearch();
        hideKeyboard(mASearchEdtSearchKeyword);
    }


    /**
     * Results are used only when the response body is present and its status is true; a missing
     * body, a false status and a transport failure each end in apiError with code 106.
     */
    public void doVideoSearch(SearchVideoRequest request) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            showLoader(R.string.please_wait);
            mRestApis.requestSearchVideo(request).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            onSearchVideoSuccess(response.body());
                        } else {
                            apiError(106, response.body().getMessage());
                        }
                    } else
                        apiError(106, getString(R.string.something_went_wrong));
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    apiError(106, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else
            noInternetConnection();
    }


    /**
     * Same flow as doVideoSearch for the suggestion request, reporting errors with code 105; on
     * success it goes on to the video search.
     */
    public void doSimpleSearch() {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            showLoader(R.string.please_wait);
            mRestApis.requestSimpleSearch().enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            onSimpleSearchSuccess(response.body());
                        } else {
                            apiError(105, response.body().getMessage());
                        }
                    } else
                        apiError(105, getString(R.string.something_went_wrong));
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    apiError(105, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else
            noInternetConnection();
    }


    /**
     * A nonzero pos shows the suggestion list over the videos; zero does the opposite. For
     * example, pos 2 shows suggestions and pos 0 shows videos.
     */
    public void onSearchHideShow(int pos) {
        if (pos != 0) {
            mASearchRvSearchList.setVisibility(View.VISIBLE);
            mASearchRvVideoList.setVisibility(View.GONE);
        } else {
            mASearchRvSearchList.setVisibility(View.GONE);
            mASearchRvVideoList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showLoader(int msgId) {
        mLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void noInternetConnection() {
        hideLoader();
        // Clearing the results and notifying the adapter, when one exists, removes stale videos
        // from the list while offline.
        mSearchVideosList.clear();
        showToast(R.string.error_network_no_internet);
        if (mSearchVideoAdapter != null)
            mSearchVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void apiError(int code, String msg) {
        hideLoader();
        // The error code is not used; only the message is shown, in a snackbar attached to the
        // root layout.
        showSnack(mASearchLlSearchView, msg);
    }

    public void onSimpleSearchSuccess(SearchResponse response) {
        // The loader hides and doVideoSearch shows it again, so it stays up until the video
        // request finishes.
        hideLoader();
        SearchVideoRequest request = new SearchVideoRequest();
        request.setKeyword(mSearchModel.getTTitle());
        hideKeyboard(mASearchEdtSearchKeyword);
        doVideoSearch(request);
        mSearchModelsList.clear();

        if (response != null && response.getSearchData() != null && response.getSearchData().size() != 0) {
            mSearchModelsList.addAll(response.getSearchData());
        }
        // A new adapter is made on every success; once it exists, typing and focus changes can
        // filter the suggestions.
        mSearchAdapter = new VideoSearchAdapter(this, mSearchModelsList);
        mASearchRvSearchList.setAdapter(mSearchAdapter);
        // The divider is added only once, since repeated successes would otherwise stack several
        // dividers on the same list.
        if (mASearchRvSearchList.getItemDecorationCount() == 0)
            mASearchRvSearchList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        mSearchAdapter.notifyDataSetChanged();
    }

    public void onSearchVideoSuccess(VideoResponse response) {
        hideLoader();
        mSearchVideosList.clear();
        // With results the video list is shown and the suggestions hidden; with none a toast
        // appears and the adapter is built over the empty list.
        if (response != null && response.getData() != null && response.getData().size() != 0) {
            mASearchRvSearchList.setVisibility(View.GONE);
            mASearchRvVideoList.setVisibility(View.VISIBLE);
            mSearchVideosList.addAll(response.getData());
        } else {
            showToast("No data found");
        }
        mSearchVideoAdapter = new SearchVideoAdapter(this, mSearchVideosList);
        ((SimpleItemAnimator) mASearchRvVideoList.getItemAnimator()).setSupportsChangeAnimations(false);
        mASearchRvVideoList.setAdapter(mSearchVideoAdapter);
        if (mASearchRvVideoList.getItemDecorationCount() == 0)
            mASearchRvVideoList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        runLayoutAnimation(mASearchRvVideoList);
    }

    @Override
    protected void onResume() {
        // Each resume starts the whole request sequence again.
        doAPICall();
        super.onResume();
    }

}
