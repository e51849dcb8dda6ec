/*
 * Follows the video lists from the splash screen to MainActivity and on to a category screen, each
 * list filled from the HTTP server. Item clicks must set Default.video_pos and start
 * SingleVideoplayActivity with a "fragment" extra naming the list: 0 for the main list, 2 for a
 * category's. A category answer without data must leave Default.categoriesvideo and the screen's
 * list untouched.
 */
package solnenor.funnyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solnenor.funnyvideostatus.Activity.CategoryVideoActivity;
import solnenor.funnyvideostatus.Activity.MainActivity;
import solnenor.funnyvideostatus.Activity.SingleVideoplayActivity;
import solnenor.funnyvideostatus.Activity.SplashActivity;
import solnenor.funnyvideostatus.global.Default;
import solnenor.funnyvideostatus.model.SingleVideoModel;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Wait.forBackend();
        Default.singlevideo.clear();
        Default.categoriesvideo.clear();
        Default.video_pos = 0;
    }

    static ListView listed(ListView list, int count) {
        Wait.until("the video list", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Builds the row through the adapter with no recycled view, so it works whether or not the
     * list has laid out its children.
     */
    static String rowName(AdapterView<?> list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.videoname)).getText().toString();
    }

    /**
     * The -1 default makes a missing "fragment" extra fail the check.
     */
    private Intent playerOpened(int fragment) {
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleVideoplayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(fragment, player.getIntExtra("fragment", -1));
        return player;
    }

    @Test
    public void mainScreenListsTheFunnyVideos() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btnStart).performClick();
        // MainActivity is built from the intent the start button actually sent, so any extras on
        // it reach the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = listed(main.findViewById(R.id.lvVideo), 2);
        assertEquals("Cat Fail", rowName(list, 0));
        assertEquals("Dance Off", Default.singlevideo.get(1).getName());

        // Clicking position 1 must set video_pos to 1 and open the player on the main list.
        list.performItemClick(null, 1, 1);
        playerOpened(0);
        assertEquals(1, Default.video_pos);
    }

    @Test
    public void aCategoryOpensItsOwnVideos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = main.findViewById(R.id.gvCategories);
        // The four categories are present without waiting; only their images arrive later, so the
        // wait is on the first cell's drawable.
        assertEquals(4, grid.getAdapter().getCount());
        Wait.until("the category images", () -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.ImageTitle)).getDrawable() != null);
        grid.performItemClick(null, 2, 2);
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals("Cartoon", category.getStringExtra("cat_name"));

        CategoryVideoActivity screen = Robolectric.buildActivity(CategoryVideoActivity.class, category).setup().get();
        assertEquals("Cartoon", ((TextView) screen.findViewById(R.id.tabname)).getText().toString());
        ListView list = listed(screen.findViewById(R.id.lvVideo), 2);
        assertEquals("The Chase", rowName(list, 0));

        list.performItemClick(null, 1, 1);
        playerOpened(2);
        // The clicked row's position must index categoriesvideo to the second Cartoon video.
        assertEquals("http://videostatus.example/videos/cartoon_jump.mp4", Default.categoriesvideo.get(Default.video_pos).getUrl());
    }

    @Test
    public void anAnswerWithoutDataKeepsTheOldList() {
        Default.categoriesvideo.add(new SingleVideoModel("Old", "http://videostatus.example/videos/old.mp4"));
        // An empty cat_name makes the server answer status false with no data. Nothing observable
        // changes then, so the test can only wait a fixed 1.5 seconds before checking that the old
        // entry is kept and no adapter was set.
        Intent noCategory = new Intent(app, CategoryVideoActivity.class).putExtra("cat_name", "");
        CategoryVideoActivity screen = Robolectric.buildActivity(CategoryVideoActivity.class, noCategory).setup().get();
        long end = System.currentTimeMillis() + 1500;
        Wait.until("the answer", () -> System.currentTimeMillis() > end);
        assertEquals(1, Default.categoriesvideo.size());
        assertEquals("Old", Default.categoriesvideo.get(0).getName());
        assertNull(((ListView) screen.findViewById(R.id.lvVideo)).getAdapter());
    }
}
