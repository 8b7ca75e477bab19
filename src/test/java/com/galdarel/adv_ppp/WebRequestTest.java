/*
 * Checks how WebUtil's requests leave the game screen under Robolectric. A browser or mail request
 * starts whichever app the package manager resolves for it, carrying the address and, for mail,
 * the subject and body as extras. When no app resolves, each of three request kinds shows the same
 * alert and starts nothing. An in-app page request starts WebViewActivity for a result; that
 * screen loads the address, and its close button starts the game screen again. Each test sets up
 * its own game screen through Host and pauses it at the end.
 */
package com.galdarel.adv_ppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.galdarel.bad_end.R;
import com.galdarel.silver_arrow.WebUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebRequestTest {
    /**
     * Registers a made-up resolving activity for exactly this intent with the shadow package
     * manager, so the request finds a handler; a test that skips this call gets the no-handler
     * path checked in the second test.
     */
    private static void addApp(GL2JNIActivity game, Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.app";
        app.activityInfo.name = "org.example.app.Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test public void browserAndMailRequestsStartTheAppThatHandlesThem() {
        ActivityController<GL2JNIActivity> controller = Host.game().setup();
        GL2JNIActivity game = controller.get();
        ShadowActivity shadow = shadowOf(game);
        addApp(game, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news")));
        WebUtil.OpenRequest("https://example.org/news");
        // Peeking does not consume the started intent, so the wait leaves it for
        // getNextStartedActivity to take and inspect.
        Host.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/news", browser.getDataString());

        // The mail intent needs its own registration, because the earlier one resolves only the
        // VIEW intent with the web address.
        addApp(game, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@example.org")));
        WebUtil.OpenRequest_Mailer("mailto:support@example.org", "Help", "It broke");
        Host.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.org", mail.getDataString());
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", mail.getStringExtra(Intent.EXTRA_TEXT));
        controller.pause();
    }

    @Test public void requestsThatNoAppHandlesShowDialog980() {
        ActivityController<GL2JNIActivity> controller = Host.game().setup();
        GL2JNIActivity game = controller.get();
        // No addApp call is made in this test, so none of these three requests has a resolving
        // app.
        Runnable[] requests = {
            () -> WebUtil.OpenRequest("https://example.org/news"),
            () -> WebUtil.OpenRequest_Mailer("mailto:support@example.org", "Help", "It broke"),
            () -> WebUtil.OpenRequest_WebView_Vendor("https://example.org/vendor"),
        };
        for (Runnable request : requests) {
            request.run();
            AlertDialog dialog = Host.waitForAlert();
            assertEquals(game.getString(R.string.app_web_alert_title), shadowOf(dialog).getTitle());
            assertEquals(game.getString(R.string.app_web_alert_msg), shadowOf(dialog).getMessage());
            // The alert is acknowledged and its closing awaited before the next request runs, so
            // each pass checks the alert raised by its own request.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.waitFor(() -> !dialog.isShowing());
        }
        // Null means that none of the three requests started any activity, even after its alert
        // was acknowledged.
        assertNull(shadowOf(game).getNextStartedActivity());
        controller.pause();
    }

    @Test public void inAppPageLoadsTheAddressAndClosingBringsTheGameBack() throws Exception {
        ActivityController<GL2JNIActivity> controller = Host.game().setup();
        GL2JNIActivity game = controller.get();
        WebUtil.OpenRequest_WebView("https://example.org/help");
        Host.waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The page must be started for a result with request code 13, not as a plain start.
        assertEquals(13, started.requestCode);
        assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        controller.pause();

        // The page screen is built from the exact intent the game started, so whatever the game
        // put in it reaches WebViewActivity unchanged.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup();
        WebView view = page.get().findViewById(R.id.webview_1);
        assertEquals("https://example.org/help", shadowOf(view).getLastLoadedUrl());
        page.get().findViewById(R.id.webview_btn_close).performClick();
        page.pause();
        Intent back = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(GL2JNIActivity.class.getName(), back.getComponent().getClassName());
        // The manifest declares the game screen singleTask, so that start brings back the existing
        // game task rather than creating a second game screen.
        ActivityInfo declared = game.getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, declared.launchMode);
    }
}
