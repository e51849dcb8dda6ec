/*
 * Checks the Globals preference helpers. Ints are stored in a file named after the package, while
 * strings and booleans go to the "Funny Video Status" file, so one key can hold an int and a
 * string at once. Missing keys read as 1 for ints, false for booleans and "" for strings, and a
 * null context reads as unset.
 */
package solnenor.funnyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solnenor.funnyvideostatus.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class GlobalsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void intPreferencesLiveApartFromStringsAndBooleans() {
        // An unset int reads as 1, not 0.
        assertEquals(1, Globals.getPref(app, "count"));
        Globals.setPref(app, "count", 5);
        Globals.setPrefString(app, "count", "five");
        Globals.setPrefBoolean(app, "rated", true);

        assertEquals(5, Globals.getPref(app, "count"));
        // Reads the raw preference files directly to prove which file each value landed in.
        assertEquals(5, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("count", 0));
        assertEquals("five", Globals.getPrefString(app, "count"));
        assertEquals("five", app.getSharedPreferences("Funny Video Status", Context.MODE_PRIVATE).getString("count", null));
        assertTrue(Globals.getPrefBoolean(app, "rated"));
        assertFalse(Globals.getPrefBoolean(app, "missing"));
        assertEquals("", Globals.getPrefString(app, "missing"));
    }

    @Test
    public void aNullContextReadsAsUnset() {
        // A null context returns the defaults instead of throwing.
        assertFalse(Globals.getPrefBoolean(null, "rated"));
        assertEquals("", Globals.getPrefString(null, "count"));
    }
}
