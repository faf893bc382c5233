/*
 * Runs MainActivity inside Robolectric, walks its view tree to print each visible text, then
 * renders the decor view to a PNG. The native graphics mode is what makes that render hold real
 * pixels.
 */
package com.yg.shareitnow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, not a test (Surefire's default run skips it): builds
 * MainActivity, prints what its screen shows and saves it as target/start.png.
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setupActivity runs create, start and resume, so the layout is measured and has a size.
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + "):");
        show(activity.getWindow().getDecorView(), "  ");
        save(activity, "target/start.png");
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree. TextView covers its subclasses
     * such as EditText and Button, and each is printed with its hint when one exists. The indent
     * passes down unchanged, so the output is flat.
     */
    static void show(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size; a zero size would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect. The path is relative to the
            // working directory, and its folder must already exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
