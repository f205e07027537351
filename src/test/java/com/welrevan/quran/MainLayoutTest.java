package com.welrevan.quran;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainLayoutTest {

    @Test
    public void opensWithItsVersion() {
        MainLayout activity = Robolectric.buildActivity(MainLayout.class).setup().get();
        assertEquals("Version: 3.2", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        printScreen(activity.getWindow().getDecorView());
    }

    /** Prints the texts that the screen shows: the README's start command runs the test above. */
    private static void printScreen(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printScreen(((ViewGroup) view).getChildAt(i));
        }
    }
}
