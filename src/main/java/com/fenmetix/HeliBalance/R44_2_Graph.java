/*
 * Shows the same pair of charts and uses the same one-second redraw loop as R44_1_Graph.
 * onCreateView sets unit factors from LauncherActivity.unit and then draws the outlines and the
 * R44 points once. While the fragment is resumed, a Handler clears and rebuilds every series each
 * second, and onPause cancels it. The outline helpers must run after the factors are set, since
 * every fixed coordinate is multiplied by them.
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

/**
 * Same two envelope graphs as R44_1_Graph, with a heavier weight outline. The zf
 * and to points come from the same R44 fields.
 */
public class R44_2_Graph  extends Fragment {
    GraphView graph_cg;
    GraphView graph_lat;
    /**
     * Captured at construction time, so a later change to LauncherActivity.unit affects only
     * fragments created afterwards.
     */
    String unit = LauncherActivity.unit;
    private final Handler mHandler = new Handler();
    private Runnable mTimer_main;

    String load_unit = "error";
    /**
     * If unit is neither recognised string these stay 0.0, collapsing the outline and the axis
     * bounds to zero.
     */
    double load_c = 0.0;
    double arm_c = 0.0;



    public static R44_2_Graph newInstance(){

        R44_2_Graph fragment = new R44_2_Graph();
        return fragment;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.graph_layout, container, false);

        graph_cg = (GraphView) rootView.findViewById(R.id.graph_cg);
        graph_lat = (GraphView) rootView.findViewById(R.id.graph_lat);

        // Imperial uses factors of 1.0. Metric scales loads by about 0.4537 and arms by 2.54,
        // turning this chart's 1600–2600 load range into about 726.0–1179.7 and the 91–103 arm
        // range into 231.14–261.62.
        if(unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 1.0;
            arm_c = 1.0;
        }else if(unit.equals("Metric (Kg/cm)")){
            load_unit = "Kg";
            load_c = 0.453720508166969147;
            arm_c = 2.54;
        }

        // Drawing once immediately avoids empty charts during the first second before the timer
        // fires.
        Graph_long();
        Data_long();
        Graph_lat();
        Data_lat();


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Redraw both graphs once per second
        mTimer_main = new  Runnable()
        {

            @Override
            public void run()
            {

                // Every redraw adds fresh series, so clearing first keeps the count fixed instead
                // of adding 8 cg and 7 lateral series per tick.
                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();

                Graph_long();
                Data_long();

                Graph_lat();
                Data_lat();


                // The Runnable reschedules itself, so the loop lasts until onPause removes it.
                mHandler.postDelayed( this, 1000 ) ;
            }
        } ;

