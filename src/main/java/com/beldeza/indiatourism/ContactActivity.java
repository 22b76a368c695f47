/*
 * Sets the contact title and loads Constants.url_contact into the layout's WebView when the screen
 * is created. The URL is read at that point, so it is whatever MainActivity's settings loading
 * left in that static field.
 */
package com.beldeza.indiatourism;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.beldeza.utils.Constants;

/**
 * Shows the contact page at Constants.url_contact, following its links inside the same WebView.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setTitle(R.string.action_contact_us);
        WebView webView = findViewById(R.id.webview_contact);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.url_contact);
    }
}
