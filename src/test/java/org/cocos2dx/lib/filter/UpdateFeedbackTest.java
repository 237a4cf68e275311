/*
 * Tests the update check and the feedback prompt. A local JDK HttpServer answers /version.txt with
 * the test's version text. Each test points the app's UPDATE_URL meta-data at it or at a closed
 * port, and polls for an update dialog. The feedback test restarts the game several times in one
 * test to count starts, while the app's stored data carries over.
 */
package org.cocos2dx.lib.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import com.dalrirex.demo.HelloLua;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateFeedbackTest {
    /**
     * Both the update prompt and the feedback prompt open this market page.
     */
    private static final String MARKET = "market://details?id=com.dalrirex.learnvegetable";

    private HttpServer server;
    /**
     * The server's handler thread reads this and the test thread writes it, so each test sets it
     * before calling checkUpdate.
     */
    private volatile String version;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.txt", exchange -> {
            byte[] body = version.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Edits the meta-data that the shadow package manager holds for the app, so the URL can be
     * changed mid-test.
     */
    private static void pointUpdateAt(HelloLua game, int port) {
        Bundle metaData = shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        metaData.putString("UPDATE_URL", "http://127.0.0.1:" + port + "/version.txt");
    }

    /** The update prompt that the check brings up, or null when none comes within a second. */
    private static AlertDialog checkUpdate() throws InterruptedException {
        // Recording the latest dialog first means any dialog created by the check differs from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        FilterMgr.getInstance().commonCall("checkUpdate", "", 0);
        // Twenty rounds of 50 ms give the network work at least a second of real time, and each
        // round also advances the looper 100 ms so the posted result can run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            TestApp.idle(100);
            if (ShadowAlertDialog.getLatestAlertDialog() != before) {
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        }
        return null;
    }

    @Test
    public void newerVersionPromptsAndOpensTheMarket() throws Exception {
        HelloLua game = TestApp.startGame(HelloLua.class);
        pointUpdateAt(game, server.getAddress().getPort());
        // 511 is above the 510 that the next test treats as the installed version, and the
        // trailing newline must not prevent the prompt.
        version = "511\n";
        AlertDialog prompt = checkUpdate();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertEquals(MARKET, shadowOf(game).getNextStartedActivity().getDataString());

        // With a newer version known, showUpdate brings up a fresh prompt.
        FilterMgr.getInstance().commonCall("showUpdate", "", 0);
        TestApp.idle(100);
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noPromptAtTheInstalledVersionOrWithoutAnAnswer() throws Exception {
        HelloLua game = TestApp.startGame(HelloLua.class);
        pointUpdateAt(game, server.getAddress().getPort());
        version = "510";
        assertNull(checkUpdate());
        int closedPort;
        // The socket closes on leaving the block, so the port most likely has no listener and the
        // request fails without a prompt.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointUpdateAt(game, closedPort);
        assertNull(checkUpdate());

        // Having found no newer version, showUpdate only shows a toast.
        FilterMgr.getInstance().commonCall("showUpdate", "", 0);
        TestApp.idle(100);
        assertEquals("The app is up to date", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call acts as a new app start: the singletons are cleared, but stored data stays, so the
     * start count grows.
     */
    private static HelloLua start() throws Exception {
        TestApp.reset();
        return TestApp.startGame(HelloLua.class);
    }

    @Test
    public void feedbackFromTheThirdStartUntilRated() throws Exception {
        // The starts go as follows: the first two bring no prompt, the third prompts, and "No"
        // only closes it. The fourth prompts again, and rating opens the market. After rating, the
        // fifth start shows nothing, though showFeedBack still opens the prompt on request.
        TestApp.startGame(HelloLua.class);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        start();
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        third.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle(0);
        assertFalse(third.isShowing());

        HelloLua fourth = start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(third, prompt);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertEquals(MARKET, shadowOf(fourth).getNextStartedActivity().getDataString());

        start();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        FilterMgr.getInstance().commonCall("showFeedBack", "", 0);
        TestApp.idle(100);
        assertEquals("Enjoying the game? Rate and comment it in the market!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
