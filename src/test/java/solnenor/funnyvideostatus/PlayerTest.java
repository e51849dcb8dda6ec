/*
 * Drives SingleVideoplayActivity under Robolectric against the HTTP server that Wait.forBackend
 * waits for. Each test seeds the static lists and position in Default. It then launches the player
 * with a "fragment" extra that chooses which list the player reads. The tests check what the
 * player plays, a tap on the up-next row, saving the video to external storage, and the share
 * buttons that send the saved file. Asynchronous results are awaited through Wait.until rather
 * than asserted right after a click.
 */
package solnenor.funnyvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solnenor.funnyvideostatus.Activity.SingleVideoplayActivity;
import solnenor.funnyvideostatus.global.Default;
import solnenor.funnyvideostatus.model.SingleVideoModel;
import solnenor.funnyvideostatus.view.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static final String CAT_FAIL = "http://videoapps.example/videos/funny_cat_fail.mp4";
    private static final String DANCE_OFF = "http://videoapps.example/videos/funny_dance_off.mp4";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Default's fields are static and the player reads them at launch, so each test starts from
     * these two videos at position 0 with no category videos. Tests that need other data change
     * them before calling play.
     */
    @Before
    public void setUp() {
        Wait.forBackend();
        Default.singlevideo.clear();
        Default.singlevideo.add(new SingleVideoModel("Cat Fail", CAT_FAIL));
        Default.singlevideo.add(new SingleVideoModel("Dance Off", DANCE_OFF));
        Default.categoriesvideo.clear();
        Default.video_pos = 0;
    }

    /**
     * setup runs create, start and resume, so the current video is bound before any check. In
     * these tests fragment 0 reads Default.singlevideo and fragment 2 reads
     * Default.categoriesvideo, each at Default.video_pos.
     */
    private SingleVideoplayActivity play(int fragment) {
        Intent intent = new Intent(app, SingleVideoplayActivity.class).putExtra("fragment", fragment);
        return Robolectric.buildActivity(SingleVideoplayActivity.class, intent).setup().get();
    }

    private static void assertPlaying(SingleVideoplayActivity player, String name, String url) {
        assertEquals(name, ((TextView) player.findViewById(R.id.ttitle)).getText().toString());
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.youtube_player_view)).getVideoURIString());
    }

    /**
     * Waits for the success toast, then expects the "Funny Video Status" folder under external
     * storage to hold exactly one file, so this suits one download per test.
     */
    private static File download(SingleVideoplayActivity player) {
        player.findViewById(R.id.downloadvideo).performClick();
        Wait.until("the download", () -> "your Video is Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Funny Video Status").listFiles();
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void tappingUpNextPlaysThatVideo() {
        SingleVideoplayActivity player = play(0);
        assertPlaying(player, "Cat Fail", CAT_FAIL);
        HorizontalListView upNext = player.findViewById(R.id.rvVLR);
        // The second entry must also have a width, because the tap below is aimed from its
        // laid-out position.
        Wait.until("the up next row", () -> upNext.getChildCount() == 2 && upNext.getChildAt(1).getWidth() > 0);

        View second = upNext.getChildAt(1);
        // Aims at the centre of the second entry: left 300 and width 300 give x = 450. The down
        // and up events 50 ms apart make a tap, which must switch the player and set video_pos to
        // 1.
        float x = second.getLeft() + second.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        upNext.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        upNext.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertPlaying(player, "Dance Off", DANCE_OFF);
        assertEquals(1, Default.video_pos);
    }

    @Test
    public void theFragmentExtraPicksTheList() {
        // singlevideo still holds Cat Fail at index 0, so seeing Big Jump proves that fragment 2
        // reads categoriesvideo at video_pos.
        Default.categoriesvideo.add(new SingleVideoModel("The Chase", "http://videostatus.example/videos/cartoon_chase.mp4"));
        Default.categoriesvideo.add(new SingleVideoModel("Big Jump", "http://videostatus.example/videos/cartoon_jump.mp4"));
        Default.video_pos = 1;
        assertPlaying(play(2), "Big Jump", "http://videostatus.example/videos/cartoon_jump.mp4");
    }

    @Test
    public void downloadSavesTheVideoOnce() throws Exception {
        SingleVideoplayActivity player = play(0);
        File saved = download(player);
        // The name must be eight digits, an underscore, six digits and .mp4. The bytes must equal
        // the server's file, so a truncated download fails.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.mp4"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/videos/funny_cat_fail.mp4")), Files.readAllBytes(saved.toPath()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, player.findViewById(R.id.llupnext).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.llshare).getVisibility());

        // Once the video is saved, another click must open no dialog, so no second download
        // starts.
        int dialogs = ShadowDialog.getShownDialogs().size();
        player.findViewById(R.id.downloadvideo).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aFailedDownloadKeepsNoFileAndCanBeTriedAgain() {
        Default.singlevideo.set(0, new SingleVideoModel("Cat Fail", "http://videoapps.example/videos/missing.mp4"));
        SingleVideoplayActivity player = play(0);
        // Two tries show that a failure leaves the button usable. Each try must show the dialog,
        // close it with the failure toast, leave the folder empty and keep the share row hidden.
        for (int tries = 0; tries < 2; tries++) {
            player.findViewById(R.id.downloadvideo).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            Wait.until("the failed download", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Video Download Failed", ShadowToast.getTextOfLatestToast());
            assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Funny Video Status").listFiles().length);
            assertEquals(View.GONE, player.findViewById(R.id.llshare).getVisibility());
        }
    }

    @Test
    public void shareRowsSendTheDownloadToTheirApps() {
        SingleVideoplayActivity player = play(0);
        Uri saved = Uri.fromFile(download(player));
        // Each row holds the button id, the package its send intent must target, and the name
        // shown in the not-installed toast.
        Object[][] rows = {{R.id.whatsapp, "com.whatsapp", "Whatsapp"}, {R.id.facebook, "com.facebook.katana", "Facebook"},
                {R.id.instagram, "com.instagram.android", "Instagram"}, {R.id.snapchat, "com.snapchat.android", "Snapchat"},
                {R.id.messanger, "com.facebook.orca", "Messanger"}, {R.id.twitter, "com.twitter.android", "Twitter"},
                {R.id.google, "com.google.android.apps.plus", "Google +"}};
        for (Object[] row : rows) {
            // With activity checking on, Robolectric throws ActivityNotFoundException for an
            // intent that nothing resolves, so the app must show the toast. With checking off, the
            // intent is only recorded and read back below.
            shadowOf(app).checkActivities(true);
            player.findViewById((Integer) row[0]).performClick();
            assertEquals(row[2] + " doesn't installed", ShadowToast.getTextOfLatestToast());

            shadowOf(app).checkActivities(false);
            player.findViewById((Integer) row[0]).performClick();
            Intent share = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("video/*", share.getType());
            assertEquals(row[1], share.getPackage());
            assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=solnenor.funnyvideostatus"));
        }
        // Checking is still off after the loop, so the chooser is recorded; its EXTRA_INTENT must
        // carry the same file stream.
        player.findViewById(R.id.moreshare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(saved, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
