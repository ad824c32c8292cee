package com.fenmetix.HeliBalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One aircraft of each type group, loaded on the Data tab and checked on its three tabs.
 *
 * The Data tab's timer runs once (tick 500) and the Summary tab is opened straight after, so its
 * table shows what it read from Stations after that one pass. Opening the Summary pauses the Data
 * tab, so no second pass runs; the CG tab, the Summary's neighbour, stays resumed and redraws from
 * the same pass when its 1000 ms timer fires (the next tick 500).
 */
@RunWith(RobolectricTestRunner.class)
public class AircraftScreensTest {

    private static final String METRIC = "Metric (Kg/cm)";
    private static final String IMPERIAL = "Imperial (lb/in)";
    private static final int US_GAL = 1, LITRES = 2, KG = 3;

    @Test
    public void cabriG2() {
        // Metric, 100 Litres * 0.72 = 72 kg of fuel, at 188.6 cm (36 < 72 <= 108 kg).
        // ZF 450 + 80 = 530 kg, cg (450*200 + 80*130) / 530 = 100400 / 530 = 189.43,
        // lat (450*1 + 80*32) / 530 = 3010 / 530 = 5.68. TO 602 kg, cg (100400 + 72*188.6) / 602.
        MainActivity main = open("Cabri G2", "450 Kg", "200 cm", "1 cm", METRIC);
        G2 data = AppDriver.page(main, 0, G2.class);
        AppDriver.type(data, R.id.pilot, "80");
        AppDriver.select(data, R.id.fuelunit_spinner, LITRES);
        AppDriver.type(data, R.id.main, "100");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n602 Kg", AppDriver.text(data, R.id.result_txt));
        assertSummary(AppDriver.page(main, 2, G2_Summary.class), "530", "189.4", "602");

        AppDriver.tick(500);
        G2_Graph graph = AppDriver.page(main, 1, G2_Graph.class);
        assertTrue(AppDriver.hasPoint(graph.graph_cg, 100400.0 / 530, 530));
        assertTrue(AppDriver.hasPoint(graph.graph_cg, (100400 + 72 * 188.6) / 602, 602));
        assertTrue(AppDriver.hasPoint(graph.graph_lat, 100400.0 / 530, 3010.0 / 530));
    }

    @Test
    public void bell206L3() {
        // Imperial, 50 US gal * 7 = 350 lb of fuel; 50 gal is a key of the no-switch table: 136.8 in.
        // ZF 2300 + 170 = 2470 lb, cg (2300*120 + 170*65) / 2470 = 287050 / 2470 = 116.21,
        // lat (2300*0.5 + 170*14) / 2470 = 3530 / 2470 = 1.43. TO 2820 lb, cg (287050 + 350*136.8) / 2820.
        MainActivity main = open("Bell 206 L3", "2300 lb", "120 in", "0.5 in", IMPERIAL);
        Long3 data = AppDriver.page(main, 0, Long3.class);
        AppDriver.type(data, R.id.pilot, "170");
        AppDriver.select(data, R.id.fuelunit_spinner, US_GAL);
        AppDriver.type(data, R.id.main, "50");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n2820 lb", AppDriver.text(data, R.id.result_txt));
        assertSummary(AppDriver.page(main, 2, Long3_Summary.class), "2470", "116.2", "2820");

        AppDriver.tick(500);
        Long3_Graph graph = AppDriver.page(main, 1, Long3_Graph.class);
        assertTrue(AppDriver.hasPoint(graph.graph_cg, 287050.0 / 2470, 2470));
        assertTrue(AppDriver.hasPoint(graph.graph_cg, (287050 + 350 * 136.8) / 2820, 2820));
        // This lateral envelope plots lateral arm against weight.
        assertTrue(AppDriver.hasPoint(graph.graph_lat, 3530.0 / 2470, 2470));
    }

