/*
 * Turns a push token received in an intent into a background job. onHandleIntent runs on the
 * IntentService's worker thread and builds a Device holding the token plus the model and OS
 * release. It then passes that Device, together with the session's token and mobile number, to
 * RegisterDeviceWorker as WorkManager input.
 */
package com.fendaza.multinetwork.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import androidx.work.Data;
import androidx.work.WorkManager;

import com.fendaza.multinetwork.jobs.RegisterDeviceWorker;
import com.google.gson.Gson;
import com.vellaza.baselib.jobs.WorkRequestFactory;
import com.vellaza.baselib.model.Device;
import com.vellaza.baselib.util.SessionManager;

import java.util.HashMap;

/**
 * Registers this device's push token ("deviceToken") for the signed-in user, through
 * RegisterDeviceWorker once the network is there.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Device device = new Device();
        // A missing "deviceToken" extra leaves the registration id null.
        device.setRegistrationId(intent.getStringExtra("deviceToken"));
        HashMap<String, String> info = new HashMap<>();
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        device.setInfo(info);
        SessionManager session = new SessionManager(this);
        // Data holds only simple values, so the Device is sent as a JSON string for the worker to
        // parse back.
        Data data = new Data.Builder()
                .putString("authKey", session.getToken())
                .putString("mobile_number", session.getMobileNumber())
                .putString("device", new Gson().toJson(device))
                .build();
        // The session values are read now, when the work is enqueued, not when it runs.
        WorkManager.getInstance(this).enqueue(WorkRequestFactory.createWorkRequest(RegisterDeviceWorker.class, data, true));
    }
}
