/*
 * Tests the nearby-search and review screens reached from Hawa Mahal's details. These run against
 * the stub endpoints that AppTest points PLACE_API and REVIEW_API at. List counts are written as
 * results + 1, the extra row being the footer that holds btn_next, which the ListView's adapter
 * counts. Some tests swap AsyncTask's executor for a PausedExecutorService so they can look at the
 * list or the dialogs while a load is still pending. Others stop the server to reach the error
 * paths. The last two tests call the ads helper and inflate a place row directly.
 */
package com.beldeza.indiatourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beldeza.utils.Constants;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Inherits a fresh stub server for each test from AppTest.
 */
public class NearbyTest extends AppTest {

    /** From Hawa Mahal's details, the nearby button of one type. */
    private static NearMeActivity openNearby(int button) throws Exception {
        PlaceDetailActivity detail = openPlace(0, 0, 0);
        detail.findViewById(button).performClick();
        return next(detail, NearMeActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter reports exactly the given count, footer included.
     */
    private static void waitForCount(final ListView list, final int rows) throws Exception {
        waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    /** The list view's own count follows its adapter's: it was told of every change. */
    private static void assertToldOfChanges(ListView list) {
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void nearbyHotelsPageOnAndHideAMissingRating() throws Exception {
        // The hotel search uses Hawa Mahal's coordinates and the type "lodging".
        NearMeActivity nearby = openNearby(R.id.btn_hotel);
        ListView list = nearby.findViewById(R.id.listView);
        View first = row(list, 0);

        assertEquals("Hotel", nearby.getSupportActionBar().getTitle());
        assertEquals("Hotel Pearl Palace", text(first, R.id.title));
        assertEquals("Hari Kishan Somani Marg, Jaipur", text(first, R.id.textView));
        // textView8 holds the rating as text, and textView holds the address.
        assertEquals("4.5", text(first, R.id.textView8));
        assertEquals(3 + 1, list.getAdapter().getCount());
        View footer = nearby.findViewById(R.id.btn_next);
        // The footer shows because the first page came back with a next_page_token.
        assertEquals(View.VISIBLE, ((View) footer.getParent()).getVisibility());

        // The next page is read on this thread; the list must not change before it is told.
        PausedExecutorService background = new PausedExecutorService();
        // From here, AsyncTasks queue on this executor until runAll, so each step of the next-page
        // load can be watched.
        ShadowPausedAsyncTask.overrideExecutor(background);
        footer.performClick();
        // Runs the queued background work to completion before the main looper has processed its
        // result. Any change made to the list's data in that work would show up as a count
        // mismatch.
        background.runAll();
        assertToldOfChanges(list);
        // The second page adds a single hotel, which makes four results.
        waitForCount(list, 4 + 1);
        View unrated = row(list, 3);
        assertEquals("Shahpura House", text(unrated, R.id.title));
        // For the hotel with no rating, both the rating bar and button3, the review button used in
        // the review tests, are hidden.
        assertEquals(View.GONE, unrated.findViewById(R.id.ratingBar).getVisibility());
        assertEquals(View.GONE, unrated.findViewById(R.id.button3).getVisibility());
        // No next_page_token came back: the footer hides.
        assertEquals(View.GONE, ((View) footer.getParent()).getVisibility());
    }

    @Test
    public void emptyResultAsksForARadiusAndRefusesABlankOne() throws Exception {
        // The ATM search comes back with ZERO_RESULTS, so the screen asks for a search radius.
        NearMeActivity nearby = openNearby(R.id.btn_atm);
        waitFor("the radius dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.edit_km) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ZERO_RESULTS is a status other than OK.
        assertEquals("try again later", ShadowToast.getTextOfLatestToast());

        // Sending with a blank radius gives a toast and leaves the dialog open, so the user can
        // enter a value.
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter Kilometers...!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edit_km)).setText("5");
        // Searching again with a 5 km radius returns one ATM.
        dialog.findViewById(R.id.btn_send).performClick();
        ListView list = nearby.findViewById(R.id.listView);
        waitForCount(list, 1 + 1);
        assertEquals("SBI ATM", text(row(list, 0), R.id.title));
    }

    @Test
    public void radiusFromTheMenuSearchesAgain() throws Exception {
        NearMeActivity nearby = openNearby(R.id.btn_hotel);
        ListView list = nearby.findViewById(R.id.listView);
        waitForCount(list, 3 + 1);

        // Calls the menu handler directly, as the contact test does, to open the radius dialog.
        nearby.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_kilometer));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_km)).setText("4");
        dialog.findViewById(R.id.btn_send).performClick();
        // Checked synchronously after the tap, so anything the tap itself did to the list data
        // must already have been notified.
        assertToldOfChanges(list);

