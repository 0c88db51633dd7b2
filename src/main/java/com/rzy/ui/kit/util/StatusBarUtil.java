package com.rzy.ui.kit.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity's window.
 */
public class StatusBarUtil {

    private static final String FAKE_BAR_TAG = "status_bar_util_fake_bar";

    /**
     * Sets the status bar to color darkened by a black overlay of the given alpha (0 = color as
     * is, 255 = black). Call it after setContentView.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        int blended = blend(color, alpha);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(blended);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour: draw a coloured view under the translucent bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decor = (ViewGroup) window.getDecorView();
            View bar = decor.findViewWithTag(FAKE_BAR_TAG);
            if (bar == null) {
                bar = new View(activity);
                bar.setTag(FAKE_BAR_TAG);
                int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
                decor.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            bar.setBackgroundColor(blended);
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    private static int blend(int color, int alpha) {
        float keep = 1 - Math.max(0, Math.min(255, alpha)) / 255f;
        int r = (int) (((color >> 16) & 0xff) * keep + 0.5);
        int g = (int) (((color >> 8) & 0xff) * keep + 0.5);
        int b = (int) ((color & 0xff) * keep + 0.5);
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}