    @Test
    public void bell206B3() {
        // Metric, 100 Kg * 2.204 = 220.4 lb of fuel, * 0.45372 (1/2.204) = 100 kg; its arm comes
        // from the gallon table. Pilot at 65 in = 165.1 cm, lat 14 in = 35.56 cm.
        // ZF 800 + 85 = 885 kg, cg (800*290 + 85*165.1) / 885 = 246033.5 / 885 = 278.00,
        // lat 85*35.56 / 885 = 3.42. TO 985 kg.
        MainActivity main = open("Bell 206 B3", "800 Kg", "290 cm", "0 cm", METRIC);
        BH06 data = AppDriver.page(main, 0, BH06.class);
        AppDriver.type(data, R.id.pilot, "85");
        AppDriver.select(data, R.id.fuelunit_spinner, KG);
        AppDriver.type(data, R.id.main, "100");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n985 Kg", AppDriver.text(data, R.id.result_txt));
        Fragment summary = AppDriver.page(main, 2, BH06_Summary.class);
        assertSummary(summary, "885", "278", "985");
        double toCg = Double.parseDouble(AppDriver.text(summary, R.id.to_cg));

        AppDriver.tick(500);
        BH06_Graph graph = AppDriver.page(main, 1, BH06_Graph.class);
        assertTrue(AppDriver.hasPoint(graph.graph_cg, 246033.5 / 885, 885));
        assertEquals(toCg, cgAt(graph.graph_cg, 985), 0.05);
        // This lateral envelope plots lateral arm against the negated arm.
        assertTrue(AppDriver.hasPoint(graph.graph_lat, 85 * 35.56 / 885, -246033.5 / 885));
    }

    @Test
    public void agusta109E() {
        // Imperial, 500 lb * 0.45372 = 226.86 kg of fuel, * 2.204 = 500 lb; its arm comes from
        // the kg table. Pilot at 158.5 cm = 62.40 in, lat 35 cm = 13.78 in.
        // ZF 4400 + 180 = 4580 lb, cg (4400*130 + 180*158.5/2.54) / 4580 = 127.34,
        // lat (4400*0.2 + 180*35/2.54) / 4580 = 0.73. TO 5080 lb.
        MainActivity main = open("Agusta 109E", "4400 lb", "130 in", "0.2 in", IMPERIAL);
        A109E data = AppDriver.page(main, 0, A109E.class);
        AppDriver.type(data, R.id.pilot, "180");
        AppDriver.type(data, R.id.main, "500");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n5080 lb", AppDriver.text(data, R.id.result_txt));
        Fragment summary = AppDriver.page(main, 2, A109E_Summary.class);
        assertSummary(summary, "4580", "127.3", "5080");
        double toCg = Double.parseDouble(AppDriver.text(summary, R.id.to_cg));

        AppDriver.tick(500);
        A109E_Graph graph = AppDriver.page(main, 1, A109E_Graph.class);
        assertTrue(AppDriver.hasPoint(graph.graph_cg, (4400 * 130 + 180 * 158.5 / 2.54) / 4580, 4580));
        assertEquals(toCg, cgAt(graph.graph_cg, 5080), 0.05);
        // This lateral envelope plots lateral arm against weight.
        assertTrue(AppDriver.hasPoint(graph.graph_lat, (4400 * 0.2 + 180 * 35 / 2.54) / 4580, 4580));
    }

    @Test
    public void r22StandardAndHp() {
        // Imperial, 10 US gal * 6.01 = 60.1 lb of fuel at 106 in.
        // ZF 880 + 170 = 1050 lb, cg (880*102 + 170*78) / 1050 = 103020 / 1050 = 98.11,
        // lat (880*0.3 + 170*10.7) / 1050 = 2083 / 1050 = 1.98.
        // TO 1110.1 lb (shown whole as 1110), cg (103020 + 60.1*106) / 1110.1 = 98.54.
        MainActivity main = open("Robinson R22 Standard and HP", "880 lb", "102 in", "0.3 in", IMPERIAL);
        R22 data = AppDriver.page(main, 0, R22.class);
        AppDriver.type(data, R.id.pilot, "170");
        AppDriver.select(data, R.id.fuelunit_spinner, US_GAL);
        AppDriver.type(data, R.id.main, "10");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n1110 lb", AppDriver.text(data, R.id.result_txt));
        assertSummary(AppDriver.page(main, 2, R22_Summary.class), "1050", "98.1", "1110.1");

        AppDriver.tick(500);
        R22_Graph graph = AppDriver.page(main, 1, R22_Graph.class);
        assertTrue(AppDriver.hasPoint(graph.graph_cg, 103020.0 / 1050, 1050));
        assertTrue(AppDriver.hasPoint(graph.graph_cg, (103020 + 60.1 * 106) / 1110.1, 1110.1));
        assertTrue(AppDriver.hasPoint(graph.graph_lat, 103020.0 / 1050, 2083.0 / 1050));
    }

