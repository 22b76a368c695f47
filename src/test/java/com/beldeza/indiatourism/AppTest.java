package com.beldeza.indiatourism;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.stub.StubServer;
import com.beldeza.utils.Constants;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app against the stub server on a free port: the server's URLs go in as system
 * properties, which MainActivity's settings loading lets win over the settings file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        String base = "http://127.0.0.1:" + server.port();
        System.setProperty(Constants.MAIN_URL, base);
        System.setProperty(Constants.IMAGE_URL, base + "/images/");
        System.setProperty(Constants.CONTACT_URL, base + "/contact.html");
        System.setProperty(Constants.PLACE_API, base + "/place/nearbysearch/json");
        System.setProperty(Constants.REVIEW_API, base + "/place/details/json");
        // Robolectric creates no providers: do the host's part for Picasso, on this test's app.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.beldeza.indiatourism.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(Constants.MAIN_URL);
        System.clearProperty(Constants.IMAGE_URL);
        System.clearProperty(Constants.CONTACT_URL);
        System.clearProperty(Constants.PLACE_API);
        System.clearProperty(Constants.REVIEW_API);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the given one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays out and returns the row at position once the list has an adapter with rows. */
    static View row(final ViewGroup list, int position) throws Exception {
        waitFor("rows in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() != null
                        : ((android.widget.ListView) list).getAdapter() != null;
            }
        });
        // Tall enough for every row of the test data, as wide as the screen.
        int width = list.getResources().getDisplayMetrics().widthPixels;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 5000);
        return list.getChildAt(position);
    }

    static MainActivity openStates() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static CityActivity openCities(int state) throws Exception {
        MainActivity main = openStates();
        row((ViewGroup) main.findViewById(R.id.recycler_state), state).findViewById(R.id.card_state).performClick();
        return next(main, CityActivity.class);
    }

    static PlaceActivity openPlaces(int state, int city) throws Exception {
        CityActivity cities = openCities(state);
        row((ViewGroup) cities.findViewById(R.id.recycler_city), city).findViewById(R.id.card_city).performClick();
        return next(cities, PlaceActivity.class);
    }

    static PlaceDetailActivity openPlace(int state, int city, int place) throws Exception {
        PlaceActivity places = openPlaces(state, city);
        row((ViewGroup) places.findViewById(R.id.my_place_list), place).findViewById(R.id.card_place).performClick();
        final PlaceDetailActivity detail = next(places, PlaceDetailActivity.class);
        waitFor("the place's details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.TextView) detail.findViewById(R.id.tv_place_description)).length() > 0;
            }
        });
        return detail;
    }
}
