/*
 * Draws two weight-and-balance charts from the static values in BH06: weight against arm on
 * graph_cg, and the negated longitudinal arm against the lateral arm on graph_lat. onCreateView
 * picks the scaling factors from the unit string, then runs each envelope builder before its data
 * builder. That order matters because the envelope builders call removeAllSeries and would erase
 * data added before them. While the fragment is resumed, a Handler runnable repeats the same four
 * calls every second so the charts follow changes in BH06, and onPause cancels it.
 */
package com.fenmetix.HeliBalance;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

public class BH06_Graph extends Fragment {

    /**
     * Read when the fragment object is constructed, so a later change to LauncherActivity.unit
     * only affects fragments created afterwards.
     */
    String unit = LauncherActivity.unit;

    /**
     * Bound to the Looper of the thread that constructs the fragment, which is where the redraw
     * runnable later touches both GraphViews.
     */
    private final Handler mHandler = new Handler();
    private Runnable mTimer_main;

    GraphView graph_cg;
    GraphView graph_lat;

    /**
     * load_c and arm_c scale every envelope coordinate and viewport bound. They stay 0 when the
     * unit string matches neither option, which collapses the envelope and the viewport to the
     * origin.
     */
    String load_unit = "error";
    double load_c = 0;
    double arm_c = 0;
    /**
     * Top edge of the envelope, in pounds before scaling; every Graph_long call sets it again from
     * BH06.hook.
     */
    double hookWeightLimit = 0;

    public static BH06_Graph newInstance() {
        return new BH06_Graph();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.graph_layout, container, false);//inflate layout

        graph_cg = (GraphView) rootView.findViewById(R.id.graph_cg);
        graph_lat = (GraphView) rootView.findViewById(R.id.graph_lat);

        // Imperial keeps the inch/pound envelope as written. Metric scales arms by 2.54 cm per
        // inch and weights by load_c, so the corner at 106, 3200 becomes 269.24 by about 1451.9.
        if (unit.equals("Imperial (lb/in)")) {

            load_unit = "lb";
            load_c = 1;
            arm_c = 1;

        }
        else if (unit.equals("Metric (Kg/cm)")) {
            load_unit = "Kg";
            load_c = 0.4537205081669691;
            arm_c = 2.54;
        }

        // Each envelope builder must run before its data builder, because it clears its graph
        // first.
        Graph_long();

        Data_long();

        Graph_lat();

        Data_lat();

