/*
 * Calculates weight and balance for one aircraft record from crew weights, baggage weights, two
 * fuel tank amounts and a door setup. Each load is converted to the chosen load and arm units, and
 * the weights and moments are summed into zero-fuel and take-off totals. onCreateView restores the
 * saved entries through DBAdapter. A 500 ms handler loop, started in onResume and stopped in
 * onPause, then keeps re-running updateUnit and calculate, and onDestroy writes the entries back.
 * The results go into public static fields and the Stations array for other classes to read;
 * updateUnit must run before calculate because calculate uses the factors it sets.
 */
package com.fenmetix.HeliBalance;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;

public class R22 extends Fragment {

    /**
     * Copied once when the fragment is constructed, so a later change in LauncherActivity is not
     * seen by this instance.
     */
    String unit = LauncherActivity.unit;
    String load_unit = "error";
    /**
     * Public static so other classes can read the fuel label last chosen on this screen.
     */
    public static String fuel_unit = "error";
    /**
     * Pounds per one unit of the selected fuel; it stays 0 until updateUnit matches a fuel label,
     * so fuel weighs nothing before then.
     */
    double fuel_to_lb = 0;
    /**
     * load_c scales pounds to the display load unit and arm_c scales inch arms; both stay 0 if
     * unit matches neither label, which zeroes every arm and every fuel and door weight.
     */
    double load_c = 0;
    double arm_c = 0;
    private final Handler mHandler = new Handler();
    private Runnable mTimer1;
    /**
     * Copied from LauncherActivity when the class loads; calculate overwrites these with
     * door-adjusted values, always starting again from LauncherActivity's values so a door change
     * is not applied twice across ticks.
     */
    public static double basic_w = LauncherActivity.basic_w;
    public static double basic_cg = LauncherActivity.basic_cg;
    public static double basic_lat = LauncherActivity.basic_lat;
    public static double basic_cg_m = LauncherActivity.basic_cg_m;
    public static double basic_lat_m= LauncherActivity.basic_lat_m;
    long idInDB = LauncherActivity.idInDB;

    EditText pilot;
    EditText pilot_bags;
    EditText co;
    EditText co_bags;
    EditText main;
    EditText aux;

    Spinner spinner_crew;
    Spinner spinner_fuel;

    public static double main_number;
    public static double aux_number;
    public static double main_lb;
    public static double aux_lb;
    /**
     * Whole numbers in the display load unit, reset to 0 at the start of each calculate.
     */
    public static int pilot_w = 0;
    public static int co_w = 0;
    public static int pilot_bags_w = 0;
    public static int co_bags_w = 0;
    public static double main_w;
    public static double aux_w;
    public static double crew_d_w;

    public static double pilot_cg;
    public static double pilot_lat;
    public static double co_cg;
    public static double co_lat;
    public static double main_cg;
    public static double main_lat;
    public static double aux_cg;
    public static double aux_lat;

    public static double pilot_cg_m;
    public static double pilot_lat_m;
    public static double co_cg_m;
    public static double co_lat_m;
    public static double main_cg_m;
    public static double main_lat_m;
    public static double aux_cg_m;
    public static double aux_lat_m;

    public static double crew_d_cg;
    public static double crew_d_lat;
    public static double crew_d_cg_m;
    public static double crew_d_lat_m;
    public static String crew_d;

    public static double pilot_bags_cg;
    public static double pilot_bags_lat;
    public static double co_bags_cg;
    public static double co_bags_lat;

    public static double pilot_bags_cg_m;
    public static double pilot_bags_lat_m;
    public static double co_bags_cg_m;
    public static double co_bags_lat_m;

    /**
     * Forty values in eight groups of five (weight, arm, arm moment, lateral, lateral moment), in
     * the order zero fuel, main, aux, take-off, pilot, pilot bags, co, co bags; a new array is
     * built on every calculate.
     */
    public static double[] Stations;

    DBAdapter myDB;
    TextView current_unit;
    TextView result_txt;

    //for calculations
    public static double zf_w;
    /**
     * Zero-fuel totals cover the door-adjusted basic aircraft, crew and bags; take-off totals add
     * both fuel tanks.
     */
    public static double to_w;
    public static double zf_cg_m;
    public static double to_cg_m;
    public static double zf_cg;
    public static double to_cg;
    public static double zf_lat_m;
    public static double to_lat_m;
    public static double zf_lat;
    public static double to_lat;



