/*
 * Fills a weight-and-balance table with each station's weight, longitudinal arm and moment, and
 * lateral arm and moment, all read from static fields of Long3. onCreateView sets the unit labels
 * and the basic row once, then collects the per-station TextViews into Fields by position and
 * calls updateTable. onResume reruns updateTable every second until onPause removes the callback.
 * updateTable also writes the door status, the version text and the fuel quantity, and hides the
 * FWD or AFT row when its weight equals the TO weight.
 */
package com.fenmetix.HeliBalance;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;

//////////////////////////SUMMARY FRAGMENT
public class Long3_Summary extends Fragment {

    TextView zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m;
    TextView aft_w, aft_cg, aft_cg_m, aft_lat, aft_lat_m;
    TextView fwd_w, fwd_cg, fwd_cg_m, fwd_lat, fwd_lat_m;
    TextView to_w, to_cg, to_cg_m, to_lat, to_lat_m;
    TextView main_w, main_cg, main_cg_m, main_lat, main_lat_m;
    TextView pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m;
    TextView co_w, co_cg, co_cg_m, co_lat, co_lat_m;
    TextView pax1a_w, pax1a_cg, pax1a_cg_m, pax1a_lat, pax1a_lat_m;
    TextView pax1b_w, pax1b_cg, pax1b_cg_m, pax1b_lat, pax1b_lat_m;
    TextView pax2a_w, pax2a_cg, pax2a_cg_m, pax2a_lat, pax2a_lat_m;
    TextView pax2b_w, pax2b_cg, pax2b_cg_m, pax2b_lat, pax2b_lat_m;
    TextView pax2c_w, pax2c_cg, pax2c_cg_m, pax2c_lat, pax2c_lat_m;
    TextView sling_w, sling_cg, sling_cg_m;
    TextView cargo_w, cargo_cg, cargo_cg_m;
    TextView basic_w, basic_cg, basic_cg_m, basic_lat, basic_lat_m;
    /**
     * Sixty-six views in array order; updateTable writes Long3.Stations[i] into Fields[i], so the
     * order here must match Stations.
     */
    TextView[] Fields;
    TextView w_label, cg_label, cg_m_label, lat_label, lat_m_label;
    TextView version, doors_label;
    TableRow fwd_row;
    TableRow aft_row;
    TextView main_number;

    private Runnable mTimer1;
    private final Handler mHandler = new Handler();

    /**
     * These stay "error", and the headers show that text, when unit matches neither string.
     */
    String w_unit = "error";
    String arm_unit = "error";
    /**
     * Read once when this fragment object is constructed.
     */
    String unit = LauncherActivity.unit;

    /**
     * Both keep their last value between updates, because a door string matching no case leaves
     * them unchanged.
     */
    String crew, passenger;

    public static Long3_Summary newInstance() {
        return new Long3_Summary();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.long3_summary, container,
                false);

        //Unit names for the selected unit system
        if (unit.equals("Imperial (lb/in)")) {
            w_unit = "lb";
            arm_unit = "in";
        } else if (unit.equals("Metric (Kg/cm)")) {
            w_unit = "Kg";
            arm_unit = "cm";
        }

        //TextViews
            w_label = (TextView) rootView.findViewById(R.id.w_label);
            cg_label = (TextView) rootView.findViewById(R.id.cg_label);
            cg_m_label = (TextView) rootView.findViewById(R.id.cg_m_label);
            lat_label = (TextView) rootView.findViewById(R.id.lat_label);
            lat_m_label = (TextView) rootView.findViewById(R.id.lat_m_label);
            doors_label = (TextView) rootView.findViewById(R.id.doors_status);
            version = (TextView) rootView.findViewById(R.id.version);

        //Basic
            basic_w = (TextView) rootView.findViewById(R.id.basic_w);
            basic_cg = (TextView) rootView.findViewById(R.id.basic_cg);
            basic_cg_m = (TextView) rootView.findViewById(R.id.basic_cg_m);
            basic_lat = (TextView) rootView.findViewById(R.id.basic_lat);
            basic_lat_m = (TextView) rootView.findViewById(R.id.basic_lat_m);