        return rootView;
    }

    /**
     * The first redraw comes one second after resuming, and each run reposts itself, giving a
     * one-second loop. A new runnable is made on every resume, and mTimer_main holds the one that
     * onPause must remove.
     */
    @Override
    public void onResume() {
        super.onResume();

        mTimer_main = new Runnable() {
            @Override
            public void run() {

                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();

                Graph_long();
                Data_long();
                Graph_lat();
                Data_lat();

                mHandler.postDelayed(this, 1000);  //1 sec
            }
        };

        mHandler.postDelayed(mTimer_main, 1000);

    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mTimer_main);
        super.onPause();
    }

    /**
     * Fixes the viewport at arms 105–115 and weights 2000–3400, each scaled by arm_c or load_c,
     * and draws the envelope outline as separate line segments. BH06.doors chooses between two
     * outlines: a short one whose right edge drops vertically at arm 110, or a wider one that
     * slopes down from 111.6 to 114.2.
     */
    private void Graph_long() {

        graph_cg.getGridLabelRenderer().setNumVerticalLabels(10);

        //Graphing the basic envelope
        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);
        graph_cg.getViewport().setMinX(105*arm_c);
        graph_cg.getViewport().setMaxX(115*arm_c);
        graph_cg.getViewport().setMinY(2000*load_c);
        graph_cg.getViewport().setMaxY(3400*load_c);

        // find the hook limit
        if (BH06.hook) {
            hookWeightLimit = 3350;
        }
        else {
            hookWeightLimit = 3200;
        }

        LineGraphSeries<DataPoint> mSeries1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(106*arm_c, 2000*load_c),
                new DataPoint(106*arm_c, 3200*load_c),
        });

        LineGraphSeries<DataPoint> mSeries2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(106*arm_c, 3200*load_c),
                new DataPoint(106.9*arm_c, hookWeightLimit*load_c),
                new DataPoint(110.8*arm_c, hookWeightLimit*load_c),
                new DataPoint(111.6*arm_c, 3200*load_c),
        });

        LineGraphSeries<DataPoint> mSeries3 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(111.6*arm_c, 3200*load_c),
                new DataPoint(114.2*arm_c, 2425*load_c),
        });

        LineGraphSeries<DataPoint> mSeries4 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(114.2*arm_c, 2425*load_c),
                new DataPoint(114.2*arm_c, 2000*load_c),
        });

        LineGraphSeries<DataPoint> mSeries5 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(106*arm_c, 3200*load_c),
                new DataPoint(106.9*arm_c, hookWeightLimit*load_c),
                new DataPoint(110.0*arm_c, hookWeightLimit*load_c),
        });

        // Runs from the top of the envelope down to weight 0, below the viewport minimum, so on
        // screen it reaches the bottom edge of the chart.
        LineGraphSeries<DataPoint> mSeries6 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(110.0*arm_c, hookWeightLimit*load_c),
                new DataPoint(110.0*arm_c, 0*load_c),
        });

        // Both branches clear the graph before adding segments, which also drops the data series
        // from the previous refresh.
        if (BH06.doors) {
            graph_cg.removeAllSeries();
            graph_cg.addSeries(mSeries1);
            graph_cg.addSeries(mSeries5);
            graph_cg.addSeries(mSeries6);
        }
        else {
            graph_cg.removeAllSeries();
            graph_cg.addSeries(mSeries1);
            graph_cg.addSeries(mSeries2);
            graph_cg.addSeries(mSeries3);
            graph_cg.addSeries(mSeries4);
        }

        mSeries1.setThickness(7);
        mSeries2.setThickness(7);
        mSeries3.setThickness(7);
        mSeries4.setThickness(7);
        mSeries5.setThickness(7);
        mSeries6.setThickness(7);
    }

    /**
     * Plots the zf and to points from BH06 in the same arm/weight axes, using the values as read
     * without arm_c or load_c. The two points are joined by a black line drawn in both directions,
     * then zf is marked with a black dot of radius 12 and to with a blue dot of radius 13. This
     * method only adds series, so it relies on Graph_long having cleared the graph.
     */
    private void Data_long() {

        double zf_w = BH06.zf_w;
        double zf_cg = BH06.zf_cg;
        double to_w = BH06.to_w;
        double to_cg = BH06.to_cg;

        //Graphing the data points

        LineGraphSeries<DataPoint> data_line = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_w),
                new DataPoint(to_cg, to_w)});
        graph_cg.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg, to_w),
                new DataPoint(zf_cg, zf_w)});
        graph_cg.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        // A one-point series draws no line segment, so setDrawDataPoints is what makes this point
        // visible.
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_w)});
        graph_cg.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg, to_w)});
        graph_cg.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);

    }

    /**
     * Lateral arm runs along X from -4 to 5 and the negated longitudinal arm along Y from -115 to
     * -105, all times arm_c. Because the Y values are negated, larger longitudinal arms sit lower
     * on the chart.
     */
    private void Graph_lat() {

        graph_lat.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {

                //the longitudinal arm is plotted negated, so show it as positive
                if (isValueX) {
                    // X labels keep their sign, so a lateral value of -3 is still shown as -3.
                    return super.formatLabel(value, isValueX);
                }
                else {
                    // A point plotted at -108 is labelled 108.
                    return super.formatLabel(-value, isValueX);
                }

            }
        });

        graph_lat.getViewport().setYAxisBoundsManual(true);
        graph_lat.getViewport().setXAxisBoundsManual(true);
        graph_lat.getViewport().setMinX(-4*arm_c);
        graph_lat.getViewport().setMaxX(5*arm_c);
        graph_lat.getViewport().setMinY(-115*arm_c);
        graph_lat.getViewport().setMaxY(-105*arm_c);
        graph_lat.getGridLabelRenderer().setNumHorizontalLabels(6);

        //Graphing the lateral envelope

        LineGraphSeries<DataPoint> mSeries11 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(-3*arm_c, -110*arm_c),
                new DataPoint(-3*arm_c, -108*arm_c),
                new DataPoint(-2.3*arm_c, -106*arm_c),
                new DataPoint(3*arm_c, -106*arm_c),
                new DataPoint(4*arm_c, -108*arm_c)});
        LineGraphSeries<DataPoint> mSeries12 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(-3*arm_c, -110*arm_c),
                new DataPoint(-3*arm_c, -114.2*arm_c),
                new DataPoint(4*arm_c, -114.2*arm_c),});
        LineGraphSeries<DataPoint> mSeries13 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(4*arm_c, -114.2*arm_c),
                new DataPoint(4*arm_c, -108*arm_c)});
        LineGraphSeries<DataPoint> mSeries14 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(-3*arm_c, -108*arm_c),
                new DataPoint(-3*arm_c, -110*arm_c),
                new DataPoint(4*arm_c, -110*arm_c),});
        LineGraphSeries<DataPoint> mSeries15 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(4*arm_c, -108*arm_c),
                new DataPoint(4*arm_c, -110*arm_c),});

        if (BH06.doors) {
            graph_lat.removeAllSeries();
            graph_lat.addSeries(mSeries11);
            graph_lat.addSeries(mSeries14);
            graph_lat.addSeries(mSeries15);
        }
        else {
            graph_lat.removeAllSeries();
            graph_lat.addSeries(mSeries11);
            graph_lat.addSeries(mSeries12);
            graph_lat.addSeries(mSeries13);
        }

        mSeries11.setThickness(7);
        mSeries12.setThickness(7);
        mSeries13.setThickness(7);
        mSeries14.setThickness(7);
        mSeries15.setThickness(7);
    }

    /**
     * Mirrors Data_long on the lateral chart, with X as the lateral value and Y as the negated
     * arm. A to arm of 110 is therefore plotted at -110 and labelled 110 by the formatter set in
     * Graph_lat. The values are used as read, without arm_c.
     */
    private void Data_lat() {

        double zf_cg = BH06.zf_cg;
        double zf_lat = BH06.zf_lat;
        double to_cg = BH06.to_cg;
        double to_lat = BH06.to_lat;

        //Graphing the data points

        LineGraphSeries<DataPoint> data_line = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_lat, -zf_cg),
                new DataPoint(to_lat, -to_cg)});
        graph_lat.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_lat, -to_cg),
                new DataPoint(zf_lat, -zf_cg)});
        graph_lat.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_lat, -zf_cg)});
        graph_lat.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_lat, -to_cg)});
        graph_lat.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);

    }

}
