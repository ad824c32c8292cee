/*
 * Draws two weight-and-balance charts: a longitudinal chart of weight against arm and a lateral
 * chart of weight against lateral arm, each with a fixed envelope outline and the loading points
 * read from static fields of Long3. onCreateView picks scale factors from LauncherActivity.unit
 * and draws each chart, outline first and points second. onResume starts a one-second Handler loop
 * that clears and redraws both charts, and onPause stops it. The envelope corners are multiplied
 * by load_c and arm_c, while the loading points are plotted exactly as Long3 holds them.
 * Long3.hook sets the envelope's top load again on every redraw.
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

//////////////////////////CG PLOT FRAGMENT
public class Long3_Graph extends Fragment {

    GraphView graph_cg, graph_lat;
    /**
     * Read once, when this fragment object is constructed, so a later change to
     * LauncherActivity.unit only shows in a new instance.
     */
    String unit = LauncherActivity.unit;
    /**
     * Handler() binds to the Looper of the constructing thread, and every timer tick runs on that
     * thread.
     */
    private final Handler mHandler = new Handler();
    private Runnable mTimer_main;
    String load_unit = "error";

    /**
     * Both factors stay 0 when unit matches neither string; every envelope coordinate is then 0
     * and both viewports collapse to the range 0..0.
     */
    double load_c = 0;
    double arm_c = 0;
    /**
     * Shared by both Draw methods, each of which overwrites it before use; it holds pounds and is
     * scaled by load_c only where a point is built.
     */
    double envelopeTopLoad = 0;

    public static Long3_Graph newInstance() {
        return new Long3_Graph();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.graph_layout, container,
                false);

        graph_cg = (GraphView) rootView.findViewById(R.id.graph_cg);
        graph_lat = (GraphView) rootView.findViewById(R.id.graph_lat);

        //Conversion factors for the selected unit system
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 1;
            arm_c = 1;
        } else if (unit.equals("Metric (Kg/cm)")) {
            // Example in metric: the left edge 117 in becomes 117 * 2.54 = 297.18, and the floor
            // of 2400 becomes about 2400 * 0.4537 = 1088.9.
            load_unit = "Kg";
            load_c = 0.4537205081669691;
            arm_c = 2.54;
        }

        // Each chart's outline is added before its points, so the points are added later and are
        // drawn over the outline.
        DrawGraph_long();
        DataToGraph_long();
        DrawGraph_lat();
        DataToGraph_lat();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The Runnable reposts itself at the end of each run, which keeps the redraw going once
        // per second.
        mTimer_main = new Runnable() {
            @Override
            public void run() {

                // Clearing first is required: without it, each tick would add another copy of
                // every outline and point series.
                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();

                DrawGraph_long();
                DataToGraph_long();
                DrawGraph_lat();
                DataToGraph_lat();

                mHandler.postDelayed(this, 1000);

            }
        };
        // The first tick comes one second after resume; until then the charts drawn in
        // onCreateView stay on screen.
        mHandler.postDelayed(mTimer_main, 1000);
    }

    @Override
    public void onPause() {
        // Removing the pending Runnable ends the self-reposting loop; otherwise it would keep
        // redrawing while the fragment is paused.
        mHandler.removeCallbacks(mTimer_main);
        super.onPause();
    }

    ///////////////////////////////////LONGITUDINAL STABILITY
    private void DrawGraph_long() {

        // Manual bounds stop the viewport from rescaling to the data, so the envelope frame stays
        // fixed and any point outside it is not shown.
        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);

        // Imperial frame: 117..129 in across and 2400..4300 lb up; both pairs are scaled by the
        // same factors as the outline.
        graph_cg.getViewport().setMinX(117 * arm_c);
        graph_cg.getViewport().setMaxX(129 * arm_c);
        graph_cg.getViewport().setMinY(2400 * load_c);
        graph_cg.getViewport().setMaxY(4300 * load_c);

        //With the utility hook installed the operating load limit is 4250 lb.
        //Without the utility hook installed the limit is 4150 lb.
        if (Long3.hook) {
            envelopeTopLoad = 4250;
        } else {
            envelopeTopLoad = 4150;
        }

        // The outline is split into four series that share endpoints, so together they close:
        // forward edge, top with the aft slope, aft vertical edge at 128.5, and the floor at 2400.
        LineGraphSeries<DataPoint> mSeries1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(118 * arm_c, 2400 * load_c),
                new DataPoint(118 * arm_c, 2800 * load_c),
                new DataPoint(119.1 * arm_c, 4150 * load_c)
        });

        // With the hook off, envelopeTopLoad is 4150, so the top segment lies at the same load as
        // its corners at 119.1 and 126.85.
        LineGraphSeries<DataPoint> mSeries2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(119.1 * arm_c, 4150 * load_c),
                new DataPoint(119.2 * arm_c, envelopeTopLoad * load_c),
                new DataPoint(126.7 * arm_c, envelopeTopLoad * load_c),
                new DataPoint(126.85 * arm_c, 4150 * load_c),
                new DataPoint(128.5 * arm_c, 2900 * load_c)
        });

        LineGraphSeries<DataPoint> mSeries3 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(128.5 * arm_c, 2900 * load_c),
                new DataPoint(128.5 * arm_c, 2400 * load_c)

        });

        LineGraphSeries<DataPoint> mSeries4 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(118 * arm_c, 2400 * load_c),
                new DataPoint(128.5 * arm_c, 2400 * load_c)
        });

        graph_cg.addSeries(mSeries1);
        graph_cg.addSeries(mSeries2);
        graph_cg.addSeries(mSeries3);
        graph_cg.addSeries(mSeries4);

        mSeries1.setThickness(7);
        mSeries2.setThickness(7);
        mSeries3.setThickness(7);
        mSeries4.setThickness(7);

    }

    /**
     * Each loading state becomes a one-point series with a drawn marker, because a single point
     * draws no line segment on its own.
     */
    private void DataToGraph_long() {

        // ZF
        double zf_w = Long3.zf_w;
        double zf_cg = Long3.zf_cg;

        // TO
        double to_w = Long3.to_w;
        double to_cg = Long3.to_cg;

        // AFT
        double aft_w = Long3.aft_w;
        double aft_cg = Long3.aft_cg;

        // FWD
        double fwd_w = Long3.fwd_w;
        double fwd_cg = Long3.fwd_cg;

        // x is the state's CG arm and y its weight, the same axis order the envelope uses.
        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_w)
        });
        // render a second series of data on the graph
        // Change series color
        graph_cg.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);


        LineGraphSeries<DataPoint> data_aft = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(aft_cg, aft_w)
        });
        // render a second series of data on the graph
        // Change series color
        graph_cg.addSeries(data_aft);
        data_aft.setColor(Color.BLACK);
        data_aft.setDrawDataPoints(true);
        data_aft.setDataPointsRadius(12);


        LineGraphSeries<DataPoint> data_fwd = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(fwd_cg, fwd_w)
        });
        // render a second series of data on the graph
        // Change series color
        graph_cg.addSeries(data_fwd);
        data_fwd.setColor(Color.BLACK);
        data_fwd.setDrawDataPoints(true);
        data_fwd.setDataPointsRadius(12);


        // TO is added after the other points and drawn blue with a larger radius (13 against 12),
        // so it stays visible if it sits on another point.
        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_w)
        });
        // render a second series of data on the graph
        // Change series color
        graph_cg.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);

        //Loading line ZF-AFT
        LineGraphSeries<DataPoint> data_line = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_w),
                new DataPoint(aft_cg, aft_w)
        });
        // The three segments join the points in the chain ZF to AFT, AFT to FWD, and FWD to TO.
        graph_cg.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        //Loading line FWD-AFT
        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(fwd_cg, fwd_w),
                new DataPoint(aft_cg, aft_w)
        });
        graph_cg.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        //Loading line FWD-TO
        LineGraphSeries<DataPoint> data_line3 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(fwd_cg, fwd_w),
                new DataPoint(to_cg, to_w)
        });
        graph_cg.addSeries(data_line3);
        data_line3.setColor(Color.BLACK);
        data_line3.setThickness(7);

    }

    ///////////////////////////////////LATERAL STABILITY
    private void DrawGraph_lat() {

        graph_lat.getViewport().setYAxisBoundsManual(true);
        graph_lat.getViewport().setXAxisBoundsManual(true);

        // The frame is -4.5..4.0 across and 2100..top, a margin around the rectangle from -4 to
        // 3.5 by 2200 to envelopeTopLoad.
        graph_lat.getViewport().setMinX(-4.5 * arm_c);
        graph_lat.getViewport().setMaxX(4.0 * arm_c);
        graph_lat.getViewport().setMinY(2100 * load_c);
        graph_lat.getViewport().setMaxY(4300 * load_c);

        // Six horizontal labels are requested for this chart only; the longitudinal chart uses the
        // library default.
        graph_lat.getGridLabelRenderer().setNumHorizontalLabels(6);

        // The same hook rule as the longitudinal chart; it is recomputed here because both methods
        // share and overwrite envelopeTopLoad.
        if (Long3.hook) {
            envelopeTopLoad = 4250;
        } else {
            envelopeTopLoad = 4150;
        }

        // Three series draw the left edge with the top, the right edge, and the bottom, closing a
        // rectangle.
        LineGraphSeries<DataPoint> mSeries11 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(-4 * arm_c, 2200 * load_c),
                new DataPoint(-4 * arm_c, envelopeTopLoad * load_c),
                new DataPoint(3.5 * arm_c, envelopeTopLoad * load_c)

        });


        LineGraphSeries<DataPoint> mSeries12 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(3.5 * arm_c, envelopeTopLoad * load_c),
                new DataPoint(3.5 * arm_c, 2200 * load_c)
        });


        LineGraphSeries<DataPoint> mSeries13 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(-4 * arm_c, 2200 * load_c),
                new DataPoint(3.5 * arm_c, 2200 * load_c)
        });


        graph_lat.addSeries(mSeries11);
        graph_lat.addSeries(mSeries12);
        graph_lat.addSeries(mSeries13);

        mSeries11.setThickness(7);
        mSeries12.setThickness(7);
        mSeries13.setThickness(7);

    }

    /**
     * Only the ZF and TO states are plotted laterally; AFT and FWD appear only on the longitudinal
     * chart.
     */
    private void DataToGraph_lat() {

        // ZF
        double zf_w = Long3.zf_w;
        double zf_lat = Long3.zf_lat;

        // TO
        double to_w = Long3.to_w;
        double to_lat = Long3.to_lat;

        //Loading line ZF-TO
        LineGraphSeries<DataPoint> data_line1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_lat, zf_w),
                new DataPoint(to_lat, to_w)
        });
        graph_lat.addSeries(data_line1);
        data_line1.setColor(Color.BLACK);
        data_line1.setThickness(7);

        // Uses the same two endpoints as data_line1 in reverse order, so it is drawn over the same
        // segment.
        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_lat, to_w),
                new DataPoint(zf_lat, zf_w)
        });
        graph_lat.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_lat, zf_w)
        });
        // render a second series of data on the graph
        // Change series color
        graph_lat.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_lat, to_w)
        });
        // render a second series of data on the graph
        // Change series color
        graph_lat.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);

    }

}