    @Test
    public void r22AlphaBetaAndBetaII() {
        // Metric, Litres at 1.59 lb/l then * 0.45372 (1/2.204): main 60 l = 43.28 kg at 106 in =
        // 269.24 cm, aux 30 l = 21.64 kg at 103.8 in = 263.652 cm. Pilot at 78 in = 198.12 cm,
        // lat 10.7 in = 27.178 cm. ZF 400 + 75 = 475 kg, cg (400*255 + 75*198.12) / 475 =
        // 116859 / 475 = 246.02, lat 75*27.178 / 475 = 4.29. TO 475 + 64.93 = 539.93 kg.
        double mainW = 60 * 1.59 * 0.4537205081669691, auxW = 30 * 1.59 * 0.4537205081669691;
        double toW = 475 + mainW + auxW;
        MainActivity main = open("Robinson R22 Alpha, Beta and Beta II", "400 Kg", "255 cm", "0 cm", METRIC);
        R22 data = AppDriver.page(main, 0, R22.class);
        AppDriver.type(data, R.id.pilot, "75");
        AppDriver.select(data, R.id.fuelunit_spinner, LITRES);
        AppDriver.type(data, R.id.main, "60");
        AppDriver.type(data, R.id.aux, "30");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n540 Kg", AppDriver.text(data, R.id.result_txt));
        assertSummary(AppDriver.page(main, 2, R22_Summary.class), "475", "246", "539.9");

        AppDriver.tick(500);
        R22_Beta2_Graph graph = AppDriver.page(main, 1, R22_Beta2_Graph.class);
        assertTrue(AppDriver.hasPoint(graph.graph_cg, 116859.0 / 475, 475));
        assertTrue(AppDriver.hasPoint(graph.graph_cg, (116859 + mainW * 269.24 + auxW * 263.652) / toW, toW));
        assertTrue(AppDriver.hasPoint(graph.graph_lat, 116859.0 / 475, 75 * 27.178 / 475));
    }

    @Test
    public void r44() {
        // Imperial, 30 US gal * 6.01 = 180.3 lb of fuel at 106 in.
        // ZF 1450 + 180 pilot + 150 co-pilot = 1780 lb, cg (1450*106 + 180*49.5 + 150*49.5) / 1780 =
        // 170035 / 1780 = 95.53, lat (1450*0.3 + 180*12.2 - 150*10.4) / 1780 = 1071 / 1780 = 0.60.
        // TO 1960.3 lb (shown whole as 1960), cg (170035 + 180.3*106) / 1960.3 = 96.49.
        MainActivity main = open("Robinson R44", "1450 lb", "106 in", "0.3 in", IMPERIAL);
        R44 data = AppDriver.page(main, 0, R44.class);
        AppDriver.type(data, R.id.pilot, "180");
        AppDriver.type(data, R.id.co, "150");
        AppDriver.select(data, R.id.fuelunit_spinner, US_GAL);
        AppDriver.type(data, R.id.main, "30");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n1960 lb", AppDriver.text(data, R.id.result_txt));
        assertSummary(AppDriver.page(main, 2, R44_Summary.class), "1780", "95.5", "1960.3");

        AppDriver.tick(500);
        R44_1_Graph graph = AppDriver.page(main, 1, R44_1_Graph.class);
        assertTrue(AppDriver.hasPoint(graph.graph_cg, 170035.0 / 1780, 1780));
        assertTrue(AppDriver.hasPoint(graph.graph_cg, (170035 + 180.3 * 106) / 1960.3, 1960.3));
        assertTrue(AppDriver.hasPoint(graph.graph_lat, 170035.0 / 1780, 1071.0 / 1780));
    }

