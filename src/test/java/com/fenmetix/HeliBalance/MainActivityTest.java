/*
 * Drives MainActivity under Robolectric and checks what its title, tabs, menu and options dialog
 * show. Every test goes through the private open helper, which saves one record and opens the
 * first launcher row. The record is the same each time apart from the aircraft type, so any
 * difference between tests comes from the type alone. The option tests keep a set order: open the
 * dialog through AppDriver, change its widgets, dismiss it, tick, and only then read the pages.
 * Opening a fresh dialog afterwards shows whether the choices were kept.
 */
package com.fenmetix.HeliBalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTitledWithTheRegistrationOnThreeTabs() {
        MainActivity main = open("Cabri G2");

        // The title matches the registration that open stores, not the type string.
        assertEquals("F-ABCD", main.getTitle().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tabs are checked by position, so reordering the pager's pages breaks these asserts.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Data", tabs.getTabAt(0).getText().toString());
        assertEquals("CG", tabs.getTabAt(1).getText().toString());
        assertEquals("Summary", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void aboutOpensFromTheMenuAndShowsTheAppName() {
        MainActivity main = open("Cabri G2");
        // The menu click only records the start intent on the shadow. AboutActivity is then built
        // from that same intent so that it gets the same extras.
        shadowOf(main).clickMenuItem(R.id.about);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // This walks to the layout root inside the content frame and expects the app name in its
        // first child, so inserting a view ahead of it breaks the test.
        ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("HeliBalance", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void optionsOnATypeWithoutOptionsSaysSo() {
        MainActivity main = open("Robinson R44");
        shadowOf(main).clickMenuItem(R.id.options);

        // A type without options gives only a toast, so the test reads the latest toast rather
        // than a dialog.
        assertEquals("No options available for this aircraft", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a109eOptionsAreSavedAndChangeTheFieldsAndRows() {
        MainActivity main = open("Agusta 109E");
        AlertDialog options = AppDriver.options(main);
        ((CheckBox) options.findViewById(R.id.apx24_cb)).setChecked(true);
        ((CheckBox) options.findViewById(R.id.apx45_cb)).setChecked(true);
        ((Spinner) options.findViewById(R.id.apx8_spinner)).setSelection(2);
        ((Spinner) options.findViewById(R.id.apx41_spinner)).setSelection(1);
        options.dismiss();
        // The pages are read only after this tick, so whatever the dismiss sets off has had time
        // to run.
        AppDriver.tick(500);

        A109E data = AppDriver.page(main, 0, A109E.class);
        assertEquals(View.VISIBLE, data.getView().findViewById(R.id.hoist).getVisibility());
        // Hidden fields on the Data page are INVISIBLE and keep their space, while the Summary
        // rows below are GONE and collapse.
        assertEquals(View.INVISIBLE, data.getView().findViewById(R.id.pax1a).getVisibility());
        assertEquals(View.VISIBLE, data.getView().findViewById(R.id.leftlitter).getVisibility());
        assertEquals(View.INVISIBLE, data.getView().findViewById(R.id.rightlitter).getVisibility());
        A109E_Summary summary = AppDriver.page(main, 2, A109E_Summary.class);
        assertEquals(View.VISIBLE, summary.getView().findViewById(R.id.hoist_row).getVisibility());
        assertEquals(View.GONE, summary.getView().findViewById(R.id.pax2a_row).getVisibility());
        assertEquals(View.VISIBLE, summary.getView().findViewById(R.id.apx45_text).getVisibility());
        // This text follows from tank spinner position 2 chosen above.
        assertEquals("Appendix 8 - Main tanks plus both tanks", AppDriver.text(summary, R.id.tanks));

        // A new dialog is built here, so these checks read the saved settings and not the widgets
        // that were just dismissed.
        options = AppDriver.options(main);
        assertTrue(((CheckBox) options.findViewById(R.id.apx24_cb)).isChecked());
        assertTrue(((CheckBox) options.findViewById(R.id.apx45_cb)).isChecked());
        assertEquals(2, ((Spinner) options.findViewById(R.id.apx8_spinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) options.findViewById(R.id.apx41_spinner)).getSelectedItemPosition());
    }

    @Test
    public void long3VersionIsSavedAndUsed() {
        MainActivity main = open("Bell 206 L3");
        ((Spinner) AppDriver.options(main).findViewById(R.id.version_spinner)).setSelection(1);
        // This dismisses the dialog that options opened on the line above, reached through
        // AppDriver.dialog instead of a kept reference.
        AppDriver.dialog().dismiss();
        AppDriver.tick(500);

        Long3_Summary summary = AppDriver.page(main, 2, Long3_Summary.class);
        assertEquals("S/N 51244 and subsequent - With fuel Qty switch", AppDriver.text(summary, R.id.version));
        // Reopening the options must show the version position 1 that was saved before the
        // dismiss.
        assertEquals(1, ((Spinner) AppDriver.options(main).findViewById(R.id.version_spinner)).getSelectedItemPosition());
    }

    private static MainActivity open(String type) {
        AppDriver.store("F-ABCD", type, "1500 Kg", "300 cm", "0 cm", "Metric (Kg/cm)");
        // Row 0 is opened, so the record stored just above must be the first entry in the launcher
        // list.
        return AppDriver.open(AppDriver.launcher(), 0);
    }
}
