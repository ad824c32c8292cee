/*
 * Plots two weight-versus-arm charts, one longitudinal (graph_cg) and one lateral (graph_lat),
 * each with fixed envelope outlines and a line from the zero-fuel point to the takeoff point read
 * from A109E's static fields. onCreateView picks unit factors from LauncherActivity.unit, then
 * runs Graph_long, Data_long, Graph_lat and Data_lat once. onResume starts a one-second Handler
 * loop that clears both graphs and reruns the same four methods, and onPause stops it. A109E's
 * hook, apx45 and apx24 flags decide which outline series keep their color and which are made
 * transparent. Envelope coordinates are scaled by the unit factors, while the loading points are
 * plotted exactly as read.
 */
package com.fenmetix.HeliBalance;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

public class A109E_Graph extends Fragment {

    /**
     * Read once when the fragment object is constructed, so a later change to
     * LauncherActivity.unit is not seen by this instance.
     */
    String unit = LauncherActivity.unit;

    GraphView graph_cg;
    GraphView graph_lat;

    /**
     * Handler() with no Looper argument binds to the looper of the thread that constructs the
     * fragment, and the refresh runnable runs on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Replaced on every onResume; onPause removes whichever runnable is stored here, and since run
     * reposts only itself, that ends the loop.
     */
    private Runnable mTimer_main;

    String load_unit = "error";
    /**
     * Multiplier for every envelope weight: 1.0 for metric, 2.204 for imperial, so 2100 becomes
     * 4628.4.
     */
    double load_c=0;
    /**
     * Multiplier for every envelope arm: 1.0 for metric, about 0.3937 for imperial, so 322 becomes
     * about 126.8. If unit matches neither string, both factors stay 0 and every envelope point
     * and axis bound collapses to 0.
     */
    double arm_c=0;

    public static A109E_Graph newInstance() {
        A109E_Graph fragment = new A109E_Graph();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.graph_layout, container, false);

        graph_cg = (GraphView) rootView.findViewById(R.id.graph_cg);
        graph_lat = (GraphView) rootView.findViewById(R.id.graph_lat);

