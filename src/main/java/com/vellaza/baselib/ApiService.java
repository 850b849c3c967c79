/*
 * Declares the server's REST endpoints for Retrofit, which ApiClient turns into an implementation
 * bound to its base URL; each method returns a Call that the caller must enqueue or execute. Paths
 * have no leading slash, so Retrofit resolves them under the base URL's path. Bodies and answers
 * are converted with Gson, except the ResponseBody answers, which hand over the raw body. The
 * locale travels either as a locale query parameter or as an Accept-Language header, depending on
 * the endpoint, so each call must use the form its route takes.
 */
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
import com.vellaza.baselib.model.business_center_model.BusinessCenterCustomFieldsResponseModel;
import com.vellaza.baselib.model.category_list_model.CategoryListModel;
import com.vellaza.baselib.model.create_order_model.CreateOrderModel;
import com.vellaza.baselib.model.order_history_list_model.OrderHistoryListModel;
import com.vellaza.baselib.model.payment_link_model.PaymentLinkModel;
import com.vellaza.baselib.model.post_order_data_model.PostOrderModel;
import com.vellaza.baselib.model.post_order_payment_link_model.PaymentLinkOrder;
import com.vellaza.businesscenterlib.model.OrderDetail;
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

    /**
     * Sent without an Authorization header; the user goes in the body inside the Appuser wrapper.
     */
    @POST("verify_mobile")
    Call<Appuser> verifyMobileNumber(@Body Appuser appuser);

    /**
     * Also sent without an Authorization header, and answers with the same Appuser wrapper it
     * takes.
     */
    @POST("verify_otp")
    Call<Appuser> verifyOtp(@Body Appuser appuser);

    /**
     * Retrofit appends the locale as ?locale=<value> and leaves it out when the argument is null;
     * a null authorization likewise drops the header.
     */
    @GET("profile")
    Call<Appuser> getProfile(@Header("Authorization") String authorization, @Query("locale") String locale);

    /**
     * Sends the whole Appuser as the body, with the locale as a query parameter, as getProfile
     * does.
     */
    @PUT("profile")
    Call<Appuser> updateProfile(@Header("Authorization") String authorization, @Query("locale") String locale, @Body Appuser appuser);

    @GET("home_layout")
    Call<JsonModel> getHomeLayout(@Header("Authorization") String authorization, @Query("locale") String locale);

    /**
     * Takes no locale, unlike the other content lists.
     */
    @GET("banners")
    Call<Banner> getBanners(@Header("Authorization") String authorization);

    /**
     * Returns the raw ResponseBody, so there is no Gson conversion, and the caller must read and
     * close the body itself.
     */
    @GET("app_version")
    Call<ResponseBody> checkAppVersion(@Header("Authorization") String authorization);

    /** A page of the user's notification log, after the entry lastId (the first page when null). */
    @GET("notifications")
    Call<NotificationLogModel> getNotifications(@Header("Authorization") String authorization, @Query("last_id") Integer lastId);

    /**
     * page is a primitive int, so it is sent on every call, even as 0.
     */
    @GET("broadcasts")
    Call<BroadCastListModel> getBroadcastList(@Header("Authorization") String authorization, @Query("locale") String locale, @Query("page") int page);

    /**
     * Here the locale goes in an Accept-Language header instead of a query parameter, and id fills
     * the {id} segment of the path.
     */
    @GET("broadcasts/{id}")
    Call<Broadcast> getBroadcast(@Header("Authorization") String authorization, @Header("Accept-Language") String locale, @Path("id") int id);

    @GET("report_categories")
    Call<List<Category>> getCategories(@Header("Authorization") String authorization, @Query("locale") String locale);

    /**
     * Both the body and the answer are untyped JsonObject, so the report's fields are not checked
     * at compile time and Gson writes the object as it stands.
     */
    @POST("reports")
    Call<JsonObject> submitReport(@Header("Authorization") String authorization, @Body JsonObject report);

    @GET("reports")
    Call<ReportList> getReports(@Header("Authorization") String authorization);

    @GET("reports/{id}")
    Call<ReportDetail> getReport(@Header("Authorization") String authorization, @Path("id") int id);

    @GET("payment_links")
    Call<PaymentLinkModel> getPaymentLinks(@Header("Authorization") String authorization, @Query("locale") String locale);

    /**
     * A single link is parsed into the same PaymentLinkModel as the list.
     */
    @GET("payment_links/{id}")
    Call<PaymentLinkModel> getPaymentLink(@Header("Authorization") String authorization, @Header("Accept-Language") String locale, @Path("id") int id);

    /** A request (order_type "request") for a payment link. */
    @POST("payment_links/{id}/orders")
    Call<CreateOrderModel> createPaymentLinkOrder(@Header("Authorization") String authorization, @Path("id") int id, @Body PaymentLinkOrder order);

    @GET("product_categories")
    Call<CategoryListModel> getProductCategories(@Header("Authorization") String authorization, @Query("locale") String locale);

    @GET("business_center_custom_fields")
    Call<BusinessCenterCustomFieldsResponseModel> getBusinessCenterCustomFields(@Header("Authorization") String authorization, @Query("locale") String locale);

    /** An order of products, a request or a payment by its order_type. */
    @POST("orders")
    Call<CreateOrderModel> createOrder(@Header("Authorization") String authorization, @Body PostOrderModel order);

    /** The orders of one payment link of this kind ("payment" or "request"), a page at a time. */
    @GET("payment_links/{id}/orders")
    Call<OrderHistoryListModel> getPaymentLinkOrders(@Header("Authorization") String authorization, @Header("Accept-Language") String locale,
                                                     @Path("id") int paymentLinkId, @Query("order_type") String orderType, @Query("page") int page);

    /** The product orders of this kind ("payment" or "request"). */
    @GET("orders")
    Call<OrderHistoryListModel> getOrderHistory(@Header("Authorization") String authorization, @Query("locale") String locale, @Query("order_type") String orderType, @Query("page") int page);

    @GET("orders/{id}")
    Call<OrderDetail> getOrder(@Header("Authorization") String authorization, @Path("id") int id);

    /**
     * Returns the raw ResponseBody, as checkAppVersion does.
     */
    @POST("devices")
    Call<ResponseBody> registerDevice(@Header("Authorization") String authorization, @Body Device device);

    /**
     * Needs both the Authorization header and the user in the body;
     * BaseActivity.handleUnauthorized builds these same two values for LogoutUserWorker.
     */
    @POST("logout")
    Call<Appuser> logoutUser(@Header("Authorization") String authorization, @Body Appuser appuser);
}
