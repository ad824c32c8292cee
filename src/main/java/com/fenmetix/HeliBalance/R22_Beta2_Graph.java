/*
 * Draws two weight-and-balance charts: weight against longitudinal arm, and lateral arm against
 * longitudinal arm. The DrawGraph methods add a fixed envelope outline to each chart, and the
 * DataToGraph methods add zero-fuel and take-off markers read from the static totals R22 last
 * computed. onCreateView picks the unit factors and draws both charts once. While the fragment is
 * resumed, a one-second handler loop clears every series and redraws, so the markers follow R22's
 * updates; onPause stops the loop.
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

public class R22_Beta2_Graph extends Fragment {

    /**
     * Captured at construction; the factors below are set only in onCreateView, so a unit change
     * needs a new view to take effect.
     */
    String unit = LauncherActivity.unit;
    private final Handler mHandler = new Handler();
    private Runnable mTimer_main;

    String load_unit = "error";
    /**
     * Both stay 0 when unit matches neither label, which collapses every bound and outline point
     * to 0.
     */
    double load_c = 0;
    double arm_c = 0;

    GraphView graph_cg;
    GraphView graph_lat;

    public static R22_Beta2_Graph newInstance() {
        return new R22_Beta2_Graph();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.graph_layout, container, false);

        graph_cg = (GraphView) rootView.findViewById(R.id.graph_cg);
        graph_lat = (GraphView) rootView.findViewById(R.id.graph_lat);

        // Here we select what unit we have and change scaling factor
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 1;
            arm_c = 1;
        } else {
            if (unit.equals("Metric (Kg/cm)")) {
                load_unit = "Kg";
                load_c = 0.45359237;
                // Metric example: the longitudinal x bounds become 95 * 2.54 = 241.3 to 103 * 2.54
                // = 261.62 cm.
                arm_c = 2.54;
            }
        }

        DrawGraph_long();
        DataToGraph_long();
        DrawGraph_lat();
        DataToGraph_lat();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mTimer_main = new Runnable() {
            @Override
            public void run() {
                // Clearing first is needed because the draw methods only add series; without it
                // each tick would stack another copy of the outline and markers.
                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();

                DrawGraph_long();
                DataToGraph_long();
                DrawGraph_lat();
                DataToGraph_lat();

                mHandler.postDelayed(this, 1000);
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
     * The outline is written in inches and pounds and scaled by load_c and arm_c.
     * Manual bounds keep the axes fixed instead of fitting them to the series.
     */
    private void DrawGraph_long() {
        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);
        // set manual bounds to have nice steps
        graph_cg.getViewport().setMinX(95 * arm_c);
        graph_cg.getViewport().setMaxX(103 * arm_c);
        graph_cg.getViewport().setMinY(900 * load_c);
        graph_cg.getViewport().setMaxY(1400 * load_c);

        // Set number of vertical labels
        graph_cg.getGridLabelRenderer().setNumVerticalLabels(6);


        // The outline comes in three series: mSeries1 runs up the left side, across the top and
        // down to the right corner, mSeries2 closes the bottom at 920, and mSeries3 closes the
        // right side at 102, forming one closed envelope.
        LineGraphSeries<DataPoint> mSeries1 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(95.5 * arm_c, 920 * load_c),
                new DataPoint(95.5 * arm_c, 1275 * load_c),
                new DataPoint(96.5 * arm_c, 1370 * load_c),
                new DataPoint(100 * arm_c, 1370 * load_c),
                new DataPoint(102 * arm_c, 1175 * load_c),
        });
        LineGraphSeries<DataPoint> mSeries2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(95.5 * arm_c, 920 * load_c),
                new DataPoint(102 * arm_c, 920 * load_c),
        });
        LineGraphSeries<DataPoint> mSeries3 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(102 * arm_c, 920 * load_c),
                new DataPoint(102 * arm_c, 1175 * load_c),
        });

        // set thickness for each series
        mSeries1.setThickness(7);
        mSeries2.setThickness(7);
        mSeries3.setThickness(7);

        // add series to the graphs
        graph_cg.addSeries(mSeries1);
        graph_cg.addSeries(mSeries2);
        graph_cg.addSeries(mSeries3);
    }

    // Here is the line that shows the real values
    private  void  DataToGraph_long() {
        // Read from R22 at each redraw, so the points follow its latest calculation.
        double zf_w = R22.zf_w;
        // Until R22 has calculated, these static fields are 0 and the markers sit at the origin,
        // outside the manual bounds.
        double zf_cg = R22.zf_cg;
        double to_w = R22.to_w;
        double to_cg = R22.to_cg;

        // Each point is (arm, weight), and the segment joins zero fuel to take-off, so its length
        // and slope show the shift that the fuel adds.
        LineGraphSeries<DataPoint> data_line = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_w),
                new DataPoint(to_cg, to_w),
        });
        graph_cg.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg,to_w),
                new DataPoint(zf_cg, zf_w),
        });
        graph_cg.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        // Drawing points for Zero Fuel
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg,zf_w),
        });
        // A one-point series draws no segment; setDrawDataPoints makes it show as a round marker.
        graph_cg.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        // Drawing points for Take-Off
        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg,to_w),
        });
        // Blue with radius 13 against the black radius-12 zero-fuel marker, so where both meet the
        // take-off marker is drawn larger.
        graph_cg.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);


    }

    private void DrawGraph_lat() {
        graph_lat.getViewport().setYAxisBoundsManual(true);
        graph_lat.getViewport().setXAxisBoundsManual(true);
        // set manual bounds to have nice steps
        graph_lat.getViewport().setMinX(94.5 * arm_c);
        graph_lat.getViewport().setMaxX(103 * arm_c);
        // The lateral y bounds scale with arm_c, not load_c, because this axis is a distance and
        // not a weight.
        graph_lat.getViewport().setMinY(-3 * arm_c);
        graph_lat.getViewport().setMaxY(3 * arm_c);

        // mSeries11 is the upper edge and mSeries12 the lower edge, both starting from the left
        // point at -0.8, while mSeries13 joins their right ends at 102, closing the envelope.
        LineGraphSeries<DataPoint> mSeries11 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(95.5 * arm_c, -0.8 * arm_c),
                new DataPoint(95.5 * arm_c, 1.0 * arm_c),
                new DataPoint(98 * arm_c, 2.6 * arm_c),
                new DataPoint(102 * arm_c, 1.2 * arm_c),
        });
        LineGraphSeries<DataPoint> mSeries12 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(95.5 * arm_c, -0.8 * arm_c),
                new DataPoint(97 * arm_c, -2.2 * arm_c),
                new DataPoint(98 * arm_c, -2.2 * arm_c),
                new DataPoint(102 * arm_c, -0.5 * arm_c),
        });
        LineGraphSeries<DataPoint> mSeries13 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(102 * arm_c, -0.5 * arm_c),
                new DataPoint(102 * arm_c, 1.2 * arm_c),
        });

        // set thickness for each series
        mSeries11.setThickness(7);
        mSeries12.setThickness(7);
        mSeries13.setThickness(7);

        // add series to the graphs
        graph_lat.addSeries(mSeries11);
        graph_lat.addSeries(mSeries12);
        graph_lat.addSeries(mSeries13);
    }

    // Here is the line that shows the real values
    private  void  DataToGraph_lat() {
        // Read from R22 at each redraw; points are (longitudinal arm, lateral arm), both already
        // in the display arm unit.
        double zf_lat = R22.zf_lat;
        double zf_cg = R22.zf_cg;
        double to_lat = R22.to_lat;
        double to_cg = R22.to_cg;

        LineGraphSeries<DataPoint> data_line1 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg, zf_lat),
                new DataPoint(to_cg, to_lat),
        });
        graph_lat.addSeries(data_line1);
        data_line1.setColor(Color.BLACK);
        data_line1.setThickness(7);

        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg,to_lat),
                new DataPoint(zf_cg, zf_lat),
        });
        graph_lat.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        // Drawing points for Zero Fuel
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(zf_cg,zf_lat),
        });
        graph_lat.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        // Drawing points for Take-Off
        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(to_cg,to_lat),
        });
        graph_lat.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);


    }
}
