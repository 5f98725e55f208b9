/*
 * Stateless static helpers for a video player: a percentage clamped to 0..100 for progress, a
 * minutes:seconds label from a millisecond count, and system UI flags on a view for full screen,
 * picked by the device API level.
 */
package com.bykv.vk.openvk.utils;

import android.os.Build;
import android.view.View;

/**
 * 视频播放的工具集
 *
 */
public final class PlayerUtils {
    /**
     * Read once when the class loads; setFullScreen compares it with version codes to choose which
     * flags to set.
     */
    private static final int sdkInt = Build.VERSION.SDK_INT;
    /**
     * 计算百分比，结果限制在0到100之间
     *
     * @param part 部分
     * @param sum  总数
     */
    public static int getPercent(long part, long sum) {
        int rate = 0;
        if (sum > 0) {
            // Computed in double, so multiplying by 100 cannot overflow a long; the cast
            // truncates, e.g. part 1 of sum 3 gives 33.
            rate = (int) (1. * part / sum * 100);
        }
        // A sum of zero or less leaves rate at 0; a part above the sum clamps to 100 and a
        // negative part clamps to 0.
        return Math.min(Math.max(0, rate), 100);
    }

    /**
     * 安毫秒得到"分：秒"
     */
    public static String formatTime(long milliseconds) {
        StringBuilder stringBuilder = new StringBuilder();
        // Minutes are not wrapped at 60, so 3725000 ms (62 min 5 s) gives "62:05".
        long minute = milliseconds / 1000 / 60;
        long second = (milliseconds / 1000 % 3600) % 60;

        // Each field is padded to two digits, e.g. 125000 ms gives "02:05"; a zero or negative
        // field prints "00", so -65000 ms gives "00:00".
        if (minute >= 10) {
            stringBuilder.append(minute);
        } else if (minute > 0) {
            stringBuilder.append(0);
            stringBuilder.append(minute);
        } else {
            stringBuilder.append("00");
        }
        stringBuilder.append(":");
        if (second >= 10) {
            stringBuilder.append(second);
        } else if (second > 0) {
            stringBuilder.append(0);
            stringBuilder.append(second);
        } else {
            stringBuilder.append("00");
        }
        return stringBuilder.toString();
    }

    /**
     * 设置全屏
     */
    public static void setFullScreen(View view, boolean fullScreen) {
        if (view == null) return;
        if (!fullScreen) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // KitKat and later get immersive full screen with the navigation bar hidden; Jelly
            // Bean hides the status bar and dims; older versions only dim.
            if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            } else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }
}
