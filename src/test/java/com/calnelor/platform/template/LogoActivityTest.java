/*
 * Robolectric tests of the splash activity's timing: advancing the main looper's clock shows it
 * launches GameActivity and finishes itself after 1400 ms and by 1500 ms, and that finishing it
 * first cancels the launch.
 */
package com.calnelor.platform.template;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import h5.sgs.game.GameActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Test
    public void showsLogoThenStartsMainActivity() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ViewGroup content = logo.findViewById(android.R.id.content);
        // Expects the splash layout, the content frame's first child, to hold exactly one view.
        assertEquals(1, ((ViewGroup) content.getChildAt(0)).getChildCount());

        // Idling the main looper advances its clock and runs callbacks due by then, so at 1400 ms
        // the launch must still be pending.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(logo).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void finishingSplashStartsNothing() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Finishing before the delay must stop the pending launch, which would otherwise fall due
        // within the 1500 ms idled below.
        logo.finish();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(logo).getNextStartedActivity());
    }
}
