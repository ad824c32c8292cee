package com.fenmetix.HeliBalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.StrictMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

/** One test for each fault of the first commit's screens, driven as a user would. */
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

        Dialog options = AppDriver.options(main);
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

    @Test
    public void fuelHoldingOnlyTheDecimalPointCountsAsEmpty() {
        AppDriver.store("N22HP", "Robinson R22 Standard and HP", "880 lb", "102 in", "0 in",
                "Imperial (lb/in)");
        AppDriver.store("N206L", "Bell 206 L3", "2300 lb", "120 in", "0 in", "Imperial (lb/in)");
        LauncherActivity launcher = AppDriver.launcher();

        // A user about to type .5 has typed the point when the 500 ms timer fires.
        R22 r22 = AppDriver.page(AppDriver.open(launcher, 0), 0, R22.class);
        AppDriver.type(r22, R.id.pilot, "170");
        AppDriver.type(r22, R.id.main, ".");
        AppDriver.type(r22, R.id.aux, ".");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n1050 lb", AppDriver.text(r22, R.id.result_txt));

        Long3 long3 = AppDriver.page(AppDriver.open(launcher, 1), 0, Long3.class);
        AppDriver.type(long3, R.id.pilot, "170");
        AppDriver.type(long3, R.id.main, ".");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n2470 lb", AppDriver.text(long3, R.id.result_txt));
    }

    @Test
    public void dataTabsCloseTheCursorsTheyRead() {
        List<String> leaks = new ArrayList<>();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, v -> leaks.add(v.getMessage())).build());
        try {
            AppDriver.store("I-AGUS", "Agusta 109E", "2000 Kg", "330 cm", "0 cm", "Metric (Kg/cm)");
            AppDriver.store("N206L", "Bell 206 L3", "2300 lb", "120 in", "0 in", "Imperial (lb/in)");
            LauncherActivity launcher = AppDriver.launcher();
            String db = launcher.getDatabasePath("HeliBalance.db").getPath();
            AppDriver.open(launcher, 0);
            AppDriver.open(launcher, 1);
            // Ten passes of each Data tab's timer; a cursor left open is reported when the
            // collector finalizes it.
            AppDriver.tick(5000);
            for (int i = 0; i < 5; i++) {
                System.gc();
                System.runFinalization();
            }
            for (String leak : leaks) assertFalse(leak, leak.contains(db));
            Reference.reachabilityFence(launcher);
        } finally {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }

    /** Picks the fuel tanks in the Options dialog and lets the Data tab recalculate. */
    private static void chooseTanks(MainActivity main, int position) {
        Dialog options = AppDriver.options(main);
        ((Spinner) options.findViewById(R.id.apx8_spinner)).setSelection(position);
        options.dismiss();
        AppDriver.tick(500);
    }
}