        // Exact string match; with the imperial string the longitudinal x range of 320 to 360
        // becomes about 126.0 to 141.7 and the y range 1800 to 3100 becomes 3967.2 to 6832.4.
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 2.204;
            arm_c = 0.3937007874015748031496062992126;
        } else  if (unit.equals("Metric (Kg/cm)")) {
            load_unit = "Kg";
            load_c = 1.0;
            arm_c = 1.0;
        }


        // Each Graph_ method sets the viewport and outlines before its Data_ method adds the
        // loading series, so the loading series come later in each graph's list and are drawn over
        // the outlines.
        Graph_long();
        Data_long();
        Graph_lat();
        Data_lat();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mTimer_main = new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps series from piling up, since every pass adds fourteen
                // series to graph_cg and thirteen to graph_lat.
                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();
                // Rerunning the builders rereads A109E's flags and values, so changes made
                // elsewhere appear within about a second.
                Graph_long();
                Data_long();
                Graph_lat();
                Data_lat();
                mHandler.postDelayed(this, 1000);
            }
        };
        // The first refresh comes one second after resume; until then the graphs keep what
        // onCreateView or the last refresh drew.
        mHandler.postDelayed(mTimer_main, 1000);
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mTimer_main);
        super.onPause();
    }

    /**
     * Builds the longitudinal outlines from values written for the metric factors of 1.0,
     * multiplied by arm_c on x and load_c on y, so switching units only rescales them.
     */
    private void Graph_long() {

        // toggle auto scale
        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);
        // Data_long plots its points unscaled against these scaled bounds.
        graph_cg.getViewport().setMinX(320d*arm_c);
        graph_cg.getViewport().setMaxX(360d*arm_c);
        graph_cg.getViewport().setMinY(1800d*load_c);
        graph_cg.getViewport().setMaxY(3100d*load_c);

        // Upper outline: up the 322 side from 2100 to 2600, out to a 2850 top between 335.5 and
        // 349.8, down to 355 at 2600 and back in to 352 at 2400.
        LineGraphSeries<DataPoint> mSeries1 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(322d*arm_c, 2100d*load_c),
                new DataPoint(322d*arm_c, 2600d*load_c),
                new DataPoint(324.5d*arm_c, 2720d*load_c),
                new DataPoint(335.5d*arm_c, 2850d*load_c),
                new DataPoint(349.8d*arm_c, 2850d*load_c),
                new DataPoint(355d*arm_c, 2600d*load_c),
                new DataPoint(352d*arm_c, 2400d*load_c),
        });
        // Lower edge from the 322/2100 corner down to 1850 and across to 355; visible in every
        // case except hook, where mSeries5 takes its place.
        LineGraphSeries<DataPoint> mSeries2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(322d*arm_c, 2100d*load_c),
                new DataPoint(345.8d*arm_c, 1850d*load_c),
                new DataPoint(355d*arm_c, 1850d*load_c),
        });
        // Right edge at 355 from 1850 to 2600; no branch below hides it, so it shows in every
        // configuration.
        LineGraphSeries<DataPoint> mSeries3 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(355d*arm_c, 1850d*load_c),
                new DataPoint(355d*arm_c, 2600d*load_c),
        });
        // mSeries4 and mSeries5 form the outline kept only when hook is set, with its lower-left
        // corner at 327.5/2042.5 instead of 322/2100 and a 3000 top.
        LineGraphSeries<DataPoint> mSeries4 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(327.5d*arm_c, 2042.5d*load_c),
                new DataPoint(329.4d*arm_c, 3000d*load_c),
                new DataPoint(352.1d*arm_c, 3000d*load_c),
                new DataPoint(355d*arm_c, 2600d*load_c),
        });
        LineGraphSeries<DataPoint> mSeries5 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(327.5d*arm_c, 2042.5d*load_c),
                new DataPoint(345.8d*arm_c, 1850d*load_c),
                new DataPoint(355d*arm_c, 1850d*load_c),
        });
        // Same as mSeries1 up to 324.5/2720, then rises to a 3000 top from 335 to 352.1; kept
        // instead of mSeries1 when apx45 is set without hook.
        LineGraphSeries<DataPoint> mSeries6 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(322d*arm_c, 2100d*load_c),
                new DataPoint(322d*arm_c, 2600d*load_c),
                new DataPoint(324.5d*arm_c, 2720d*load_c),
                new DataPoint(335d*arm_c, 3000d*load_c),
                new DataPoint(352.1d*arm_c, 3000d*load_c),
                new DataPoint(355d*arm_c, 2600d*load_c),
        });

        // Orange outlines, all starting at the 324.5/2720 corner: sHoist1 and sHoist2 meet the
        // 2850 top of mSeries1, sHoist3 and sHoist4 the 3000 top of mSeries6, and the branches
        // below keep each pair with its matching outline.
        LineGraphSeries<DataPoint> sHoist1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(324.5d*arm_c, 2720d*load_c),
                new DataPoint(330d*arm_c, 2850d*load_c),
                new DataPoint(335d*arm_c, 2850d*load_c),
        });
        LineGraphSeries<DataPoint> sHoist2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(324.5d*arm_c, 2720d*load_c),
                new DataPoint(335d*arm_c, 2850d*load_c),
        });
        LineGraphSeries<DataPoint> sHoist3 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(324.5d*arm_c, 2720d*load_c),
                new DataPoint(333d*arm_c, 3000d*load_c),
                new DataPoint(335d*arm_c, 3000d*load_c),
        });
        LineGraphSeries<DataPoint> sHoist4 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(324.5d*arm_c, 2720d*load_c),
                new DataPoint(335d*arm_c, 3000d*load_c),
        });

        graph_cg.addSeries(mSeries1);
        graph_cg.addSeries(mSeries2);
        graph_cg.addSeries(mSeries3);
        graph_cg.addSeries(mSeries4);
        graph_cg.addSeries(mSeries5);
        graph_cg.addSeries(mSeries6);
        graph_cg.addSeries(sHoist1);
        graph_cg.addSeries(sHoist2);
        graph_cg.addSeries(sHoist3);
        graph_cg.addSeries(sHoist4);

        mSeries1.setThickness(7);
        mSeries2.setThickness(7);
        mSeries3.setThickness(7);
        mSeries4.setThickness(7);
        mSeries5.setThickness(7);
        mSeries6.setThickness(7);
        sHoist1.setThickness(7);
        sHoist2.setThickness(7);
        sHoist3.setThickness(7);
        sHoist4.setThickness(7);

        sHoist1.setColor(Color.rgb(242, 100, 0));
        sHoist2.setColor(Color.rgb(242, 100, 0));
        sHoist3.setColor(Color.rgb(242, 100, 0));
        sHoist4.setColor(Color.rgb(242, 100, 0));

        // Unused envelopes stay on the graph but are invisible, so
        // every series is still added and drawn each refresh. With hook set, series 4 and 5 stay
        // visible. Without hook, apx45 leaves series 6 and sHoist3/4 visible, otherwise series 1
        // and sHoist1/2.
        if (A109E.hook) {
            mSeries1.setColor(Color.TRANSPARENT);
            mSeries2.setColor(Color.TRANSPARENT);
            mSeries6.setColor(Color.TRANSPARENT);
        } else {
            mSeries4.setColor(Color.TRANSPARENT);
            mSeries5.setColor(Color.TRANSPARENT);
            if (A109E.apx45) {
                mSeries1.setColor(Color.TRANSPARENT);
                sHoist1.setColor(Color.TRANSPARENT);
                sHoist2.setColor(Color.TRANSPARENT);
            } else {
                mSeries6.setColor(Color.TRANSPARENT);
                sHoist3.setColor(Color.TRANSPARENT);
                sHoist4.setColor(Color.TRANSPARENT);
            }
        }

        // Runs after the branch above and overrides it, so hoist outlines show only when apx24 is
        // set and hook is not. Example: apx24 true, apx45 true, hook false leaves mSeries2,
        // mSeries3, mSeries6, sHoist3 and sHoist4 visible.
        if (!A109E.apx24 || A109E.hook) {
            sHoist1.setColor(Color.TRANSPARENT);
            sHoist2.setColor(Color.TRANSPARENT);
            sHoist3.setColor(Color.TRANSPARENT);
            sHoist4.setColor(Color.TRANSPARENT);

            }

    }

    /**
     * Adds the loading overlay on graph_cg: a black segment from the zero-fuel point to the
     * takeoff point, a black dot for zero fuel and a slightly larger blue dot for takeoff, with cg
     * on x and weight on y.
     */
    private void Data_long() {

        // Copied into locals on each call, so every one-second refresh picks up the current
        // values.
        double zf_w=A109E.zf_w;
        double zf_cg=A109E.zf_cg;
        double to_w=A109E.to_w;
        double to_cg=A109E.to_cg;

        LineGraphSeries<DataPoint> data_line = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_w),
                new DataPoint(to_cg, to_w),
        });
        graph_cg.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        // Same segment again with its endpoints in reverse order.
        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_w),
                new DataPoint(zf_cg, zf_w),
        });
        graph_cg.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        // A one-point series has no segment to draw; setDrawDataPoints makes the point show as a
        // dot of radius 12.
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_w),
        });
        graph_cg.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12F);

        // Added last with radius 13 against 12, so the blue takeoff dot sits over the zero-fuel
        // dot when the two points coincide.
        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_w),
        });
        graph_cg.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13F);

    }

    /**
     * Same pattern as Graph_long for the lateral chart; x runs from -10 to 17 before scaling,
     * which imperial turns into about -3.94 to 6.69.
     */
    private void Graph_lat() {

        // toggle auto scale
        graph_lat.getViewport().setYAxisBoundsManual(true);
        graph_lat.getViewport().setXAxisBoundsManual(true);
        graph_lat.getViewport().setMinX(-10d*arm_c);
        graph_lat.getViewport().setMaxX(17d*arm_c);
        graph_lat.getViewport().setMinY(1800d*load_c);
        graph_lat.getViewport().setMaxY(3100d*load_c);

        // mSeries11 to mSeries13 close a symmetric outline: sides at -8 and 8, a 1850 bottom, and
        // a 2850 top between -4 and 4.
        LineGraphSeries<DataPoint> mSeries11 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(-8d*arm_c, 1850d*load_c),
                new DataPoint(-8d*arm_c, 2450d*load_c),
                new DataPoint(-4d*arm_c, 2850d*load_c),
                new DataPoint(4d*arm_c, 2850d*load_c),
                new DataPoint(8d*arm_c, 2450d*load_c),
        });
        LineGraphSeries<DataPoint> mSeries12 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(-8d*arm_c, 1850d*load_c),
                new DataPoint(8d*arm_c, 1850d*load_c),
        });
        LineGraphSeries<DataPoint> mSeries13 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(8d*arm_c, 1850d*load_c),
                new DataPoint(8d*arm_c, 2450d*load_c),
        });

        // mSeries14 to mSeries16 form the narrower outline kept only with hook: sides at -5.5 and
        // 5.5, a 1940 bottom, and a 3000 top between -3.7 and 3.7.
        LineGraphSeries<DataPoint> mSeries14 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(-5.5d*arm_c, 1940d*load_c),
                new DataPoint(-5.5d*arm_c, 2100d*load_c),
                new DataPoint(-3.7d*arm_c, 3000d*load_c),
                new DataPoint(3.7d*arm_c, 3000d*load_c),
                new DataPoint(5.5d*arm_c, 2100d*load_c),
        });
        LineGraphSeries<DataPoint> mSeries15 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(-5.5d*arm_c, 1940d*load_c),
                new DataPoint(5.5d*arm_c, 1940d*load_c),
        });
        LineGraphSeries<DataPoint> mSeries16 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(5.5d*arm_c, 1940d*load_c),
                new DataPoint(5.5d*arm_c, 2100d*load_c),
        });

        // Same path as mSeries11 but peaking at 3000 instead of 2850.
        LineGraphSeries<DataPoint> mSeries17 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(-8d*arm_c, 1850d*load_c),
                new DataPoint(-8d*arm_c, 2450d*load_c),
                new DataPoint(-4d*arm_c, 3000d*load_c),
                new DataPoint(4d*arm_c, 3000d*load_c),
                new DataPoint(8d*arm_c, 2450d*load_c),
        });

        // Each hoist series backtracks over points it has already passed, such as 8/2450 back to
        // 4/2850 and 8/1850 up to 2450 and down again, so one connected line covers edges that do
        // not join end to end. sHoist1 starts from the 2850 top of mSeries11, sHoist2 from the
        // 3000 top of mSeries17.
        LineGraphSeries<DataPoint> sHoist1 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(4d*arm_c, 2850d*load_c),
                new DataPoint(8d*arm_c, 2450d*load_c),
                new DataPoint(4d*arm_c, 2850d*load_c),
                new DataPoint(15d*arm_c, 2850d*load_c),
                new DataPoint(15.5d*arm_c, 2720d*load_c),
                new DataPoint(8d*arm_c, 1850d*load_c),
                new DataPoint(8d*arm_c, 2450d*load_c),
                new DataPoint(8d*arm_c, 1850d*load_c),
                new DataPoint(15.51d*arm_c, 1850d*load_c),
                new DataPoint(15.5d*arm_c, 1850d*load_c),
                new DataPoint(15.5d*arm_c, 2720d*load_c),
        });
        LineGraphSeries<DataPoint> sHoist2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(4d*arm_c, 3000d*load_c),
                new DataPoint(8d*arm_c, 2450d*load_c),
                new DataPoint(4d*arm_c, 3000d*load_c),
                new DataPoint(14d*arm_c, 3000d*load_c),
                new DataPoint(15.5d*arm_c, 2720d*load_c),
                new DataPoint(8d*arm_c, 1850d*load_c),
                new DataPoint(8d*arm_c, 2450d*load_c),
                new DataPoint(8d*arm_c, 1850d*load_c),
                new DataPoint(15.51d*arm_c, 1850d*load_c),
                new DataPoint(15.5d*arm_c, 1850d*load_c),
                new DataPoint(15.5d*arm_c, 2720d*load_c),
        });

        graph_lat.addSeries(mSeries11);
        graph_lat.addSeries(mSeries12);
        graph_lat.addSeries(mSeries13);
        graph_lat.addSeries(mSeries14);
        graph_lat.addSeries(mSeries15);
        graph_lat.addSeries(mSeries16);
        graph_lat.addSeries(mSeries17);
        graph_lat.addSeries(sHoist1);
        graph_lat.addSeries(sHoist2);

        mSeries11.setThickness(7);
        mSeries12.setThickness(7);
        mSeries13.setThickness(7);
        mSeries14.setThickness(7);
        mSeries15.setThickness(7);
        mSeries16.setThickness(7);
        mSeries17.setThickness(7);
        sHoist1.setThickness(7);
        sHoist2.setThickness(7);

        sHoist1.setColor(Color.rgb(242, 100, 0));
        sHoist2.setColor(Color.rgb(242, 100, 0));

        // Hook keeps mSeries14 to 16; otherwise apx45 keeps mSeries12, mSeries13, mSeries17 and
        // sHoist2, and its absence keeps mSeries11 to 13 and sHoist1.
        if (A109E.hook) {
            mSeries11.setColor(Color.TRANSPARENT);
            mSeries12.setColor(Color.TRANSPARENT);
            mSeries13.setColor(Color.TRANSPARENT);
            mSeries17.setColor(Color.TRANSPARENT);
        } else {
            mSeries14.setColor(Color.TRANSPARENT);
            mSeries15.setColor(Color.TRANSPARENT);
            mSeries16.setColor(Color.TRANSPARENT);
            if (A109E.apx45) {
                mSeries11.setColor(Color.TRANSPARENT);
                sHoist1.setColor(Color.TRANSPARENT);
            } else {
                mSeries17.setColor(Color.TRANSPARENT);
                sHoist2.setColor(Color.TRANSPARENT);
            }
        }

        // Overrides the branch above as in Graph_long. With no hoist outline shown, the x axis is
        // cut from 17 to 10, dropping the area the hoist shapes reach out to 15.5.
        if (!A109E.apx24 || A109E.hook) {
            sHoist1.setColor(Color.TRANSPARENT);
            sHoist2.setColor(Color.TRANSPARENT);
            // setMaxX(17) runs again at the top of every call, so the wider axis returns on the
            // next refresh once apx24 is set and hook is cleared.
            graph_lat.getViewport().setMaxX(10d*arm_c);
        }

    }

    /**
     * Same overlay as Data_long but on graph_lat with the lateral values on x; it uses the same
     * zf_w and to_w, so each point sits at the same height on both charts.
     */
    private void Data_lat() {

        double zf_w=A109E.zf_w;
        double zf_lat=A109E.zf_lat;
        double to_w=A109E.to_w;
        double to_lat=A109E.to_lat;

        LineGraphSeries<DataPoint> data_line1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_lat, zf_w),
                new DataPoint(to_lat, to_w),
        });
        graph_lat.addSeries(data_line1);
        data_line1.setColor(Color.BLACK);
        data_line1.setThickness(7);

        // Repeats the segment with its endpoints reversed, as in Data_long.
        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_lat, to_w),
                new DataPoint(zf_lat, zf_w),
        });
        graph_lat.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_lat, zf_w),
        });
        graph_lat.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12F);

        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_lat, to_w),
        });
        graph_lat.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13F);

    }

}