        // 4 km takes in Rambagh Palace too: five hotels, three on the first page.
        waitFor("the new search", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the latest dialog shown has closed, which is taken as the new search
                // having finished.
                return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The footer button loads the new search's second page, which brings the list to five
        // hotels.
        nearby.findViewById(R.id.btn_next).performClick();
        waitForCount(list, 5 + 1);
        assertEquals("Rambagh Palace", text(row(list, 4), R.id.title));
    }

    @Test
    public void nextPageAfterAFailedRadiusSearchDoesNotCrash() throws Exception {
        NearMeActivity nearby = openNearby(R.id.btn_hotel);
        waitForCount((ListView) nearby.findViewById(R.id.listView), 3 + 1);
        // Stopping the server makes the radius search below fail.
        server.stop();

        nearby.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_kilometer));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_km)).setText("4");
        dialog.findViewById(R.id.btn_send).performClick();
        // When the radius search fails, the radius dialog is shown again.
        waitFor("the radius dialog again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.edit_km) != null;
            }
        });
        // Closes the reopened radius dialog by tapping its root layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_LinearLayout).performClick();

        // The earlier page token keeps the footer: its button must still work.
        nearby.findViewById(R.id.btn_next).performClick();
        // Once the latest dialog has closed, the next-page request has finished.
        waitFor("the next page's request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The dead server's page leaves no results, only the footer, and the activity is still
        // running.
        assertEquals(0 + 1, ((ListView) nearby.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void mapButtonOpensMapsOrSaysItIsMissing() throws Exception {
        NearMeActivity nearby = openNearby(R.id.btn_hotel);
        View first = row((ListView) nearby.findViewById(R.id.listView), 0);

        // The map button opens a maps URL built from the result's own coordinates, 26.925,75.828,
        // which are not Hawa Mahal's.
        first.findViewById(R.id.fabnear).performClick();
        Intent maps = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("https://www.google.com/maps/place/26.925,75.828", maps.getDataString());

        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The app catches this and shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        first.findViewById(R.id.fabnear).performClick();
        assertEquals("Map Application not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewsShowPhoneAndFullText() throws Exception {
        NearMeActivity nearby = openNearby(R.id.btn_hotel);
        // button3 on the first hotel opens its reviews, with the place id carried in the intent.
        row((ListView) nearby.findViewById(R.id.listView), 0).findViewById(R.id.button3).performClick();
        ReviewActivity reviews = next(nearby, ReviewActivity.class);
        ListView list = reviews.findViewById(R.id.listview_review);
        View review = row(list, 0);

        // textView3 shows the address and textView7 the phone number from the details response.
        assertEquals("Hari Kishan Somani Marg, Jaipur", ((TextView) reviews.findViewById(R.id.textView3)).getText().toString());
        assertEquals("+91 141 237 3700", ((TextView) reviews.findViewById(R.id.textView7)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("asha verma", text(review, R.id.textView4));
        assertEquals("a month ago", text(review, R.id.textView5));
        // The author name, relative time and rating come from each review, with the rating shown
        // to one decimal place.
        assertEquals("5.0", text(review, R.id.textView9));

        review.findViewById(R.id.card_view).performClick();
        // Tapping a review card shows the full text in an AlertDialog. Only the ending is checked,
        // so any text before it does not matter.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .endsWith("a quiet courtyard to rest in after a day in the old city."));
    }

    @Test
    public void reviewsWithoutPhoneOrTextHideAndSaySo() throws Exception {
        NearMeActivity nearby = openNearby(R.id.btn_hotel);
        // Row 2, the third hotel, has details without a phone number and a review without text.
        row((ListView) nearby.findViewById(R.id.listView), 2).findViewById(R.id.button3).performClick();
        ReviewActivity reviews = next(nearby, ReviewActivity.class);
        View review = row((ListView) reviews.findViewById(R.id.listview_review), 0);

        assertEquals(View.GONE, reviews.findViewById(R.id.textView7).getVisibility());
        // textView6 holds the review text, and this placeholder stands in when that text is
        // missing.
        assertEquals("No review", text(review, R.id.textView6));
    }

    @Test
    public void reviewsRecreatedWhileLoadingCloseTheOldDialog() throws Exception {
        // Opening the states first makes MainActivity load the URLs into Constants, because
        // ReviewActivity is started here directly.
        openStates();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class)
                .putExtra("name", "pearl palace").putExtra("address", "Jaipur").putExtra("placeid", "h1");
        PausedExecutorService background = new PausedExecutorService();
        // Keeps the review request queued, so the loading dialog stays open for the recreate
        // below.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<ReviewActivity> controller = Robolectric.buildActivity(ReviewActivity.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Recreating the activity destroys the old instance, and its loading dialog must close
        // with it.
        final ReviewActivity reviews = controller.recreate().get();
        assertFalse(loading.isShowing());
        // Runs every queued load, after which the new instance must show both reviews.
        background.runAll();
        waitFor("the reviews", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) reviews.findViewById(R.id.listview_review)).getAdapter() != null;
            }
        });
        assertEquals(2, ((ListView) reviews.findViewById(R.id.listview_review)).getAdapter().getCount());
    }

    @Test
    public void unknownPlaceReviewsSayNoData() throws Exception {
        openStates();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class)
                .putExtra("name", "gone").putExtra("address", "nowhere").putExtra("placeid", "gone");
        final ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();

        waitFor("the toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "No data found..".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Besides the toast, the list still gets an adapter, but with zero rows.
        waitFor("an empty list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) reviews.findViewById(R.id.listview_review)).getAdapter() != null;
            }
        });
        assertEquals(0, ((ListView) reviews.findViewById(R.id.listview_review)).getAdapter().getCount());
    }

    @Test
    public void everySecondAdsCallGivesAnAd() {
        InterstitialAd first = Constants.getAds(RuntimeEnvironment.getApplication());
        InterstitialAd second = Constants.getAds(RuntimeEnvironment.getApplication());
        InterstitialAd third = Constants.getAds(RuntimeEnvironment.getApplication());

        // Which call of a pair returns the ad can depend on earlier calls in the same run, so the
        // test checks only that results alternate between null and an ad.
        InterstitialAd ad = first != null ? first : second;
        assertNotNull(ad);
        // Exactly one of the first two calls returns null, and the third matches the first.
        assertTrue(first == null ^ second == null);
        assertEquals(first == null, third == null);
        // The ad uses the unit id from the interstitial_ad_unit_id string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.interstitial_ad_unit_id), ad.getAdUnitId());
    }

    @Test
    public void placeRowsUseTheLayoutsFont() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.row_place, null);
        TextView plain = new TextView(RuntimeEnvironment.getApplication());

        assertNotNull(((TextView) row.findViewById(R.id.tv_place_name)).getTypeface());
        // A typeface different from a plain TextView's default shows that the layout's font was
        // applied when the row was inflated.
        assertNotEquals(plain.getTypeface(), ((TextView) row.findViewById(R.id.tv_place_name)).getTypeface());
    }
}
