/*
 * Draws two weight-and-balance charts: the longitudinal envelope (arm against weight) and the
 * lateral envelope (longitudinal arm against lateral arm). Each chart gets a fixed envelope
 * outline from Graph_long or Graph_lat, then the zero-fuel and takeoff points read from the static
 * fields of R22 from Data_long or Data_lat. onCreateView draws both charts once, and a Handler
 * runnable started in onResume clears and redraws them every second until onPause cancels it. The
 * arm_c and load_c factors are chosen once from the unit string and scale every envelope
 * coordinate and axis bound.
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

public class R22_Graph extends Fragment {

    /**
     * Read once when the fragment object is created, so a later change to LauncherActivity.unit
     * only takes effect in a new instance.
     */
    String unit = LauncherActivity.unit;
    private Runnable mTimer_main;
    private final Handler mHandler = new Handler();
    String load_unit = "error";
    /**
     * Stay 0 unless the unit string matches one of the two choices in onCreateView, in which case
     * every envelope point and axis bound collapses to 0.
     */
    double load_c = 0;
    double arm_c = 0;

    public static R22_Graph newInstance() {
        return new R22_Graph();
    }

    GraphView graph_lat,graph_cg;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.graph_layout, container, false);

        graph_cg = rootView.findViewById(R.id.graph_cg);
        graph_lat = rootView.findViewById(R.id.graph_lat);

        // Select metric and imperial unit
        if (unit.equals("Imperial (lb/in)")){
            load_unit = "lb";
            load_c = 1;
            arm_c = 1;
        }
        else if (unit.equals("Metric (Kg/cm)")){
            load_unit = "Kg";
            // 0.4537205081669691 converts pounds to kilograms and 2.54 converts inches to
            // centimetres, because the envelope constants below are written in lb and in.
            load_c = 0.4537205081669691;
            arm_c = 2.54;
        }

        // generate first graph for CG
        Graph_long();
        // The first draw happens here so the charts are not empty during the one second before the
        // first timer tick.
        Data_long();

        // generate second graph for lateral CG
        Graph_lat();
        Data_lat();

        return rootView;
    }

    public void onResume() {
        super.onResume();

        mTimer_main = new Runnable() {
            public void run() {
                // This clears the envelope series as well, which is why Graph_long and Graph_lat
                // run again below; without it the series would pile up on every tick.
                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();

                // generate first graph for CG
                Graph_long();
                Data_long();

                // generate second graph for lateral CG
                Graph_lat();
                Data_lat();

                // Reposting itself keeps the refresh going about once per second until onPause
                // removes the callback.
                mHandler.postDelayed(this, 1000);
            }
        };

        // Schedule a runnable to update
        mHandler.postDelayed(mTimer_main, 1000);
    }

    public void onPause() {
        // Cancelling the pending runnable stops redraws while the fragment is not visible;
        // onResume creates and schedules a new runnable.
        mHandler.removeCallbacks(mTimer_main);
        super.onPause();
    }

    /**
     * Fixes the viewport and adds three thick series that together outline the longitudinal
     * envelope; the outline is a closed polygon only because the series share their end points.
     */
    private void Graph_long(){

        // set viewport options
        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);
        // Metric example: X runs from 95 * 2.54 = 241.3 to 103 * 2.54 = 261.62, and Y runs from
        // 900 * 0.45372 ≈ 408.3 to 1400 * 0.45372 ≈ 635.2.
        graph_cg.getViewport().setMinX(95 * arm_c);
        graph_cg.getViewport().setMaxX(103 * arm_c);
        graph_cg.getViewport().setMinY(900 * load_c);
        graph_cg.getViewport().setMaxY(1400 * load_c);

        // set the number of y labels
        graph_cg.getGridLabelRenderer().setNumVerticalLabels(6);

        // set points: X is the arm and Y is the weight
        LineGraphSeries<DataPoint> mSeries1 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(95.5 * arm_c, 920 * load_c),
                new DataPoint(95.5 * arm_c, 1225 * load_c),
                new DataPoint(96.5 * arm_c, 1300 * load_c),
                new DataPoint(100 * arm_c, 1300 * load_c),
                new DataPoint(101.5 * arm_c, 1130 * load_c)
        });

        // Bottom edge at 920, closing the outline from the first point of mSeries1 to the
        // right-hand corner.
        LineGraphSeries<DataPoint> mSeries2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(95.5 * arm_c, 920 * load_c),
                new DataPoint(101.5 * arm_c, 920 * load_c)
        });

        // Right edge, rising from the bottom-right corner at 920 up to the last point of mSeries1
        // at 1130.
        LineGraphSeries<DataPoint> mSeries3 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(101.5 * arm_c, 920 * load_c),
                new DataPoint(101.5 * arm_c, 1130 * load_c)
        });

        mSeries1.setThickness(7);
        mSeries2.setThickness(7);
        mSeries3.setThickness(7);

        graph_cg.addSeries(mSeries1);
        graph_cg.addSeries(mSeries2);
        graph_cg.addSeries(mSeries3);
    }

    /**
     * Plots the zero-fuel and takeoff conditions from R22 as given, with no arm_c or load_c
     * scaling, so they line up with the envelope only if R22 already holds them in the selected
     * units.
     */
    private void Data_long(){

        // get data
        double zf_w = R22.zf_w;
        double zf_cg = R22.zf_cg;
        double to_w = R22.to_w;
        double to_cg = R22.to_cg;

        // T/O line
        LineGraphSeries<DataPoint> data_line = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_w),
                new DataPoint(to_cg, to_w),
        });
        // Each series is styled after it has been added; because the graph keeps the series
        // object, the colour and thickness still apply when it is drawn.
        graph_cg.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        // ZF line
        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg, to_w),
                new DataPoint(zf_cg, zf_w)
        });
        graph_cg.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        // ZF node
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_w)
        });
        graph_cg.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        // TO node
        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg, to_w)
        });
        // The takeoff dot is added last and is slightly larger and blue, so it stays
        // distinguishable when it sits on top of the zero-fuel dot.
        graph_cg.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);

    }

    /**
     * Same steps as Graph_long, but for the lateral chart; the Y axis is also an arm, so it is
     * scaled by arm_c rather than load_c.
     */
    private void Graph_lat(){

        // set viwport option
        graph_lat.getViewport().setYAxisBoundsManual(true);
        graph_lat.getViewport().setXAxisBoundsManual(true);
        graph_lat.getViewport().setMinX(94.5 * arm_c);
        graph_lat.getViewport().setMaxX(102.5 * arm_c);
        // Metric example: Y spans -3 * 2.54 = -7.62 to 7.62 cm.
        graph_lat.getViewport().setMinY(-3 * arm_c);
        graph_lat.getViewport().setMaxY(3 * arm_c);

        // set points. X is the arm and Y is the lateral arm
        LineGraphSeries<DataPoint> mSeries11 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(95.5 * arm_c, -0.8 * arm_c),
                new DataPoint(95.5 * arm_c, 1 * arm_c),
                new DataPoint(98 * arm_c, 2.6 * arm_c),
                new DataPoint(101.5 * arm_c, 1.2 * arm_c)
        });

        // Lower boundary, starting at the same left corner so that the outline closes there.
        LineGraphSeries<DataPoint> mSeries12 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(95.5 * arm_c, -0.8 * arm_c),
                new DataPoint(97 * arm_c, -2.2 * arm_c),
                new DataPoint(97.5 * arm_c, -2.2 * arm_c),
                new DataPoint(101.5 * arm_c, -0.7 * arm_c)
        });

        // Right edge, joining the last lower point at -0.7 to the last upper point at 1.2.
        LineGraphSeries<DataPoint> mSeries13 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(101.5 * arm_c, -0.7 * arm_c),
                new DataPoint(101.5 * arm_c, 1.2 * arm_c)
        });

        mSeries11.setThickness(7);
        mSeries12.setThickness(7);
        mSeries13.setThickness(7);

        graph_lat.addSeries(mSeries11);
        graph_lat.addSeries(mSeries12);
        graph_lat.addSeries(mSeries13);
    }

    /**
     * Uses the same longitudinal arms as Data_long for X, paired with the lateral arms for Y,
     * drawn with the same dot and line styling.
     */
    private void Data_lat(){

        // get data
        double zf_lat = R22.zf_lat;
        double zf_cg = R22.zf_cg;
        double to_lat = R22.to_lat;
        double to_cg = R22.to_cg;

        // TO line
        LineGraphSeries<DataPoint> data_line1 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_lat),
                new DataPoint(to_cg, to_lat),
        });
        graph_lat.addSeries(data_line1);
        data_line1.setColor(Color.BLACK);
        data_line1.setThickness(7);

        // ZF line
        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg, to_lat),
                new DataPoint(zf_cg, zf_lat)
        });
        graph_lat.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);


        // ZF node
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_lat)
        });
        graph_lat.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        // TO node
        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg, to_lat)
        });
        graph_lat.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);

    }

}
