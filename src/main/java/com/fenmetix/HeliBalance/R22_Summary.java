/*
 * Shows a table of weight, arm and moment for each loading station, plus the doors status and the
 * fuel tank quantities. onCreateView sets the unit labels and the basic empty weight row once,
 * collects the other forty cells in a fixed order in Fields, and fills them straight away. A
 * Handler runnable started in onResume calls updateTable every second until onPause cancels it.
 * updateTable copies R22.Stations into Fields by position and rebuilds the door and fuel text from
 * other static fields of R22.
 */
package com.fenmetix.HeliBalance;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

public class R22_Summary extends Fragment {

    TextView to_w,to_cg,to_cg_m,to_lat,to_lat_m;
    TextView zf_w,zf_cg,zf_cg_m,zf_lat,zf_lat_m;
    TextView main_w,main_cg,main_cg_m,main_lat,main_lat_m;
    TextView aux_w,aux_cg,aux_cg_m,aux_lat,aux_lat_m;
    TextView co_w,co_cg,co_cg_m,co_lat,co_lat_m;
    TextView pilot_w,pilot_cg,pilot_cg_m,pilot_lat,pilot_lat_m;
    TextView co_bags_w,co_bags_cg,co_bags_cg_m,co_bags_lat,co_bags_lat_m;
    TextView pilot_bags_w,pilot_bags_cg,pilot_bags_cg_m,pilot_bags_lat,pilot_bags_lat_m;
    TextView main_number,aux_number;
    TextView basic_w,basic_cg,basic_cg_m,basic_lat,basic_lat_m;
    TextView w_label,cg_label,cg_m_label,lat_label,lat_m_label,doors_label;

    /**
     * The order of this array is a contract: updateTable fills cell i from R22.Stations[i].
     */
    TextView[] Fields;
    /**
     * Keeps its last value when R22.crew_d matches none of the cases in updateTable, and is null
     * before any match.
     */
    String crew;

    private final Handler mHandler = new Handler();
    private Runnable mTimer1;

    public static R22_Summary newInstance() {
        return new R22_Summary();
    }

