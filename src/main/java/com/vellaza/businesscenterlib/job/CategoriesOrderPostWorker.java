/*
 * Runs as a WorkManager task. It turns the "postOrderModel" JSON into a PostOrderModel, sends it
 * synchronously with a header built from "authKey" and "mobileNo", and posts an
 * OrderStatusWithIndex event with the HTTP code. That event carries the order status only on
 * success. A network IOException posts no event and asks WorkManager to run the task again later;
 * an HTTP error posts the event and ends the work as failed.
 */
package com.vellaza.businesscenterlib.job;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.model.create_order_model.CreateOrderModel;
import com.vellaza.baselib.model.post_order_data_model.PostOrderModel;
import com.vellaza.businesscenterlib.event.OrderStatusWithIndex;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import retrofit2.Response;

/**
 * Sends an order request ("postOrderModel") once the network is there and posts the outcome as
 * OrderStatusWithIndex (the HTTP status, and the order's status when it was taken).
 */
public class CategoriesOrderPostWorker extends Worker {

    public CategoriesOrderPostWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Data data = getInputData();
        PostOrderModel order = new Gson().fromJson(data.getString("postOrderModel"), PostOrderModel.class);
        try {
            // execute() blocks until the response arrives; doWork runs on a background thread, so
            // this does not block the UI.
            Response<CreateOrderModel> response = ApiClient.getApiService().createOrder(
                    "Token token=" + data.getString("authKey") + ",mobile_number=" + data.getString("mobileNo"), order).execute();
            EventBus.getDefault().post(new OrderStatusWithIndex(response.code(),
                    response.isSuccessful() ? response.body().getOrderStatus() : null));
            // Only a 2xx response counts as success. Any other HTTP code is final and is not
            // retried.
            return response.isSuccessful() ? ListenableWorker.Result.success() : ListenableWorker.Result.failure();
        } catch (IOException e) {
            return ListenableWorker.Result.retry();
        }
    }
}
