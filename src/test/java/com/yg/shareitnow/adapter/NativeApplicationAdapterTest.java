/*
 * Tests NativeApplicationAdapter over three offers. The ImageLoader's queue is never started, and
 * its cache always misses, so no image is loaded. Each row is built by getView with no view to
 * reuse. The test checks the bound texts and which of the image and the two buttons each position
 * shows. It also checks that tapping a shown button reports its position and offer id to the
 * listener.
 */
package com.yg.shareitnow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;
import com.yg.shareitnow.R;
import com.yg.shareitnow.pojo.NativeAppPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NativeApplicationAdapterTest {

    @Test
    public void showsEachOfferAndSendsItsVisibleButtonToTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        // The queue is never started: no image is fetched.
        ImageLoader images = new ImageLoader(new RequestQueue(new NoCache(), request -> null),
                new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return null;
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                    }
                });
        // From the checks below, the first argument is shown as the title, the third as the
        // description, the fourth as the button label, and the last is the id passed to the
        // listener.
        ArrayList<NativeAppPojo> offers = new ArrayList<>(Arrays.asList(
                new NativeAppPojo("Fruit Salad", "http://localhost/1.png", "Slice fruit", "Install", "http://localhost/b1.png", "o1"),
                new NativeAppPojo("Star Notes", "http://localhost/2.png", "Take notes", "Get", "http://localhost/b2.png", "o2"),
                new NativeAppPojo("Maps Plus", "http://localhost/3.png", "Find places", "Try", "http://localhost/b3.png", "o3")));
        // Records each callback as "side" or "bottom", then position and id, in call order.
        final List<String> taps = new ArrayList<>();
        NativeApplicationAdapter adapter = new NativeApplicationAdapter(context, offers, images, new OnItemButtonClickListner() {
            @Override
            public void setonitemclickSideButton(int pos, String Id) {
                taps.add("side " + pos + " " + Id);
            }

            @Override
            public void setonitemclickBottomButton(int pos, String Id) {
                taps.add("bottom " + pos + " " + Id);
            }
        });

        ListView list = new ListView(context);
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            // A null convertView makes getView inflate a fresh row for each position.
            rows[i] = adapter.getView(i, null, list);
        }

        assertEquals("Fruit Salad", ((TextView) rows[0].findViewById(R.id.applicationn)).getText().toString());
        assertEquals("Take notes", ((TextView) rows[1].findViewById(R.id.txtdes)).getText().toString());
        // appLarg shows on row 0 but not on row 2.
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.appLarg).getVisibility());
        assertEquals(View.GONE, rows[2].findViewById(R.id.appLarg).getVisibility());
        // Row 0 hides the bottom button and row 1 hides the side button.
        assertEquals(View.GONE, rows[0].findViewById(R.id.txtbottom).getVisibility());
        assertEquals(View.GONE, rows[1].findViewById(R.id.txtclick).getVisibility());
        rows[0].findViewById(R.id.txtclick).performClick();
        rows[1].findViewById(R.id.txtbottom).performClick();
        rows[2].findViewById(R.id.txtclick).performClick();
        // Rows 0 and 2 report through the side callback and row 1 through the bottom one, each
        // with its own position and id.
        assertEquals(Arrays.asList("side 0 o1", "bottom 1 o2", "side 2 o3"), taps);
        assertEquals("Get", ((TextView) rows[1].findViewById(R.id.txtbottom)).getText().toString());
    }
}