        //Unit labels and basic values
        w_label.setText("(" + w_unit + ")\n");
        cg_label.setText("Arm\n(" + arm_unit + ")");
        lat_label.setText("Arm\n(" + arm_unit + ")");
        cg_m_label.setText("Moment\n(" + arm_unit + "-" + w_unit + ")");
        lat_m_label.setText("Moment\n(" + arm_unit + "-" + w_unit + ")");
        // The basic row is written only here and not in updateTable, so later changes to
        // Long3.basic_* show only once the view is rebuilt. "##.#" keeps at most one decimal and
        // drops a trailing zero: for example, 3145.67 becomes "3145.7" and 120.0 becomes "120".
        basic_w.setText(String.valueOf(new DecimalFormat("##.#").format(Long3.basic_w)));
        basic_cg.setText(String.valueOf(new DecimalFormat("##.#").format(Long3.basic_cg)));
        basic_lat.setText(String.valueOf(new DecimalFormat("##.#").format(Long3.basic_lat)));
        basic_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(Long3.basic_cg_m)));
        basic_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(Long3.basic_lat_m)));

        // Each element both assigns its field and stores it in the array. The positions are: ZF
        // 0-4, AFT 5-9, FWD 10-14, MAIN 15-19, TO 20-24, PILOT 25-29, CO 30-34, the five passenger
        // seats 35-59, SLING 60-62 and CARGO 63-65. This order differs from the field
        // declarations.
        Fields = new TextView[]{
                //ZF
                //w, cg, m, lat, lat_m
                zf_w = (TextView) rootView.findViewById(R.id.zf_w),
                zf_cg = (TextView) rootView.findViewById(R.id.zf_cg),
                zf_cg_m = (TextView) rootView.findViewById(R.id.zf_cg_m),
                zf_lat = (TextView) rootView.findViewById(R.id.zf_lat),
                zf_lat_m = (TextView) rootView.findViewById(R.id.zf_lat_m),

                //AFT
                //w, cg, m, lat, lat_m
                aft_w = (TextView) rootView.findViewById(R.id.aft_w),
                aft_cg = (TextView) rootView.findViewById(R.id.aft_cg),
                aft_cg_m = (TextView) rootView.findViewById(R.id.aft_cg_m),
                aft_lat = (TextView) rootView.findViewById(R.id.aft_lat),
                aft_lat_m = (TextView) rootView.findViewById(R.id.aft_lat_m),


                //FWD
                //w, cg, m, lat, lat_m
                fwd_w = (TextView) rootView.findViewById(R.id.fwd_w),
                fwd_cg = (TextView) rootView.findViewById(R.id.fwd_cg),
                fwd_cg_m = (TextView) rootView.findViewById(R.id.fwd_cg_m),
                fwd_lat = (TextView) rootView.findViewById(R.id.fwd_lat),
                fwd_lat_m = (TextView) rootView.findViewById(R.id.fwd_lat_m),
                //MAIN
                //w, cg, m, lat, lat_m
                main_w = (TextView) rootView.findViewById(R.id.main_w),
                main_cg = (TextView) rootView.findViewById(R.id.main_cg),
                main_cg_m = (TextView) rootView.findViewById(R.id.main_cg_m),
                main_lat = (TextView) rootView.findViewById(R.id.main_lat),
                main_lat_m = (TextView) rootView.findViewById(R.id.main_lat_m),
                //TO
                //w, cg, m, lat, lat_m
                to_w = (TextView) rootView.findViewById(R.id.to_w),
                to_cg = (TextView) rootView.findViewById(R.id.to_cg),
                to_cg_m = (TextView) rootView.findViewById(R.id.to_cg_m),
                to_lat = (TextView) rootView.findViewById(R.id.to_lat),
                to_lat_m = (TextView) rootView.findViewById(R.id.to_lat_m),
                //PILOT
                //w, cg, m, lat, lat_m
                pilot_w = (TextView) rootView.findViewById(R.id.pilot_w),
                pilot_cg = (TextView) rootView.findViewById(R.id.pilot_cg),
                pilot_cg_m = (TextView) rootView.findViewById(R.id.pilot_cg_m),
                pilot_lat = (TextView) rootView.findViewById(R.id.pilot_lat),
                pilot_lat_m = (TextView) rootView.findViewById(R.id.pilot_lat_m),
                //CO-PILOT
                //w, cg, m, lat, lat_m
                co_w = (TextView) rootView.findViewById(R.id.co_w),
                co_cg = (TextView) rootView.findViewById(R.id.co_cg),
                co_cg_m = (TextView) rootView.findViewById(R.id.co_cg_m),
                co_lat = (TextView) rootView.findViewById(R.id.co_lat),
                co_lat_m = (TextView) rootView.findViewById(R.id.co_lat_m),
                //PAX1A
                //w, cg, m, lat, lat_m
                pax1a_w = (TextView) rootView.findViewById(R.id.pax1a_w),
                pax1a_cg = (TextView) rootView.findViewById(R.id.pax1a_cg),
                pax1a_cg_m = (TextView) rootView.findViewById(R.id.pax1a_cg_m),
                pax1a_lat = (TextView) rootView.findViewById(R.id.pax1a_lat),
                pax1a_lat_m = (TextView) rootView.findViewById(R.id.pax1a_lat_m),
                //PAX1B
                //w, cg, m, lat, lat_m
                pax1b_w = (TextView) rootView.findViewById(R.id.pax1b_w),
                pax1b_cg = (TextView) rootView.findViewById(R.id.pax1b_cg),
                pax1b_cg_m = (TextView) rootView.findViewById(R.id.pax1b_cg_m),
                pax1b_lat = (TextView) rootView.findViewById(R.id.pax1b_lat),
                pax1b_lat_m = (TextView) rootView.findViewById(R.id.pax1b_lat_m),
                //PAX2A
                //w, cg, m, lat, lat_m
                pax2a_w = (TextView) rootView.findViewById(R.id.pax2a_w),
                pax2a_cg = (TextView) rootView.findViewById(R.id.pax2a_cg),
                pax2a_cg_m = (TextView) rootView.findViewById(R.id.pax2a_cg_m),
                pax2a_lat = (TextView) rootView.findViewById(R.id.pax2a_lat),
                pax2a_lat_m = (TextView) rootView.findViewById(R.id.pax2a_lat_m),
                //PAX2B
                //w, cg, m, lat, lat_m
                pax2b_w = (TextView) rootView.findViewById(R.id.pax2b_w),
                pax2b_cg = (TextView) rootView.findViewById(R.id.pax2b_cg),
                pax2b_cg_m = (TextView) rootView.findViewById(R.id.pax2b_cg_m),
                pax2b_lat = (TextView) rootView.findViewById(R.id.pax2b_lat),
                pax2b_lat_m = (TextView) rootView.findViewById(R.id.pax2b_lat_m),
                //PAX2C
                //w, cg, m, lat, lat_m
                pax2c_w = (TextView) rootView.findViewById(R.id.pax2c_w),
                pax2c_cg = (TextView) rootView.findViewById(R.id.pax2c_cg),
                pax2c_cg_m = (TextView) rootView.findViewById(R.id.pax2c_cg_m),
                pax2c_lat = (TextView) rootView.findViewById(R.id.pax2c_lat),
                pax2c_lat_m = (TextView) rootView.findViewById(R.id.pax2c_lat_m),
                //SLING
                //w, cg, m
                sling_w = (TextView) rootView.findViewById(R.id.sling_w),
                sling_cg = (TextView) rootView.findViewById(R.id.sling_cg),
                sling_cg_m = (TextView) rootView.findViewById(R.id.sling_cg_m),
                //CARGO
                //w, cg, m
                cargo_w = (TextView) rootView.findViewById(R.id.cargo_w),
                cargo_cg = (TextView) rootView.findViewById(R.id.cargo_cg),
                cargo_cg_m = (TextView) rootView.findViewById(R.id.cargo_cg_m)
        };

        aft_row = (TableRow) rootView.findViewById(R.id.aft_row);
        fwd_row = (TableRow) rootView.findViewById(R.id.fwd_row);

        main_number = (TextView) rootView.findViewById(R.id.main_number);

        // Fills the table at once so it isn't blank during the first second before the timer
        // fires.
        updateTable();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reposts itself after each refresh, giving one table update per second while resumed.
        mTimer1 = new Runnable() {
            @Override
            public void run() {

                updateTable();
                mHandler.postDelayed(this, 1000);

            }
        };
        mHandler.postDelayed(mTimer1, 1000);
    }

    @Override
    public void onPause() {
        // Removing the pending Runnable ends the self-reposting loop while the fragment is paused.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }


    private void updateTable() {

        // A value matching no case leaves crew as before; on the first call that is null, and the
        // concatenation below prints "null". A null crew_d makes the string switch throw
        // NullPointerException.
        switch (Long3.crew_d) {
            case "Left OFF":
                crew = "Only the right crew door is installed";
                break;
            case "Right OFF":
                crew = "Only the left crew door is installed";
                break;
            case "Both ON":
                crew = "Both crew doors are installed";
                break;
            case "Both OFF":
                crew = "No crew doors are installed";
                break;
        }

        switch (Long3.pass_d) {
            case "Both ON":
                passenger = "Both passenger doors are installed";
                break;
            case "Left OFF":
                passenger = "Only the right passenger door is installed";
                break;
            case "Right OFF":
                passenger = "Only the left passenger door is installed";
                break;
            case "Both OFF":
                passenger = "No passenger doors are installed";
                break;
        }

        doors_label.setText(crew + "\n" + passenger);
        version.setText(Long3.version_text);

        // Long3.Stations must hold at least 66 entries, or Stations[i] throws
        // ArrayIndexOutOfBoundsException before the fuel and row updates run.
        int i = 0;
        for (TextView x : Fields) {
            // DecimalFormat rounds half-even by default, so 2.25 is shown as "2.2" and 2.35 as
            // "2.4".
            x.setText(String.valueOf(new DecimalFormat("##.#").format(Long3.Stations[i])));
            i++;
        }

        //Fuel quantity
        main_number.setText("Fuel\n" + Long3.main_number + " " + Long3.fuel_unit);

        //Hide the FWD/AFT rows when they match TO
        if (Long3.to_w == Long3.fwd_w) {
            // The comparison is an exact double match. With TO at 3000.0 and FWD at 3000.04, the
            // row stays visible even though both weights print as "3000".
            fwd_row.setVisibility(View.GONE);
        } else {
            fwd_row.setVisibility(View.VISIBLE);
        }

        // The same exact-match rule decides whether the AFT row is shown, independent of the FWD
        // row.
        if (Long3.to_w == Long3.aft_w) {
            aft_row.setVisibility(View.GONE);
        } else {
            aft_row.setVisibility(View.VISIBLE);
        }

    }
}
