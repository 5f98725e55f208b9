/*
 * Checks the player helpers under Robolectric: percentage truncation and clamping, mm:ss time
 * formatting, and the system UI flags set for full screen.
 */
package com.bykv.vk.openvk.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerUtilsTest {

    @Test
    public void getPercentTruncatesAndClamps() {
        // 1 of 3 is 33.3 percent, truncated to 33; a value over the total clamps to 100, a
        // negative one to 0.
        assertEquals(33, PlayerUtils.getPercent(1, 3));
        assertEquals(100, PlayerUtils.getPercent(5, 3));
        assertEquals(0, PlayerUtils.getPercent(-1, 3));
        // A zero total yields 0 instead of a division error.
        assertEquals(0, PlayerUtils.getPercent(1, 0));
    }

    @Test
    public void formatTimePadsAndKeepsMinutesPastAnHour() {
        assertEquals("00:00", PlayerUtils.formatTime(0));
        assertEquals("01:05", PlayerUtils.formatTime(65_000));
        assertEquals("10:10", PlayerUtils.formatTime(610_000));
        // 3,725,000 ms is 62 min 5 s; no hour field is added.
        assertEquals("62:05", PlayerUtils.formatTime(3_725_000));
        // Negative times format as zero.
        assertEquals("00:00", PlayerUtils.formatTime(-5_000));
    }

    @Test
    public void setFullScreenHidesAndShowsTheBars() {
        View view = new View(RuntimeEnvironment.getApplication());
        PlayerUtils.setFullScreen(view, true);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE,
                view.getSystemUiVisibility());
        PlayerUtils.setFullScreen(view, false);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, view.getSystemUiVisibility());
        // A null view must be ignored without throwing.
        PlayerUtils.setFullScreen(null, true);
    }
}
