/*
 * Declares each server call as a Retrofit method that returns an unexecuted Call, which the caller
 * must execute or enqueue; the Gson converter set in RetrofitProvider turns each JSON reply into
 * the declared response type. Every method takes its endpoint in the @Url argument, which Retrofit
 * resolves against the base URL, so an absolute URL replaces the base entirely. Apart from two
 * GETs and two multipart uploads, the methods are form-encoded POSTs whose field names come from
 * ParamKeys, so changing a key there changes what the server receives.
 */
package com.dornenix.read.api;

import com.dornenix.read.model.AddVideoResponse;
import com.dornenix.read.model.ApiResponse;
import com.dornenix.read.model.ApiResponse2;
import com.dornenix.read.model.ApiResult;
import com.dornenix.read.model.AppDetailResponse;
import com.dornenix.read.model.AppListResponse;
import com.dornenix.read.model.ArticleResponse;
import com.dornenix.read.model.BalanceResponse;
import com.dornenix.read.model.BannersResponse;
import com.dornenix.read.model.CategoriesResponse;
import com.dornenix.read.model.CategoryListResponse;
import com.dornenix.read.model.CheckInResponse;
import com.dornenix.read.model.CoinListResponse;
import com.dornenix.read.model.CoinsResponse;
import com.dornenix.read.model.ConfigResponse;
import com.dornenix.read.model.DailyReportResponse;
import com.dornenix.read.model.DownloadResponse;
import com.dornenix.read.model.FeaturedResponse;
import com.dornenix.read.model.HelpListResponse;
import com.dornenix.read.model.HistoryResponse;
import com.dornenix.read.model.HistoryResponse2;
import com.dornenix.read.model.LoginResponse;
import com.dornenix.read.model.MessageResponse;
import com.dornenix.read.model.MessagesResponse;
import com.dornenix.read.model.NewsResponse;
import com.dornenix.read.model.NotificationsResponse;
import com.dornenix.read.model.OfferResponse;
import com.dornenix.read.model.ProfileResponse;
import com.dornenix.read.model.RateResponse;
import com.dornenix.read.model.TasksResponse;
import com.dornenix.read.model.WithdrawResponse;
import com.dornenix.read.prefs.ParamKeys;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface ApiService {

    /**
     * The GET carries no parameters, so any query string must already be inside url.
     */
    @GET
    Call<ConfigResponse> fetchTopEarners(@Url String url);

    @FormUrlEncoded
    @POST
    Call<CheckInResponse> checkIn(
            @Url String url,
            @Field(ParamKeys.U_ID) String uId);

    /**
     * day travels as a string, so a numeric day must be converted before the call; Retrofit
     * form-URL-encodes each value.
     */
    @FormUrlEncoded
    @POST
    Call<DailyReportResponse> claimCheckin(
            @Url String url,
            @Field(ParamKeys.U_ID) String uId,
            @Field(ParamKeys.DAY) String day);

    /**
     * link is form-URL-encoded like every field, so a full URL reaches the server with its
     * reserved characters escaped in the body.
     */
    @FormUrlEncoded
    @POST
    Call<AddVideoResponse> addMyVideo(
            @Url String url,
            @Field(ParamKeys.U_ID) String uId,
            @Field(ParamKeys.WATCH) String watch,
            @Field(ParamKeys.LINK) String link);

    /**
     * The *_PARAM keys hold the same strings as IMEI, IMEI2 and GCM_ID, so the body uses the same
     * m_imei, m_imei2 and gcm_id names as registerWithEmail; f_code is the only extra field.
     */
    @FormUrlEncoded
    @POST
    Call<LoginResponse> registerDevice(
            @Url String url,
            @Field(ParamKeys.IMEI_PARAM) String imei,
            @Field(ParamKeys.IMEI2_PARAM) String imei2,
            @Field(ParamKeys.GCM_ID_PARAM) String gcmId,
            @Field(ParamKeys.F_CODE) String fCode);

    @FormUrlEncoded
    @POST
    Call<LoginResponse> registerWithEmail(
            @Url String url,
            @Field(ParamKeys.IMEI) String imei,
            @Field(ParamKeys.IMEI2) String imei2,
            @Field(ParamKeys.GCM_ID) String gcmId,
            @Field(ParamKeys.GMAIL_KEY) String gmailKey,
            @Field(ParamKeys.EMAIL) String email,
            @Field(ParamKeys.PASSWORD) String password);

    /**
     * Adds country_id, name and r_code to the registerWithEmail fields, but the parameter order
     * differs: email comes last here and before password there, so arguments must be passed with
     * care, since both are plain Strings and a swap still compiles.
     */
    @FormUrlEncoded
    @POST
    Call<LoginResponse> registerAccount(
            @Url String url,
            @Field(ParamKeys.IMEI) String imei,
            @Field(ParamKeys.IMEI2) String imei2,
            @Field(ParamKeys.COUNTRY_ID) String countryId,
            @Field(ParamKeys.NAME) String name,
            @Field(ParamKeys.GCM_ID) String gcmId,
            @Field(ParamKeys.R_CODE) String rCode,
            @Field(ParamKeys.GMAIL_KEY) String gmailKey,
            @Field(ParamKeys.PASSWORD) String password,
            @Field(ParamKeys.EMAIL) String email);

    /**
     * The photo part has no name in its annotation, as Retrofit requires for MultipartBody.Part,
     * so the caller must give it a form name and filename, for example with
     * MultipartBody.Part.createFormData; the three text parts must be wrapped as RequestBody
     * values.
     */
    @Multipart
    @POST
    Call<ProfileResponse> updateProfileWithImage(
            @Url String url,
            @Part MultipartBody.Part photo,
            @Part(ParamKeys.NAME) RequestBody name,
            @Part(ParamKeys.M_NO) RequestBody mobileNumber,
            @Part(ParamKeys.U_ID) RequestBody uId);

    /**
     * Same text parts as updateProfileWithImage, without the photo part.
     */
    @Multipart
    @POST
    Call<ProfileResponse> updateProfile(
            @Url String url,
            @Part(ParamKeys.NAME) RequestBody name,
            @Part(ParamKeys.M_NO) RequestBody mobileNumber,
            @Part(ParamKeys.U_ID) RequestBody uId);

    /**
     * A bare GET to url like fetchTopEarners, decoded into CategoryListResponse.
     */
    @GET
    Call<CategoryListResponse> fetchCountries(@Url String url);

    @FormUrlEncoded
    @POST
    Call<CoinsResponse> getCoins(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    /**
     * Sends u_id and id together; the reply is decoded as ArticleResponse.
     */
    @FormUrlEncoded
    @POST
    Call<ArticleResponse> addWatchCoins(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid,
            @Field(ParamKeys.ID) String id);

    /**
     * offer is posted as given, next to u_id and package_name.
     */
    @FormUrlEncoded
    @POST
    Call<OfferResponse> claimOffer(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid,
            @Field(ParamKeys.PACKAGE_NAME) String packageName,
            @Field(ParamKeys.OFFER) String offer);

    /**
     * Coordinates are strings, so the caller decides their precision; longitude goes out under the
     * key long.
     */
    @FormUrlEncoded
    @POST
    Call<ApiResponse2> getHome(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid,
            @Field(ParamKeys.CODE) String code,
            @Field(ParamKeys.LAT) String lat,
            @Field(ParamKeys.LONG) String longitude);

    @FormUrlEncoded
    @POST
    Call<BalanceResponse> playVideo(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    /**
     * The id goes out under the key entert_id, spelled as in ParamKeys.
     */
    @FormUrlEncoded
    @POST
    Call<ApiResponse> deleteVideo(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid,
            @Field(ParamKeys.ENTERT_ID) String entertId);

    /**
     * Sends both device ids together with u_id.
     */
    @FormUrlEncoded
    @POST
    Call<CoinListResponse> getMoreApps(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid,
            @Field(ParamKeys.IMEI) String imei,
            @Field(ParamKeys.IMEI2) String imei2);

    /**
     * Differs from requestWithdrawalByEmail only in the last field, mobile_no here and email
     * there; coin is sent as text, so any amount must be converted first.
     */
    @FormUrlEncoded
    @POST
    Call<WithdrawResponse> requestWithdrawal(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid,
            @Field(ParamKeys.WALLET_NAME) String walletName,
            @Field(ParamKeys.COIN) String coin,
            @Field(ParamKeys.MOBILE_NO) String mobileNo);

    @FormUrlEncoded
    @POST
    Call<HistoryResponse2> playSpin(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    @FormUrlEncoded
    @POST
    Call<MessageResponse> addFeedback(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid,
            @Field(ParamKeys.MSG) String msg);

    @FormUrlEncoded
    @POST
    Call<WithdrawResponse> requestWithdrawalByEmail(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid,
            @Field(ParamKeys.WALLET_NAME) String walletName,
            @Field(ParamKeys.COIN) String coin,
            @Field(ParamKeys.EMAIL) String email);

    @FormUrlEncoded
    @POST
    Call<AppListResponse> getVideoUrl(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    @FormUrlEncoded
    @POST
    Call<AppDetailResponse> claimDownload(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid,
            @Field(ParamKeys.APP_ID) String appId);

    /**
     * page and limit are strings, so numeric paging values must be converted before the call; the
     * category argument goes out as cat_name.
     */
    @FormUrlEncoded
    @POST
    Call<NewsResponse> getCategoryItems(
            @Url String url,
            @Field(ParamKeys.U_ID) String userId,
            @Field(ParamKeys.CAT_NAME) String category,
            @Field(ParamKeys.PAGE) String page,
            @Field(ParamKeys.LIMIT) String limit);

    /**
     * This and each method after it except reportInstall post only u_id, so they differ just in
     * url and response type.
     */
    @FormUrlEncoded
    @POST
    Call<NotificationsResponse> getMyVideoList(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    /**
     * Uses the same PACKAGE_NAME field as claimOffer, plus both device ids.
     */
    @FormUrlEncoded
    @POST
    Call<DownloadResponse> reportInstall(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid,
            @Field(ParamKeys.PACKAGE_NAME) String pkg,
            @Field(ParamKeys.IMEI) String imei,
            @Field(ParamKeys.IMEI2) String imei2);

    @FormUrlEncoded
    @POST
    Call<RateResponse> rateUs(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    @FormUrlEncoded
    @POST
    Call<MessagesResponse> getRedeemList(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    @FormUrlEncoded
    @POST
    Call<HistoryResponse> getRedeemHistory(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    @FormUrlEncoded
    @POST
    Call<BannersResponse> fetchPassbook(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    @FormUrlEncoded
    @POST
    Call<FeaturedResponse> fetchNews(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    @FormUrlEncoded
    @POST
    Call<CategoriesResponse> getNetwork(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    @FormUrlEncoded
    @POST
    Call<HelpListResponse> chatList(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    @FormUrlEncoded
    @POST
    Call<TasksResponse> checkOffer(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);

    /**
     * Decoded into ApiResult rather than one of the *Response types used by the other methods.
     */
    @FormUrlEncoded
    @POST
    Call<ApiResult> getVersion(
            @Url String url,
            @Field(ParamKeys.U_ID) String uid);
}