        mHandler.postDelayed(mTimer_main,1000);
    }




    @Override
    public void onPause() {
        // Cancels the pending redraw; onResume creates a new Runnable each time the fragment
        // resumes.
        mHandler.removeCallbacks(mTimer_main);
        super.onPause();
    }


    /**
     * Same structure as the lighter outline, shifted up by 100 in load. Series 1–3 close a shape
     * from (92, 1600) up to 2300, across the top at 2500, down to (102.5, 2100), along the bottom
     * at 1600 and back up the right edge.
     */
    private void Graph_long(){
        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);
        graph_cg.getViewport().setMinX(91.0*arm_c);
        graph_cg.getViewport().setMaxX(103.0*arm_c);
        graph_cg.getViewport().setMinY(1600.0*load_c);
        graph_cg.getViewport().setMaxY(2600.0*load_c);
        graph_cg.getGridLabelRenderer().setNumVerticalLabels(7);


        LineGraphSeries<DataPoint> mSeries1 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(92.0*arm_c, 1600.0*load_c), new DataPoint(92.0*arm_c, 2300.0*load_c), new DataPoint(93.0*arm_c, 2500.0*load_c), new DataPoint(98.0*arm_c, 2500.0*load_c), new DataPoint(102.5*arm_c, 2100.0*load_c)});
        LineGraphSeries<DataPoint> mSeries2 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(92.0*arm_c, 1600.0*load_c), new DataPoint(102.5*arm_c, 1600.0*load_c)});
        LineGraphSeries<DataPoint> mSeries3 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(102.5*arm_c, 1600.0*load_c), new DataPoint(102.5*arm_c, 2100.0*load_c)});
        // A separate short segment from (93.4, 2500) to (93.6, 2230), not connected to the closed
        // outline.
        LineGraphSeries<DataPoint> mSeries4 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(93.4*arm_c, 2500.0*load_c), new DataPoint(93.6*arm_c, 2230.0*load_c)});

        mSeries1.setThickness(7);
        mSeries2.setThickness(7);
        mSeries3.setThickness(7);
        mSeries4.setThickness(7);

        graph_cg.addSeries(mSeries1);
        graph_cg.addSeries(mSeries2);
        graph_cg.addSeries(mSeries3);
        graph_cg.addSeries(mSeries4);


    }


    /**
     * Reads R44's current values on each call, so each one-second redraw tracks them. The values
     * are not multiplied by the conversion factors, so they are plotted as stored on whichever
     * axes are active.
     */
    private void Data_long(){

        double zf_w = R44.zf_w;
        double zf_cg = R44.zf_cg;
        double to_w = R44.to_w;
        double to_cg = R44.to_cg;

        LineGraphSeries<DataPoint> data_line = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(zf_cg, zf_w), new DataPoint(to_cg, to_w)});
        graph_cg.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(to_cg, to_w), new DataPoint(zf_cg, zf_w)});
        graph_cg.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        // One point with data points enabled shows as a single black dot of radius 12; no line is
        // drawn.
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(zf_cg, zf_w)});
        graph_cg.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        // Blue and radius 13 keep the to dot distinguishable from the zf dot, even when both share
        // a position.
        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(to_cg, to_w)});
        graph_cg.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);


    }


    /**
     * The lateral outline is identical to the lighter chart's. The y axis uses arm_c, so ±4
     * becomes ±10.16 in metric, and the shape narrows from ±3 at x=100 to ±1.57 at x=102.5.
     */
    private void Graph_lat(){
        graph_lat.getViewport().setYAxisBoundsManual(true);
        graph_lat.getViewport().setXAxisBoundsManual(true);
        graph_lat.getViewport().setMinX(91.0*arm_c);
        graph_lat.getViewport().setMaxX(103.0*arm_c);
        graph_lat.getViewport().setMinY(-4.0*arm_c);
        graph_lat.getViewport().setMaxY(4.0*arm_c);

        LineGraphSeries<DataPoint> mSeries11 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(92.0*arm_c, -3.0*arm_c), new DataPoint(92.0*arm_c, 3.0*arm_c), new DataPoint(100.0*arm_c, 3.0*arm_c), new DataPoint(102.5*arm_c, 1.57*arm_c)});
        LineGraphSeries<DataPoint> mSeries12 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(92.0*arm_c, -3.0*arm_c), new DataPoint(100.0*arm_c, -3.0*arm_c), new DataPoint(102.5*arm_c, -1.57*arm_c)});
        LineGraphSeries<DataPoint> mSeries13 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(102.5*arm_c, -1.57*arm_c), new DataPoint(102.5*arm_c, 1.57*arm_c)});

        mSeries11.setThickness(7);
        mSeries12.setThickness(7);
        mSeries13.setThickness(7);

        graph_lat.addSeries(mSeries11);
        graph_lat.addSeries(mSeries12);
        graph_lat.addSeries(mSeries13);
    }


    /**
     * Uses the same x values as Data_long, so each point lines up horizontally with its
     * counterpart on the cg chart; the lateral fields supply y.
     */
    private void Data_lat(){

        double zf_lat = R44.zf_lat;
        double zf_cg = R44.zf_cg;
        double to_lat = R44.to_lat;
        double to_cg = R44.to_cg;

        LineGraphSeries<DataPoint> data_line1 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(zf_cg, zf_lat), new DataPoint(to_cg, to_lat)});
        graph_lat.addSeries(data_line1);
        data_line1.setColor(Color.BLACK);
        data_line1.setThickness(7);

        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(to_cg, to_lat), new DataPoint(zf_cg, zf_lat)});
        graph_lat.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(zf_cg, zf_lat)});
        graph_lat.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(to_cg, to_lat)});
        graph_lat.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);
    }

}
