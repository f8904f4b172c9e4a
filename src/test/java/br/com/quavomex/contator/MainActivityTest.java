package br.com.quavomex.contator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsStoredCount() {
        RuntimeEnvironment.getApplication().getSharedPreferences("apcpont", Context.MODE_PRIVATE)
                .edit().putString("oldnumber", "42").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("42", ((TextView) activity.findViewById(R.id.numberResult)).getText().toString());
    }
}
