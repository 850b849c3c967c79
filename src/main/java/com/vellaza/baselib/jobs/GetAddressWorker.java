/*
 * Background job that reverse-geocodes a latitude and longitude from its input data into a
 * multi-line address string and posts it on the default EventBus as an AddressEvent tagged with
 * the caller's item id and position. No event is posted when the geocoder finds nothing, and only
 * an IOException from the lookup turns the result into failure.
 */
package com.vellaza.baselib.jobs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.vellaza.baselib.event.AddressEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

public class GetAddressWorker extends Worker {


    public GetAddressWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {

        Geocoder geocoder = new Geocoder(getApplicationContext());
        // Missing coordinates default to 0.0 and missing ids to -1, and both are passed on without
        // checks.
        double lat=getInputData().getDouble("latitude", 0.0);
        double lng=getInputData().getDouble("longitude",0.0);
        int position=getInputData().getInt("position",-1);
        int item_id=getInputData().getInt("item_id",-1);

        List<Address> addresses= null;
        try {
            addresses = geocoder.getFromLocation(lat, lng,1);
            Address address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);


        if(address!=null){

            String add = "";
            // Runs from 0 up to the last line index inclusive: lines "A" and "B" build "A\nB\n",
            // and trim then drops the final newline.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                add+=address.getAddressLine(i)+"\n";
            }
            EventBus.getDefault().post(new AddressEvent(add.trim(), item_id, position));
        }
        } catch (IOException e) {
            e.printStackTrace();
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }

}