    /**
     * Taken from LauncherActivity.unit when the fragment is created; it only selects the label
     * text, and no values are converted here.
     */
    String unit = LauncherActivity.unit;
    String w_unit = "error";
    String arm_unit = "error";
    double load_c = 0;
    double arm_c = 0;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.r22_summary, container, false);

        // Select metric and imperial unit
        if (unit.equals("Imperial (lb/in)")){
            w_unit = "lb";
            arm_unit = "in";
        }
        else if (unit.equals("Metric (Kg/cm)")){
            w_unit = "Kg";
            arm_unit = "cm";
        }

        // Static labels
        w_label = rootView.findViewById(R.id.w_label);
        cg_label = rootView.findViewById(R.id.cg_label);
        cg_m_label = rootView.findViewById(R.id.cg_m_label);
        lat_label = rootView.findViewById(R.id.lat_label);
        lat_m_label = rootView.findViewById(R.id.lat_m_label);
        doors_label = rootView.findViewById(R.id.doors_status);

        // Basic Empty Weight
        basic_w = rootView.findViewById(R.id.basic_w);
        basic_cg = rootView.findViewById(R.id.basic_cg);
        basic_cg_m = rootView.findViewById(R.id.basic_cg_m);
        basic_lat = rootView.findViewById(R.id.basic_lat);
        basic_lat_m = rootView.findViewById(R.id.basic_lat_m);

        // A unit string that matches neither choice leaves "error" in these headers.
        w_label.setText("("+w_unit+")\n");
        cg_label.setText("Arm\n("+arm_unit+")");
        lat_label.setText("Arm\n("+arm_unit+")");
        cg_m_label.setText("Moment\n("+arm_unit+"-"+w_unit+")");
        lat_m_label.setText("Moment\n("+arm_unit+"-"+w_unit+")");
        // "##.#" keeps at most one decimal place and omits a leading zero, so 1234.56 shows as
        // "1234.6" and 0.5 as ".5". The basic row is set only here, so the timer never refreshes
        // it.
        basic_w.setText(String.valueOf(new DecimalFormat("##.#").format(R22.basic_w)));
        basic_cg.setText(String.valueOf(new DecimalFormat("##.#").format(R22.basic_cg)));
        basic_lat.setText(String.valueOf(new DecimalFormat("##.#").format(R22.basic_lat)));
        basic_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(R22.basic_cg_m)));
        basic_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(R22.basic_lat_m)));

        // Eight groups of five cells each (weight, arm, moment, lateral arm, lateral moment), in
        // the order zero fuel, main, aux, takeoff, pilot, pilot bags, co-pilot, co-pilot bags;
        // R22.Stations must hold at least forty values in that order.
        Fields = new TextView[] {

                // Zero Fuel Condition
                zf_w = rootView.findViewById(R.id.zf_w),
                zf_cg = rootView.findViewById(R.id.zf_cg),
                zf_cg_m = rootView.findViewById(R.id.zf_cg_m),
                zf_lat = rootView.findViewById(R.id.zf_lat),
                zf_lat_m = rootView.findViewById(R.id.zf_lat_m),

                // Main Tank Fuel
                main_w = rootView.findViewById(R.id.main_w),
                main_cg = rootView.findViewById(R.id.main_cg),
                main_cg_m = rootView.findViewById(R.id.main_cg_m),
                main_lat = rootView.findViewById(R.id.main_lat),
                main_lat_m = rootView.findViewById(R.id.main_lat_m),

                // Aux Tank Fuel
                aux_w = rootView.findViewById(R.id.aux_w),
                aux_cg = rootView.findViewById(R.id.aux_cg),
                aux_cg_m = rootView.findViewById(R.id.aux_cg_m),
                aux_lat = rootView.findViewById(R.id.aux_lat),
                aux_lat_m = rootView.findViewById(R.id.aux_lat_m),

                // Takeoff Condition
                to_w = rootView.findViewById(R.id.to_w),
                to_cg = rootView.findViewById(R.id.to_cg),
                to_cg_m = rootView.findViewById(R.id.to_cg_m),
                to_lat = rootView.findViewById(R.id.to_lat),
                to_lat_m = rootView.findViewById(R.id.to_lat_m),

                // Pilot Field
                pilot_w = rootView.findViewById(R.id.pilot_w),
                pilot_cg = rootView.findViewById(R.id.pilot_cg),
                pilot_cg_m = rootView.findViewById(R.id.pilot_cg_m),
                pilot_lat = rootView.findViewById(R.id.pilot_lat),
                pilot_lat_m = rootView.findViewById(R.id.pilot_lat_m),

                // Pilot baggage
                pilot_bags_w = rootView.findViewById(R.id.pilot_bags_w),
                pilot_bags_cg = rootView.findViewById(R.id.pilot_bags_cg),
                pilot_bags_cg_m = rootView.findViewById(R.id.pilot_bags_cg_m),
                pilot_bags_lat = rootView.findViewById(R.id.pilot_bags_lat),
                pilot_bags_lat_m = rootView.findViewById(R.id.pilot_bags_lat_m),

                // Co-pilot Field
                co_w = rootView.findViewById(R.id.co_w),
                co_cg = rootView.findViewById(R.id.co_cg),
                co_cg_m = rootView.findViewById(R.id.co_cg_m),
                co_lat = rootView.findViewById(R.id.co_lat),
                co_lat_m = rootView.findViewById(R.id.co_lat_m),

                // Co-pilot baggage
                co_bags_w = rootView.findViewById(R.id.co_bags_w),
                co_bags_cg = rootView.findViewById(R.id.co_bags_cg),
                co_bags_cg_m = rootView.findViewById(R.id.co_bags_cg_m),
                co_bags_lat = rootView.findViewById(R.id.co_bags_lat),
                co_bags_lat_m = rootView.findViewById(R.id.co_bags_lat_m),
        };
        main_number = rootView.findViewById(R.id.main_number);
        aux_number = rootView.findViewById(R.id.aux_number);

        // Filling the table here avoids showing blank cells until the first timer tick one second
        // later.
        updateTable();

        return rootView;
    }

    public void onResume() {
        super.onResume();

        mTimer1 = new Runnable() {
            public void run() {
                // Update fields
                updateTable();
                // Reposting itself keeps the table refreshing about once per second.
                mHandler.postDelayed(this, 1000);
            }
        };
        // Schedule a runnable to update
        mHandler.postDelayed(mTimer1, 1000);

    }

    public void onPause() {
        // Removes the pending runnable so the table stops updating while the fragment is paused.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }

    private void updateTable(){

        // Switching on a String calls equals on it, so a null crew_d would throw a
        // NullPointerException here.
        switch (R22.crew_d) {
            case "Both ON":
                crew = "Both doors are installed";
                break;
            case "Left OFF":
                crew = "Only the right door is installed";
                break;
            case "Right OFF":
                crew = "Only the left door is installed";
                break;
            case "Both OFF":
                crew = "No doors are installed";
                break;
        }

        // only for doors status
        doors_label.setText(crew);

        // update TextViews using for loop to minimize redundancy
        int i = 0;
        for (TextView x : Fields){
            // The same "##.#" format as the basic row; i moves forward with the array, so cell 5
            // (main weight) shows Stations[5].
            x.setText(String.valueOf(new DecimalFormat("##.#").format(R22.Stations[i])));
            i++;
        }

        // for main and aux tanks number, need custom text because it has quantity and unit together
        main_number.setText("Main tank\n" + R22.main_number + " " + R22.fuel_unit);
        aux_number.setText("Aux tank\n" + R22.aux_number + " "+ R22.fuel_unit);

    }
}
