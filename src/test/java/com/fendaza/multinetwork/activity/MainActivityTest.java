/*
 * Robolectric tests of MainActivity's rendering against a signed-in StandInSession: the server's
 * home layout with its custom views and banner slider, the bundled offline layout when the server
 * has been stopped, and the navigation drawer. Rendering finishes after network replies, so each
 * check waits with standIn.await before asserting. The drawer test draws the window into a bitmap
 * canvas on every poll to move the drawer's slide forward.
 */
package com.fendaza.multinetwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.StandInSession;
import com.fendaza.multinetwork.utils.ProteusSliderLayout;
import com.vellaza.broadcastlib.activity.BroadcastsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Created per test; stopping it before an activity starts, as the offline test does, leaves
     * the app with no server to reach.
     */
    private final StandInSession standIn = StandInSession.signedIn();

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void showsTheServersHomeLayoutWithItsCustomViewsAndBanners() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View content = controller.get().findViewById(R.id.content_json_main);

        // Banners arrive after the layout, so the test waits for a visible slider before checking
        // the other views.
        ProteusSliderLayout slider = standIn.await(() -> StandInSession.find(content, ProteusSliderLayout.class,
                v -> v.getVisibility() == View.VISIBLE));
        assertNotNull(StandInSession.findText(content, "Welcome to Multinetwork"));
        assertNotNull(StandInSession.findText(content, "Call the helpline"));
        // Any CardView at all counts: this only checks that the layout's card view was inflated.
        assertNotNull(StandInSession.find(content, androidx.cardview.widget.CardView.class, v -> true));
        // This text is looked up across the whole window, not only inside the content container.
        assertNotNull(StandInSession.findText(controller.get().getWindow().getDecorView(), "YouTube dQw4w9WgXcQ"));
        assertEquals(View.VISIBLE, slider.getVisibility());
    }

    @Test
    public void showsTheBundledLayoutWhenTheServerCannotBeReached() {
        // Stopping the server before the activity starts forces the app onto its bundled layout.
        standIn.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup content = controller.get().findViewById(R.id.content_json_main);

        TextView offline = standIn.await(() -> StandInSession.findText(content, "You are offline. Some services are not available."));
        // isShown also needs every ancestor to be visible, so the offline notice must really
        // appear on screen.
        assertTrue(offline.isShown());
        assertNotNull(StandInSession.findText(content, "Broadcasts"));
    }

    @Test
    public void theDrawerHoldsHomeSelectedAndOpensTheBroadcasts() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = home.getWindow().getDecorView();
        // The toolbar's only ImageButton is its navigation button, which opens the drawer.
        StandInSession.find(home.findViewById(R.id.toolbar), ImageButton.class, v -> true).performClick();
        DrawerLayout drawerLayout = StandInSession.find(window, DrawerLayout.class, v -> true);
        // DrawerLayout keeps its main content as the first child, so the second child is the
        // sliding drawer.
        View slider = drawerLayout.getChildAt(1);
        // Robolectric draws nothing itself; each drawing moves the drawer's slide on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        standIn.await(() -> {
            window.draw(canvas);
            return drawerLayout.isDrawerOpen(slider);
        });
        RecyclerView entries = StandInSession.find(slider, RecyclerView.class, v -> true);

        // Two entries, Home and Broadcasts; Home is marked selected because this is the home
        // screen.
        assertEquals(2, entries.getAdapter().getItemCount());
        assertTrue(StandInSession.rowOf(entries, StandInSession.findText(entries, "Home")).isSelected());
        StandInSession.rowOf(entries, StandInSession.findText(entries, "Broadcasts")).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BroadcastsListActivity.class.getName(), started.getComponent().getClassName());
        // After the tap the drawer closes itself, again only as drawing moves the slide on.
        standIn.await(() -> {
            window.draw(canvas);
            return !drawerLayout.isDrawerOpen(slider);
        });
    }
}
