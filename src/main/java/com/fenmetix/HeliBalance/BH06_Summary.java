/*
 * Shows a weight, arm and moment table for the BH06 loading, together with door and fuel status,
 * all read from static fields of BH06. onCreateView labels the columns with the unit pair chosen
 * from LauncherActivity.unit, fills the basic row once, collects the refreshed cells into Fields,
 * and calls updateTable. updateTable rewrites the door text, each cell in Fields from
 * BH06.Stations by position, and the fuel label. While the fragment is resumed, a Handler runnable
 * repeats updateTable every second until onPause cancels it.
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

public class BH06_Summary extends Fragment {

    /**
     * Captured when the fragment object is constructed, so a later change to the launcher's unit
     * only reaches new instances.
     */
    String unit = LauncherActivity.unit;
    /**
     * Replaced in onCreateView only when the unit string matches one of the two options; otherwise
     * the column headers show "error".
     */
    String w_unit = "error";
    String arm_unit = "error";

    TextView w_label;
    TextView cg_label;
    TextView cg_m_label;
    TextView lat_label;
    TextView lat_m_label;
    TextView doors_label;

    TextView basic_w;
    TextView basic_cg;
    TextView basic_cg_m;
    TextView basic_lat;
    TextView basic_lat_m;

    TextView zf_w;
    TextView zf_cg;
    TextView zf_cg_m;
    TextView zf_lat;
    TextView zf_lat_m;

    TextView main_w;
    TextView main_cg;
    TextView main_cg_m;
    TextView main_lat;
    TextView main_lat_m;

    TextView to_w;
    TextView to_cg;
    TextView to_cg_m;
    TextView to_lat;
    TextView to_lat_m;

    TextView pilot_w;
    TextView pilot_cg;
    TextView pilot_cg_m;
    TextView pilot_lat;
    TextView pilot_lat_m;

    TextView co_w;
    TextView co_cg;
    TextView co_cg_m;
    TextView co_lat;
    TextView co_lat_m;

    TextView pax1_w;
    TextView pax1_cg;
    TextView pax1_cg_m;
    TextView pax1_lat;
    TextView pax1_lat_m;

    TextView pax2_w;
    TextView pax2_cg;
    TextView pax2_cg_m;
    TextView pax2_lat;
    TextView pax2_lat_m;

    TextView pax3_w;
    TextView pax3_cg;
    TextView pax3_cg_m;
    TextView pax3_lat;
    TextView pax3_lat_m;

    TextView sling_w;
    TextView sling_cg;
    TextView sling_cg_m;

    TextView cargo_w;
    TextView cargo_cg;
    TextView cargo_cg_m;

    TextView main_number;

    /**
     * Cells refreshed on every update; the array index of each cell is the BH06.Stations index it
     * displays.
     */
    TextView[] Fields;

    /**
     * These keep their text across updateTable calls, so an unrecognised door value leaves the
     * previous sentence in place. Before any match they are null, and the concatenated label then
     * shows "null".
     */
    String crew;
    String passenger;

    private final Handler mHandler = new Handler();
    private Runnable mTimer1;

    public static BH06_Summary newInstance() {
        return new BH06_Summary();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.bh06_summary, container, false);

        //find correct load unit
        if (unit.equals("Imperial (lb/in)")) {
            w_unit = "lb";
            arm_unit = "in";
        }
        else if (unit.equals("Metric (Kg/cm)")) {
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

        // Moment headers join the two units, giving "in-lb" or "cm-Kg".
        w_label.setText("(" + w_unit + ")\n");
        cg_label.setText("Arm\n(" + arm_unit + ")");
        lat_label.setText("Arm\n(" + arm_unit + ")");
        cg_m_label.setText("Moment\n(" + arm_unit + "-" + w_unit + ")");
        lat_m_label.setText("Moment\n(" + arm_unit + "-" + w_unit + ")");

        // The basic row is written only here, so later changes to BH06.basic_* appear only after
        // the view is recreated. "##.#" keeps at most one decimal, drops a trailing zero and does
        // not limit the integer digits. With the default half-even rounding, 1830.25 prints as
        // "1830.2", and 2.0 prints as "2".
        basic_w.setText(String.valueOf(new DecimalFormat("##.#").format(BH06.basic_w)));
        basic_cg.setText(String.valueOf(new DecimalFormat("##.#").format(BH06.basic_cg)));
        basic_lat.setText(String.valueOf(new DecimalFormat("##.#").format(BH06.basic_lat)));
        basic_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(BH06.basic_cg_m)));
        basic_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(BH06.basic_lat_m)));

        // This order fixes the mapping to BH06.Stations. zf, main, to, pilot, co and the three pax
        // groups take five cells each (indices 0–39), then sling and cargo take three each
        // (40–45), so Stations needs at least 46 values. Each element also assigns the view to its
        // named field.
        Fields = new TextView[] {
                zf_w = (TextView) rootView.findViewById(R.id.zf_w),
                zf_cg = (TextView) rootView.findViewById(R.id.zf_cg),
                zf_cg_m = (TextView) rootView.findViewById(R.id.zf_cg_m),
                zf_lat = (TextView) rootView.findViewById(R.id.zf_lat),
                zf_lat_m = (TextView) rootView.findViewById(R.id.zf_lat_m),
                main_w = (TextView) rootView.findViewById(R.id.main_w),
                main_cg = (TextView) rootView.findViewById(R.id.main_cg),
                main_cg_m = (TextView) rootView.findViewById(R.id.main_cg_m),
                main_lat = (TextView) rootView.findViewById(R.id.main_lat),
                main_lat_m = (TextView) rootView.findViewById(R.id.main_lat_m),
                to_w = (TextView) rootView.findViewById(R.id.to_w),
                to_cg = (TextView) rootView.findViewById(R.id.to_cg),
                to_cg_m = (TextView) rootView.findViewById(R.id.to_cg_m),
                to_lat = (TextView) rootView.findViewById(R.id.to_lat),
                to_lat_m = (TextView) rootView.findViewById(R.id.to_lat_m),
                pilot_w = (TextView) rootView.findViewById(R.id.pilot_w),
                pilot_cg = (TextView) rootView.findViewById(R.id.pilot_cg),
                pilot_cg_m = (TextView) rootView.findViewById(R.id.pilot_cg_m),
                pilot_lat = (TextView) rootView.findViewById(R.id.pilot_lat),
                pilot_lat_m = (TextView) rootView.findViewById(R.id.pilot_lat_m),
                co_w = (TextView) rootView.findViewById(R.id.co_w),
                co_cg = (TextView) rootView.findViewById(R.id.co_cg),
                co_cg_m = (TextView) rootView.findViewById(R.id.co_cg_m),
                co_lat = (TextView) rootView.findViewById(R.id.co_lat),
                co_lat_m = (TextView) rootView.findViewById(R.id.co_lat_m),
                pax1_w = (TextView) rootView.findViewById(R.id.pax1_w),
                pax1_cg = (TextView) rootView.findViewById(R.id.pax1_cg),
                pax1_cg_m = (TextView) rootView.findViewById(R.id.pax1_cg_m),
                pax1_lat = (TextView) rootView.findViewById(R.id.pax1_lat),
                pax1_lat_m = (TextView) rootView.findViewById(R.id.pax1_lat_m),
                pax2_w = (TextView) rootView.findViewById(R.id.pax2_w),
                pax2_cg = (TextView) rootView.findViewById(R.id.pax2_cg),
                pax2_cg_m = (TextView) rootView.findViewById(R.id.pax2_cg_m),
                pax2_lat = (TextView) rootView.findViewById(R.id.pax2_lat),
                pax2_lat_m = (TextView) rootView.findViewById(R.id.pax2_lat_m),
                pax3_w = (TextView) rootView.findViewById(R.id.pax3_w),
                pax3_cg = (TextView) rootView.findViewById(R.id.pax3_cg),
                pax3_cg_m = (TextView) rootView.findViewById(R.id.pax3_cg_m),
                pax3_lat = (TextView) rootView.findViewById(R.id.pax3_lat),
                pax3_lat_m = (TextView) rootView.findViewById(R.id.pax3_lat_m),
                sling_w = (TextView) rootView.findViewById(R.id.sling_w),
                sling_cg = (TextView) rootView.findViewById(R.id.sling_cg),
                sling_cg_m = (TextView) rootView.findViewById(R.id.sling_cg_m),
                cargo_w = (TextView) rootView.findViewById(R.id.cargo_w),
                cargo_cg = (TextView) rootView.findViewById(R.id.cargo_cg),
                cargo_cg_m = (TextView) rootView.findViewById(R.id.cargo_cg_m),
        };

        main_number = (TextView) rootView.findViewById(R.id.main_number);

        // Fills the table as soon as the view is built, since the timer's first run comes a second
        // later.
        updateTable();

        return rootView;
    }

    /**
     * The first refresh comes one second after resuming, and each run reposts itself until onPause
     * removes the callback held in mTimer1. A new runnable replaces mTimer1 on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();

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
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }

    /**
     * Switching on a String throws NullPointerException if BH06.crew_d or BH06.pass_d is null.
     */
    private void updateTable() {

        switch (BH06.crew_d) {
            case "Both ON":
                crew = "Both crew doors are installed";
                break;
            // "Left OFF" means the left door is removed, so the text names the right one as
            // installed; "Right OFF" is the mirror case.
            case "Left OFF":
                crew = "Only the right crew door is installed";
                break;
            case "Right OFF":
                crew = "Only the left crew door is installed";
                break;
            case "Both OFF":
                crew = "No crew doors are installed";
                break;
            default:
                break;
        }

        // The passenger state goes through an index first. An unrecognised string leaves i at -1,
        // which matches no case and keeps the previous passenger text.
        int i = -1;
        switch (BH06.pass_d) {
            case "Both ON":
                i = 0;
                break;
            case "Left OFF":
                i = 1;
                break;
            case "Right OFF":
                i = 2;
                break;
            case "Both OFF":
                i = 3;
                break;
            default:
                break;
        }
        switch (i) {
            case 0:
                passenger = "Both passenger doors are installed";
                break;
            case 1:
                passenger = "Only the right passenger door is installed";
                break;
            case 2:
                passenger = "Only the left passenger door is installed";
                break;
            case 3:
                passenger = "No passenger doors are installed";
                break;
            default:
                break;
        }

        doors_label.setText(crew + "\n" + passenger);

        // i1 walks BH06.Stations in step with Fields, using the same "##.#" format as the basic
        // row.
        int i1 = 0;
        for (TextView x : Fields) {
            x.setText(String.valueOf(new DecimalFormat("##.#").format(BH06.Stations[i1])));
            i1++;
        }

        // Joins the stored fuel number and unit text with a space, under a "Fuel" heading on its
        // own line.
        main_number.setText("Fuel\n" + BH06.main_number + " " + BH06.fuel_unit);
    }

}
