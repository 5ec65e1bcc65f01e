package com.brilezo.narutowallpapers;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the stand-in wallpaper server (stubs/server) on the port in
 * app_base_url before each test and stops it after the class, and waits for work that other
 * threads post to the main looper.
 */
public abstract class TestSupport {

    private static Process server;
    private static File served;

    /** The port in app_base_url. */
    public static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.app_base_url)).getPort();
    }

    /** Serves the wallpaper list and images, as stubs/server/serve.sh does. */
    @Before
    public void startServer() throws Exception {
        serve(new File("stubs/server/www"));
    }

    /** Serves dir instead, so that a missing list answers 404. */
    public static void serve(File dir) throws Exception {
        if (server != null && dir.equals(served)) {
            return;
        }
        stopServer();
        server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port()), "--bind", "127.0.0.1")
                .directory(dir).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        served = dir;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try (Socket ignored = new Socket("127.0.0.1", port())) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        fail("the wallpaper server did not start");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /** Runs the main looper until condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The TextView under root that shows text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home's grid once the wallpaper list has loaded, laid out. */
    public static RecyclerView homeGrid(Activity home) throws Exception {
        final RecyclerView grid = home.findViewById(R.id.imagegallery);
        waitFor(() -> grid.getAdapter() != null);
        layout(grid);
        return grid;
    }

    /** Lays a grid out on a tall screen, so that every card is bound. */
    public static void layout(View grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
    }
}
