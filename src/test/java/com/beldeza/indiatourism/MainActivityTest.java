/*
 * Checks that starting MainActivity without AppTest's system properties fills Constants from the
 * settings file, including Key_Place, which AppTest never overrides.
 */
package com.beldeza.indiatourism;

import static org.junit.Assert.assertEquals;

import com.beldeza.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does not extend AppTest, so no URL property is set and no stub server is running.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsTheSettingsIntoConstants() {
        // The settings are loaded while the activity is set up, so the values below are checked
        // straight after it.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("http://127.0.0.1:8089", Constants.main_url);
        assertEquals("http://127.0.0.1:8089/images/", Constants.url_Image);
        assertEquals("http://127.0.0.1:8089/contact.html", Constants.url_contact);
        assertEquals("local-stub-key", Constants.Key_Place);
        assertEquals("http://127.0.0.1:8089/place/nearbysearch/json", Constants.API_Place);
        assertEquals("http://127.0.0.1:8089/place/details/json", Constants.API_Place_review);
    }
}
