package com.netease.deals;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.netease.deals.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    @Test
    public void homeShowsTodaySelection() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.lv_netease_today_selection);
        AppTestSupport.waitUntil("today's selection", () -> list.getAdapter().getCount() > 0);
        assertEquals(7, list.getAdapter().getCount());
    }
}
