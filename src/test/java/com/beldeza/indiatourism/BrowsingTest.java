/*
 * Walks the browsing path from the state list to cities, places and one place's details, and
 * checks the text each screen shows for the stub server's data. Each test reaches its screen
 * through AppTest's helpers, which tap a laid-out row and then start whatever activity that tap
 * asked for. The lists fill in asynchronously, so assertions on them either go through row(),
 * which waits for an adapter, or poll with waitFor. The remaining tests cover the city image's
 * zoom dialog, driven by hand-built touch events, and also the contact menu and the toasts shown
 * when there is no connection or the server fails.
 */
package com.beldeza.indiatourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.beldeza.utils.TouchImageView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Gets a fresh stub server and URL properties from AppTest before each test, which are cleared
 * again afterwards.
 */
public class BrowsingTest extends AppTest {

    /**
     * Reads the text of a TextView inside a row by id. The cast throws if the id names some other
     * kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void statesListWithTheirFigures() throws Exception {
        // Row 0 is the first state the stub returns. row() waits for the adapter and forces a
        // layout so that child 0 exists.
        View row = row((ViewGroup) openStates().findViewById(R.id.recycler_state), 0);

        assertEquals("Rajasthan", text(row, R.id.tv_statename));
        // Each figure is shown with a label and unit around the raw value, so these strings pin
        // the row's wording as well as the data.
        assertEquals("Total Area : 342239 sq km", text(row, R.id.tv_total_area));
        assertEquals("Total City : 2 cities", text(row, R.id.tv_total_city));
        assertEquals("Total Place : 3 places", text(row, R.id.tv_total_place));
        assertEquals("Capital : Jaipur", text(row, R.id.tv_capital));
        assertEquals("Pupulation : 68548437", text(row, R.id.tv_popalation));
    }

    @Test
    public void tappingAStateListsItsCities() throws Exception {
        // Index 2 is Goa, whose second city has no places. cityWithoutPlacesSaysSo relies on that
        // city.
        CityActivity cities = openCities(2);
        RecyclerView list = cities.findViewById(R.id.recycler_city);

        // The city screen's title is the tapped state's name, which reaches CityActivity through
        // the intent that next() starts it with.
        assertEquals("Goa", cities.getSupportActionBar().getTitle());
        assertEquals("Panaji", text(row(list, 0), R.id.tv_cityname));
        // The city row writes "Places" with a capital, even for zero, whereas the state row writes
        // "places".
        assertEquals("Total Place : 0 Places", text(row(list, 1), R.id.tv_total_place));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingACityListsItsPlaces() throws Exception {
        // State 0 and city 0 lead to Jaipur. Row 1 is the second place of that city.
        PlaceActivity places = openPlaces(0, 0);
        View row = row((ViewGroup) places.findViewById(R.id.my_place_list), 1);

        assertEquals("Jaipur", places.getSupportActionBar().getTitle());
        assertEquals("Amber Fort", text(row, R.id.tv_place_name));
        assertEquals("8:00 AM - 5:30 PM", text(row, R.id.tv_place_time));

        // Up goes back to the cities (the manifest names them as parent).
        assertEquals(CityActivity.class.getName(), places.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void cityWithoutPlacesSaysSo() throws Exception {
        // Goa's second city has zero places, so the place screen ends with a toast instead of a
        // list.
        final PlaceActivity places = openPlaces(2, 1);

        // The place request runs in the background, so the toast only appears after the looper has
        // run for a while.
        waitFor("the toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Place not Found...".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Unlike the state and city RecyclerViews, the place list is a ListView, and it is never
        // given an adapter here.
        assertNull(((ListView) places.findViewById(R.id.my_place_list)).getAdapter());
    }

    @Test
    public void cityImageZoomsDragsAndCloses() throws Exception {
        PlaceActivity places = openPlaces(0, 0);
        // Tapping the city image opens a dialog that holds a TouchImageView showing the image full
        // size.
        places.findViewById(R.id.iv_place_city).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final TouchImageView image = dialog.findViewById(R.id.imageFull);
        // Waits for the image fetched from the stub, recognised by its 64-pixel intrinsic width,
        // rather than for any earlier drawable.
        waitFor("the city image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 64;
            }
        });
        // This is the scale the view starts with after fitting the image, and the zoom check below
        // is measured against it.
        float fitted = scale(image);

        // Two fingers move apart, then one finger drags.
        long t = SystemClock.uptimeMillis();
        // The first finger goes down at (350, 400), then a second goes down 100 px to its right.
        touch(image, t, MotionEvent.ACTION_DOWN, 350, 400);
        // POINTER_DOWN carries the new pointer's index in its upper bits, so 1 << shift marks
        // pointer 1, which is the second pair in xy.
        touch(image, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 350, 400, 450, 400);
        // Each of the five steps moves both fingers 30 px further apart, 20 ms apart. At i = 5
        // they sit at 200 and 600, so their spacing grows from 100 to 400 px.
        for (int i = 1; i <= 5; i++) {
            touch(image, t + 20 * i, MotionEvent.ACTION_MOVE, 350 - 30 * i, 400, 450 + 30 * i, 400);
        }
        // Pointer 1 is lifted at the same final positions, so no extra movement is read in.
        touch(image, t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400, 600, 400);
        touch(image, t + 130, MotionEvent.ACTION_UP, 200, 400);
        float[] zoomed = new float[9];
        image.getImageMatrix().getValues(zoomed);
        // The bound of 1.5 leaves room for any limit the view puts on the fourfold spread.
        assertTrue("zoomed in", zoomed[0] > fitted * 1.5);

        // Starts a fresh one-finger gesture after the pinch has ended, then moves it by (+50,
        // +30).
        touch(image, t + 200, MotionEvent.ACTION_DOWN, 400, 400);
        touch(image, t + 220, MotionEvent.ACTION_MOVE, 450, 430);
        float[] dragged = new float[9];
        image.getImageMatrix().getValues(dragged);
        // Matrix entries 2 and 5 are the X and Y translation. The test expects the drag to move
        // the image exactly as far as the finger moved.
        assertEquals(zoomed[2] + 50, dragged[2], 0.01);
        assertEquals(zoomed[5] + 30, dragged[5], 0.01);

        // Tapping the dialog's root layout is what closes it.
        dialog.findViewById(R.id.dialog_LinearLayout).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Entry 0 of the image matrix is the X scale.
     */
    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[0];
    }

    /**
     * Builds one MotionEvent from x,y pairs, one pointer per pair, with each pointer's id equal to
     * its index. The event goes straight to onTouchEvent, not through dispatchTouchEvent.
     */
    private static void touch(View view, long time, int action, float... xy) {
        // Integer division drops an unpaired trailing value: 2 values make one pointer and 4 make
        // two.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both the given time. The remaining arguments set zero meta,
        // button, device, edge, source and flag values, and a precision of 1.
        view.onTouchEvent(MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void tappingAPlaceShowsItsDetailsAndNearbyButtons() throws Exception {
        // openPlace returns only after the description has been filled in, so the coordinates are
        // loaded before the button is tapped.
        PlaceDetailActivity detail = openPlace(0, 0, 0);

        assertEquals("Hawa Mahal", detail.getSupportActionBar().getTitle());
        assertEquals("9:00 AM - 4:30 PM", ((TextView) detail.findViewById(R.id.tv_place_detail_time)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_place_description)).getText().toString().startsWith("A palace of pink sandstone"));
        // The hotel button starts NearMeActivity with the place's coordinates, a place type of
        // "lodging" and a title of "hotel".
        detail.findViewById(R.id.btn_hotel).performClick();
        Intent nearby = shadowOf(detail).getNextStartedActivity();
        assertEquals(NearMeActivity.class.getName(), nearby.getComponent().getClassName());
        // The coordinates travel as strings, exactly as the details response gave them.
        assertEquals("26.9239", nearby.getStringExtra("latitude"));
        assertEquals("75.8267", nearby.getStringExtra("longitude"));
        assertEquals("lodging", nearby.getStringExtra("place"));
        assertEquals("hotel", nearby.getStringExtra("title"));
    }

    @Test
    public void contactMenuShowsTheContactPage() {
        MainActivity main = openStates();
        // The item is passed straight to the handler, so no options menu has to be inflated first.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_contact_us));
        ContactActivity contact = next(main, ContactActivity.class);

        WebView page = contact.findViewById(R.id.webview_contact);
        // CONTACT_URL was set by AppTest to the server base plus /contact.html, and the WebView's
        // shadow records the last URL loaded.
        assertEquals("http://127.0.0.1:" + server.port() + "/contact.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withoutAConnectionOnlyAToastShows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector.isConnectingToInternet returns false before
        // any request is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = openStates();

        // No waitFor is needed, because the toast is shown during startup itself, with no dialog
        // and no adapter.
        assertEquals("No Internet Connection...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((RecyclerView) main.findViewById(R.id.recycler_state)).getAdapter());
    }

    @Test
    public void aFailingServerGivesAToast() throws Exception {
        // Stops the server before MainActivity starts, so its states request fails and the error
        // toast appears.
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();

        waitFor("the toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Please try later".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
