/*
 * Shows a weight-and-balance summary table as an Android fragment, filling TextViews from static
 * values held by LauncherActivity and Raven2. onCreateView inflates the layout, picks unit
 * suffixes from the unit string, writes the basic row once, binds the remaining cells and then
 * calls updateTable. While the fragment is resumed, a Runnable posted on mHandler calls
 * updateTable every second, so the table follows later changes to Raven2's static fields; onPause
 * stops that loop. updateTable dereferences the bound views, so it may only run after onCreateView
 * has bound them.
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

/**
 * Keeps no arguments or saved state of its own; every number it displays is read from other
 * classes' static fields when the view is created and on each refresh.
 */
public class Raven2_Summary extends Fragment {

    /**
     * Returns a fresh fragment with no arguments bundle, since all data comes from static fields
     * rather than from arguments.
     */
    public static Raven2_Summary newInstance() {
        return new Raven2_Summary();
    }

    // Handles summary updates.
    private final Handler mHandler = new Handler();
    /**
     * Repeating refresh task, rebuilt on every onResume; onPause must pass this same instance to
     * removeCallbacks to stop it.
     */
    private Runnable mTimer1;

    /**
     * Header cells for the weight, arm and moment columns, plus doors_label, which shows the two
     * door sentences built in updateTable.
     */
    TextView w_label;
    TextView cg_label;
    TextView cg_m_label;
    TextView lat_label;
    TextView lat_m_label;
    TextView doors_label;
    /**
     * Basic row, written only once in onCreateView from LauncherActivity, so the one-second
     * refresh never updates it.
     */
    TextView basic_w;
    TextView basic_cg;
    TextView basic_cg_m;
    TextView basic_lat;
    TextView basic_lat_m;

    /**
     * Each load row binds five cells in column order: weight, cg arm, cg moment, lat arm, lat
     * moment; the bags rows follow the same pattern.
     */
    TextView pilot_w;
    TextView pilot_cg;
    TextView pilot_cg_m;
    TextView pilot_lat;
    TextView pilot_lat_m;

    TextView pilot_bags_w;
    TextView pilot_bags_cg;
    TextView pilot_bags_cg_m;
    TextView pilot_bags_lat;
    TextView pilot_bags_lat_m;

    TextView co_w;
    TextView co_cg;
    TextView co_cg_m;
    TextView co_lat;
    TextView co_lat_m;

    TextView co_bags_w;
    TextView co_bags_cg;
    TextView co_bags_cg_m;
    TextView co_bags_lat;
    TextView co_bags_lat_m;

    TextView pax1_w;
    TextView pax1_cg;
    TextView pax1_cg_m;
    TextView pax1_lat;
    TextView pax1_lat_m;

    TextView pax1_bags_w;
    TextView pax1_bags_cg;
    TextView pax1_bags_cg_m;
    TextView pax1_bags_lat;
    TextView pax1_bags_lat_m;

    TextView pax2_w;
    TextView pax2_cg;
    TextView pax2_cg_m;
    TextView pax2_lat;
    TextView pax2_lat_m;

    TextView pax2_bags_w;
    TextView pax2_bags_cg;
    TextView pax2_bags_cg_m;
    TextView pax2_bags_lat;
    TextView pax2_bags_lat_m;

    /**
     * The sling row has only weight, cg arm and cg moment cells, and updateTable writes no lat
     * values for it.
     */
    TextView sling_w;
    TextView sling_cg;
    TextView sling_cg_m;

    /**
     * Each fuel row adds a number cell that shows the tank label, quantity and fuel unit above its
     * five value cells.
     */
    TextView main_number;
    TextView main_w;
    TextView main_cg;
    TextView main_cg_m;
    TextView main_lat;
    TextView main_lat_m;

    TextView aux_number;
    TextView aux_w;
    TextView aux_cg;
    TextView aux_cg_m;
    TextView aux_lat;
    TextView aux_lat_m;

    //net weight
    TextView zf_w;
    TextView zf_cg;
    TextView zf_cg_m;
    TextView zf_lat;
    TextView zf_lat_m;

    //takeoff weight
    TextView to_w;
    TextView to_cg;
    TextView to_cg_m;
    TextView to_lat;
    TextView to_lat_m;

