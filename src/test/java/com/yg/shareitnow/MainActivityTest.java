/*
 * In one pass, checks that Send saves the trimmed name, opens FileSelected and finishes
 * MainActivity. It then checks that a freshly built MainActivity shows the saved name.
 */
package com.yg.shareitnow;

import android.content.Intent;
import android.widget.EditText;

import com.yg.shareitnow.activity.FileSelected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void keepsTheNameAndSendOpensFileSelected() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.edtmyname)).setText(" Maria ");
        main.findViewById(R.id.btnsend).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FileSelected.class.getName(), next.getComponent().getClassName());
        // MainActivity finishes itself after starting the next screen.
        assertTrue(main.isFinishing());
        // A new activity reads the name back from preferences, so " Maria " must come back
        // trimmed.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Maria", ((EditText) again.findViewById(R.id.edtmyname)).getText().toString());
    }
}
