/*
 * Launches SplashActivity through the app's launcher intent and checks the promoted-app list it
 * fetches from the HTTP server. The tests cover three entries shown and the answer cached under
 * "splash_json", and the fall back to that cache when a connectivity broadcast reports no network.
 * They also cover a card tap opening the entry's market link, and an install registration logged
 * once under tag "Token". Preferences persist across launches within one test, which the
 * registration test relies on.
 */
package solnenor.funnyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import solnenor.funnyvideostatus.Activity.SplashActivity;
import solnenor.funnyvideostatus.global.Globals;
import solnenor.funnyvideostatus.model.AppList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Wait.forBackend();
        // A fresh empty list, so entries kept from an earlier launch are not shown again.
        Globals.splashAppList = new ArrayList<AppList>();
    }

    private SplashActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /**
     * RecyclerView creates child views only on layout. So once the adapter has items, the list is
     * measured and laid out at 1080 by 1920 before getChildAt(0) can be read.
     */
    private static RecyclerView appsShown(SplashActivity activity, String firstName) {
        RecyclerView list = activity.findViewById(R.id.rvAppList);
        Wait.until("the splash list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(firstName, ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        return list;
    }

    @Test
    public void launcherShowsPromotedAppsAndCachesThem() {
        RecyclerView list = appsShown(launch(), "Joke Book");
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Globals.getPrefString(app, "splash_json").contains("Gif Keyboard"));
    }

    @Test
    public void offlineBroadcastShowsTheCachedList() {
        SplashActivity activity = launch();
        appsShown(activity, "Joke Book");
        // Replaces the cache after the first fetch, then clears the active network and broadcasts
        // the change. The activity must then rebuild its list from this one-entry JSON.
        Globals.setPrefString(app, "splash_json", "{\"status\": true, \"data\": [{\"application_name\": \"Cached App\","
                + " \"application_link\": \"market://details?id=cached\", \"icon_link\": \"\"}]}");
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        appsShown(activity, "Cached App");
    }

    @Test
    public void tappingACardOpensTheAppsLink() {
        RecyclerView list = appsShown(launch(), "Joke Book");
        // With activity checking on, a market intent that nothing resolves throws, so the app must
        // show the toast. With checking off, the ACTION_VIEW intent is recorded with the entry's
        // link.
        shadowOf(app).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        shadowOf(app).checkActivities(false);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=example.jokebook", started.getDataString());
    }

    @Test
    public void firstStartRegistersTheInstallOnce() {
        launch();
        Wait.until("the token preference", () -> Globals.getPrefBoolean(app, Globals.TOKEN));
        assertEquals(1, ShadowLog.getLogsForTag("Token").size());

        // The second launch finds the TOKEN preference already true and must log nothing under
        // "Token".
        ShadowLog.clear();
        appsShown(launch(), "Joke Book");
        assertTrue(ShadowLog.getLogsForTag("Token").isEmpty());
    }
}