    @Test
    public void r44II() {
        // Metric, 100 lb of fuel (the default fuel unit) * 0.45372 (1/2.204) = 45.37 kg at 106 in =
        // 269.24 cm. Pilot at 49.5 in = 125.73 cm, lat 12.2 in = 30.988 cm; rear left passenger at
        // 79.5 in = 201.93 cm, lat -30.988 cm. ZF 700 + 80 + 70 = 850 kg, cg (700*270 + 80*125.73 +
        // 70*201.93) / 850 = 213193.5 / 850 = 250.82, lat (700*0.5 + 80*30.988 - 70*30.988) / 850 =
        // 659.88 / 850 = 0.78. TO 895.37 kg (shown whole as 895).
        double fuelW = 100 * 0.45372050816696911653, toW = 850 + fuelW;
        MainActivity main = open("Robinson R44 II", "700 Kg", "270 cm", "0.5 cm", METRIC);
        R44 data = AppDriver.page(main, 0, R44.class);
        AppDriver.type(data, R.id.pilot, "80");
        AppDriver.type(data, R.id.pax1, "70");
        AppDriver.type(data, R.id.main, "100");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n895 Kg", AppDriver.text(data, R.id.result_txt));
        assertSummary(AppDriver.page(main, 2, R44_Summary.class), "850", "250.8", "895.4");

        AppDriver.tick(500);
        R44_2_Graph graph = AppDriver.page(main, 1, R44_2_Graph.class);
        assertTrue(AppDriver.hasPoint(graph.graph_cg, 213193.5 / 850, 850));
        assertTrue(AppDriver.hasPoint(graph.graph_cg, (213193.5 + fuelW * 269.24) / toW, toW));
        assertTrue(AppDriver.hasPoint(graph.graph_lat, 213193.5 / 850, 659.88 / 850));
    }

    @Test
    public void r66() {
        // Metric, 200 Kg * 2.204 = 440.8 lb of fuel, / 2.204 = 200 kg at 102.5 in = 260.35 cm.
        // Pilot at 49 in = 124.46 cm, lat 12.2 in = 30.988 cm; cargo at 107 in = 271.78 cm.
        // ZF 1300 + 90 + 20 = 1410 kg, cg (1300*290 + 90*124.46 + 20*271.78) / 1410 =
        // 393637 / 1410 = 279.18, lat 90*30.988 / 1410 = 1.98. TO 1610 kg,
        // cg (393637 + 200*260.35) / 1610 = 276.84.
        MainActivity main = open("Robinson R66", "1300 Kg", "290 cm", "0 cm", METRIC);
        R66 data = AppDriver.page(main, 0, R66.class);
        AppDriver.type(data, R.id.pilot, "90");
        AppDriver.type(data, R.id.cargo, "20");
        AppDriver.select(data, R.id.fuelunit_spinner, KG);
        AppDriver.type(data, R.id.main, "200");
        AppDriver.tick(500);
        assertEquals("Take-Off:\n1610 Kg", AppDriver.text(data, R.id.result_txt));
        assertSummary(AppDriver.page(main, 2, R66_Summary.class), "1410", "279.2", "1610");

        AppDriver.tick(500);
        R66_Graph graph = AppDriver.page(main, 1, R66_Graph.class);
        assertTrue(AppDriver.hasPoint(graph.graph_cg, 393637.0 / 1410, 1410));
        assertTrue(AppDriver.hasPoint(graph.graph_cg, (393637 + 200 * 260.35) / 1610, 1610));
        assertTrue(AppDriver.hasPoint(graph.graph_lat, 393637.0 / 1410, 90 * 30.988 / 1410));
    }

    /** Stores the aircraft, taps it in the launcher and returns the MainActivity it opens. */
    private static MainActivity open(String type, String weight, String cg, String lat, String unit) {
        AppDriver.store("F-TEST", type, weight, cg, lat, unit);
        return AppDriver.open(AppDriver.launcher(), 0);
    }

    private static void assertSummary(Fragment summary, String zfW, String zfCg, String toW) {
        assertEquals(zfW, AppDriver.text(summary, R.id.zf_w));
        assertEquals(zfCg, AppDriver.text(summary, R.id.zf_cg));
        assertEquals(toW, AppDriver.text(summary, R.id.to_w));
    }

    /** The CG (x) of the graph's point at the weight, to within 0.01; fails if there is none. */
    private static double cgAt(GraphView graph, double weight) {
        for (DataPoint p : AppDriver.points(graph))
            if (Math.abs(p.getY() - weight) < 0.01) return p.getX();
        throw new AssertionError("no point at weight " + weight);
    }
}
