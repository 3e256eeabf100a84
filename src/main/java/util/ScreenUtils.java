package util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes for the newspaper page zoom (constraintlayout.helper.widget.TargetTask kind 24).
 */
public final class ScreenUtils {

    public static Point getRealScreenSize(Context context) {
        Point size = new Point();
        display(context).getRealSize(size);
        return size;
    }

    /**
     * The navigation bar as width and height: a bar on the right gives (its width, usable height),
     * one at the bottom (usable width, its height); no bar gives (0, 0).
     */
    public static Point getNavigationBarSize(Context context) {
        Point usable = new Point();
        display(context).getSize(usable);
        Point real = getRealScreenSize(context);
        if (usable.x < real.x) {
            return new Point(real.x - usable.x, usable.y);
        }
        if (usable.y < real.y) {
            return new Point(usable.x, real.y - usable.y);
        }
        return new Point();
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
