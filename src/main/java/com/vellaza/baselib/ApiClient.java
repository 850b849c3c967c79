package com.vellaza.baselib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.vellaza.baselib.util.AppUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Its server is the string resource api_base_url unless
 * setBaseUrl named another one.
 */
public class ApiClient {
    private static String baseUrl;
    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        // Built on the first call and kept until setBaseUrl clears it.
        if (apiService == null) {
            // Without setBaseUrl, the app context from AppUtils must already be available here.
            String url = baseUrl != null ? baseUrl : AppUtils.getContext().getString(R.string.api_base_url);
            // Dates are read as ISO 8601 with milliseconds and a zone offset, for example
            // "+05:30".
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    // Answers arrive on the main thread, as Retrofit does on Android by itself.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").create()))
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /** Points the client at another server, such as one started for a run on this machine. */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // The next getApiService builds a service for the new url. Services handed out earlier
        // keep the old one.
        apiService = null;
    }
}
