package com.fenmetix.HeliBalance;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void listsStoredAircraft() {
        AppDriver.store("F-ABCD", "Cabri G2", "450 Kg", "200 cm", "0 cm", "Metric (Kg/cm)");
        AppDriver.store("N44RH", "Robinson R44", "1500 lb", "105.5 in", "0.2 in", "Imperial (lb/in)");
        LauncherActivity launcher = AppDriver.launcher();

        ListView list = launcher.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.item_imm);
        assertEquals("N44RH", second.getText().toString());
    }
}
