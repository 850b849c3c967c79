/*
 * Verifies one SMS code per intent on IntentService's worker thread. It reads the stored mobile
 * number, parses the code and posts both to the server's OTP check. The answer arrives
 * asynchronously through a Retrofit callback and is published on the default EventBus as an
 * AppuserPair, so screens learn the outcome only by subscribing to that event type. A success
 * carries the verified user and the HTTP status. A 412 or 401 carries null with that status, and
 * any other failure, network errors included, carries null with 1.
 */
package com.fendaza.multinetwork.service;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.fendaza.multinetwork.holder.AppuserPair;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.util.LogUtils;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.baselib.model.Appuser;
import com.vellaza.baselib.model.AppuserInfo;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpService extends IntentService {
    private static final String logTag = LogUtils.makeLogTag(HttpService.class);
    /**
     * Obtained once in the constructor and reused for every intent this instance handles.
     */
    private ApiService apiClient;

    public HttpService() {
        super(HttpService.class.getSimpleName());
        apiClient = ApiClient.getApiService();
    }

    /**
     * code is final because the callback copies it into the returned AppuserInfo, so subscribers
     * get the sent code together with the server's data.
     */
    private void registerAppuser(final int code, String mobileNumber) {
        AppuserInfo appuser = new AppuserInfo();
        appuser.setCode(code);
        appuser.setMobileNumber(mobileNumber);
        final Appuser appuserModel = new Appuser();
        appuserModel.setAppuser(appuser);
        // enqueue returns at once; the callbacks run later, possibly after onHandleIntent has
        // returned.
        apiClient.verifyOtp(appuserModel).enqueue(
                new Callback<Appuser>() {
                    @Override
                    public void onFailure(Call<Appuser> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new AppuserPair(null, 1));
                    }

                    @Override
                    public void onResponse(Call<Appuser> call, Response<Appuser> response) {
                        if (response.isSuccessful()) {
                            AppuserInfo appuser = response.body().getAppuser();
                            appuser.setCode(code);
                            appuserModel.setAppuser(appuser);
                            EventBus.getDefault().post(new AppuserPair(appuserModel, response.code()));
                        } else if (response.code() == 412) {
                            EventBus.getDefault().post(new AppuserPair(null, response.code()));
                        } else if (response.code() == 401) {
                            EventBus.getDefault().post(new AppuserPair(null, response.code()));
                        } else {
                            EventBus.getDefault().post(new AppuserPair(null, 1));
                        }
                    }
                }
        );
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            SessionManager prefHelper = new SessionManager(getApplicationContext());

            // Without a stored mobile number there is nothing to verify against, so the code is
            // dropped silently.
            if (prefHelper.getMobileNumber() == null || prefHelper.getMobileNumber().equals("")) {
                return;
            } else {
                // A code that is null or not numeric (an SMS without the marker) is dropped.
                try {
                    registerAppuser(Integer.parseInt(intent.getStringExtra("otp")), prefHelper.getMobileNumber());
                } catch (NumberFormatException e) {
                    LogUtils.log(logTag, "No numeric code: " + e.getMessage());
                }
            }
        }
    }
}
