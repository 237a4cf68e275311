/*
 * Checks, against a local HTTP server that counts its requests, that an image URL is fetched once
 * and afterwards shown in image views from memory or from the file at a.b of the URL. It also
 * checks that null arguments leave the view empty and throw nothing, and that a call made off the
 * main thread fails.
 */
package com.baidu.mobads.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics: the legacy mode decodes a made-up bitmap even from a file that is not there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

    /**
     * A fixed 100 by 100 layout size; the detached view later covers the case without one.
     */
    private static ImageView imageView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        return view;
    }

    private static boolean shows(ImageView view) {
        return view.getDrawable() != null && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    @Test
    public void downloadsOnceThenShowsFromMemoryOrFile() throws Exception {
        // The close icon from the app's drawables serves as the PNG body; the path is relative to
        // the module directory the test runs in.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/close.png"));
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
            // The test expects true here and false once the file exists.
            assertTrue(a.a().a(url));
            ImageView downloaded = imageView();
            a.a().a(downloaded, url);
            // The download finishes off the test thread, so the loop polls up to 100 times, 20 ms
            // apart, about two seconds, running posted main-thread work each time.
            for (int i = 0; i < 100 && !shows(downloaded); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(shows(downloaded));
            File stored = new File(a.b(url));
            assertTrue(stored.isFile());
            assertFalse(a.a().a(url));

            // With the file gone, a new view must still get the bitmap, which the test takes as
            // coming from memory.
            assertTrue(stored.delete());
            ImageView fromMemory = imageView();
            a.a().a(fromMemory, url);
            assertTrue(shows(fromMemory));

            String other = url + "?stored";
            // Writing the file directly for a URL never fetched checks the file path without any
            // request.
            Files.write(Paths.get(a.b(other)), png);
            assertFalse(a.a().a(other));
            ImageView fromFile = imageView();
            a.a().a(fromFile, other);
            assertTrue(shows(fromFile));
            String unsized = url + "?unsized";
            Files.write(Paths.get(a.b(unsized)), png);
            ImageView detached = new ImageView(RuntimeEnvironment.getApplication()); // no layout params yet
            // A stored file and a view without a size must still end up showing the bitmap.
            a.a().a(detached, unsized);
            assertTrue(shows(detached));
            // Every step after the first download was served without touching the server.
            assertEquals(1, served.get());

            ImageView untouched = imageView();
            a.a().a(untouched, null);
            a.a().a(null, url);
            assertFalse(shows(untouched));
            // Called on another thread, the call is expected to throw IllegalThreadStateException,
            // surfaced as the cause of the future's ExecutionException.
            ExecutionException offMain = assertThrows(ExecutionException.class,
                    () -> Executors.newSingleThreadExecutor().submit(() -> a.a().a(untouched, url)).get());
            assertTrue(offMain.getCause() instanceof IllegalThreadStateException);
        } finally {
            server.stop(0);
        }
    }
}
