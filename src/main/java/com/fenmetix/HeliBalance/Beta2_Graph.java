/*
 * Draws two balance charts: weight against longitudinal arm, and lateral arm against longitudinal
 * arm. Each chart shows a fixed envelope outline plus a line and two markers for the loading
 * values read from R22's static fields. onCreateView picks the unit factors and draws once.
 * onResume then starts a one-second Handler loop that clears and redraws both graphs, and onPause
 * stops that loop.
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

public class Beta2_Graph extends Fragment {

    GraphView graph_cg;
    GraphView graph_lat;

    /**
     * Read once when the fragment is constructed, so a later change to LauncherActivity.unit is
     * not picked up by this instance.
     */
    String unit = LauncherActivity.unit;
    private final Handler mHandler = new Handler();
    private Runnable mTimer_main;

    String load_unit = "error";
    /**
     * If unit matches neither string in onCreateView, both factors stay 0, so every envelope
     * coordinate and axis bound collapses to 0.
     */
    double load_c = 0;
    double arm_c = 0;

    /**
     * Copies of R22's values, taken again at each redraw, so the points follow its latest
     * calculation.
     */
    double zf_w = R22.zf_w;
    double zf_cg = R22.zf_cg;
    double zf_lat = R22.zf_lat;
    double to_w = R22.to_w;
    double to_cg = R22.to_cg;
    double to_lat = R22.to_lat;

    public static Beta2_Graph newInstance() {
        Beta2_Graph fragment = new Beta2_Graph();
        return fragment;
    }


    public Beta2_Graph() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.beta2, container, false);

        graph_cg = (GraphView) rootView.findViewById(R.id.graph_cg);
        graph_lat = (GraphView) rootView.findViewById(R.id.graph_lat);

        // Envelope figures are written in pounds and inches and multiplied by these factors. For
        // example, metric gives a minimum x of 95*2.54 = 241.3 and a minimum y of 900*0.45359237 ≈
        // 408.2.
        if (unit.equals("Imperial (lb/in)")){
            load_unit = "lb";
            load_c = 1.0;
            arm_c =1.0;

        }
        else if (unit.equals("Metric (Kg/cm)")){
            load_unit = "Kg";
            load_c=0.45359237;
            arm_c =2.54;
        }


        // Each graph gets its outline series before its loading series, and the same order is kept
        // in the refresh loop.
        DrawGraph_long();
        DataToGraph_long();
        DrawGraph_lat();
        DataToGraph_lat();

        return rootView;
    }


    @Override
    public void onResume() {

        super.onResume();


        // Every Draw and DataTo call adds new series, so removeAllSeries must come first; without
        // it the series count would grow on every tick.
        mTimer_main = new Runnable() {

            @Override
            public void run() {

                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();

                DrawGraph_long();
                DataToGraph_long();
                DrawGraph_lat();
                DataToGraph_lat();

                mHandler.postDelayed(this, 1000);       //implement a 1000ms refresh
            }
        };
        // The first refresh comes one second after resuming; until then the graphs show what
        // onCreateView drew.
        mHandler.postDelayed(mTimer_main, 1000);  //refresh 1000ms
    }
    @Override
    public void onPause() {

        // onResume builds a new Runnable each time, so this removal is what keeps earlier loops
        // from running alongside the new one.
        mHandler.removeCallbacks(mTimer_main);      //remove the timer

        super.onPause();
    }

    /**
     * Manual bounds stop the viewport from rescaling to the data. Series1 traces the left, top and
     * sloped right edges, series2 the bottom edge, and series3 the right vertical from 920 to
     * 1175, which closes the outline.
     */
    private void DrawGraph_long(){

        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);
        graph_cg.getViewport().setMinX(95*arm_c);
        graph_cg.getViewport().setMaxX(103*arm_c);
        graph_cg.getViewport().setMinY(900*load_c);
        graph_cg.getViewport().setMaxY(1400*load_c);

        // Six labels over 900 to 1400 put a label every 100 load units.
        graph_cg.getGridLabelRenderer().setNumVerticalLabels(6);

        LineGraphSeries<DataPoint> mSeries1;
        LineGraphSeries<DataPoint> mSeries2;
        LineGraphSeries<DataPoint> mSeries3;

        mSeries1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(95.5*arm_c, 920*load_c),
                new DataPoint(95.5*arm_c, 1275*load_c),
                new DataPoint(96.5*arm_c, 1370*load_c),
                new DataPoint(100*arm_c, 1370*load_c),
                new DataPoint(102*arm_c, 1175*load_c),
        });

        mSeries2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(95.5*arm_c, 920*load_c),
                new DataPoint(102*arm_c, 920*load_c),
        });

        mSeries3 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(102*arm_c, 920*load_c),
                new DataPoint(102*arm_c, 1175*load_c),
        });



        mSeries1.setThickness(7);
        mSeries2.setThickness(7);
        mSeries3.setThickness(7);

        graph_cg.addSeries(mSeries1);
        graph_cg.addSeries(mSeries2);
        graph_cg.addSeries(mSeries3);
    }

    /**
     * Plots cg on x and weight on y; R22 values are used as they are, without load_c or arm_c.
     */
    private void DataToGraph_long(){

        zf_w = R22.zf_w; zf_cg = R22.zf_cg; to_w = R22.to_w; to_cg = R22.to_cg;
        LineGraphSeries<DataPoint> data_line;
        data_line = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_w),
                new DataPoint(to_cg, to_w)
        });

        graph_cg.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        // The same segment with its endpoints reversed. Whichever cg value is smaller, one of the
        // two series lists its points in ascending x.
        data_line = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg, to_w),
                new DataPoint(zf_cg, zf_w)
        });

        graph_cg.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);


        // A single-point series shown only as a radius-12 black marker.
        LineGraphSeries<DataPoint> data_z;
        data_z = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_w)
        });

        graph_cg.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12f);


        // The to point gets a slightly larger blue marker (radius 13), so it stays visible when it
        // coincides with the zf point.
        LineGraphSeries<DataPoint> data_TO;
        data_TO = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg, to_w)
        });

        graph_cg.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13f);
    }


    /**
     * Both axes are distances here, so arm_c scales the y bounds too: ±3 inches becomes ±7.62 cm
     * in metric. Series11 is the left and upper edge, series12 the lower edge, and series13 the
     * right vertical from -0.5 to 1.2.
     */
    private void DrawGraph_lat(){

        graph_lat.getViewport().setYAxisBoundsManual(true);
        graph_lat.getViewport().setXAxisBoundsManual(true);
        graph_lat.getViewport().setMinX(94.5*arm_c);
        graph_lat.getViewport().setMaxX(103*arm_c);
        graph_lat.getViewport().setMinY(-3*arm_c);
        graph_lat.getViewport().setMaxY(3*arm_c);

        LineGraphSeries<DataPoint> mSeries11;
        LineGraphSeries<DataPoint> mSeries12;
        LineGraphSeries<DataPoint> mSeries13;

        mSeries11 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(95.5*arm_c, -0.8*arm_c),
                new DataPoint(95.5*arm_c, 1*arm_c),
                new DataPoint(98*arm_c, 2.6*arm_c),
                new DataPoint(102*arm_c, 1.2*arm_c),
        });
        mSeries12 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(95.5*arm_c, -0.8*arm_c),
                new DataPoint(97*arm_c, -2.2*arm_c),
                new DataPoint(98*arm_c, -2.2*arm_c),
                new DataPoint(102*arm_c, -0.5*arm_c),
        });


        mSeries13 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(102*arm_c, -0.5*arm_c),
                new DataPoint(102*arm_c, 1.2*arm_c),
        });

        mSeries11.setThickness(7);
        mSeries12.setThickness(7);
        mSeries13.setThickness(7);

        graph_lat.addSeries(mSeries11);
        graph_lat.addSeries(mSeries12);
        graph_lat.addSeries(mSeries13);
    }

    /**
     * Plots longitudinal cg on x and lateral position on y, with the same unscaled R22 values.
     */
    private void DataToGraph_lat(){

        zf_cg = R22.zf_cg; zf_lat = R22.zf_lat; to_cg = R22.to_cg; to_lat = R22.to_lat;

        LineGraphSeries<DataPoint> data_line1;
        data_line1 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_lat),
                new DataPoint(to_cg, to_lat)
        });

        graph_lat.addSeries(data_line1);
        data_line1.setColor(Color.BLACK);
        data_line1.setThickness(7);


        // Reversed copy of data_line1, so one of the pair has ascending x whichever of zf_cg and
        // to_cg is smaller.
        LineGraphSeries<DataPoint> data_line2;
        data_line2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg, to_lat),
                new DataPoint(zf_cg, zf_lat)
        });

        graph_lat.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        LineGraphSeries<DataPoint> data_z;
        data_z = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_lat)
        });
        graph_lat.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12f);


        LineGraphSeries<DataPoint> data_TO;
        data_TO = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg, to_lat)
        });

        graph_lat.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13f);

    }

}
