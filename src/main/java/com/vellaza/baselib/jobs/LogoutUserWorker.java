/*
 * Background job that sends a logout call through the shared API service, using an authorization
 * header and an Appuser that arrive as input data, with the user stored as a JSON string and
 * turned back into an object by Gson.
 */
package com.vellaza.baselib.jobs;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.model.Appuser;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;

public class LogoutUserWorker extends Worker {

    public LogoutUserWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        ApiService api = ApiClient.getApiService();
        Gson gson = new Gson();
        Call<Appuser> call = api.logoutUser(getInputData().getString("authorizationHeader"),
                gson.fromJson(getInputData().getString("appuser"), Appuser.class));
        try {
            // Runs the call synchronously on the worker thread; the response is not read, so only
            // a transport IOException reports failure.
            call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }
}
