/*
 * Each test saves one record and opens it from launcher row 0 through a controller so the activity
 * can be torn down. It then enters loads and spinner choices on the Data page, ends the activity,
 * and opens the same launcher row again to read the values back. The same launcher instance is
 * used for both openings. Text fields are compared as exact strings and spinners by selected
 * position.
 */
package com.fenmetix.HeliBalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The loads typed on a Data tab are saved when it goes and are back when the aircraft opens again. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void g2LoadsAndSpinnersComeBack() {
        LauncherActivity launcher = store("Cabri G2");
        // openController is used instead of open because the test must drive the activity's
        // lifecycle itself.
        ActivityController<MainActivity> main = AppDriver.openController(launcher, 0);
        G2 data = AppDriver.page(main.get(), 0, G2.class);
        AppDriver.type(data, R.id.pilot, "80");
        AppDriver.type(data, R.id.main, "50.5");
        AppDriver.select(data, R.id.fuelunit_spinner, 2);
        AppDriver.select(data, R.id.leftseat_spinner, 1);
        // Values are read only after pause, stop and destroy, so this checks the save that happens
        // as the activity goes.
        main.pause().stop().destroy();

        // A new MainActivity, opened from the same row 0, must show what the first one saved.
        data = AppDriver.page(AppDriver.open(launcher, 0), 0, G2.class);
        assertEquals("80", AppDriver.text(data, R.id.pilot));
        assertEquals("50.5", AppDriver.text(data, R.id.main));
        assertEquals(2, spinner(data, R.id.fuelunit_spinner));
        assertEquals(1, spinner(data, R.id.leftseat_spinner));
    }

    @Test
    public void bh06LoadsAndDoorsComeBack() {
        LauncherActivity launcher = store("Bell 206 B3");
        ActivityController<MainActivity> main = AppDriver.openController(launcher, 0);
        BH06 data = AppDriver.page(main.get(), 0, BH06.class);
        AppDriver.type(data, R.id.pax3, "75");
        AppDriver.type(data, R.id.cargo, "20");
        AppDriver.select(data, R.id.passdoors_spinner, 3);
        main.pause().stop().destroy();

        data = AppDriver.page(AppDriver.open(launcher, 0), 0, BH06.class);
        assertEquals("75", AppDriver.text(data, R.id.pax3));
        assertEquals("20", AppDriver.text(data, R.id.cargo));
        assertEquals(3, spinner(data, R.id.passdoors_spinner));
    }

    /** save15Values keeps its fourteenth value apart from the fuel unit, and leaves the options alone. */
    @Test
    public void a109eLitterComesBackAndTheOptionsStay() {
        LauncherActivity launcher = store("Agusta 109E");
        ActivityController<MainActivity> main = AppDriver.openController(launcher, 0);
        ((CheckBox) AppDriver.options(main.get()).findViewById(R.id.apx24_cb)).setChecked(true);
        ((Spinner) AppDriver.dialog().findViewById(R.id.apx41_spinner)).setSelection(2);
        AppDriver.dialog().dismiss();
        // The Data page is read only after the dismiss and the tick, as in the options tests.
        AppDriver.tick(500);
        A109E data = AppDriver.page(main.get(), 0, A109E.class);
        AppDriver.type(data, R.id.rightlitter, "90");
        // Fuel unit position 3 differs from the apx41 position 2 set above, so if one stored value
        // overwrote the other, an assertion below would fail.
        AppDriver.select(data, R.id.fuelunit_spinner, 3);
        main.pause().stop().destroy();

        MainActivity again = AppDriver.open(launcher, 0);
        data = AppDriver.page(again, 0, A109E.class);
        assertEquals("90", AppDriver.text(data, R.id.rightlitter));
        assertEquals(3, spinner(data, R.id.fuelunit_spinner));
        // The options are checked on the reopened activity after the loads, so saving the Data
        // page must not have reset them.
        AlertDialog options = AppDriver.options(again);
        assertEquals(2, ((Spinner) options.findViewById(R.id.apx41_spinner)).getSelectedItemPosition());
        assertTrue(((CheckBox) options.findViewById(R.id.apx24_cb)).isChecked());
    }

    private static LauncherActivity store(String type) {
        AppDriver.store("F-ABCD", type, "1500 Kg", "300 cm", "0 cm", "Metric (Kg/cm)");
        return AppDriver.launcher();
    }

    /**
     * This needs the fragment's view to exist, so it is called only on pages that AppDriver.page
     * has returned.
     */
    private static int spinner(Fragment f, int id) {
        return ((Spinner) f.getView().findViewById(id)).getSelectedItemPosition();
    }
}
