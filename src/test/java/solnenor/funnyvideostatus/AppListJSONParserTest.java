/*
 * Tests AppListJSONParser in two ways: offline on its array parser, and against the backend
 * through a Receiver that records the listener callback. APP_ID and strURL are static and some
 * tests change them, so tearDown restores the values captured when the test object was built. Each
 * network test sends a request, waits until the callback has set exit, and then checks what was
 * cached in preferences.
 */
package solnenor.funnyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solnenor.funnyvideostatus.global.Globals;
import solnenor.funnyvideostatus.model.AppList;
import solnenor.funnyvideostatus.parser.AppListJSONParser;

@RunWith(RobolectricTestRunner.class)
public class AppListJSONParserTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String appId = Globals.APP_ID;
    private final String backend = Globals.strURL;

    /** The context that SelectAllApps reports to, as an activity of the app does. */
    static class Receiver extends ContextWrapper implements AppListJSONParser.AppListListener {
        ArrayList<AppList> list;
        /**
         * Boxed so that null means no answer yet; answer() waits on exactly that.
         */
        Boolean exit;

        Receiver(Application app) {
            super(app);
        }

        @Override
        public void OnAppListReceived(ArrayList<AppList> list, boolean exit) {
            this.list = list;
            this.exit = exit;
        }
    }

    @Before
    public void setUp() {
        Wait.forBackend();
    }

    @After
    public void tearDown() {
        Globals.APP_ID = appId;
        Globals.strURL = backend;
    }

    /** Asks for a list as the app's screens do and waits for the parser's report. */
    private Receiver answer(String list, boolean exit) {
        Receiver receiver = new Receiver(app);
        new AppListJSONParser().SelectAllApps(receiver, list, exit);
        Wait.until("the answer", () -> receiver.exit != null);
        return receiver;
    }

    @Test
    public void oneMalformedEntryDiscardsTheList() throws Exception {
        AppListJSONParser parser = new AppListJSONParser();
        // The first entry is complete, but the second has only a name. That one entry makes the
        // whole result null, rather than a list holding the first app.
        assertNull(parser.SetAppListPropertiesFromJSONArray(new JSONArray("[{\"application_name\": \"A\","
                + " \"application_link\": \"a\", \"icon_link\": \"a.png\"}, {\"application_name\": \"B\"}]")));
        // An empty array gives an empty list, not null, so a null result and an empty result stay
        // distinct.
        assertEquals(0, parser.SetAppListPropertiesFromJSONArray(new JSONArray()).size());
    }

    @Test
    public void statusFalseIsCachedUnderTheExitKeyAndGivesNull() {
        // An app id for which the backend answers with status false.
        Globals.APP_ID = "999";
        Receiver receiver = answer(Globals.exitstr, true);
        assertNull(receiver.list);
        assertTrue(receiver.exit);
        // A status-false answer is still cached, under exit_json because the exit flag was true.
        // splash_json is left unset. The comparison expects the body in compact form.
        assertEquals("{\"status\":false}", Globals.getPrefString(app, "exit_json"));
        assertEquals("", Globals.getPrefString(app, "splash_json"));
    }

    @Test
    public void aNetworkErrorGivesNull() {
        // A path the backend does not serve. The failure reaches the listener as a null list, and
        // nothing is cached.
        Globals.strURL = "http://videoapps.example/missing/";
        assertNull(answer(Globals.splashstr, false).list);
        assertEquals("", Globals.getPrefString(app, "splash_json"));
    }
}
