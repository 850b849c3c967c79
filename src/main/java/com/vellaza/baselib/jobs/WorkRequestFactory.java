/*
 * Builds a one-time WorkManager request for any worker class, attaching the input data when given
 * and, on request, a rule that the device must be connected to a network.
 */
package com.vellaza.baselib.jobs;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

public class WorkRequestFactory {

    public static OneTimeWorkRequest createWorkRequest(Class<? extends ListenableWorker> workerClass,
                                                            Data data, boolean isNetworkConstraint) {

        Constraints myConstraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(workerClass);
        if (data != null)
            request.setInputData(data);
        // Without the constraint the job may start while offline.
        if (isNetworkConstraint) {
            request.setConstraints(myConstraints);
        }
        return  request.build();
    }
}
