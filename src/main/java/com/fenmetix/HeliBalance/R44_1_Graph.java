/*
 * Draws two GraphView charts in a support-library Fragment: weight against arm, and a lateral
 * value against arm. Each chart is a fixed outline plus two points, zf and to, read from static
 * fields of R44. onCreateView picks conversion factors from LauncherActivity.unit and then draws
 * both charts once. onResume starts a one-second Handler loop that clears and redraws both charts,
 * so later changes to the R44 fields appear, and onPause stops that loop. The Graph_ methods must
 * run after the factors are set, because every outline coordinate and axis bound is multiplied by
 * them.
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

public class R44_1_Graph  extends Fragment {

    GraphView graph_cg;
    GraphView graph_lat;
    /**
     * Copied from the static field when the fragment is constructed, so a later reassignment there
     * reaches only new instances.
     */
    String unit = LauncherActivity.unit;
    private final Handler mHandler = new Handler();
    private Runnable mTimer_main;

    String load_unit = "error";
    /**
     * Both factors stay 0.0 if unit matches neither string checked in onCreateView; every outline
     * coordinate and axis bound then becomes 0.
     */
    double load_c = 0.0;
    double arm_c = 0.0;


    public static R44_1_Graph newInstance(){

        R44_1_Graph fragment = new R44_1_Graph();
        return fragment;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.graph_layout, container, false);

        graph_cg = (GraphView) rootView.findViewById(R.id.graph_cg);
        graph_lat = (GraphView) rootView.findViewById(R.id.graph_lat);

        // Imperial keeps the outline numbers as written. Metric multiplies arms by 2.54 and loads
        // by about 0.4537, so the x range 91–103 becomes 231.14–261.62 and the y range 1500–2500
        // becomes about 680.6–1134.3.
        if(unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 1.0;
            arm_c = 1.0;
        }else if(unit.equals("Metric (Kg/cm)")){
            load_unit = "Kg";
            load_c = 0.453720508166969147;
            arm_c = 2.54;
        }

        // Drawing once here fills the charts during the first second, before the timer's first
        // redraw.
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
                // Clearing must come first because each Graph_/Data_ call adds new series; without
                // it the cg chart would gain 8 series and the lateral chart 7 every second.
                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();

                Graph_long();
                Data_long();

                Graph_lat();
                Data_lat();

                // Re-posting itself keeps the loop running until onPause removes it from the
                // handler queue.
                mHandler.postDelayed( this, 1000 ) ;
            }
        } ;

        mHandler.postDelayed(mTimer_main,1000);
    }




    @Override
    public void onPause() {
        // Removing the pending Runnable stops redraws while paused; the next onResume creates a
        // fresh Runnable and starts again.
        mHandler.removeCallbacks(mTimer_main);
        super.onPause();
    }




    /**
     * Fixes both axes so the view does not rescale as the points move. Series 1–3 together form a
     * closed outline: up the left side at x=92, across the top at 2400, down to (102.5, 2000),
     * then along the bottom at 1550 and back up the right edge.
     */
    private void Graph_long(){
        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);
        graph_cg.getViewport().setMinX(91.0*arm_c);
        graph_cg.getViewport().setMaxX(103.0*arm_c);
        graph_cg.getViewport().setMinY(1500.0*load_c);
        graph_cg.getViewport().setMaxY(2500.0*load_c);
        // Seven vertical labels over a span of 1000 give a label every 1000/6 ≈ 166.7 units in
        // imperial.
        graph_cg.getGridLabelRenderer().setNumVerticalLabels(7);

        LineGraphSeries<DataPoint> mSeries1 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(92.0*arm_c, 1550.0*load_c), new DataPoint(92.0*arm_c, 2200.0*load_c), new DataPoint(93.0*arm_c, 2400.0*load_c), new DataPoint(98.0*arm_c, 2400.0*load_c), new DataPoint(102.5*arm_c, 2000.0*load_c)});
        LineGraphSeries<DataPoint> mSeries2 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(92.0*arm_c, 1550.0*load_c), new DataPoint(102.5*arm_c, 1550.0*load_c)});
        LineGraphSeries<DataPoint> mSeries3 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(102.5*arm_c, 1550.0*load_c), new DataPoint(102.5*arm_c, 2000.0*load_c)});
        // A short segment from (93.5, 2400) to (93.7, 2170) that is not joined to the closed
        // outline.
        LineGraphSeries<DataPoint> mSeries4 = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(93.5*arm_c, 2400.0*load_c), new DataPoint(93.7*arm_c, 2170.0*load_c)});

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
     * Reads the R44 fields on every call, so each redraw shows their current values. The points
     * are plotted without load_c or arm_c, so they appear on the converted axes exactly as stored.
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

        // A series with a single point draws no line; with data points enabled it shows as one
        // black dot of radius 12.
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(zf_cg, zf_w)});
        graph_cg.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        // The to point is drawn blue with radius 13, one larger than the zf dot, so it stays
        // visible if the two points coincide.
        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<DataPoint>(new DataPoint[]{new DataPoint(to_cg, to_w)});
        graph_cg.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);


    }


    /**
     * The x range matches the cg chart so the two charts line up. The y axis is scaled by arm_c
     * rather than load_c, so ±4 becomes ±10.16 in metric. The outline is ±3 wide up to x=100 and
     * tapers to ±1.57 at 102.5, where mSeries13 closes it.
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
     * The x values are still zf_cg and to_cg, so each point sits at the same horizontal position
     * as on the cg chart; only y switches to the R44 lateral fields.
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
