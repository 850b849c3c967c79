package com.vellaza.baselib;

import com.vellaza.baselib.model.Appuser;
import com.vellaza.baselib.model.Banner;
import com.vellaza.baselib.model.BroadCastListModel;
import com.vellaza.baselib.model.Broadcast;
import com.vellaza.baselib.model.Category;
import com.vellaza.reportlib.model.ReportDetail;
import com.vellaza.reportlib.model.ReportList;
import com.google.gson.JsonObject;

import java.util.List;
import com.vellaza.baselib.model.Device;
import com.vellaza.baselib.model.JsonModel;
import com.vellaza.baselib.model.notification_logger_model.NotificationLogModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every server call of the app. Authorised calls carry "Token token=<token>,mobile_number=<number>"
 * in the Authorization header.
 */
public interface ApiService {

    @POST("verify_mobile")
    Call<Appuser> verifyMobileNumber(@Body Appuser appuser);

    @POST("verify_otp")
    Call<Appuser> verifyOtp(@Body Appuser appuser);

    @GET("profile")
    Call<Appuser> getProfile(@Header("Authorization") String authorization, @Query("locale") String locale);

    @PUT("profile")
    Call<Appuser> updateProfile(@Header("Authorization") String authorization, @Query("locale") String locale, @Body Appuser appuser);

    @GET("home_layout")
    Call<JsonModel> getHomeLayout(@Header("Authorization") String authorization, @Query("locale") String locale);

    @GET("banners")
    Call<Banner> getBanners(@Header("Authorization") String authorization);

    @GET("app_version")
    Call<ResponseBody> checkAppVersion(@Header("Authorization") String authorization);

    /** A page of the user's notification log, after the entry lastId (the first page when null). */
    @GET("notifications")
    Call<NotificationLogModel> getNotifications(@Header("Authorization") String authorization, @Query("last_id") Integer lastId);

    @GET("broadcasts")
    Call<BroadCastListModel> getBroadcastList(@Header("Authorization") String authorization, @Query("locale") String locale, @Query("page") int page);

    @GET("broadcasts/{id}")
    Call<Broadcast> getBroadcast(@Header("Authorization") String authorization, @Header("Accept-Language") String locale, @Path("id") int id);

    @GET("report_categories")
    Call<List<Category>> getCategories(@Header("Authorization") String authorization, @Query("locale") String locale);

    @POST("reports")
    Call<JsonObject> submitReport(@Header("Authorization") String authorization, @Body JsonObject report);

    @GET("reports")
    Call<ReportList> getReports(@Header("Authorization") String authorization);

    @GET("reports/{id}")
    Call<ReportDetail> getReport(@Header("Authorization") String authorization, @Path("id") int id);

    @POST("devices")
    Call<ResponseBody> registerDevice(@Header("Authorization") String authorization, @Body Device device);

    @POST("logout")
    Call<Appuser> logoutUser(@Header("Authorization") String authorization, @Body Appuser appuser);
}
