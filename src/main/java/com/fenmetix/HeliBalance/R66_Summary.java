/*
 * Shows the R66 loading table. Unit headers and the basic row are filled once when the view is
 * created. The remaining rows are refreshed from static fields of R66 every second while the
 * fragment is resumed. The refreshed TextViews are gathered into Fields in a fixed order, and
 * updateTable copies R66.Stations into them by index, so the array and Stations must keep the same
 * order. updateTable also turns the crew and passenger door states into one text line and shows
 * the fuel amount.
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

public class R66_Summary extends Fragment {

    public static R66_Summary newInstance(){
        R66_Summary fragment = new R66_Summary();
        return fragment;
    }

    /**
     * Read once, when the fragment object is created; a later change to LauncherActivity.unit is
     * seen only by a new instance.
     */
    String unit = LauncherActivity.unit;
    /**
     * Both keep "error" if unit matches neither known string, and that text then appears in the
     * column headers.
     */
    String w_unit = "error";
    String arm_unit = "error";

    private Runnable mTimer1;
    // Handler
    private final Handler mHandler = new Handler();

    /**
     * After onCreateView, updateTable writes the cells held in Fields only through the array; by
     * name it updates only doors_label and main_number.
     */
    TextView doors_label, basic_w, basic_cg, basic_cg_m, basic_lat, basic_lat_m,
            zf_w,zf_cg,zf_cg_m,zf_lat,zf_lat_m,
            main_w,main_cg,main_cg_m,main_lat,main_lat_m,
            to_w,to_cg,to_cg_m,to_lat,to_lat_m,
            pilot_w,pilot_cg,pilot_cg_m,pilot_lat,pilot_lat_m,
            pilot_bags_w,pilot_bags_cg,pilot_bags_cg_m,pilot_bags_lat,pilot_bags_lat_m,
            co_w,co_cg,co_cg_m,co_lat,co_lat_m,
            co_bags_w,co_bags_cg,co_bags_cg_m,co_bags_lat,co_bags_lat_m,
            pax1_w,pax1_cg,pax1_cg_m,pax1_lat,pax1_lat_m,
            pax1_bags_w,pax1_bags_cg,pax1_bags_cg_m,pax1_bags_lat,pax1_bags_lat_m,
            pax2_w,pax2_cg,pax2_cg_m,pax2_lat,pax2_lat_m,
            pax3_w,pax3_cg,pax3_cg_m,pax3_lat,pax3_lat_m,
            pax3_bags_w,pax3_bags_cg,pax3_bags_cg_m,pax3_bags_lat,pax3_bags_lat_m,
            sling_w,sling_cg,sling_cg_m,main_number,cargo_w,cargo_cg,cargo_cg_m,
            w_label, cg_label, cg_m_label, lat_label, lat_m_label;

    // Ordered to match R66.Stations
    TextView[] Fields;

    public R66_Summary(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.r66_summary, container, false);

        if (unit.equals("Imperial (lb/in)")) {
            w_unit = "lb";
            arm_unit = "in";
        }else if(unit.equals("Metric (Kg/cm)")){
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

        // For example, metric gives "(Kg)" for weight and "Moment\n(cm-Kg)" for both moment
        // headers.
        w_label.setText("(" + w_unit + ")\n");
        cg_label.setText("Arm\n(" + arm_unit +")");
        lat_label.setText("Arm\n(" + arm_unit + ")");
        cg_m_label.setText("Moment\n("+ arm_unit + "-" + w_unit + ")");
        lat_m_label.setText("Moment\n("+ arm_unit + "-" + w_unit + ")");
        // The basic row is set only here and not in updateTable, so it shows R66 values as they
        // were at view creation. The "##.#" pattern keeps at most one decimal with half-even
        // rounding and forces no integer digit: 1234.56 shows as 1234.6, and 0.5 shows as .5.
        basic_w.setText(String.valueOf(new DecimalFormat("##.#").format(R66.basic_w)));
        basic_cg.setText(String.valueOf(new DecimalFormat("##.#").format(R66.basic_cg)));
        basic_lat.setText(String.valueOf(new DecimalFormat("##.#").format(R66.basic_lat)));
        basic_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(R66.basic_cg_m)));
        basic_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(R66.basic_lat_m)));


        // Each lookup is assigned to its named field and stored in the array in the same
        // expression. The 66 entries are twelve five-column rows followed by sling and cargo with
        // three columns each. They take indices 0..65, so R66.Stations needs at least 66 values in
        // this order, or updateTable throws ArrayIndexOutOfBoundsException.
        Fields = new TextView[]{zf_w = (TextView) rootView.findViewById(R.id.zf_w), zf_cg = (TextView) rootView.findViewById(R.id.zf_cg),
                zf_cg_m = (TextView) rootView.findViewById(R.id.zf_cg_m), zf_lat = (TextView) rootView.findViewById(R.id.zf_lat), zf_lat_m = (TextView) rootView.findViewById(R.id.zf_lat_m),
                main_w = (TextView) rootView.findViewById(R.id.main_w), main_cg = (TextView) rootView.findViewById(R.id.main_cg),
                main_cg_m = (TextView) rootView.findViewById(R.id.main_cg_m), main_lat = (TextView) rootView.findViewById(R.id.main_lat), main_lat_m = (TextView) rootView.findViewById(R.id.main_lat_m),
                to_w = (TextView) rootView.findViewById(R.id.to_w), to_cg = (TextView) rootView.findViewById(R.id.to_cg),
                to_cg_m = (TextView) rootView.findViewById(R.id.to_cg_m), to_lat = (TextView) rootView.findViewById(R.id.to_lat), to_lat_m = (TextView) rootView.findViewById(R.id.to_lat_m),
                pilot_w = (TextView) rootView.findViewById(R.id.pilot_w), pilot_cg = (TextView) rootView.findViewById(R.id.pilot_cg),
                pilot_cg_m = (TextView) rootView.findViewById(R.id.pilot_cg_m), pilot_lat = (TextView) rootView.findViewById(R.id.pilot_lat), pilot_lat_m = (TextView) rootView.findViewById(R.id.pilot_lat_m),
                pilot_bags_w = (TextView) rootView.findViewById(R.id.pilot_bags_w), pilot_bags_cg = (TextView) rootView.findViewById(R.id.pilot_bags_cg),
                pilot_bags_cg_m = (TextView) rootView.findViewById(R.id.pilot_bags_cg_m), pilot_bags_lat = (TextView) rootView.findViewById(R.id.pilot_bags_lat), pilot_bags_lat_m = (TextView) rootView.findViewById(R.id.pilot_bags_lat_m),
                co_w = (TextView) rootView.findViewById(R.id.co_w), co_cg = (TextView) rootView.findViewById(R.id.co_cg),
                co_cg_m = (TextView) rootView.findViewById(R.id.co_cg_m), co_lat = (TextView) rootView.findViewById(R.id.co_lat),
                co_lat_m = (TextView) rootView.findViewById(R.id.co_lat_m),
                co_bags_w = (TextView) rootView.findViewById(R.id.co_bags_w), co_bags_cg = (TextView) rootView.findViewById(R.id.co_bags_cg),
                co_bags_cg_m = (TextView) rootView.findViewById(R.id.co_bags_cg_m), co_bags_lat = (TextView) rootView.findViewById(R.id.co_bags_lat), co_bags_lat_m = (TextView) rootView.findViewById(R.id.co_bags_lat_m),
                pax1_w = (TextView) rootView.findViewById(R.id.pax1_w), pax1_cg = (TextView) rootView.findViewById(R.id.pax1_cg),
                pax1_cg_m = (TextView) rootView.findViewById(R.id.pax1_cg_m), pax1_lat = (TextView) rootView.findViewById(R.id.pax1_lat),
                pax1_lat_m = (TextView) rootView.findViewById(R.id.pax1_lat_m),
                pax1_bags_w = (TextView) rootView.findViewById(R.id.pax1_bags_w), pax1_bags_cg = (TextView) rootView.findViewById(R.id.pax1_bags_cg),
                pax1_bags_cg_m = (TextView) rootView.findViewById(R.id.pax1_bags_cg_m), pax1_bags_lat = (TextView) rootView.findViewById(R.id.pax1_bags_lat),
                pax1_bags_lat_m = (TextView) rootView.findViewById(R.id.pax1_bags_lat_m),
                pax2_w = (TextView) rootView.findViewById(R.id.pax2_w), pax2_cg = (TextView) rootView.findViewById(R.id.pax2_cg),
                pax2_cg_m = (TextView) rootView.findViewById(R.id.pax2_cg_m), pax2_lat = (TextView) rootView.findViewById(R.id.pax2_lat),
                pax2_lat_m = (TextView) rootView.findViewById(R.id.pax2_lat_m),
                pax3_w = (TextView) rootView.findViewById(R.id.pax3_w), pax3_cg = (TextView) rootView.findViewById(R.id.pax3_cg),
                pax3_cg_m = (TextView) rootView.findViewById(R.id.pax3_cg_m), pax3_lat = (TextView) rootView.findViewById(R.id.pax3_lat),
                pax3_lat_m = (TextView) rootView.findViewById(R.id.pax3_lat_m),
                pax3_bags_w = (TextView) rootView.findViewById(R.id.pax3_bags_w), pax3_bags_cg = (TextView) rootView.findViewById(R.id.pax3_bags_cg),
                pax3_bags_cg_m = (TextView) rootView.findViewById(R.id.pax3_bags_cg_m), pax3_bags_lat = (TextView) rootView.findViewById(R.id.pax3_bags_lat),
                pax3_bags_lat_m = (TextView) rootView.findViewById(R.id.pax3_bags_lat_m),
                sling_w = (TextView) rootView.findViewById(R.id.sling_w), sling_cg = (TextView) rootView.findViewById(R.id.sling_cg),
                sling_cg_m = (TextView) rootView.findViewById(R.id.sling_cg_m),
                cargo_w = (TextView) rootView.findViewById(R.id.cargo_w), cargo_cg = (TextView) rootView.findViewById(R.id.cargo_cg),
                cargo_cg_m = (TextView) rootView.findViewById(R.id.cargo_cg_m)
        };

        // Kept out of Fields because it shows the fuel amount with its unit rather than a
        // formatted station value.
        main_number = (TextView) rootView.findViewById(R.id.main_number);

        // Filled here so the table is not blank during the first second, before the timer first
        // fires.
        updateTable();

        return rootView;
    }

    /**
     * These are fields, not locals. If a door state matches no case, the text from the previous
     * update is kept, and before any match the value is null and prints as "null".
     */
    String crew;
    String passenger;

    public void onResume() {
        super.onResume();
        // The runnable reposts itself after each run, so one chain refreshes the table until
        // onPause removes it.
        mTimer1 = new Runnable() {
            @Override
            public void run() {

                updateTable();

                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.postDelayed(mTimer1, 1000);
    }

    public void onPause() {
        // Removes the pending post, which ends the chain so updateTable does not run while paused.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }

    private void updateTable(){

        int pass;

        // A switch on a String throws NullPointerException if R66.crew_d is null, and a value
        // matching no case leaves crew unchanged.
        switch(R66.crew_d){
            case "Both ON":
                crew = "Both crew doors are installed";
                break;
            case "Left OFF":
                // "Left OFF" means the left door is removed, so the message names the right door
                // as the one remaining.
                crew = "Only the right crew door is installed";
                break;
            case "Right OFF":
                crew = "Only the left crew door is installed";
                break;
            case "Both OFF":
                crew = "No crew doors are installed";
                break;
        }

        // The state is mapped to an index first. An unknown value gives -1, which no case below
        // handles, so passenger keeps its previous text.
        switch(R66.pass_d){
            case "Both ON":  pass=0;  break;
            case "Left OFF":  pass=1;  break;
            case "Right OFF":  pass=2;  break;
            case "Both OFF":  pass=3;  break;
            default: pass=-1;
        }
        switch(pass){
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

        // Crew and passenger messages go on separate lines of the single doors label.
        String toshow_text = crew + "\n" +passenger;

        doors_label.setText(toshow_text);

        int c = 0;
        // c advances in step with the loop, so the i-th cell in Fields shows R66.Stations[i] in
        // the same "##.#" format as the basic row.
        for(TextView x : Fields){
            x.setText(String.valueOf(new DecimalFormat("##.#").format(R66.Stations[c])));
            c++;
        }

        // Produces two lines: "Fuel", then main_number and fuel_unit joined by a space.
        // main_number is shown in its plain string form, without DecimalFormat.
        main_number.setText("Fuel\n" + R66.main_number + " " + R66.fuel_unit);
    }
}