    // Converted units
    String unit = LauncherActivity.unit;
    /**
     * unit is read from LauncherActivity.unit when the fragment is constructed, so a later change
     * there is seen only by a new instance; these suffixes stay "error" when unit matches neither
     * string checked in onCreateView.
     */
    String w_unit="error";
    String arm_unit="error";

    /**
     * Door sentences kept between refreshes; if a door string matches no case the previous
     * sentence stays, and on the first call that is null, which string concatenation prints as
     * "null".
     */
    String crew;
    String passenger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.raven2_summary, container, false);
        // Exact string match: any other value of unit leaves both suffixes at "error", which then
        // appears in every header label.
        if (unit.equals("Imperial (lb/in)")){
            w_unit = "lb";
            arm_unit = "in";
        } else if (unit.equals("Metric (Kg/cm)")){
            w_unit = "Kg";
            arm_unit = "cm";
        }
        w_label = (TextView)  rootView.findViewById(R.id.w_label);
        cg_label = (TextView) rootView.findViewById(R.id.cg_label);
        cg_m_label = (TextView) rootView.findViewById(R.id.cg_m_label);
        lat_label = (TextView) rootView.findViewById(R.id.lat_label);
        lat_m_label = (TextView) rootView.findViewById(R.id.lat_m_label);
        doors_label = (TextView) rootView.findViewById(R.id.doors_label);

        basic_w = (TextView)  rootView.findViewById(R.id.basic_w);
        basic_cg = (TextView) rootView.findViewById(R.id.basic_cg);
        basic_cg_m = (TextView) rootView.findViewById(R.id.basic_cg_m);
        basic_lat = (TextView) rootView.findViewById(R.id.basic_lat);
        basic_lat_m = (TextView) rootView.findViewById(R.id.basic_lat_m);

        // For the imperial case the headers read "(lb)\n", "Arm\n(in)" and "Moment\n(in-lb)"; the
        // weight header's trailing newline gives it two lines like the others.
        w_label.setText("(" + w_unit + ")\n");
        cg_label.setText("Arm\n(" + arm_unit + ")");
        lat_label.setText("Arm\n(" + arm_unit + ")");
        cg_m_label.setText("Moment\n(" + arm_unit + "-" + w_unit + ")");
        lat_m_label.setText("Moment\n(" + arm_unit + "-" + w_unit + ")");

        // Basic weight
        basic_w.setText(String.valueOf(new DecimalFormat("##.#").format(LauncherActivity.basic_w)));
        // Each value is formatted with "##.#": at most one decimal, a trailing zero dropped and
        // digits before the point never cut, so 1234.56 gives "1234.6", 12.0 gives "12", and -3.25
        // gives "-3.2" under DecimalFormat's default half-even rounding. The decimal separator
        // follows the default locale.
        basic_cg.setText(String.valueOf(new DecimalFormat("##.#").format(LauncherActivity.basic_cg)));
        basic_lat.setText(String.valueOf(new DecimalFormat("##.#").format(LauncherActivity.basic_lat)));
        basic_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(LauncherActivity.basic_cg_m)));
        basic_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(LauncherActivity.basic_lat_m)));

        zf_w = (TextView) rootView.findViewById(R.id.zf_w);
        zf_cg = (TextView) rootView.findViewById(R.id.zf_cg);
        zf_cg_m = (TextView) rootView.findViewById(R.id.zf_cg_m);
        zf_lat = (TextView) rootView.findViewById(R.id.zf_lat);
        zf_lat_m = (TextView) rootView.findViewById(R.id.zf_lat_m);

        // The takeoff cells are bound to the ramp_* ids in the layout, not to ids named after to_.
        to_w = (TextView) rootView.findViewById(R.id.ramp_w);
        to_cg = (TextView) rootView.findViewById(R.id.ramp_cg);
        to_cg_m = (TextView) rootView.findViewById(R.id.ramp_cg_m);
        to_lat = (TextView) rootView.findViewById(R.id.ramp_lat);
        to_lat_m = (TextView) rootView.findViewById(R.id.ramp_lat_m);

        pilot_w = (TextView) rootView.findViewById(R.id.pilot_w);
        pilot_cg = (TextView) rootView.findViewById(R.id.pilot_cg);
        pilot_cg_m = (TextView) rootView.findViewById(R.id.pilot_cg_m);
        pilot_lat = (TextView) rootView.findViewById(R.id.pilot_lat);
        pilot_lat_m = (TextView) rootView.findViewById(R.id.pilot_lat_m);

        pilot_bags_w = (TextView) rootView.findViewById(R.id.pilot_bags_w);
        pilot_bags_cg = (TextView) rootView.findViewById(R.id.pilot_bags_cg);
        pilot_bags_cg_m = (TextView) rootView.findViewById(R.id.pilot_bags_cg_m);
        pilot_bags_lat = (TextView) rootView.findViewById(R.id.pilot_bags_lat);
        pilot_bags_lat_m = (TextView) rootView.findViewById(R.id.pilot_bags_lat_m);

        co_w = (TextView) rootView.findViewById(R.id.co_w);
        co_cg = (TextView) rootView.findViewById(R.id.co_cg);
        co_cg_m = (TextView) rootView.findViewById(R.id.co_cg_m);
        co_lat = (TextView) rootView.findViewById(R.id.co_lat);
        co_lat_m = (TextView) rootView.findViewById(R.id.co_lat_m);

        co_bags_w = (TextView) rootView.findViewById(R.id.co_bags_w);
        co_bags_cg = (TextView) rootView.findViewById(R.id.co_bags_cg);
        co_bags_cg_m = (TextView) rootView.findViewById(R.id.co_bags_cg_m);
        co_bags_lat = (TextView) rootView.findViewById(R.id.co_bags_lat);
        co_bags_lat_m = (TextView) rootView.findViewById(R.id.co_bags_lat_m);

        pax1_w = (TextView) rootView.findViewById(R.id.pax1_w);
        pax1_cg = (TextView) rootView.findViewById(R.id.pax1_cg);
        pax1_cg_m = (TextView) rootView.findViewById(R.id.pax1_cg_m);
        pax1_lat = (TextView) rootView.findViewById(R.id.pax1_lat);
        pax1_lat_m = (TextView) rootView.findViewById(R.id.pax1_lat_m);

        pax1_bags_w = (TextView) rootView.findViewById(R.id.pax1_bags_w);
        pax1_bags_cg = (TextView) rootView.findViewById(R.id.pax1_bags_cg);
        pax1_bags_cg_m = (TextView) rootView.findViewById(R.id.pax1_bags_cg_m);
        pax1_bags_lat = (TextView) rootView.findViewById(R.id.pax1_bags_lat);
        pax1_bags_lat_m = (TextView) rootView.findViewById(R.id.pax1_bags_lat_m);

        pax2_w = (TextView) rootView.findViewById(R.id.pax2_w);
        pax2_cg = (TextView) rootView.findViewById(R.id.pax2_cg);
        pax2_cg_m = (TextView) rootView.findViewById(R.id.pax2_cg_m);
        pax2_lat = (TextView) rootView.findViewById(R.id.pax2_lat);
        pax2_lat_m = (TextView) rootView.findViewById(R.id.pax2_lat_m);

        pax2_bags_w = (TextView) rootView.findViewById(R.id.pax2_bags_w);
        pax2_bags_cg = (TextView) rootView.findViewById(R.id.pax2_bags_cg);
        pax2_bags_cg_m = (TextView) rootView.findViewById(R.id.pax2_bags_cg_m);
        pax2_bags_lat = (TextView) rootView.findViewById(R.id.pax2_bags_lat);
        pax2_bags_lat_m = (TextView) rootView.findViewById(R.id.pax2_bags_lat_m);

        sling_w = (TextView) rootView.findViewById(R.id.sling_w);
        sling_cg = (TextView) rootView.findViewById(R.id.sling_cg);
        sling_cg_m = (TextView) rootView.findViewById(R.id.sling_cg_m);

        main_number = (TextView) rootView.findViewById(R.id.main_number);
        main_w = (TextView) rootView.findViewById(R.id.main_w);
        main_cg = (TextView) rootView.findViewById(R.id.main_cg);
        main_cg_m = (TextView) rootView.findViewById(R.id.main_cg_m);
        main_lat = (TextView) rootView.findViewById(R.id.main_lat);
        main_lat_m = (TextView) rootView.findViewById(R.id.main_lat_m);

        aux_number = (TextView) rootView.findViewById(R.id.aux_number);
        aux_w = (TextView) rootView.findViewById(R.id.aux_w);
        aux_cg = (TextView) rootView.findViewById(R.id.aux_cg);
        aux_cg_m = (TextView) rootView.findViewById(R.id.aux_cg_m);
        aux_lat = (TextView) rootView.findViewById(R.id.aux_lat);
        aux_lat_m = (TextView) rootView.findViewById(R.id.aux_lat_m);

        // The first fill happens here, synchronously, so the table is populated before the timer's
        // first tick one second after onResume.
        updateTable();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new Runnable is created on each resume; it reposts itself after every run, so the
        // refresh repeats every 1000 ms until onPause removes it.
        mTimer1 = new Runnable() {
            @Override
            public void run() {
                updateTable();
                mHandler.postDelayed(this, 1000);
            }
        };
        // The first tick comes 1000 ms after resume; until then the table shows what onCreateView
        // or the last refresh wrote.
        mHandler.postDelayed(mTimer1, 1000);

    }
    @Override
    public void onPause() {
        // Removing the pending callback breaks the self-reposting chain; without it the Runnable
        // would keep rewriting the views of a paused fragment.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }
    /**
     * Re-reads Raven2's static fields and rewrites doors_label and every row except basic; it is
     * called from onCreateView and from mTimer1 on mHandler's thread.
     */
    private void updateTable(){
        // crew_d and pass_d must be non-null, because a switch on a null String throws
        // NullPointerException.
        String crew_d = Raven2.crew_d;
        // "Left OFF" means the left door is removed, so the sentence names the right door as the
        // one installed, and the other way round for "Right OFF".
        switch (crew_d) {
            case "Both ON":
                crew = "Both crew doors are installed";
                break;
            case "Left OFF":
                crew = "Only the right crew door is installed";
                break;
            case "Right OFF":
                crew = "Only the left crew door is installed";
                break;
            case "Both OFF":
                crew = "No crew doors are installed";
                break;
        }
        String pass_d = Raven2.pass_d;
        // Passenger state goes through an int that stays -1 when pass_d matches none of the four
        // strings; -1 hits no case below, leaving passenger unchanged.
        int case_selection = -1;
        switch (pass_d)
        {
            case "Both ON":
                case_selection=0;
                break;
            case "Left OFF":
                case_selection=1;
                break;
            case "Right OFF":
                case_selection=2;
                break;
            case "Both OFF":
                case_selection=3;
                break;
            default:
                break;
        }
        switch (case_selection)
        {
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
        }
        // Crew sentence on the first line, passenger sentence on the second, e.g. "Both crew doors
        // are installed\nNo passenger doors are installed".
        doors_label.setText(crew + "\n" + passenger);

        //Net weight
        zf_w.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.zf_w)));
        zf_cg.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.zf_cg)));
        zf_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.zf_cg_m)));
        zf_lat.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.zf_lat)));
        zf_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.zf_lat_m)));

        // Takeoff weight
        to_w.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.to_w)));
        to_cg.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.to_cg)));
        to_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.to_cg_m)));
        to_lat.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.to_lat)));
        to_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.to_lat_m)));

        pilot_w.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pilot_w)));
        pilot_cg.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pilot_cg)));
        pilot_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pilot_cg_m)));
        pilot_lat.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pilot_lat)));
        pilot_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pilot_lat_m)));

        // Bag cells end with a newline, so each one spans two lines with an empty second line; the
        // fuel rows below do the same.
        pilot_bags_w.setText(new DecimalFormat("##.#").format(Raven2.pilot_bags_w) + "\n");
        pilot_bags_cg.setText(new DecimalFormat("##.#").format(Raven2.pilot_bags_cg) + "\n");
        pilot_bags_cg_m.setText(new DecimalFormat("##.#").format(Raven2.pilot_bags_cg_m) + "\n");
        pilot_bags_lat.setText(new DecimalFormat("##.#").format(Raven2.pilot_bags_lat) + "\n");
        pilot_bags_lat_m.setText(new DecimalFormat("##.#").format(Raven2.pilot_bags_lat_m) + "\n");

        co_w.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.co_w)));
        co_cg.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.co_cg)));
        co_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.co_cg_m)));
        co_lat.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.co_lat)));
        co_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.co_lat_m)));

        co_bags_w.setText(new DecimalFormat("##.#").format(Raven2.co_bags_w) + "\n");
        co_bags_cg.setText(new DecimalFormat("##.#").format(Raven2.co_bags_cg) + "\n");
        co_bags_cg_m.setText(new DecimalFormat("##.#").format(Raven2.co_bags_cg_m) + "\n");
        co_bags_lat.setText(new DecimalFormat("##.#").format(Raven2.co_bags_lat) + "\n");
        co_bags_lat_m.setText(new DecimalFormat("##.#").format(Raven2.co_bags_lat_m) + "\n");

        pax1_w.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pax1_w)));
        pax1_cg.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pax1_cg)));
        pax1_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pax1_cg_m)));
        pax1_lat.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pax1_lat)));
        pax1_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pax1_lat_m)));

        pax1_bags_w.setText(new DecimalFormat("##.#").format(Raven2.pax1_bags_w) + "\n");
        pax1_bags_cg.setText(new DecimalFormat("##.#").format(Raven2.pax1_bags_cg) + "\n");
        pax1_bags_cg_m.setText(new DecimalFormat("##.#").format(Raven2.pax1_bags_cg_m) + "\n");
        pax1_bags_lat.setText(new DecimalFormat("##.#").format(Raven2.pax1_bags_lat) + "\n");
        pax1_bags_lat_m.setText(new DecimalFormat("##.#").format(Raven2.pax1_bags_lat_m) + "\n");

        pax2_w.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pax2_w)));
        pax2_cg.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pax2_cg)));
        pax2_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pax2_cg_m)));
        pax2_lat.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pax2_lat)));
        pax2_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.pax2_lat_m)));

        pax2_bags_w.setText(new DecimalFormat("##.#").format(Raven2.pax2_bags_w) + "\n");
        pax2_bags_cg.setText(new DecimalFormat("##.#").format(Raven2.pax2_bags_cg) + "\n");
        pax2_bags_cg_m.setText(new DecimalFormat("##.#").format(Raven2.pax2_bags_cg_m) + "\n");
        pax2_bags_lat.setText(new DecimalFormat("##.#").format(Raven2.pax2_bags_lat) + "\n");
        pax2_bags_lat_m.setText(new DecimalFormat("##.#").format(Raven2.pax2_bags_lat_m) + "\n");

        // Only weight, cg arm and cg moment are written for the sling, matching its three bound
        // cells.
        sling_w.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.sling_w)));
        sling_cg.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.sling_cg)));
        sling_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(Raven2.sling_cg_m)));

        //  MAIN TANK
        main_number.setText("Main tank\n" + Raven2.main_number + " " + Raven2.fuel_unit);
        // The tank label above concatenates main_number as it is, without DecimalFormat, so its
        // digits appear exactly as the value converts to a String.
        main_w.setText(new DecimalFormat("##.#").format(Raven2.main_w) + "\n");
        main_cg.setText(new DecimalFormat("##.#").format(Raven2.main_cg) + "\n");
        main_cg_m.setText(new DecimalFormat("##.#").format(Raven2.main_cg_m) + "\n");
        main_lat.setText(new DecimalFormat("##.#").format(Raven2.main_lat) + "\n");
        main_lat_m.setText(new DecimalFormat("##.#").format(Raven2.main_lat_m) + "\n");

        //  AUX TANK
        aux_number.setText("Aux tank\n" + Raven2.aux_number + " " + Raven2.fuel_unit);
        // Same layout as the main tank; each aux value cell also ends with a newline so it spans
        // two lines like the "Aux tank" number cell above.
        aux_w.setText(new DecimalFormat("##.#").format(Raven2.aux_w) + "\n");
        aux_cg.setText(new DecimalFormat("##.#").format(Raven2.aux_cg) + "\n");
        aux_cg_m.setText(new DecimalFormat("##.#").format(Raven2.aux_cg_m) + "\n");
        aux_lat.setText(new DecimalFormat("##.#").format(Raven2.aux_lat) + "\n");
        aux_lat_m.setText(new DecimalFormat("##.#").format(Raven2.aux_lat_m) + "\n");
    }
}
