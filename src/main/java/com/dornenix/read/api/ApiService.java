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

import d.b_2;

import d.b.c_2;
import d.b.e;
import d.b.f;
import d.b.l;
import d.b.o;
import d.b.q;
import d.b.x;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * No annotation here carries a path, so each call's address comes only from its url argument.
 * Field names come from ParamKeys, so changing a constant's value changes what is sent.
 */
public interface ApiService {

    @f
    b_2<ConfigResponse> fetchConfig(@x String url);

    /**
     * Takes only the user id, like most methods below; the response type is CheckInResponse.
     */
    @e
    @o
    b_2<CheckInResponse> getProfile(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uId);

    @e
    @o
    b_2<DailyReportResponse> getDailyReport(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uId,
            @c_2(a = ParamKeys.DAY) String day);

    @e
    @o
    b_2<AddVideoResponse> getWatchLink(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uId,
            @c_2(a = ParamKeys.WATCH) String watch,
            @c_2(a = ParamKeys.LINK) String link);

    /**
     * IMEI_PARAM, IMEI2_PARAM and GCM_ID_PARAM hold the same strings as IMEI, IMEI2 and GCM_ID, so
     * these fields go out under the same names as in registerWithEmail.
     */
    @e
    @o
    b_2<LoginResponse> registerDevice(
            @x String url,
            @c_2(a = ParamKeys.IMEI_PARAM) String imei,
            @c_2(a = ParamKeys.IMEI2_PARAM) String imei2,
            @c_2(a = ParamKeys.GCM_ID_PARAM) String gcmId,
            @c_2(a = ParamKeys.F_CODE) String fCode);

    @e
    @o
    b_2<LoginResponse> registerWithEmail(
            @x String url,
            @c_2(a = ParamKeys.IMEI) String imei,
            @c_2(a = ParamKeys.IMEI2) String imei2,
            @c_2(a = ParamKeys.GCM_ID) String gcmId,
            @c_2(a = ParamKeys.GMAIL_KEY) String gmailKey,
            @c_2(a = ParamKeys.EMAIL) String email,
            @c_2(a = ParamKeys.PASSWORD) String password);

    /**
     * All arguments are Strings and the order differs from registerWithEmail: password comes
     * before email here. A swapped argument compiles without error and sends the wrong field.
     */
    @e
    @o
    b_2<LoginResponse> registerAccount(
            @x String url,
            @c_2(a = ParamKeys.IMEI) String imei,
            @c_2(a = ParamKeys.IMEI2) String imei2,
            @c_2(a = ParamKeys.COUNTRY_ID) String countryId,
            @c_2(a = ParamKeys.NAME) String name,
            @c_2(a = ParamKeys.GCM_ID) String gcmId,
            @c_2(a = ParamKeys.R_CODE) String rCode,
            @c_2(a = ParamKeys.GMAIL_KEY) String gmailKey,
            @c_2(a = ParamKeys.PASSWORD) String password,
            @c_2(a = ParamKeys.EMAIL) String email);

    /**
     * photo goes without a ParamKeys name, while the text fields must be wrapped as RequestBody by
     * the caller. Plain Strings are not accepted.
     */
    @l
    @o
    b_2<ProfileResponse> uploadAvatar(
            @x String url,
            @q MultipartBody.Part photo,
            @q(a = ParamKeys.NAME) RequestBody name,
            @q(a = ParamKeys.M_NO) RequestBody mobileNumber,
            @q(a = ParamKeys.U_ID) RequestBody uId);

    /**
     * Same text parts as uploadAvatar, without the photo part.
     */
    @l
    @o
    b_2<ProfileResponse> updateProfile(
            @x String url,
            @q(a = ParamKeys.NAME) RequestBody name,
            @q(a = ParamKeys.M_NO) RequestBody mobileNumber,
            @q(a = ParamKeys.U_ID) RequestBody uId);

    @f
    b_2<CategoryListResponse> fetchCategories(@x String url);

    @e
    @o
    b_2<CoinsResponse> getCoins(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<ArticleResponse> getDetail(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid,
            @c_2(a = ParamKeys.ID) String id);

    @e
    @o
    b_2<OfferResponse> submitOffer(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid,
            @c_2(a = ParamKeys.PACKAGE_NAME) String packageName,
            @c_2(a = ParamKeys.OFFER) String offer);

    /**
     * lat and long are sent as Strings, so the caller picks the number format. The longitude field
     * name is "long".
     */
    @e
    @o
    b_2<ApiResponse2> checkIn(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid,
            @c_2(a = ParamKeys.CODE) String code,
            @c_2(a = ParamKeys.LAT) String lat,
            @c_2(a = ParamKeys.LONG) String longitude);

    @e
    @o
    b_2<BalanceResponse> getBalance(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<ApiResponse> getEntertainment(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid,
            @c_2(a = ParamKeys.ENTERT_ID) String entertId);

    /**
     * Sends both device ids together with the user id.
     */
    @e
    @o
    b_2<CoinListResponse> checkDevice(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid,
            @c_2(a = ParamKeys.IMEI) String imei,
            @c_2(a = ParamKeys.IMEI2) String imei2);

    /**
     * Differs from requestWithdrawalByEmail only in sending MOBILE_NO instead of EMAIL. Both
     * return WithdrawResponse.
     */
    @e
    @o
    b_2<WithdrawResponse> requestWithdrawal(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid,
            @c_2(a = ParamKeys.WALLET_NAME) String walletName,
            @c_2(a = ParamKeys.COIN) String coin,
            @c_2(a = ParamKeys.MOBILE_NO) String mobileNo);

    @e
    @o
    b_2<HistoryResponse2> getHistory(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<MessageResponse> sendMessage(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid,
            @c_2(a = ParamKeys.MSG) String msg);

    @e
    @o
    b_2<WithdrawResponse> requestWithdrawalByEmail(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid,
            @c_2(a = ParamKeys.WALLET_NAME) String walletName,
            @c_2(a = ParamKeys.COIN) String coin,
            @c_2(a = ParamKeys.EMAIL) String email);

    @e
    @o
    b_2<AppListResponse> getAppList(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<AppDetailResponse> getAppDetail(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid,
            @c_2(a = ParamKeys.APP_ID) String appId);

    /**
     * page and limit are Strings, so callers convert numeric paging values themselves.
     */
    @e
    @o
    b_2<NewsResponse> getCategoryItems(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String userId,
            @c_2(a = ParamKeys.CAT_NAME) String category,
            @c_2(a = ParamKeys.PAGE) String page,
            @c_2(a = ParamKeys.LIMIT) String limit);

    @e
    @o
    b_2<NotificationsResponse> getNotifications(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    /**
     * Uses the same PACKAGE_NAME field as submitOffer, plus both device ids.
     */
    @e
    @o
    b_2<DownloadResponse> reportInstall(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid,
            @c_2(a = ParamKeys.PACKAGE_NAME) String pkg,
            @c_2(a = ParamKeys.IMEI) String imei,
            @c_2(a = ParamKeys.IMEI2) String imei2);

    @e
    @o
    b_2<RateResponse> getRewards(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<MessagesResponse> getMessages(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<HistoryResponse> getSettings(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<BannersResponse> getBanners(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<FeaturedResponse> getFeatured(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<CategoriesResponse> getCategories(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<HelpListResponse> getStatistics(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<TasksResponse> getTasks(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);

    @e
    @o
    b_2<ApiResult> getVersion(
            @x String url,
            @c_2(a = ParamKeys.U_ID) String uid);
}
