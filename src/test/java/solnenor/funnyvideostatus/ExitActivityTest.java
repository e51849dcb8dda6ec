/*
 * Exercises ExitActivity against the backend: the promoted-app grid, the Yes and No buttons, the
 * rate prompt shown a second after creation, the privacy link and the offline cache. setUp resets
 * the static exitAppList and privacyPolicy, so one test's answer cannot appear in the next. Grid
 * checks wait on the adapter count because the list arrives asynchronously. Dialog checks advance
 * the main looper by a second because the prompt is posted with a delay.
 */
package solnenor.funnyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import solnenor.funnyvideostatus.Activity.ExitActivity;
import solnenor.funnyvideostatus.Activity.MainActivity;
import solnenor.funnyvideostatus.Activity.SplashActivity;
import solnenor.funnyvideostatus.Activity.WebActivity;
import solnenor.funnyvideostatus.global.Globals;
import solnenor.funnyvideostatus.model.AppList;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Wait.forBackend();
        // Both fields are static and are filled by ExitActivity, so they are reset before each
        // test.
        Globals.exitAppList = new ArrayList<AppList>();
        Globals.privacyPolicy = null;
    }

    private static GridView appsShown(ExitActivity exit, int count) {
        GridView grid = exit.findViewById(R.id.gvAppList);
        // The adapter appears only once the answer has been handled, so both a null adapter and a
        // different count mean the answer is not in yet.
        Wait.until("the exit apps", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    private static String nameAt(GridView grid, int position) {
        // Builds a fresh row from the adapter rather than reading a laid-out child, so it works
        // before the grid has been laid out.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.txtName)).getText().toString();
    }

    private static Dialog promptAfterASecond() {
        // Advances the paused main looper by one second so the delayed prompt is shown.
        // getLatestDialog then returns it, or the earlier dialog if no new one appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backOnMainOpensExitWhoseYesClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // The recorded request holds the intent given to startActivityForResult, and it is reused
        // to build ExitActivity.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), request.intent.getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
        GridView grid = appsShown(exit, 2);
        assertEquals("Sticker Pack", nameAt(grid, 0));
        // Position 1 is the second app; tapping it starts its store link as the next activity.
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=example.jokebook", shadowOf(app).getNextStartedActivity().getDataString());

        // Back on the exit screen must leave it open; only Yes closes it.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // Robolectric does not pass results between activities built separately, so Yes's result
        // is delivered to MainActivity by hand.
        shadowOf(main).receiveResult(request.intent, shadowOf(exit).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noReturnsToTheSplashScreen() {
        // Built with no intent, so No is tested with no MainActivity behind it.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void rateUsOpensTheStoreAndIsNotAskedAgain() {
        Robolectric.buildActivity(ExitActivity.class).setup();
        Dialog prompt = promptAfterASecond();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.ivRateIcon).performClick();
        assertEquals("market://details?id=solnenor.funnyvideostatus", shadowOf(app).getNextStartedActivity().getDataString());
        // isRated is the flag that stops the prompt from being shown again.
        assertTrue(Globals.getPrefBoolean(app, "isRated"));
        assertFalse(prompt.isShowing());

        Robolectric.buildActivity(ExitActivity.class).setup();
        // The same dialog object comes back, which means the second ExitActivity showed no new
        // prompt.
        assertSame(prompt, promptAfterASecond());
    }

    @Test
    public void remindMeLaterAndTheFourthCountKeepAsking() {
        // A stored count of 4 makes creation clear isRated, so even a user who already rated is
        // asked again.
        Globals.setPref(app, "dialog_count", 4);
        Globals.setPrefBoolean(app, "isRated", true);
        Robolectric.buildActivity(ExitActivity.class).setup();
        assertFalse(Globals.getPrefBoolean(app, "isRated"));
        Dialog prompt = promptAfterASecond();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.txtReminmeLater).performClick();
        assertFalse(Globals.getPrefBoolean(app, "isRated"));
        // Remind me later resets the counter to 0 and leaves isRated false.
        assertEquals(0, Globals.getPref(app, "dialog_count"));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void privacyPolicyOpensTheBackendsLinkOnlyWhenOnline() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Waiting for the grid also ensures the online answer, which carries the privacy link, has
        // been handled.
        appsShown(exit, 2);
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("http://videoapps.example/privacy.html", shadowOf(webView).getLastLoadedUrl());

        // With no active network the online check fails, so the second tap shows a toast and
        // starts nothing.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void labelsUseTheAppsFont() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        for (int id : new int[]{R.id.btnYes, R.id.btnNo, R.id.txtPrivacyPolicy}) {
            // The typeface shadow records the name of the asset the font was created from.
            ShadowLegacyTypeface font = Shadow.extract(((TextView) exit.findViewById(id)).getTypeface());
            assertEquals("PTN57F.ttf", font.getFontDescription().getFamilyName());
        }
    }

    @Test
    public void offlineTheGridComesFromTheCachedAnswer() {
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A cached body in the same form the backend sends; an empty icon link is accepted.
        Globals.setPrefString(app, "exit_json", "{\"status\": true, \"privacy_link\": \"http://cached/privacy\","
                + " \"data\": [{\"application_name\": \"Cached App\", \"application_link\": \"market://details?id=cached\","
                + " \"icon_link\": \"\"}]}");
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals("Cached App", nameAt(appsShown(exit, 1), 0));
        // Offline, privacyPolicy is also filled from the cached privacy_link.
        assertEquals("http://cached/privacy", Globals.privacyPolicy);

        Globals.privacyPolicy = null;
        // With status false the cached answer is ignored entirely: no adapter is set and no
        // privacy link is taken.
        Globals.setPrefString(app, "exit_json", "{\"status\": false, \"privacy_link\": \"http://cached/privacy\", \"data\": []}");
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertNull(((GridView) exit.findViewById(R.id.gvAppList)).getAdapter());
        assertNull(Globals.privacyPolicy);
    }
}
