/*
 * Draws two charts of the loading path: weight against longitudinal arm, and lateral arm against
 * longitudinal arm, each with a fixed limit outline. The outlines use kg and cm figures scaled by
 * the same factors G2 uses, which onCreateView picks from the unit setting. The data points come
 * from G2's static zero-fuel and take-off results, so they show whatever G2's last calculate
 * produced. While resumed, a handler clears and redraws both charts every second.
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
 * A simple {@link Fragment} subclass.
 * Use the {@link G2_Graph#newInstance} factory method to
 * create an instance of this fragment.
 */
public class G2_Graph extends Fragment {
    GraphView graph_cg, graph_lat;
    /**
     * Copied once at construction; decides the factors picked in onCreateView.
     */
    String unit = LauncherActivity.unit;
    private Runnable mTimer_main;
    private final Handler mHandler = new Handler();
    String load_unit = "error";
    /**
     * Remain 0 if unit matches neither known string.
     */
    double load_c = 0;
    double arm_c = 0;

    public G2_Graph() {
        // Required empty public constructor
    }

    public static G2_Graph newInstance() {
        G2_Graph fragment = new G2_Graph();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.graph_layout, container, false);
        graph_cg = (GraphView) rootView.findViewById(R.id.graph_cg);
        graph_lat = (GraphView) rootView.findViewById(R.id.graph_lat);
        // Same factors as G2, so the outline and G2's results share one set of units.
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 2.204;
            arm_c = 0.39370078740157477;
        } else if (unit.equals("Metric (Kg/cm)")) {
            load_unit = "Kg";
            load_c = 1;
            arm_c = 1;
        }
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
                // Clearing first is needed because each draw method adds new series; without it
                // every second would stack another copy of the outline and points.
                graph_cg.removeAllSeries();
                graph_lat.removeAllSeries();
                Graph_long();
                Data_long();
                Graph_lat();
                Data_lat();
                mHandler.postDelayed(this, 1000);
            }
        };
        // The first redraw comes one second after resume; onCreateView has already drawn once.
        mHandler.postDelayed(mTimer_main, 1000);
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mTimer_main);
        super.onPause();
    }

    /**
     * Fixes the viewport to 190–215 cm by 450–750 kg (scaled), then draws the outline as three
     * series: an upper polyline (191.5,550)→(191.5,700)→(202.5,700)→(212,500), a lower edge
     * (191.5,550)→(212,470) and a closing segment at 212 from 470 to 500. In Imperial the top-left
     * corner becomes about (75.4 in, 1542.8 lb).
     */
    private void Graph_long() {
        graph_cg.getViewport().setYAxisBoundsManual(true);
        graph_cg.getViewport().setXAxisBoundsManual(true);
        graph_cg.getViewport().setMinX(190 * arm_c);
        graph_cg.getViewport().setMaxX(215 * arm_c);
        graph_cg.getViewport().setMinY(450 * load_c);
        graph_cg.getViewport().setMaxY(750 * load_c);

        LineGraphSeries<DataPoint> mSeries1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(191.5 * arm_c, 550 * load_c),
                new DataPoint(191.5 * arm_c, 700 * load_c),
                new DataPoint(202.5 * arm_c, 700 * load_c),
                new DataPoint(212 * arm_c, 500 * load_c)});
        LineGraphSeries<DataPoint> mSeries2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(191.5 * arm_c, 550 * load_c),
                new DataPoint(212 * arm_c, 470 * load_c)});
        LineGraphSeries<DataPoint> mSeries3 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(212 * arm_c, 470 * load_c),
                new DataPoint(212 * arm_c, 500 * load_c)});

        mSeries1.setThickness(7);
        mSeries2.setThickness(7);
        mSeries3.setThickness(7);

        graph_cg.addSeries(mSeries1);
        graph_cg.addSeries(mSeries2);
        graph_cg.addSeries(mSeries3);
    }

    /**
     * Plots black lines between zero fuel and take-off, a black dot at zero fuel and a larger blue
     * dot at take-off, with arm on X and weight on Y. G2's values are already in display units, so
     * no factor is applied here.
     */
    private void Data_long() {
        double zf_w = G2.zf_w;
        double zf_cg = G2.zf_cg;
        double to_w = G2.to_w;
        double to_cg = G2.to_cg;
        LineGraphSeries<DataPoint> data_line = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_w),
                new DataPoint(to_cg, to_w)
        });
        graph_cg.addSeries(data_line);
        data_line.setColor(Color.BLACK);
        data_line.setThickness(7);

        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_w),
                new DataPoint(zf_cg, zf_w)
        });
        graph_cg.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_w),
        });
        graph_cg.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_w),
        });
        graph_cg.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);
    }

    /**
     * Same X range as the longitudinal chart; Y spans ±9 cm scaled, and the outline is a rectangle
     * from 191.5 to 212 cm by -8 to +8 cm built from three series.
     */
    private void Graph_lat() {
        graph_lat.getViewport().setYAxisBoundsManual(true);
        graph_lat.getViewport().setXAxisBoundsManual(true);
        graph_lat.getViewport().setMinX(190 * arm_c);
        graph_lat.getViewport().setMaxX(215 * arm_c);
        graph_lat.getViewport().setMinY(-9 * arm_c);
        graph_lat.getViewport().setMaxY(9 * arm_c);

        LineGraphSeries<DataPoint> mSeries11 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(191.5 * arm_c, -8 * arm_c),
                new DataPoint(191.5 * arm_c, 8 * arm_c),
                new DataPoint(212 * arm_c, 8 * arm_c)});
        LineGraphSeries<DataPoint> mSeries12 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(191.5 * arm_c, -8 * arm_c),
                new DataPoint(212 * arm_c, -8 * arm_c)});
        LineGraphSeries<DataPoint> mSeries13 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(212 * arm_c, -8 * arm_c),
                new DataPoint(212 * arm_c, 8 * arm_c)});

        mSeries11.setThickness(7);
        mSeries12.setThickness(7);
        mSeries13.setThickness(7);

        graph_lat.addSeries(mSeries11);
        graph_lat.addSeries(mSeries12);
        graph_lat.addSeries(mSeries13);
    }

    /**
     * Puts the longitudinal arm on X and the lateral arm on Y, with the same black lines, black
     * zero-fuel dot and blue take-off dot as Data_long.
     */
    private void Data_lat() {
        double zf_lat = G2.zf_lat;
        double zf_cg = G2.zf_cg;
        double to_lat = G2.to_lat;
        double to_cg = G2.to_cg;

        LineGraphSeries<DataPoint> data_line1 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_lat),
                new DataPoint(to_cg, to_lat)
        });
        graph_lat.addSeries(data_line1);
        data_line1.setColor(Color.BLACK);
        data_line1.setThickness(7);

        LineGraphSeries<DataPoint> data_line2 = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_lat),
                new DataPoint(zf_cg, zf_lat)
        });
        graph_lat.addSeries(data_line2);
        data_line2.setColor(Color.BLACK);
        data_line2.setThickness(7);

        LineGraphSeries<DataPoint> data_z = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(zf_cg, zf_lat),
        });
        graph_lat.addSeries(data_z);
        data_z.setColor(Color.BLACK);
        data_z.setDrawDataPoints(true);
        data_z.setDataPointsRadius(12);

        LineGraphSeries<DataPoint> data_TO = new LineGraphSeries<>(new DataPoint[]{
                new DataPoint(to_cg, to_lat),
        });
        graph_lat.addSeries(data_TO);
        data_TO.setColor(Color.BLUE);
        data_TO.setDrawDataPoints(true);
        data_TO.setDataPointsRadius(13);
    }
}
