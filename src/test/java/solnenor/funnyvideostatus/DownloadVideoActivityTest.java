/*
 * Drives DownloadVideoActivity over a real folder in Robolectric's external storage. Files are
 * written into "Funny Video Status", and the static Default.downloadedvideo, cleared before each
 * test, collects what listAllVideos accepts. One test goes from MainActivity's downloads button to
 * playback in a dialog; the other pins down the filter on extension and size.
 */
package solnenor.funnyvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.widget.ListView;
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

import solnenor.funnyvideostatus.Activity.DownloadVideoActivity;
import solnenor.funnyvideostatus.Activity.MainActivity;
import solnenor.funnyvideostatus.global.Default;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void setUp() {
        // The list is static and listAllVideos appends to it, so without clearing, entries from
        // earlier tests would remain.
        Default.downloadedvideo.clear();
        folder = new File(Environment.getExternalStorageDirectory(), "Funny Video Status");
        // mkdirs just returns false when the folder already exists, which the tests accept.
        folder.mkdirs();
    }

    private File write(String name, int size) throws Exception {
        // Every written file is all zero bytes; only its name and size matter to the filter.
        return Files.write(new File(folder, name).toPath(), new byte[size]).toFile();
    }

    @Test
    public void myDownloadsListsTheSavedVideosAndPlaysOne() throws Exception {
        // The copied MP4 is the only file that passes. tiny.mp4 is too small, and notes.txt has
        // the wrong extension.
        File video = Files.copy(Paths.get("stubs/data/videos/funny_cat_fail.mp4"), new File(folder, "20261215_120000.mp4").toPath()).toFile();
        write("tiny.mp4", 100);
        write("notes.txt", 2048);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnDownloads).performClick();
        // Robolectric records the started intent but does not launch it, so the next activity is
        // built from that intent by hand.
        DownloadVideoActivity downloads = Robolectric.buildActivity(DownloadVideoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = downloads.findViewById(R.id.lvVideo);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("20261215_120000.mp4", VideoListsTest.rowName(list, 0));

        // A null view at position 0 fires the list's item listener just as a tap on the first row
        // would.
        list.performItemClick(null, 0, 0);
        VideoView player = ShadowDialog.getLatestDialog().findViewById(R.id.imgDisplay);
        // The dialog's VideoView must play from the listed file's path.
        assertEquals(video.getPath(), shadowOf(player).getVideoURIString());
    }

    @Test
    public void listAllVideosKeepsMp4FilesOverOneKiB() throws Exception {
        // 1025 bytes is kept and exactly 1024 is dropped, so a file must be strictly larger than 1
        // KiB. The .avi file is dropped despite its size.
        File kept = write("kept.mp4", 1025);
        write("exactly.mp4", 1024);
        write("clip.avi", 4096);
        DownloadVideoActivity.listAllVideos(folder);
        assertEquals(1, Default.downloadedvideo.size());
        assertEquals(kept.toString(), Default.downloadedvideo.get(0));

        // A folder that does not exist adds nothing and does not throw.
        DownloadVideoActivity.listAllVideos(new File(folder, "missing"));
        assertEquals(1, Default.downloadedvideo.size());
        // Deleting kept.mp4 keeps it from adding an extra video to later tests.
        assertTrue(kept.delete());
    }
}
