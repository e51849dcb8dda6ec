package solnenor.funnyvideostatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Volley, Glide and AsyncTask work on real threads and deliver on the paused main looper: this
 * runs the looper until a condition holds.
 */
public final class Wait {

    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idled before each check so callbacks that worker threads posted are delivered before
            // the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The build starts the backend stand-in beside the tests; this waits until it answers. */
    public static void forBackend() {
        until("the backend stand-in on port 80", () -> {
            // The socket is opened only as a probe and closed at once; any exception means nothing
            // listens yet.
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
