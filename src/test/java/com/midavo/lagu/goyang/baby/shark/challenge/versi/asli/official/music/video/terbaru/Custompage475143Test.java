/*
 * Drives one web-page screen through the launcher grid and checks how it loads pages, shows its
 * refresh spinner, routes each kind of link, handles back and up, and answers location prompts.
 * Every test starts from openFromLauncher, which clicks the launcher entry, takes the intent that
 * click started and builds the screen from it, so the screen always sees the launcher's own
 * extras. The WebView is reached through its Robolectric shadow, whose client and chrome client
 * are called directly to stand in for page events.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Custompage475143Test {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the page through its launcher entry, with the navigation extra when one is given. */
    private Custompage475143 openFromLauncher(String navigationPage) {
        // The click only queues the intent; getNextStartedActivity pops it so it can be checked
        // and then used to build the screen.
        DashboardTest.openEntry(R.string.Custompage475143_activity_title);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Custompage475143.class.getName(), intent.getComponent().getClassName());
        // A null page leaves the intent as the launcher made it, so the screen loads its
        // configured content string.
        if (navigationPage != null) {
            // The key is the package name plus ".NAVIGATION_PAGE"; the screen resolves the value
            // against its own asset folder, as the first test shows for page2.html.
            intent.putExtra(DashboardTest.PKG + ".NAVIGATION_PAGE", navigationPage);
        }
        // setup() runs create, start, resume and visible, so the WebView has loaded and the
        // options menu exists before any check.
        return Robolectric.buildActivity(Custompage475143.class, intent).setup().get();
    }

    private static ShadowWebView web(Custompage475143 page) {
        return shadowOf(page.webView);
    }

    @Test
    public void entryOpensTheConfiguredPageOrTheNavigationPage() {
        Custompage475143 page = openFromLauncher(null);
        assertEquals(app.getString(R.string.Custompage475143_activity_title), page.getTitle().toString());
        assertEquals(app.getString(R.string.Custompage475143_webview_content), web(page).getLastLoadedUrl());

        page = openFromLauncher("/page2.html");
        assertEquals("file:///android_asset/Custompage475143/page2.html", web(page).getLastLoadedUrl());
    }

    @Test
    public void refreshShowsTheSpinnerWhileAPageLoads() {
        Custompage475143 page = openFromLauncher(null);
        // refreshItem comes from the options menu, so the menu must be built before the spinner
        // can be checked.
        assertNotNull(shadowOf(page).getOptionsMenu());
        WebViewClient client = web(page).getWebViewClient();
        // Calling the client by hand stands in for a real load: started puts an action view, the
        // spinner, on the refresh item and finished removes it.
        client.onPageStarted(page.webView, web(page).getLastLoadedUrl(), null);
        assertNotNull(page.refreshItem.getActionView());
        client.onPageFinished(page.webView, web(page).getLastLoadedUrl());
        assertNull(page.refreshItem.getActionView());

        shadowOf(page).clickMenuItem(R.id.refresh);
        assertEquals(1, web(page).getReloadInvocations());
    }

    @Test
    public void eachLinkKindGoesWhereTheCodeSendsIt() {
        Custompage475143 page = openFromLauncher(null);
        WebViewClient client = web(page).getWebViewClient();

        // True means the client took the link itself; a tel: link becomes a dial intent with the
        // same data, not a view intent.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "tel:+10000000000"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+10000000000", dial.getDataString());

        String[] viewed = {"mailto:music@example.com", "geo:0,0?q=sea", "market://details?id=x",
                "vnd.youtube:video1", "https://www.example.com/"};
        // Each getNextStartedActivity call pops one intent, so the loop checks the links in the
        // order they were handled.
        for (String link : viewed) {
            assertTrue(client.shouldOverrideUrlLoading(page.webView, link));
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }

        // The intent: link is parsed into a real intent, so the started one carries the package
        // named inside the link.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        assertEquals("com.example.scanner", shadowOf(app).getNextStartedActivity().getPackage());

        String asset = "file:///android_asset/Custompage475143/page2.html";
        // Asset file links stay inside the WebView: the URL loads there and no activity starts.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, asset));
        assertEquals(asset, web(page).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void linksThatNoAppTakesStayInThePage() {
        Custompage475143 page = openFromLauncher(null);
        WebViewClient client = web(page).getWebViewClient();
        // With activity checks on and nothing registered for these intents, every startActivity
        // fails with no activity found, which is the path tested here.
        shadowOf(app).checkActivities(true);

        assertTrue(client.shouldOverrideUrlLoading(page.webView, "tel:+10000000000"));
        // The failed dial shows the dialer_not_available toast.
        assertEquals(app.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        // Every other link falls back to loading in the WebView, and the handler still reports it
        // as handled.
        for (String link : new String[]{"mailto:music@example.com", "https://www.example.com/", "intent://scan/#Intent;scheme=zxing;end", ""}) {
            assertTrue(client.shouldOverrideUrlLoading(page.webView, link));
            assertEquals(link, web(page).getLastLoadedUrl());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backStepsThroughThePageHistoryThenLeaves() {
        Custompage475143 page = openFromLauncher(null);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The shadow's history flag picks the branch: with history, back goes one page back and
        // the screen stays.
        web(page).setCanGoBack(true);
        page.dispatchKeyEvent(down);
        page.dispatchKeyEvent(up);
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());

        web(page).setCanGoBack(false);
        page.dispatchKeyEvent(down);
        page.dispatchKeyEvent(up);
        // Finishing is checked only after the main looper has run its queued tasks, so work posted
        // by the back press has taken place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void upReturnsToTheLauncher() {
        Custompage475143 page = openFromLauncher(null);
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertEquals(Dashboard.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void locationRequestIsDeniedWithoutAskingForThePermission() {
        Custompage475143 page = openFromLauncher(null);
        List<Boolean> answers = new ArrayList<>();
        web(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example.com",
                (origin, allow, retain) -> answers.add(allow));
        assertEquals(List.of(false), answers);
        assertNull(shadowOf(page).getLastRequestedPermission());
    }
}
