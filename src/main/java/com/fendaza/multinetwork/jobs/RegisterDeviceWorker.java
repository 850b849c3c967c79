/*
 * Runs as a WorkManager job that registers this device with the server: it reads an auth key, a
 * mobile number and a JSON-encoded Device from the job's input data and sends them in one blocking
 * call. Any HTTP response ends the job as a success.
 */
package com.fendaza.multinetwork.jobs;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.util.LogUtils;
import com.vellaza.baselib.model.Device;

public class RegisterDeviceWorker extends Worker {

    private static final String logTag = LogUtils.makeLogTag(RegisterDeviceWorker.class);

    public RegisterDeviceWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            ApiService apiClient = ApiClient.getApiService();
            Data data = getInputData();

            Gson gson = new Gson();
            // For auth key "k1" and number "555" the header reads "Token
            // token=k1,mobile_number=555". A key missing from the input data appears as the text
            // "null". execute() blocks, which is allowed because doWork runs on a background
            // thread.
            boolean isSuccessful = apiClient.registerDevice("Token " + "token=" + data.getString("authKey") + ",mobile_number=" + data.getString("mobile_number"), gson.fromJson(data.getString("device"), Device.class)).execute().isSuccessful();
            if (isSuccessful) {
                LogUtils.log(logTag, "Registration successfull");
            } else {
                LogUtils.log(logTag, "Probably already registered");
            }
            // A non-2xx status still returns success, so WorkManager does not retry. Only a thrown
            // exception, such as a network or JSON error, returns failure().
            return ListenableWorker.Result.success();
        } catch (Throwable e) {
            e.printStackTrace();
            return ListenableWorker.Result.failure();
        }
    }
}
