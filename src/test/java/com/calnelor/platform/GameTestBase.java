/*
 * Shared Robolectric setup: before each test it starts StandInServers, builds and resumes
 * GameActivity, creates a new AnysdkDispatch and clears the log. page waits for a code in the page
 * log, started and answer take the next screen started for a result, and setMetaData changes
 * application meta-data that the next SystemUtils.getMetaData call reads. @After resets the static
 * HMS fields and the ext callback so that one test does not affect the next.
 */
package com.calnelor.platform;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;

import h5.sgs.game.GameActivity;
import h5.sgs.platform.AnysdkDispatch;
import h5.sgs.plugin.PluginUserBase;
import h5.sgs.server.StandInServers;

import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example game activity (plugin context, AnysdkDispatch, SDK init) with the loopback
 * servers up, and reads what reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;
    protected AnysdkDispatch dispatch;

    @Before
    public void startGame() throws Exception {
        StandInServers.start(org.robolectric.RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume, so the SDK init started by the game has begun
        // before the test body runs.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        dispatch = new AnysdkDispatch();
        // Clearing here means page sees only messages from the test itself, such as a second 100
        // after intStaticSdk.
        ShadowLog.clear();
    }

    @After
    public void resetStandIns() {
        IapClient.setPaid(false);
        IapClient.OWNED_PURCHASES.clear();
        AppUpdateClient.sStoreRelease = null;
        AnysdkDispatch.mExtCallBack = null;
    }

    /** Waits until the page gets code and returns its message. */
    protected String page(int code) throws InterruptedException {
        // Polls for up to 10 seconds in 10 ms steps. HTTP actions answer from background threads
        // and post back to the main looper, and idle() runs those posts.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PluginUserBase.PAGE_TAG)) {
                // Entries look like "<code> <message>". Including the space in the prefix means
                // that looking for code 10 does not match "100 ...".
                if (item.msg.startsWith(code + " ")) {
                    // Returns the text after the first space, from the earliest matching entry;
                    // "100 init sdk sucess!" gives "init sdk sucess!".
                    return item.msg.substring(item.msg.indexOf(' ') + 1);
                }
            }
        }
        // fail throws, so the return below is never reached.
        fail("the page never got " + code + ": " + ShadowLog.getLogsForTag(PluginUserBase.PAGE_TAG));
        return null;
    }

    /** The screen the game started for requestCode. */
    protected Intent started(int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
        // If no screen was started, next is null and reading requestCode throws, which also fails
        // the test.
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /** Lets the screen started for requestCode answer through the host's onActivityResult. */
    protected void answer(int requestCode, UnaryOperator<Intent> screen) {
        Intent request = started(requestCode);
        // Always answers with RESULT_OK; the intent built by screen decides the outcome.
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, screen.apply(request));
    }

    protected void setMetaData(String name, String value) {
        // Changes the package info that Robolectric serves, so the value lasts for the rest of the
        // test; callers put the old value back in a finally block.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData.putString(name, value);
    }
}