    public static R22 newInstance() {
        return new R22();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.r22, container, false);

        // Opened only when not yet set, so a recreated view reuses the adapter; restore below
        // needs it open.
        if (myDB == null) openDB();

        result_txt = (TextView) rootView.findViewById(R.id.result_txt);
        current_unit = (TextView)rootView.findViewById(R.id.current_unit);
        spinner_fuel = (Spinner) rootView.findViewById(R.id.fuelunit_spinner);
        pilot = (EditText) rootView.findViewById(R.id.pilot);
        pilot_bags = (EditText) rootView.findViewById(R.id.pilot_bags);
        co = (EditText) rootView.findViewById(R.id.co);
        co_bags = (EditText) rootView.findViewById(R.id.co_bags);
        main = (EditText) rootView.findViewById(R.id.main);
        aux = (EditText) rootView.findViewById(R.id.aux);
        spinner_crew = (Spinner) rootView.findViewById(R.id.crewdoors_spinner);

        // restore fills the fields before updateUnit and calculate read them, so the first total
        // shown uses the saved entries.
        restore();
        updateUnit();
        calculate();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Runnable on each resume that reposts itself every 500 ms, so edited fields are
        // re-read and totals recomputed while the user types without any text listeners.
        mTimer1 = new Runnable() {
            @Override
            public void run() {
                updateUnit();
                calculate();

                mHandler.postDelayed(this, 500);
            }
        };
        mHandler.postDelayed(mTimer1, 500);
    }

    @Override
    public void onPause() {
        // Remove the Runnable from the Handler
        mHandler.removeCallbacks(mTimer1);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Code for saving values
        // activity finishing or fragment removing
        save();

        // save runs before closeDB because it writes through myDB.
        super.onDestroy();

        // Closing DB
        closeDB();
    }

    private void openDB() {
        myDB = new DBAdapter(getContext());
        myDB.open();
    }

    private void closeDB() {
        myDB.close();
    }

    public void save() {
        // Strings for saving to DB
        String fuel_u = String.valueOf(spinner_fuel.getSelectedItemPosition());
        // Spinners are stored as position indexes and text fields as trimmed raw text, so restore
        // can put them back as they were; empty fields are saved as empty strings.
        String pilot_text = pilot.getText().toString().trim();
        String pilot_bags_text = pilot_bags.getText().toString().trim();
        String co_text = co.getText().toString().trim();
        String co_bags_text = co_bags.getText().toString().trim();
        String crew_d = String.valueOf(spinner_crew.getSelectedItemPosition());
        String main_text = main.getText().toString().trim();
        String aux_text = aux.getText().toString().trim();

        //Save new values to DB
        myDB.save10Values(idInDB, fuel_u, pilot_text, pilot_bags_text, co_text, co_bags_text, crew_d, main_text, aux_text, "", "", "");
    }

    public void restore() {
        // Reads by fixed column positions: 20 is the fuel-unit index, 7 to 10 the crew and bags,
        // 11 the door index, 12 and 13 the tanks. If no row is found, the fields keep their
        // inflated defaults.
        Cursor cursor = myDB.getRow(idInDB);
        if (cursor.moveToFirst()) {
            // fuel unit
            String fuel_unit = cursor.getString(20);
            // The selection changes only for a non-empty stored index; otherwise the spinner keeps
            // its default.
            if (fuel_unit != null && !fuel_unit.isEmpty() && fuel_unit.length() != 0 && !fuel_unit.equals("")) {
                spinner_fuel.setSelection(Integer.parseInt(fuel_unit));
            }
            // pilot
            pilot.setText(cursor.getString(7));
            // pilot bags
            pilot_bags.setText(cursor.getString(8));
            // co
            co.setText(cursor.getString(9));
            // co bags
            co_bags.setText(cursor.getString(10));
            // main tank
            main.setText(cursor.getString(12));
            // aux tank
            aux.setText(cursor.getString(13));
            // crew doors
            String crew_text = cursor.getString(11);
            if (crew_text != null && !crew_text.isEmpty() && crew_text.length() != 0 && !crew_text.equals("")) {
                spinner_crew.setSelection(Integer.parseInt(crew_text));
            }
        }
        cursor.close();
    }

    private void updateUnit() {

        // Uses the spinner's item text itself, so the switch below depends on the exact labels.
        fuel_unit = spinner_fuel.getSelectedItem().toString();

        // Here we check what unit we have and update factors as well as weight unit
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 1.0;
            arm_c = 1.0;
        } else {
            // If unit matches neither label, load_unit stays "error" and the factors keep their
            // previous values, 0 at first.
            if (unit.equals("Metric (Kg/cm)")) {
                load_unit = "Kg";
                load_c = 0.4537205081669691;
                arm_c = 2.54;
            }
        }

        // Here we check fuel unit and update conversion factor
        switch (fuel_unit) {
            // An unmatched label leaves fuel_to_lb unchanged. Example: 10 US gal gives 10 * 6.01 =
            // 60.1 lb before load_c is applied.
            case "lb":
                fuel_to_lb = 1.0;
                break;
            // Density 6.01 lb/gallon US
            case "US gal":
                fuel_to_lb = 6.01;
                break;
            // Density 1.59 lb/l
            case "Litres":
                fuel_to_lb = 1.59;
                break;
            case "Kg":
                fuel_to_lb = 2.2046226218;
                break;
        }

        // Then we update the info for the user to know
        current_unit.setText("Loads: " + load_unit);
    }

    private void calculate() {


        // Reset on every tick so that a cleared field counts as zero instead of keeping the last
        // parsed value.
        pilot_w = 0;
        pilot_bags_w = 0;
        co_w = 0;
        co_bags_w = 0;
        main_number = 0;
        aux_number = 0;
        
        // Station arms are given in inches and scaled by arm_c; negative laterals lie on the
        // opposite side from positive ones. Metric example: pilot arm 78 * 2.54 = 198.12 cm.
        pilot_cg = 78 * arm_c;
        pilot_lat = 10.7 * arm_c;
        pilot_bags_cg = 78 * arm_c;
        pilot_bags_lat = 10.7 * arm_c;
        co_cg = 78 * arm_c;
        co_lat = -9.3 * arm_c;
        co_bags_cg = 78 * arm_c;
        co_bags_lat = -9.3 * arm_c;
        main_cg = 106 * arm_c;
        main_lat = -11 * arm_c;
        aux_cg = 103.8 * arm_c;
        aux_lat = 11.2 * arm_c;

        crew_d_cg = 77.5 * arm_c;

        crew_d = spinner_crew.getSelectedItem().toString().trim();
        // Input loads from fields for calculations
        String pilot_text = pilot.getText().toString().trim();
        String pilot_bags_text = pilot_bags.getText().toString().trim();
        String co_text = co.getText().toString().trim();
        String co_bags_text = co_bags.getText().toString().trim();
        String main_text = main.getText().toString().trim();
        String aux_text = aux.getText().toString().trim();

        // all main calculations

        // Check if field is empty
        if (pilot_text.isEmpty() == false) pilot_w = Integer.parseInt(pilot.getText().toString());
        // Crew and bag entries are parsed as integers already in the display load unit and, unlike
        // fuel, are not multiplied by load_c.
        if (pilot_bags_text.isEmpty() == false) pilot_bags_w = Integer.parseInt(pilot_bags.getText().toString());
        if (co_text.isEmpty() == false) co_w = Integer.parseInt(co.getText().toString());
        if (co_bags_text.isEmpty() == false) co_bags_w = Integer.parseInt(co_bags.getText().toString());
        // A lone "." is a decimal still being typed, so it counts as empty.
        if (main_text.isEmpty() == false && main_text.equals(".") == false) main_number = Double.parseDouble(main.getText().toString());
        if (aux_text.isEmpty() == false && aux_text.equals(".") == false) aux_number = Double.parseDouble(aux.getText().toString());

        //Converting fuel values
        main_lb = main_number * fuel_to_lb;
        // Fuel goes from tank quantity to pounds to the display unit. Metric with 10 US gal: 10 *
        // 6.01 = 60.1 lb, then * 0.45372 ≈ 27.27 Kg.
        main_w = main_lb * load_c;

        aux_lb = aux_number * fuel_to_lb;
        aux_w = aux_lb * load_c;

        // Removing a door lowers the weight, so crew_d_w and its longitudinal moment come out
        // negative. "Both OFF" removes twice the weight at lateral 0, so only the longitudinal
        // moment changes. A label that matches no case keeps the previous door values.
        switch (crew_d) {
            case "Both ON":
                crew_d_w = 0;
                crew_d_lat = 0;
                break;
            case "Right OFF":
                // Worked example, Right OFF in imperial: weight -5.2 and lateral 21, giving
                // moments -5.2 * 77.5 = -403 and -5.2 * 21 = -109.2.
                crew_d_w = - 5.2 * load_c;
                crew_d_lat = 21 * arm_c;
                break;
            case "Left OFF":
                crew_d_w = - 5.2 * load_c;
                crew_d_lat = -21 * arm_c;
                break;
            case "Both OFF":
                crew_d_w = - 10.4 * load_c;
                crew_d_lat = 0 * arm_c;
                break;
        }

        // Calculation of trim values
        basic_cg_m = basic_w * basic_cg;
        basic_lat_m = basic_w * basic_lat;

        pilot_cg_m = pilot_w * pilot_cg;
        pilot_lat_m = pilot_w * pilot_lat;

        pilot_bags_cg_m = pilot_bags_w * pilot_bags_cg;
        pilot_bags_lat_m = pilot_bags_w * pilot_bags_lat;

        co_cg_m = co_w * co_cg;
        co_lat_m = co_w * co_lat;

        co_bags_cg_m = co_bags_w * co_bags_cg;
        co_bags_lat_m = co_bags_w * co_bags_lat;

        main_cg_m = main_w * main_cg;
        main_lat_m = main_w * main_lat;

        aux_cg_m = aux_w * aux_cg;
        aux_lat_m = aux_w * aux_lat;

        crew_d_cg_m = crew_d_w * crew_d_cg;
        crew_d_lat_m = crew_d_w * crew_d_lat;

        // The door change is applied to the basic aircraft, and its arm and lateral are recomputed
        // as moment divided by weight. Imperial example, a basic 900 lb at 100 in with Right OFF:
        // (90000 - 403) / 894.8 ≈ 100.13 in.
        basic_w = LauncherActivity.basic_w + crew_d_w;
        basic_cg_m = LauncherActivity.basic_cg_m + crew_d_cg_m;
        basic_lat_m = LauncherActivity.basic_lat_m + crew_d_lat_m;

        basic_cg = basic_cg_m / basic_w;
        basic_lat = basic_lat_m / basic_w;

        // Sum of all weights, cgs and laterals

        zf_w = basic_w + pilot_w + pilot_bags_w + co_w + co_bags_w;
        // Each arm is the summed moment divided by the summed weight, not an average of the
        // station arms.
        zf_cg_m = basic_cg_m + pilot_cg_m + pilot_bags_cg_m + co_cg_m + co_bags_cg_m;
        zf_lat_m = basic_lat_m + pilot_lat_m + pilot_bags_lat_m + co_lat_m + co_bags_lat_m;
        zf_cg = zf_cg_m / zf_w;
        zf_lat = zf_lat_m / zf_w;

        // Take-off reuses the zero-fuel sums and adds the moments of both tanks.
        to_w = zf_w + main_w + aux_w;
        to_cg_m = zf_cg_m + main_cg_m + aux_cg_m;
        to_lat_m = zf_lat_m + main_lat_m + aux_lat_m;
        to_cg = to_cg_m / to_w;
        to_lat = to_lat_m / to_w;

        // Built after all the totals, so every entry in it comes from this same tick.
        Stations = new double[]{zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m,
                main_w, main_cg, main_cg_m, main_lat, main_lat_m,
                aux_w, aux_cg, aux_cg_m, aux_lat, aux_lat_m,
                to_w, to_cg, to_cg_m, to_lat, to_lat_m,
                pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m,
                pilot_bags_w, pilot_bags_cg, pilot_bags_cg_m, pilot_bags_lat, pilot_bags_lat_m,
                co_w, co_cg, co_cg_m, co_lat, co_lat_m,
                co_bags_w, co_bags_cg, co_bags_cg_m, co_bags_lat, co_bags_lat_m};

        // Displaying the data (Take-Off weight)

        result_txt.setText("Take-Off:\n" + new DecimalFormat("##").format(to_w) + " " + load_unit);

    }
}
