package com.fenmetix.HeliBalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test for each calculation fault of the first commit, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class CalculationFaultsTest {

    @Test
    public void r66CountsTypedSlingLoad() {
        AppDriver.store("N66RH", "Robinson R66", "1300 lb", "100 in", "0 in", "Imperial (lb/in)");
        MainActivity main = AppDriver.open(AppDriver.launcher(), 0);
        R66 data = AppDriver.page(main, 0, R66.class);

        AppDriver.type(data, R.id.sling, "200");
        AppDriver.tick(500);

        // Take-off = basic 1300 lb + sling 200 lb, no fuel, doors both on: 1500 lb.
        assertEquals("Take-Off:\n1500 lb", AppDriver.text(data, R.id.result_txt));
    }

    @Test
    public void a109eHoistUncheckedInOptionsIsHiddenAndNotCounted() {
        AppDriver.store("I-AGUS", "Agusta 109E", "2000 Kg", "330 cm", "0 cm", "Metric (Kg/cm)");
        MainActivity main = AppDriver.open(AppDriver.launcher(), 0);
        A109E data = AppDriver.page(main, 0, A109E.class);
        AppDriver.type(data, R.id.hoist, "100");

        Dialog options = optionsDialog(main);
        ((CheckBox) options.findViewById(R.id.apx24_cb)).setChecked(false);
        options.dismiss();
        AppDriver.tick(500);

        // The dialog stored "false", so the hoist field stays hidden and its 100 Kg is not
        // counted: take-off = basic 2000 Kg.
        assertEquals(View.INVISIBLE, data.getView().findViewById(R.id.hoist).getVisibility());
        assertEquals("Take-Off:\n2000 Kg", AppDriver.text(data, R.id.result_txt));
    }

    @Test
    public void a109eMainTanksOnlyAfterRhTankHasNoFuelLateralArm() {
        AppDriver.store("I-AGUT", "Agusta 109E", "2000 Kg", "330 cm", "0 cm", "Metric (Kg/cm)");
        MainActivity main = AppDriver.open(AppDriver.launcher(), 0);
        A109E data = AppDriver.page(main, 0, A109E.class);
        AppDriver.select(data, R.id.fuelunit_spinner, 3); // "Kg"
        AppDriver.type(data, R.id.main, "300");

        chooseTanks(main, 1); // Appendix 8 - Main tanks plus RH tank only
        chooseTanks(main, 0); // Main fuel tanks only
        A109E_Summary summary = AppDriver.page(main, 2, A109E_Summary.class);
        AppDriver.tick(1000);

        // With the RH tank, 300 Kg of fuel sits at the table8_right_lat arm of 4.0 cm. With the
        // main tanks only the fuel has no lateral arm: 0 cm, so take-off lateral = 0 / 2300 = 0.
        assertEquals(0.0, Double.parseDouble(AppDriver.text(summary, R.id.main_lat)), 0.05);
        assertEquals(0.0, Double.parseDouble(AppDriver.text(summary, R.id.to_lat)), 0.05);
    }

    @Test
    public void r22BetaGraphShowsCurrentPoints() {
        AppDriver.store("N22RH", "Robinson R22 Alpha, Beta and Beta II", "900 lb", "100 in", "0 in",
                "Imperial (lb/in)");
        MainActivity main = AppDriver.open(AppDriver.launcher(), 0);
        R22 data = AppDriver.page(main, 0, R22.class);
        AppDriver.type(data, R.id.pilot, "150");
        AppDriver.tick(500);

        R22_Beta2_Graph graph = AppDriver.page(main, 1, R22_Beta2_Graph.class);
        AppDriver.tick(1000);

        // No fuel, so zero fuel = take-off: 900 + 150 = 1050 lb at
        // cg (900 * 100 + 150 * 78) / 1050 = 101700 / 1050 in,
        // lat (900 * 0 + 150 * 10.7) / 1050 = 1605 / 1050 in.
        GraphView cg = graph.getView().findViewById(R.id.graph_cg);
        GraphView lat = graph.getView().findViewById(R.id.graph_lat);
        assertTrue(AppDriver.hasPoint(cg, 101700.0 / 1050, 1050));
        assertTrue(AppDriver.hasPoint(lat, 101700.0 / 1050, 1605.0 / 1050));
    }

    private static Dialog optionsDialog(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.options);
        return AppDriver.dialog();
    }

    /** Picks the fuel tanks in the Options dialog and lets the Data tab recalculate. */
    private static void chooseTanks(MainActivity main, int position) {
        Dialog options = optionsDialog(main);
        ((Spinner) options.findViewById(R.id.apx8_spinner)).setSelection(position);
        options.dismiss();
        AppDriver.tick(500);
    }
}
