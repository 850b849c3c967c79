/*
 * Checks that GetAddressWorker, run through WorkManager on a synchronous executor, turns the
 * geocoder's answer into an AddressEvent on the default EventBus. PlacesGeocoder replaces
 * getFromLocation with a static list that each test sets before calling run, and Subscriber
 * collects the events posted during the test. setUp must initialise the test WorkManager before
 * run asks for its instance. The subscriber is unregistered after each test so events do not carry
 * over into the next one.
 */
package com.vellaza.baselib.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.vellaza.baselib.event.AddressEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GetAddressWorkerTest.PlacesGeocoder.class)
public class GetAddressWorkerTest {

    /** Robolectric's own Geocoder shadow keeps its answer per instance; the worker makes its own. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        /**
         * Every Geocoder the worker creates shares this static value, and it keeps whatever the
         * previous test assigned. A null value is returned as is.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    public static class Subscriber {
        /**
         * The assertions read this list right after run returns, so they rely on the work having
         * run synchronously inside run.
         */
        final List<AddressEvent> events = new ArrayList<>();

        @Subscribe
        public void onGetAddressEvent(AddressEvent event) {
            events.add(event);
        }
    }

    private final Context context = ApplicationProvider.getApplicationContext();
    private final Subscriber subscriber = new Subscriber();

    @Before
    public void setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    /** Enqueued as the order summary does it: network constraint on, location and ids as input. */
    private WorkInfo.State run() throws Exception {
        Data input = new Data.Builder().putDouble("latitude", 12.97).putDouble("longitude", 77.59)
                .putInt("position", 3).putInt("item_id", 7).build();
        OneTimeWorkRequest request = WorkRequestFactory.createWorkRequest(GetAddressWorker.class, input, true);
        WorkManager workManager = WorkManager.getInstance(context);
        // get blocks until the enqueue is recorded, so the test driver below can find the request.
        workManager.enqueue(request).getResult().get();
        // The test WorkManager does not meet constraints by itself. Marking them met lets the
        // synchronous executor run the worker at this point.
        WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(request.getId());
        // A worker still blocked on its constraints would report ENQUEUED here, not SUCCEEDED.
        return workManager.getWorkInfoById(request.getId()).get().getState();
    }

    @Test
    public void postsTheAddressLinesOfTheLocation() throws Exception {
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "12 MG Road");
        address.setAddressLine(1, "Bengaluru 560001");
        PlacesGeocoder.found = Collections.singletonList(address);

        assertEquals(WorkInfo.State.SUCCEEDED, run());
        assertEquals(1, subscriber.events.size());
        // The address lines are joined with a newline in index order, so the two lines give one
        // two-line string.
        assertEquals("12 MG Road\nBengaluru 560001", subscriber.events.get(0).getAddress());
    }

    @Test
    public void noAddressFoundPostsNothingAndStillSucceeds() throws Exception {
        PlacesGeocoder.found = Collections.emptyList();

        // An empty list must neither fail the work nor post an event.
        assertEquals(WorkInfo.State.SUCCEEDED, run());
        // A geocoder with no backend answers null rather than a list.
        PlacesGeocoder.found = null;
        assertEquals(WorkInfo.State.SUCCEEDED, run());
        // This is checked only after both runs, so it covers the empty answer and the null answer
        // together.
        assertTrue(subscriber.events.isEmpty());
    }
}
