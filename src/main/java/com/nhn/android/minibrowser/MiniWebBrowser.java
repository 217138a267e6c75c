package com.nhn.android.minibrowser;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.naver.naveraudio.R;

/**
 * In-app browser screen: it shows the page of the intent's data URL in a MiniWebViewFragment.
 * Subclasses lay out their own screen in onCreateLayout and keep their fragment in
 * mWebViewFragment.
 */
public class MiniWebBrowser extends AppCompatActivity {

    /** The page shown, taken from the intent's data. */
    protected String mURL;

    protected MiniWebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateLayout();
    }

    /**
     * Called once from onCreate to build the screen. By default the page fills the window.
     */
    protected void onCreateLayout() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.mini_browser_container);
        setContentView(container);

        Uri data = getIntent().getData();
        mURL = data == null ? null : data.toString();

        MiniWebViewFragment fragment = new MiniWebViewFragment();
        fragment.setIntentData(getIntent());
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mini_browser_container, fragment)
                .commit();
        mWebViewFragment = fragment;
    }
}
