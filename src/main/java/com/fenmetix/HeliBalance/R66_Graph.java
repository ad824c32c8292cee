/*
 * Draws two weight-and-balance charts: longitudinal cg arm against weight on graph_cg, and
 * longitudinal arm against lateral arm on graph_lat. Each chart is built in two passes. Graph_long
 * and Graph_lat draw the fixed envelope outline, then Data_long and Data_lat overlay the zero-fuel
 * and takeoff points read from static fields of R66. onCreateView sets the unit scale factors
 * before any drawing, because the envelope passes multiply every coordinate by them. While the
 * fragment is resumed, a Handler runnable clears both charts and redraws them every second, so
 * changed R66 values appear; onPause stops it.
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

public class R66_Graph extends Fragment {

    public static R66_Graph newInstance() {
        R66_Graph fragment = new R66_Graph();
        return fragment;
    }

    GraphView graph_cg;
    GraphView graph_lat;

    private Runnable mTimer_main;
    // Handler
    private final Handler mHandler = new Handler();

    /**
     * Read once, when the fragment object is created; a later change to LauncherActivity.unit is
     * seen only by a new instance.
     */
    String unit = LauncherActivity.unit;
    /**
     * Set from unit in onCreateView; it keeps "error" if unit matches neither known string.
     */
    String load_unit = "error";
    // Conversion factors applied to the imperial envelope values
    double load_c = 0;
    double arm_c = 0;

    public R66_Graph() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.graph_layout, container, false);

        graph_cg = (GraphView) rootView.findViewById(R.id.graph_cg);
        graph_lat = (GraphView) rootView.findViewById(R.id.graph_lat);



        // If unit matches neither string, load_c and arm_c stay 0, so every envelope point and
        // both viewport bounds collapse to 0.
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 1.0;
            arm_c = 1.0;
        }else if(unit.equals("Metric (Kg/cm)")){
            load_unit = "Kg";
            // Metric example: the x minimum of 90 becomes 90 * 2.54 = 228.6, and the y minimum of
            // 1300 becomes about 589.8.
            load_c = 0.4537205081669691;
            arm_c = 2.54;
        }

        // The outline series are added before the data series, so the loading line and points are
        // drawn over the envelope.
        Graph_long();
        Data_long();
        Graph_lat();
        Data_lat();
        return rootView;

    }

    // Resume the runnable
    public void onResume() {
        super.onResume();
        // A new runnable is made on each resume and reposts itself after every run, so one chain
        // runs until onPause removes it.
        mTimer_main = new Runnable() {
            @Override
            public void run() {
                // Clearing first is needed because each Graph and Data call adds new series;
                // without it, copies would pile up once per second.
                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();
                Graph_long();
                Data_long();
                Graph_lat();
                Data_lat();

                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.postDelayed(mTimer_main, 1000);
    }

    // Pause
    public void onPause() {
        // Drops the pending post, which ends the self-reposting chain so no redraw runs while
        // paused.
        mHandler.removeCallbacks(mTimer_main);
        super.onPause();
    }

    private void Graph_long() {

        // Manual bounds keep the axes fixed to the envelope instead of rescaling to whatever
        // series are present.
        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);

        graph_cg.getViewport().setMinX(90*arm_c);
        graph_cg.getViewport().setMaxX(103*arm_c);
        graph_cg.getViewport().setMinY(1300*load_c);
        graph_cg.getViewport().setMaxY(2800*load_c);
        // Seven labels over 1300..2800 give one label every 250 in imperial units ((2800 - 1300) /
        // 6).
        graph_cg.getGridLabelRenderer().setNumVerticalLabels(7);

        // The outline is split into four series. mSeries1 runs up the left edge, across the top
        // and down the sloping right edge. mSeries2 closes the bottom at 1400, mSeries3 closes the
        // right side at arm 102.5, and mSeries4 is a separate short segment from (93.1, 2700) to
        // (93.4, 2350).
        LineGraphSeries<DataPoint> mSeries1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(91*arm_c, 1400*load_c),
                new DataPoint(91*arm_c, 2500*load_c),
                new DataPoint(92*arm_c, 2700*load_c),
                new DataPoint(98*arm_c, 2700*load_c),
                new DataPoint(102.5*arm_c, 2300*load_c)});
        LineGraphSeries<DataPoint> mSeries2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(91*arm_c, 1400*load_c),
                new DataPoint(102.5*arm_c, 1400*load_c)});
        LineGraphSeries<DataPoint> mSeries3 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(102.5*arm_c, 1400*load_c),
                new DataPoint(102.5*arm_c, 2300*load_c)});
        LineGraphSeries<DataPoint> mSeries4 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(93.1*arm_c, 2700*load_c),
                new DataPoint(93.4*arm_c, 2350*load_c)});

        mSeries1.setThickness(7);
        mSeries2.setThickness(7);
        mSeries3.setThickness(7);
        mSeries4.setThickness(7);
        graph_cg.addSeries(mSeries1);
        graph_cg.addSeries(mSeries2);
        graph_cg.addSeries(mSeries3);
        graph_cg.addSeries(mSeries4);
    }

    private void Data_long() {

        double zf_w = R66.zf_w;
        double zf_cg = R66.zf_cg;
        double to_w = R66.to_w;
        double to_cg = R66.to_cg;

        // x is the longitudinal cg and y the weight, both used as read from R66 with no arm_c or
        // load_c scaling.
        LineGraphSeries<DataPoint> data_line = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_w),
                new DataPoint(to_cg, to_w)});
        graph_cg.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_w),
                new DataPoint(zf_cg, zf_w)});
        graph_cg.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        // point
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_w)});
        // A one-point series draws no segment, so setDrawDataPoints is what makes the zero-fuel
        // position visible as a dot.
        graph_cg.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_w)});
        graph_cg.addSeries(data_TO);
        // Blue and a radius of 13 keep the takeoff point distinguishable from the black zero-fuel
        // dot where the two overlap.
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);
    }

    private void Graph_lat() {

        graph_lat.getViewport().setYAxisBoundsManual(true);
        graph_lat.getViewport().setXAxisBoundsManual(true);

        graph_lat.getViewport().setMinX(90*arm_c);
        graph_lat.getViewport().setMaxX(103*arm_c);
        // The y range is symmetric about zero (-4..4, scaled by arm_c) so lateral arms on either
        // side can be shown.
        graph_lat.getViewport().setMinY(-4*arm_c);
        graph_lat.getViewport().setMaxY(4*arm_c);

        // The outline is mirrored about y = 0: mSeries11 is the upper half, mSeries12 the lower
        // half, and mSeries13 closes the right end between -1.57 and 1.57.
        LineGraphSeries<DataPoint> mSeries11 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(91*arm_c, -3.5*arm_c),
                new DataPoint(91*arm_c, 3.5*arm_c),
                new DataPoint(100*arm_c, 3.5*arm_c),
                new DataPoint(102.5*arm_c, 1.57*arm_c)});
        LineGraphSeries<DataPoint> mSeries12 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(91*arm_c, -3.5*arm_c),
                new DataPoint(100*arm_c, -3.5*arm_c),
                new DataPoint(102.5*arm_c, -1.57*arm_c)});
        LineGraphSeries<DataPoint> mSeries13 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(102.5*arm_c, -1.57*arm_c),
                new DataPoint(102.5*arm_c, 1.57*arm_c)});

        mSeries11.setThickness(7);
        mSeries12.setThickness(7);
        mSeries13.setThickness(7);

        graph_lat.addSeries(mSeries11);
        graph_lat.addSeries(mSeries12);
        graph_lat.addSeries(mSeries13);
    }

    private void Data_lat() {

        // The x values are the same zf_cg and to_cg used on graph_cg, and both charts use the same
        // 90..103 x range.
        double zf_lat = R66.zf_lat;
        double zf_cg = R66.zf_cg;
        double to_lat = R66.to_lat;
        double to_cg = R66.to_cg;

        LineGraphSeries<DataPoint> data_line = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_lat),
                new DataPoint(to_cg, to_lat)});
        graph_lat.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_lat),
                new DataPoint(zf_cg, zf_lat)});
        graph_lat.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        // point
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_lat)});
        graph_lat.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_lat)});
        graph_lat.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);
    }
}
