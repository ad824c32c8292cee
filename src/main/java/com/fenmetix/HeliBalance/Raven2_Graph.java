/*
 * Draws two weight-and-balance charts with GraphView: weight against arm position (graph_cg), and
 * lateral offset against the same arm position (graph_lat). Each chart gets a fixed envelope
 * outline plus a line and markers for the zf and to points, which are read from static fields of
 * Raven2. onCreateView picks the unit conversion factors before any drawing, since the envelope
 * and viewport coordinates are multiplied by them. While the fragment is resumed, a Handler loop
 * clears both charts and rebuilds them every second, so changes to the Raven2 values show up
 * without reopening the screen.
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
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

public class Raven2_Graph extends Fragment {
    /**
     * Read once, when the fragment is constructed; a later change to LauncherActivity.unit does
     * not reach an existing instance.
     */
    String unit = LauncherActivity.unit; // unit setting
    GraphView graph_cg, graph_lat;
    private final Handler mHandler = new Handler();
    private Runnable mTimer_main;
    String load_unit = "error"; // weight unit
    /**
     * If unit matches neither string, both factors stay 0 and load_unit stays "error", so every
     * envelope point and axis bound collapses to 0.
     */
    double load_c = 0, arm_c = 0; // weight and length conversion factors

    public static Raven2_Graph newInstance() {
        return new Raven2_Graph();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_raven2_graph, container, false);

        // initiate graph layout
        graph_cg = (GraphView) rootView.findViewById(R.id.graph_cg);
        graph_lat = (GraphView) rootView.findViewById(R.id.graph_lat);

        // Unit change
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 1;
            arm_c = 1;
        } else if (unit.equals("Metric (Kg/cm)")) {
            load_unit = "Kg";
            load_c = 0.4537205081669691;
            arm_c = 2.54;
        }
        // longitudinal CG envelope and data
        Graph_long();
        // Each Data method adds its series after the envelope series of the same chart.
        Data_long();
        // lateral CG envelope and data
        Graph_lat();
        Data_lat();

        return rootView;
    }

    public void onResume() {
        super.onResume();
        // Each tick clears all series first; without that, every rebuild would stack another copy
        // of the envelope and data on the charts.
        mTimer_main = new Runnable() {
            @Override
            public void run() {
                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();
                Graph_long();
                Data_long();
                Graph_lat();
                Data_lat();
                // The runnable reposts itself, so it keeps running until onPause removes it.
                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.postDelayed(mTimer_main, 1000);
    }

    @Override
    public void onPause() {
        // This stops the loop; onResume creates a new runnable each time and schedules it again.
        mHandler.removeCallbacks(mTimer_main);
        super.onPause();
    }

    private void Graph_long() {
        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);
        // The bounds are manual, so the charts never rescale to fit the data, and a point beyond
        // 91–103 in (scaled) lies outside the visible area.
        graph_cg.getViewport().setMinX(91 * arm_c);
        graph_cg.getViewport().setMaxX(103 * arm_c);
        graph_cg.getViewport().setMinY(1600 * load_c);
        graph_cg.getViewport().setMaxY(2600 * load_c);
        GridLabelRenderer gridLabelRenderer = graph_cg.getGridLabelRenderer(); // get grid
        // Seven labels over 1600–2600 lb give six steps of about 166.7 lb each.
        gridLabelRenderer.setNumVerticalLabels(7);

        // automatically correct line with unit change
        LineGraphSeries<DataPoint> mSeries1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(92 * arm_c, 1600 * load_c),
                new DataPoint(92 * arm_c, 2300 * load_c),
                new DataPoint(93 * arm_c, 2500 * load_c),
                new DataPoint(98 * arm_c, 2500 * load_c),
                new DataPoint(102.5 * arm_c, 2100 * load_c)
        });

        // Together with mSeries1 (the left and top edges) and mSeries3 (the right edge up to 2100,
        // where mSeries1 ends), this bottom edge closes the outline. mSeries4 is a separate short
        // segment inside it.
        LineGraphSeries<DataPoint> mSeries2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(92 * arm_c, 1600 * load_c),
                new DataPoint(102.5 * arm_c, 1600 * load_c),
        });

        LineGraphSeries<DataPoint> mSeries3 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(102.5 * arm_c, 1600 * load_c),
                new DataPoint(102.5 * arm_c, 2100 * load_c),
        });
        LineGraphSeries<DataPoint> mSeries4 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(93.4 * arm_c, 2500 * load_c),
                new DataPoint(93.6 * arm_c, 2230 * load_c),
        });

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
        // These values are plotted exactly as read, without load_c or arm_c, unlike the envelope
        // coordinates.
        double zf_w = Raven2.zf_w;
        double zf_cg = Raven2.zf_cg;
        double to_w = Raven2.to_w;
        double to_cg = Raven2.to_cg;

        // Data_line and point
        LineGraphSeries<DataPoint> Data_line = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_w),
                new DataPoint(to_cg, to_w),
        });
        graph_cg.addSeries(Data_line);
        Data_line.setColor(Color.BLACK);
        Data_line.setThickness(7);

        LineGraphSeries<DataPoint> Data_line2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_w),
                new DataPoint(zf_cg, zf_w),
        });
        graph_cg.addSeries(Data_line2);
        Data_line2.setColor(Color.BLACK);
        Data_line2.setThickness(7);

        // A single-point series draws nothing as a line; setDrawDataPoints makes it show as a
        // marker. The zf marker is black with radius 12, and the to marker is blue with radius 13.
        LineGraphSeries<DataPoint> Data_z = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_w)
        });
        graph_cg.addSeries(Data_z);
        Data_z.setColor(Color.BLACK);
        Data_z.setDrawDataPoints(true);
        Data_z.setDataPointsRadius(12);

        LineGraphSeries<DataPoint> Data_TO = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_w)
        });
        graph_cg.addSeries(Data_TO);
        Data_TO.setColor(Color.BLUE);
        Data_TO.setDrawDataPoints(true);
        Data_TO.setDataPointsRadius(13);

    }

    private void Graph_lat() {
        graph_lat.getViewport().setYAxisBoundsManual(true);
        graph_lat.getViewport().setXAxisBoundsManual(true);
        // The X range matches graph_cg, so both charts line up on the same arm axis. The Y range
        // of ±4 is scaled by arm_c because the lateral offset is a length, not a weight.
        graph_lat.getViewport().setMinX(91 * arm_c);
        graph_lat.getViewport().setMaxX(103 * arm_c);
        graph_lat.getViewport().setMinY(-4 * arm_c);
        graph_lat.getViewport().setMaxY(4 * arm_c);

        // automatically correct line with unit change
        LineGraphSeries<DataPoint> mSeries11 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(92 * arm_c, -3 * arm_c),
                new DataPoint(92 * arm_c, 3 * arm_c),
                new DataPoint(100 * arm_c, 3 * arm_c),
                new DataPoint(102.5 * arm_c, 1.57 * arm_c)
        });
        LineGraphSeries<DataPoint> mSeries12 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(92 * arm_c, -3 * arm_c),
                new DataPoint(100 * arm_c, -3 * arm_c),
                new DataPoint(102.5 * arm_c, -1.57 * arm_c),
        });
        LineGraphSeries<DataPoint> mSeries13 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(102.5 * arm_c, -1.57 * arm_c),
                new DataPoint(102.5 * arm_c, 1.57 * arm_c),
        });

        mSeries11.setThickness(7);
        mSeries12.setThickness(7);
        mSeries13.setThickness(7);
        graph_lat.addSeries(mSeries11);
        graph_lat.addSeries(mSeries12);
        graph_lat.addSeries(mSeries13);
    }


    private void Data_lat() {
        // The X coordinates reuse zf_cg and to_cg from the longitudinal chart, so each point sits
        // at the same arm position on both charts. As in Data_long, no conversion factor is
        // applied.
        double zf_lat = Raven2.zf_lat;
        double zf_cg = Raven2.zf_cg;
        double to_lat = Raven2.to_lat;
        double to_cg = Raven2.to_cg;

        // Data_line and point
        LineGraphSeries<DataPoint> Data_line1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_lat),
                new DataPoint(to_cg, to_lat),
        });
        graph_lat.addSeries(Data_line1);
        Data_line1.setColor(Color.BLACK);
        Data_line1.setThickness(7);

        LineGraphSeries<DataPoint> Data_line2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_lat),
                new DataPoint(zf_cg, zf_lat),
        });
        graph_lat.addSeries(Data_line2);
        Data_line2.setColor(Color.BLACK);
        Data_line2.setThickness(7);

        LineGraphSeries<DataPoint> Data_z = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_lat)
        });
        graph_lat.addSeries(Data_z);
        Data_z.setColor(Color.BLACK);
        Data_z.setDrawDataPoints(true);
        Data_z.setDataPointsRadius(12);

        LineGraphSeries<DataPoint> Data_TO = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_lat)
        });
        graph_lat.addSeries(Data_TO);
        Data_TO.setColor(Color.BLUE);
        Data_TO.setDrawDataPoints(true);
        Data_TO.setDataPointsRadius(13);

    }
}
