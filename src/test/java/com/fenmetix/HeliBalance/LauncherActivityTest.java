/*
 * Drives the launcher screen under Robolectric through AppDriver. Rows are written straight to the
 * database first, and only then is the launcher built, so it starts with those rows in place. The
 * tests cover the list of stored aircraft, the add dialog and its blank-field check, the edit and
 * delete choices of the long-press dialog, the intent and static fields a tap produces, and the
 * About menu entry. The helpers longPress and cell read and act on row views that the adapter
 * builds on demand.
 */
package com.fenmetix.HeliBalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test assumes it starts with an empty table, as the counts of 0 and 2 show.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void listsStoredAircraft() {
        AppDriver.store("F-ABCD", "Cabri G2", "450 Kg", "200 cm", "0 cm", "Metric (Kg/cm)");
        AppDriver.store("N44RH", "Robinson R44", "1500 lb", "105.5 in", "0.2 in", "Imperial (lb/in)");
        LauncherActivity launcher = AppDriver.launcher();

        ListView list = launcher.findViewById(R.id.listview);
        // Both stored rows are listed, and position 1 holds the second row inserted.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("N44RH", cell(list, 1, R.id.item_imm));
        assertEquals("Robinson R44", cell(list, 1, R.id.item_type));
    }

    @Test
    public void startsWithTitleEmptyTextAndAddButton() {
        // Nothing is stored, so the empty view must be showing.
        LauncherActivity launcher = AppDriver.launcher();

        assertEquals("HeliBalance", launcher.getTitle().toString());
        TextView empty = launcher.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().contains("No aircraft"));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void addDialogStoresTheAircraftWithUnitSuffixes() {
        LauncherActivity launcher = AppDriver.launcher();
        launcher.findViewById(R.id.fab).performClick();
        // The dialog shown last is the one the floating button opened.
        AlertDialog box = AppDriver.dialog();
        ((EditText) box.findViewById(R.id.box_imm)).setText("G-HELI");
        ((Spinner) box.findViewById(R.id.box_type)).setSelection(4);
        ((EditText) box.findViewById(R.id.box_weight)).setText("1200");
        ((EditText) box.findViewById(R.id.box_cg)).setText("95.5");
        ((EditText) box.findViewById(R.id.box_lat)).setText("-1.5");
        ((Spinner) box.findViewById(R.id.box_unit)).setSelection(1);
        // click also idles the looper so the dialog's handlers finish before the assertions.
        AppDriver.click(DialogInterface.BUTTON_POSITIVE);

        // A valid save closes the dialog; the blank-field test below checks the opposite case.
        assertFalse(AppDriver.dialog().isShowing());
        ListView list = launcher.findViewById(R.id.listview);
        assertEquals("G-HELI", cell(list, 0, R.id.item_imm));
        assertEquals("Agusta 109E", cell(list, 0, R.id.item_type));
        // The unit chosen at spinner position 1 produces the Kg and cm suffixes added to the bare
        // numbers typed.
        assertEquals("1200 Kg", cell(list, 0, R.id.item_weight));
        assertEquals("95.5 cm", cell(list, 0, R.id.item_cg));
        assertEquals("-1.5 cm", cell(list, 0, R.id.item_lat));
    }

    @Test
    public void addDialogWithABlankFieldStaysOpen() {
        LauncherActivity launcher = AppDriver.launcher();
        launcher.findViewById(R.id.fab).performClick();
        ((EditText) AppDriver.dialog().findViewById(R.id.box_imm)).setText("G-HELI");
        ((EditText) AppDriver.dialog().findViewById(R.id.box_weight)).setText("1200");
        ((EditText) AppDriver.dialog().findViewById(R.id.box_cg)).setText("   ");
        ((EditText) AppDriver.dialog().findViewById(R.id.box_lat)).setText("0");
        AppDriver.click(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Please fill all fields.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.dialog().isShowing());
        // No row was inserted, so the list stays empty.
        assertEquals(0, ((ListView) launcher.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void editDialogChangesTheRowButKeepsTypeAndUnit() {
        AppDriver.store("G-HELI", "Robinson R66", "1300 lb", "100.2 in", "0.5 in", "Imperial (lb/in)");
        LauncherActivity launcher = AppDriver.launcher();
        ListView list = longPress(launcher);
        // In the long-press dialog, the negative button opens the edit dialog and the positive
        // button starts a delete.
        AppDriver.click(DialogInterface.BUTTON_NEGATIVE);

        // The weight field holds the stored number without its unit suffix.
        assertEquals("1300", ((EditText) AppDriver.dialog().findViewById(R.id.box_weight)).getText().toString());
        // The type appears as plain text, so the edit dialog cannot change it.
        assertEquals("Robinson R66", ((TextView) AppDriver.dialog().findViewById(R.id.box_type)).getText().toString());
        ((EditText) AppDriver.dialog().findViewById(R.id.box_imm)).setText("G-ROTR");
        ((EditText) AppDriver.dialog().findViewById(R.id.box_weight)).setText("1350");
        AppDriver.click(DialogInterface.BUTTON_POSITIVE);

        assertEquals("G-ROTR", cell(list, 0, R.id.item_imm));
        assertEquals("Robinson R66", cell(list, 0, R.id.item_type));
        assertEquals("1350 lb", cell(list, 0, R.id.item_weight));
        // The cg field was left as loaded and keeps its value, and the stored unit still supplies
        // the in suffix.
        assertEquals("100.2 in", cell(list, 0, R.id.item_cg));
    }

    @Test
    public void deleteAsksAndRemovesTheRow() {
        AppDriver.store("G-HELI", "Robinson R66", "1300 lb", "100.2 in", "0.5 in", "Imperial (lb/in)");
        LauncherActivity launcher = AppDriver.launcher();
        ListView list = longPress(launcher);
        AppDriver.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("G-HELI will be deleted. Delete?",
                ((TextView) AppDriver.dialog().findViewById(android.R.id.message)).getText().toString());
        // The first positive click only asks; this second one confirms the delete.
        AppDriver.click(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void tapOpensTheAircraftWithItsBasicWeightAndMoments() {
        AppDriver.store("F-ABCD", "Cabri G2", "1200 Kg", "95.5 cm", "-2 cm", "Metric (Kg/cm)");
        LauncherActivity launcher = AppDriver.launcher();
        // tap returns the started intent, and the activity itself is not built.
        Intent intent = AppDriver.tap(launcher, 0);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("F-ABCD", intent.getStringExtra("selection_imm"));
        assertEquals("Cabri G2", intent.getStringExtra("selection_type"));
        assertEquals("Metric (Kg/cm)", LauncherActivity.unit);
        assertEquals(1200, LauncherActivity.basic_w, 1e-9);
        assertEquals(95.5, LauncherActivity.basic_cg, 1e-9);
        // The basic moment is weight times arm: 1200 * 95.5 = 114600, and 1200 * -2 = -2400 for
        // the lateral one, both parsed from strings with their unit suffixes.
        assertEquals(114600, LauncherActivity.basic_cg_m, 1e-9);
        assertEquals(-2400, LauncherActivity.basic_lat_m, 1e-9);
    }

    @Test
    public void aboutOpensFromTheMenu() {
        LauncherActivity launcher = AppDriver.launcher();
        shadowOf(launcher).clickMenuItem(R.id.about);

        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static ListView longPress(LauncherActivity launcher) {
        ListView list = launcher.findViewById(R.id.listview);
        // The listener is called directly on row 0 rather than through a simulated touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0,
                list.getAdapter().getItemId(0));
        // Lets the long-press dialog show before the caller clicks its buttons.
        AppDriver.tick(0);
        return list;
    }

    private static String cell(ListView list, int position, int id) {
        // Builds a fresh view for the position, so it reads what the adapter holds now rather than
        // what is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
