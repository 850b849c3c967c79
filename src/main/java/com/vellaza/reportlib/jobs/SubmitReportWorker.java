package com.vellaza.reportlib.jobs;

import android.content.Context;
import android.util.Base64;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vellaza.baselib.ApiClient;
import com.vellaza.reportlib.events.SubmitReportEvent;
import com.vellaza.reportlib.model.ReportRequest;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import retrofit2.Response;

/**
 * Sends a report saved by the form ("reportLocal", with its photo) to the server once the network is
 * there, drops the saved copy once the server has it, and posts the outcome as SubmitReportEvent.
 */
public class SubmitReportWorker extends Worker {
    /** Where the form keeps each report, under its work request's id, until it is sent. */
    public static final String SAVED_REPORTS = "REPORT_PREFERENCE";

    public SubmitReportWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Data data = getInputData();
        Gson gson = new Gson();
        ReportRequest report = gson.fromJson(data.getString("reportLocal"), ReportRequest.class);
        // Every non-null ReportRequest field goes into the body, under the same names as in the
        // saved JSON.
        JsonObject body = gson.toJsonTree(report).getAsJsonObject();
        // The saved copy is stored under this work request's id, so the id finds it again.
        String key = getId().toString();
        try {
            File image = new File(report.getImagePath());
            // The photo goes inline as one-line Base64. A missing or deleted file just sends the
            // report without it.
            if (!report.getImagePath().isEmpty() && image.isFile()) {
                body.addProperty("image", Base64.encodeToString(Files.readAllBytes(image.toPath()), Base64.NO_WRAP));
            }
            Response<JsonObject> response = ApiClient.getApiService().submitReport(
                    "Token token=" + data.getString("authKey") + ",mobile_number=" + data.getString("mobile_number"), body).execute();
            // Posted for every answer, failed ones too, before the saved copy is touched.
            EventBus.getDefault().post(new SubmitReportEvent(response.code(), key));
            // A non-2xx answer ends this work without a retry, and the saved copy is kept.
            if (!response.isSuccessful()) {
                return ListenableWorker.Result.failure();
            }
            getApplicationContext().getSharedPreferences(SAVED_REPORTS, Context.MODE_PRIVATE).edit().remove(key).apply();
            return ListenableWorker.Result.success();
        } catch (IOException e) {
            // Kept for a later try: the report stays saved and listed as offline.
            return ListenableWorker.Result.retry();
        }
    }
}
