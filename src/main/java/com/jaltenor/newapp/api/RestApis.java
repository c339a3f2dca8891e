/*
 * Declares the backend endpoints as a Retrofit interface. RetrofitClientFactory resolves each
 * relative path against its base URL and has Gson turn every @Body object into JSON and each
 * response into the declared type. Each method only returns an unstarted Call, which the caller
 * must enqueue or execute, as SplashActivity does with requestRegister.
 */
package com.jaltenor.newapp.api;

import com.jaltenor.newapp.BaseRequest;
import com.jaltenor.newapp.category.model.CategoryResponse;
import com.jaltenor.newapp.category.model.VideoListRequest;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.search.model.SearchResponse;
import com.jaltenor.newapp.search.model.SearchVideoRequest;
import com.jaltenor.newapp.videodetails.model.RelatedVideoRequest;
import com.jaltenor.newapp.videodetails.model.ReportRequest;
import com.jaltenor.newapp.widget.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RestApis {
    @POST("register-notificaton")
    Call<BaseResponse> requestRegister(@Body RegisterRequest registerRequest);

    @POST("video-list")
    Call<VideoResponse> requestVideoList(@Body VideoListRequest videoListRequest);

    @POST("save-viewlike")
    Call<BaseResponse> requestView(@Body ViewRequest viewRequest);

    /**
     * The only GET here; it sends no body.
     */
    @GET("category-lang")
    Call<CategoryResponse> requestCategory();

    /**
     * A raw RequestBody is sent as given, bypassing the Gson converter, so the caller builds the
     * upload payload itself.
     */
    @POST("video-upload")
    Call<BaseResponse> uploadVideo(@Body RequestBody parts);

    @POST("related-video")
    Call<VideoResponse> requestRelatedVideo(@Body RelatedVideoRequest relatedVideoRequest);

    @POST("search-list")
    Call<SearchResponse> requestSimpleSearch();

    @POST("search-video")
    Call<VideoResponse> requestSearchVideo(@Body SearchVideoRequest searchVideoRequest);

    @POST("reports")
    Call<BaseResponse> requestReportVideo(@Body ReportRequest reportRequest);

    @POST("popular-video")
    Call<VideoResponse> requestPopularVideo(@Body BaseRequest request);

    @POST("trending-video")
    Call<VideoResponse> requestTrending();

}
