/*
 * Opens the main activity against the backend and then waits for the selection list to hold rows,
 * because the data arrives asynchronously and the screen would otherwise be empty. It then lays
 * the window out at its current size. After that it walks the view tree for text and renders the
 * window into an ARGB bitmap saved as PNG.
 */
package com.netease.deals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.deals.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command, not part of the test suite: starts the backend stand-in, opens the
 * launcher under Robolectric (the app's host here), prints the home screen's visible text and
 * writes a picture of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startBackend();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.lv_netease_today_selection);
        AppTestSupport.waitUntil("the home screen's data", () -> list.getAdapter().getCount() > 0);
        View root = activity.getWindow().getDecorView();
        // The tree is measured and laid out again at the window's own size, so views that changed
        // when the data arrived have positions before the text walk and the drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Home screen:\n" + text);
        // createBitmap throws if the window's width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. The target folder must already
        // exist, or FileOutputStream throws FileNotFoundException.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home.png");
    }

    /**
     * Visits views depth first in child order. A view that is not VISIBLE returns at once, so its
     * whole subtree is skipped, including text inside hidden or gone containers. Buttons and other
     * TextView subclasses add their labels too, and empty texts are skipped so no blank lines
     * appear.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
