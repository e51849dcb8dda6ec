/*
 * Runs the app's launch path inside a Robolectric test. It finds the launcher activity through the
 * package manager's launch intent, builds it to the resumed state, and polls the shared static
 * list until the promoted apps have arrived. It then prints the visible texts and renders the
 * window into a bitmap. NATIVE graphics mode is what makes draw() paint real pixels.
 */
package solnenor.funnyvideostatus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import solnenor.funnyvideostatus.global.Globals;

/**
 * The start: launches the manifest's launcher activity under Robolectric, as the host does, waits
 * for the promoted apps from the backend, prints the screen's texts and saves a PNG of it to
 * target/screen.png. Run by `mvn -q test -Dtest=StartApp`, which also starts the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Wait.forBackend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("solnenor.funnyvideostatus");
        // The class name comes from the manifest, so changing the launcher activity needs no
        // change here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so onResume's
        // receiver is registered and the list request has been sent.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Globals.splashAppList is filled by the activity's listener, so a non-empty list shows
        // the backend's answer came back.
        Wait.until("the promoted apps", () -> !Globals.splashAppList.isEmpty());
        // One extra second of wall time gives the icons room to load. The condition turns true
        // only once end has passed.
        long end = System.currentTimeMillis() + 1000;
        Wait.until("the icons", () -> System.currentTimeMillis() > end);

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName());
        print(screen);
        // setup() has already laid out the decor view, so its width and height are the window's
        // size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/screen.png");
    }

    /**
     * Walks the tree depth-first and prints only visible TextViews. A hidden group returns before
     * its children are visited, so its whole subtree is skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
