/*
 * Runs the app under Robolectric against a local MockWebServer. The static down and status flags
 * decide whether the server answers with the two-site list at a chosen HTTP status or drops the
 * connection. The static block sets the base URL property before any MainActivity is built. main()
 * builds MainActivity and pumps the main looper until loading ends, and show() opens
 * ShowSiteActivity from an intent.
 */
package com.cylerel.sipondv3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;
import androidx.appcompat.widget.Toolbar;
import okhttp3.mockwebserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    // One server for the whole run: RetrofitClient keeps the base URL of its first instance.
    static final MockWebServer server = new MockWebServer();
    /**
     * The server reads these flags on its own thread, hence volatile. When down is true, every
     * request is dropped before any reply.
     */
    static volatile boolean down;
    static volatile int status = 200;

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The same two-item body is sent whatever the status is set to.
                return down ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) : new MockResponse().setResponseCode(status)
                        .setBody("{\"data\":{\"items\":[{\"name\":\"Satu\",\"link\":\"x\"},{\"name\":\"Dua\",\"link\":\"http://d/\"}]}}");
            }
        });
        System.setProperty("sipond.baseUrl", server.url("/").toString());
    }

    Application app = RuntimeEnvironment.getApplication();
    SharedPrefManager prefs = new SharedPrefManager(app);
    Intent site = new Intent(app, ShowSiteActivity.class).putExtra("name", "Dua").putExtra("link", "http://d/");

    static MainActivity main(boolean fails) throws InterruptedException {
        down = fails;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 200 times at 25 ms, about 5 s, until the progress view is gone. Sleeping
        // lets the network threads answer, and idle() then runs the callback they posted to the
        // main looper.
        for (int i = 0; i < 200 && activity.findViewById(R.id.progress).getVisibility() != View.GONE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reset here so a later main() call or test does not inherit the failing server.
        down = false;
        return activity;
    }

    static ShowSiteActivity show(Intent intent) {
        return Robolectric.buildActivity(ShowSiteActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheSitesThenStoresAndReopensTheTappedOne() throws Exception {
        MainActivity activity = main(false);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        ViewGroup list = activity.findViewById(R.id.recyclerview);
        // Measure and layout at 480 by 800 so the RecyclerView creates and binds its rows. Before
        // a layout pass it has no children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("Dua", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowSiteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Dua", started.getStringExtra("name"));
        assertEquals("http://d/", started.getStringExtra("link"));

        // This MainActivity is built after the tap stored isLink. It is expected to finish at once
        // and start ShowSiteActivity with the saved site.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        ShowSiteActivity shown = show(shadowOf(activity).getNextStartedActivity());
        assertEquals("Dua", ((Toolbar) shown.findViewById(R.id.toolbar)).getTitle());
        assertEquals("http://d/", shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void noResponseToastsTheProblem() throws Exception {
        MainActivity activity = main(true);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Problem : "));
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        // A 500 reply must also leave the progress view hidden. Status then goes back to 200 for
        // later tests.
        status = 500;
        activity = main(false);
        status = 200;
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void showsTheSiteOrTheOfflineMessage() {
        WebView web = show(site).findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://d/", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().supportZoom());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://d/x"));
        assertEquals("http://d/x", shadow.getLastLoadedUrl());

        // With no active network, the next ShowSiteActivity should load the red offline message
        // instead of the URL.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadow = shadowOf((WebView) show(site).findViewById(R.id.webview));
        assertTrue(shadow.getLastLoadData().data.contains("<font color='red'>Tidak Ada Koneksi Internet</font>"));
        assertEquals("Tidak Ada Koneksi Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gantiAsksThenForgetsTheSite() {
        prefs.saveBoolean("isLink", true);
        ShowSiteActivity shown = show(site);
        shadowOf(shown).clickMenuItem(R.id.ganti);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox yakin = dialog.findViewById(R.id.yakin);
        View ya = dialog.findViewById(R.id.ya);
        // ya stays disabled until the yakin box is checked, and it is disabled again when the box
        // is unchecked.
        assertFalse(ya.isEnabled());
        yakin.setChecked(true);
        assertTrue(ya.isEnabled());
        yakin.setChecked(false);
        assertFalse(ya.isEnabled());
        dialog.findViewById(R.id.tidak).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getDataBoolean("isLink"));
        // After tidak dismissed the dialog, its views still react. Checking yakin and clicking ya
        // clears isLink and goes back to MainActivity.
        yakin.setChecked(true);
        ya.performClick();
        assertFalse(prefs.getDataBoolean("isLink"));
        assertTrue(shown.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }
}
