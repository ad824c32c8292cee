/*
 * Shows a read-only weight-and-balance summary table whose values all come from static fields of
 * R44. onCreateView sets the unit labels from LauncherActivity.unit and fills the basic row once.
 * It then gathers the station views into Fields and calls updateTable so the table is filled right
 * away. While the fragment is resumed, a Handler runnable reruns updateTable every second, and
 * onPause cancels it. updateTable rewrites the door text, every view in Fields, and the two fuel
 * tank lines.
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

public class R44_Summary extends Fragment {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment.
     * updateTable sets view text, so that has to be the UI thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * A new runnable is created on each onResume. onPause can cancel only the one stored here.
     */
    private Runnable mTimer1;

    /**
     * These stay null until onCreateView assigns them, so updateTable must not run before the view
     * exists.
     */
    TextView
            zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m,
            main_w, main_cg, main_cg_m, main_lat, main_lat_m,
            aux_w, aux_cg, aux_cg_m, aux_lat, aux_lat_m,
            to_w, to_cg, to_cg_m, to_lat, to_lat_m,
            pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m, pilot_bags_w, pilot_bags_cg, pilot_bags_cg_m, pilot_bags_lat, pilot_bags_lat_m,
            co_w, co_cg, co_cg_m, co_lat, co_lat_m, co_bags_w, co_bags_cg, co_bags_cg_m, co_bags_lat, co_bags_lat_m,
            pax1_w, pax1_cg, pax1_cg_m, pax1_lat, pax1_lat_m, pax1_bags_w, pax1_bags_cg, pax1_bags_cg_m, pax1_bags_lat, pax1_bags_lat_m,
            pax2_w, pax2_cg, pax2_cg_m, pax2_lat, pax2_lat_m, pax2_bags_w, pax2_bags_cg, pax2_bags_cg_m, pax2_bags_lat, pax2_bags_lat_m,
            sling_w, sling_cg, sling_cg_m,
            basic_w, basic_cg, basic_cg_m, basic_lat, basic_lat_m,
            w_label, cg_label, cg_m_label, lat_label, lat_m_label, doors_label,
            main_number, aux_number;
    /**
     * Holds 63 views, and updateTable writes them by position.
     */
    TextView[] Fields;

    /**
     * Read once when the fragment is constructed. A later change to LauncherActivity.unit only
     * shows up in a new instance.
     */
    String unit = LauncherActivity.unit;
    String crew, passenger;
    /**
     * These keep "error" when unit matches neither known string, and the column labels then show
     * "(error)".
     */
    String w_unit="error";
    String arm_unit="error";

    public static R44_Summary newInstance() {
        return new R44_Summary();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Field assignments below depend on the layout defining every referenced id. A missing id
        // gives null and a NullPointerException on the first setText.
        View rootView = inflater.inflate(R.layout.r44_summary, container, false);

        // The strings must match exactly. A null unit would throw here.
        if (unit.equals("Imperial (lb/in)")){
            w_unit = "lb";
            arm_unit = "in";
        } else if (unit.equals("Metric (Kg/cm)")){
            w_unit = "Kg";
            arm_unit = "cm";
        }

        w_label = (TextView) rootView.findViewById(R.id.w_label);
        cg_label = (TextView) rootView.findViewById(R.id.cg_label);
        cg_m_label = (TextView) rootView.findViewById(R.id.cg_m_label);
        lat_label = (TextView) rootView.findViewById(R.id.lat_label);
        lat_m_label = (TextView) rootView.findViewById(R.id.lat_m_label);
        doors_label = (TextView) rootView.findViewById(R.id.doors_status);

        basic_w = (TextView) rootView.findViewById(R.id.basic_w);
        basic_cg = (TextView) rootView.findViewById(R.id.basic_cg);
        basic_cg_m = (TextView) rootView.findViewById(R.id.basic_cg_m);
        basic_lat = (TextView) rootView.findViewById(R.id.basic_lat);
        basic_lat_m = (TextView) rootView.findViewById(R.id.basic_lat_m);

        // For the Imperial unit this gives "(lb)" over an empty line, "Arm\n(in)" and
        // "Moment\n(in-lb)".
        w_label.setText("("+w_unit+")\n");
        cg_label.setText("Arm\n("+arm_unit+")");
        lat_label.setText("Arm\n("+arm_unit+")");
        cg_m_label.setText("Moment\n("+arm_unit+"-"+w_unit+")");
        lat_m_label.setText("Moment\n("+arm_unit+"-"+w_unit+")");

        // "##.#" prints at most one decimal and no forced trailing zero, while the integer part is
        // not limited, so 1523.0 gives "1523" and 12.34 gives "12.3". The basic row is set only
        // here, so changes to R44.basic_* appear only when the view is recreated.
        basic_w.setText(String.valueOf(new DecimalFormat("##.#").format(R44.basic_w)));
        basic_cg.setText(String.valueOf(new DecimalFormat("##.#").format(R44.basic_cg)));
        basic_lat.setText(String.valueOf(new DecimalFormat("##.#").format(R44.basic_lat)));
        basic_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(R44.basic_cg_m)));
        basic_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(R44.basic_lat_m)));

        // Order matches the indices of R44.Stations
        Fields= new TextView[]{zf_w=(TextView) rootView.findViewById(R.id.zf_w),
                zf_cg=(TextView) rootView.findViewById(R.id.zf_cg),
                zf_cg_m=(TextView) rootView.findViewById(R.id.zf_cg_m),
                zf_lat=(TextView) rootView.findViewById(R.id.zf_lat),
                zf_lat_m=(TextView) rootView.findViewById(R.id.zf_lat_m),
                main_w=(TextView) rootView.findViewById(R.id.main_w),
                main_cg=(TextView) rootView.findViewById(R.id.main_cg),
                main_cg_m=(TextView) rootView.findViewById(R.id.main_cg_m),
                main_lat=(TextView) rootView.findViewById(R.id.main_lat),
                main_lat_m=(TextView) rootView.findViewById(R.id.main_lat_m),
                aux_w=(TextView) rootView.findViewById(R.id.aux_w),
                aux_cg=(TextView) rootView.findViewById(R.id.aux_cg),
                aux_cg_m=(TextView) rootView.findViewById(R.id.aux_cg_m),
                aux_lat=(TextView) rootView.findViewById(R.id.aux_lat),
                aux_lat_m=(TextView) rootView.findViewById(R.id.aux_lat_m),
                to_w=(TextView) rootView.findViewById(R.id.to_w),
                to_cg=(TextView) rootView.findViewById(R.id.to_cg),
                to_cg_m=(TextView) rootView.findViewById(R.id.to_cg_m),
                to_lat=(TextView) rootView.findViewById(R.id.to_lat),
                to_lat_m=(TextView) rootView.findViewById(R.id.to_lat_m),
                pilot_w=(TextView) rootView.findViewById(R.id.pilot_w),
                pilot_cg=(TextView) rootView.findViewById(R.id.pilot_cg),
                pilot_cg_m=(TextView) rootView.findViewById(R.id.pilot_cg_m),
                pilot_lat=(TextView) rootView.findViewById(R.id.pilot_lat),
                pilot_lat_m=(TextView) rootView.findViewById(R.id.pilot_lat_m),
                pilot_bags_w=(TextView) rootView.findViewById(R.id.pilot_bags_w),
                pilot_bags_cg=(TextView) rootView.findViewById(R.id.pilot_bags_cg),
                pilot_bags_cg_m=(TextView) rootView.findViewById(R.id.pilot_bags_cg_m),
                pilot_bags_lat=(TextView) rootView.findViewById(R.id.pilot_bags_lat),
                pilot_bags_lat_m=(TextView) rootView.findViewById(R.id.pilot_bags_lat_m),
                co_w=(TextView) rootView.findViewById(R.id.co_w),
                co_cg=(TextView) rootView.findViewById(R.id.co_cg),
                co_cg_m=(TextView) rootView.findViewById(R.id.co_cg_m),
                co_lat=(TextView) rootView.findViewById(R.id.co_lat),
                co_lat_m=(TextView) rootView.findViewById(R.id.co_lat_m),
                co_bags_w=(TextView) rootView.findViewById(R.id.co_bags_w),
                co_bags_cg=(TextView) rootView.findViewById(R.id.co_bags_cg),
                co_bags_cg_m=(TextView) rootView.findViewById(R.id.co_bags_cg_m),
                co_bags_lat=(TextView) rootView.findViewById(R.id.co_bags_lat),
                co_bags_lat_m=(TextView) rootView.findViewById(R.id.co_bags_lat_m),
                pax1_w=(TextView) rootView.findViewById(R.id.pax1_w),
                pax1_cg=(TextView) rootView.findViewById(R.id.pax1_cg),
                pax1_cg_m=(TextView) rootView.findViewById(R.id.pax1_cg_m),
                pax1_lat=(TextView) rootView.findViewById(R.id.pax1_lat),
                pax1_lat_m=(TextView) rootView.findViewById(R.id.pax1_lat_m),
                pax1_bags_w=(TextView) rootView.findViewById(R.id.pax1_bags_w),
                pax1_bags_cg=(TextView) rootView.findViewById(R.id.pax1_bags_cg),
                pax1_bags_cg_m=(TextView) rootView.findViewById(R.id.pax1_bags_cg_m),
                pax1_bags_lat=(TextView) rootView.findViewById(R.id.pax1_bags_lat),
                pax1_bags_lat_m=(TextView) rootView.findViewById(R.id.pax1_bags_lat_m),
                pax2_w=(TextView) rootView.findViewById(R.id.pax2_w),
                pax2_cg=(TextView) rootView.findViewById(R.id.pax2_cg),
                pax2_cg_m=(TextView) rootView.findViewById(R.id.pax2_cg_m),
                pax2_lat=(TextView) rootView.findViewById(R.id.pax2_lat),
                pax2_lat_m=(TextView) rootView.findViewById(R.id.pax2_lat_m),
                pax2_bags_w=(TextView) rootView.findViewById(R.id.pax2_bags_w),
                pax2_bags_cg=(TextView) rootView.findViewById(R.id.pax2_bags_cg),
                pax2_bags_cg_m=(TextView) rootView.findViewById(R.id.pax2_bags_cg_m),
                pax2_bags_lat=(TextView) rootView.findViewById(R.id.pax2_bags_lat),
                pax2_bags_lat_m=(TextView) rootView.findViewById(R.id.pax2_bags_lat_m),
                sling_w=(TextView) rootView.findViewById(R.id.sling_w),
                sling_cg=(TextView) rootView.findViewById(R.id.sling_cg),
                sling_cg_m=(TextView) rootView.findViewById(R.id.sling_cg_m)};

        // These tank views are not in Fields because updateTable fills them with text rather than
        // a formatted number.
        main_number = (TextView) rootView.findViewById(R.id.main_number);
        aux_number = (TextView) rootView.findViewById(R.id.aux_number);

        // Filling the table here avoids an empty table during the one-second delay before the
        // first timer run.
        updateTable();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh the table once per second while visible
        mTimer1 = new Runnable() {
            @Override
            public void run() {
                updateTable();
                mHandler.postDelayed(this, 1000);
            }
        };
        // The first tick is delayed, so after a resume without view recreation the table can show
        // old values for up to a second.
        mHandler.postDelayed(mTimer1, 1000);
    }

    @Override
    public void onPause() {
        // Removing before super.onPause stops any further tick from touching views of a paused
        // fragment.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }

    private void updateTable(){
        // The switch has no default, so an unmatched crew_d keeps the previous crew text. On the
        // very first call that text is null and shows as "null". A null crew_d throws.
        switch (R44.crew_d){ case "Both ON": crew = "Both crew doors are installed"; break;
            case "Left OFF": crew = "Only the right crew door is installed"; break;
            case "Right OFF": crew = "Only the left crew door is installed"; break;
            case "Both OFF": crew = "No crew doors are installed"; break;
        }
        // The passenger door is mapped in two steps. The first switch turns pass_d into an index,
        // and the second turns the index into text. "Left OFF" maps to 1, which reads as only the
        // right door installed, the same as the crew mapping.
        int pass = -1;
        switch (R44.pass_d){
            case "Both OFF": pass = 3; break;
            case "Right OFF": pass = 2; break;
            case "Both ON": pass = 0; break;
            case "Left OFF": pass = 1;
        }
        // An unmatched pass_d leaves pass at -1. No case handles that, so passenger keeps its
        // previous value.
        switch (pass){
            case 0: passenger = "Both passenger doors are installed"; break;
            case 1: passenger = "Only the right passenger door is installed"; break;
            case 2: passenger = "Only the left passenger door is installed"; break;
            case 3: passenger = "No passenger doors are installed"; break;
        }

        doors_label.setText(crew + "\n" + passenger);

        // i pairs each view with R44.Stations[i]. Fields has 63 views, so Stations needs at least
        // 63 entries or this loop throws ArrayIndexOutOfBoundsException.
        int i = 0;
        for (TextView x : Fields){
            // This uses the same one-decimal format as the basic row, so station numbers and basic
            // numbers line up in precision.
            x.setText(String.valueOf(new DecimalFormat("##.#").format(R44.Stations[i])));
            i += 1;
        }

        // The tank value is shown unformatted, followed by a space and R44.fuel_unit, under a
        // heading line for each tank.
        main_number.setText("Main tank\n" + R44.main_number + " " + R44.fuel_unit);
        aux_number.setText("Aux tank\n" + R44.aux_number + " " + R44.fuel_unit);
    }
}
