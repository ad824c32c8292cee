/*
 * Computes a weight-and-balance result from crew weights, a fuel quantity and two spinner options,
 * and shows the take-off weight in the chosen load unit. onCreateView restores saved inputs from
 * the database row idInDB, then updateUnit sets the conversion factors and calculate turns every
 * item into a weight plus longitudinal and lateral moments. While the fragment is resumed, a
 * handler repeats updateUnit and calculate every 500 ms, so edits show up without a button.
 * onDestroy saves the inputs before closing the database. Results live in public static fields, so
 * other classes read whatever the last calculate left there.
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

public class G2 extends Fragment {

    /**
     * Copied once when the instance is constructed, so a later change to LauncherActivity.idInDB
     * or unit does not reach this fragment.
     */
    long idInDB = LauncherActivity.idInDB;
    String unit = LauncherActivity.unit;
    DBAdapter myDB;
    Spinner spinner_fuel, spinner_crew, spinner_leftseat;
    TextView result_txt, current_unit, co_txt;
    String load_unit = "error";
    public static String fuel_unit = "error";
    /**
     * Kilograms per one unit of the selected fuel measure, set by updateUnit; for example 0.72 for
     * Litres and 2.72 for US gal.
     */
    double fuel_in_kg = 0;
    EditText pilot, co, main;
    /**
     * Multipliers from kg to the display load unit and from cm to the display arm unit; both stay
     * 0 until updateUnit matches a known unit string.
     */
    double load_c = 0;
    double arm_c = 0;

    private final Handler mHandler = new Handler();
    //BASIC WEIGHT
    public static double basic_w = LauncherActivity.basic_w;
    /**
     * These start from LauncherActivity's values; calculate replaces the basic weight, arms and
     * moments with door- and seat-adjusted figures.
     */
    public static double basic_cg = LauncherActivity.basic_cg;
    public static double basic_lat = LauncherActivity.basic_lat;
    public static double basic_cg_m = LauncherActivity.basic_cg_m;
    public static double basic_lat_m = LauncherActivity.basic_lat_m;
    //LEFT SEAT
    public static double leftseat_w, leftseat_cg, leftseat_lat, leftseat_cg_m, leftseat_lat_m;
    public static String leftseat;
    //CREW DOOR
    public static double crew_d_w, crew_d_cg, crew_d_lat, crew_d_cg_m, crew_d_lat_m;
    private Runnable mTimer1;
    public static String crew_d;
    //PILOT
    public static int pilot_w;
    public static double pilot_cg, pilot_lat, pilot_cg_m, pilot_lat_m;
    //CO-PILOT
    public static int co_w;
    public static double co_cg, co_lat, co_cg_m, co_lat_m;
    //MAIN-TANK
    public static double main_number, main_w, main_cg, main_lat, main_cg_m, main_lat_m, main_kg;
    //TAKE-OFF
    public static double to_w, to_cg = 0, to_lat = 0, to_cg_m = 0, to_lat_m = 0;
    //ZERO FUEL
    public static double zf_w, zf_cg = 0, zf_lat = 0, zf_cg_m = 0, zf_lat_m = 0;
    /**
     * Filled by calculate with 25 values in five groups of weight, longitudinal arm, longitudinal
     * moment, lateral arm and lateral moment, in the order zero fuel, main tank, take-off, pilot,
     * co-pilot.
     */
    public static double[] Stations;

    public static G2 newInstance() {
        G2 fragment = new G2();
        return fragment;
    }

    public G2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.g2, container, false);
        // The database is opened once per instance; restore below reads from it.
        if (myDB == null) openDB();
        result_txt = (TextView) rootView.findViewById(R.id.result_txt);
        current_unit = (TextView) rootView.findViewById(R.id.current_unit);
        spinner_fuel = (Spinner) rootView.findViewById(R.id.fuelunit_spinner);
        pilot = (EditText) rootView.findViewById(R.id.pilot);
        co = (EditText) rootView.findViewById(R.id.co);
        co_txt = (TextView) rootView.findViewById(R.id.co_txt);
        main = (EditText) rootView.findViewById(R.id.main);
        spinner_crew = (Spinner) rootView.findViewById(R.id.crewdoors_spinner);
        spinner_leftseat = (Spinner) rootView.findViewById(R.id.leftseat_spinner);
        // restore must run before updateUnit so the restored fuel-unit selection decides the
        // conversion, and updateUnit before calculate, which uses fuel_in_kg, load_c and arm_c.
        restore();
        updateUnit();
        calculate();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new runnable is made on each resume; it reposts itself so the view refreshes every 500
        // ms until onPause removes it.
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
        // Stops the refresh loop while the fragment is not resumed.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Inputs are written while the database is still open; closeDB runs last.
        save();
        super.onDestroy();
        closeDB();
    }

    private void openDB() {
        myDB = new DBAdapter(getContext());
        myDB.open();
    }


    private void closeDB() {
        myDB.close();
    }

    /**
     * Stores spinner positions as index strings and the three text fields trimmed, in the argument
     * order save5Values takes; restore reads the same row back.
     */
    public void save() {

        String fuel_u = String.valueOf(spinner_fuel.getSelectedItemPosition());
        String pilot_text = pilot.getText().toString().trim();
        String co_text = co.getText().toString().trim();
        String main_text = main.getText().toString().trim();
        String crew_d = String.valueOf(spinner_crew.getSelectedItemPosition());
        String leftseat_text = String.valueOf(spinner_leftseat.getSelectedItemPosition());
        myDB.save5Values(idInDB, fuel_u, pilot_text, co_text, main_text, crew_d, leftseat_text);
    }

    /**
     * Fills the inputs from the row for idInDB, and leaves them unchanged when there is no row. A
     * spinner index is set only when its stored text is non-empty, so "2" selects the third entry.
     */
    public void restore() {
        Cursor cursor = myDB.getRow(idInDB);
        if (cursor.moveToFirst()) {
            String fuel_unit = cursor.getString(20);
            if (!(fuel_unit == null || fuel_unit.isEmpty() || fuel_unit.length() == 0 || fuel_unit.equals(""))) {
                spinner_fuel.setSelection(Integer.parseInt(fuel_unit));
            }
            pilot.setText(cursor.getString(7));
            co.setText(cursor.getString(8));
            main.setText(cursor.getString(9));
            String crew_text = cursor.getString(10);
            if (!(crew_text == null || crew_text.isEmpty() || crew_text.length() == 0 || crew_text.equals("")))
                spinner_crew.setSelection(Integer.parseInt(crew_text));
            String leftseat_text = cursor.getString(11);
            if (!(leftseat_text == null || leftseat_text.isEmpty() || leftseat_text.length() == 0 || leftseat_text.equals("")))
                spinner_leftseat.setSelection(Integer.parseInt(leftseat_text));
        }
        cursor.close();
    }

    /**
     * Reads the fuel unit from the spinner text and picks factors from the global unit setting:
     * Imperial gives load_c 2.204 (kg to lb) and arm_c 0.3937 (cm to in), and Metric gives 1 and
     * 1. A fuel label not listed keeps the previous fuel_in_kg.
     */
    private void updateUnit() {
        fuel_unit = spinner_fuel.getSelectedItem().toString();
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 2.204;
            arm_c = 0.39370078740157477;
        } else if (unit.equals("Metric (Kg/cm)")) {
            load_unit = "Kg";
            load_c = 1;
            arm_c = 1;
        }
        switch (fuel_unit) {
            case "lb":
                fuel_in_kg = 0.4537205081669691;
                break;
            case "US gal":
                fuel_in_kg = 2.72;
                break;
            case "Litres":
                fuel_in_kg = 0.72;
                break;
            case "Kg":
                fuel_in_kg = 1;
                break;
        }

    current_unit.setText("Loads: " +load_unit);

}

    /**
     * Rebuilds all weights, arms and moments from figures in kg and cm scaled by load_c and arm_c.
     * Each moment is weight times arm, and each combined arm is the summed moment divided by the
     * summed weight.
     */
    private void calculate() {
        // Reset on each pass so an empty field counts as zero instead of keeping the last value.
        pilot_w = 0;
        co_w = 0;
        main_number = 0;

        // Station arms are fixed in cm and converted to the display arm unit here.
        pilot_cg = 130 * arm_c;
        pilot_lat = 32 * arm_c;
        co_cg = 130 * arm_c;
        co_lat = -28 * arm_c;
        crew_d_cg = 125 * arm_c;
        leftseat_cg = 130 * arm_c;

        crew_d = spinner_crew.getSelectedItem().toString().trim();
        leftseat = spinner_leftseat.getSelectedItem().toString().trim();
        co_txt.setText(leftseat.equals("ON")? "Co-pilot": "Cargo");
        String pilot_text = pilot.getText().toString().trim();
        String co_text = co.getText().toString().trim();
        String main_text = main.getText().toString().trim();

        if (!pilot_text.isEmpty()) pilot_w = Integer.parseInt(pilot.getText().toString());
        if (!co_text.isEmpty()) co_w = Integer.parseInt(co.getText().toString());
        // A lone "." is a decimal still being typed, so it counts as empty.
        if (!main_text.isEmpty() && !main_text.equals(".")) main_number = Double.parseDouble(main.getText().toString());
        // Example: 100 Litres gives main_kg 72, and in Imperial main_w 72 × 2.204 = 158.7 lb.
        main_kg = main_number * fuel_in_kg;
        main_w = (main_kg) * load_c;
        // Main tank arms depend on the fuel mass in kg
        if (main_kg <= 36) {
            // Bands are chosen on main_kg, not on the display weight, so the choice does not
            // depend on units: 72 kg falls in the middle band, giving 188.6 cm (74.3 in) and -33.8
            // cm.
            main_cg = 183.3 * arm_c;
            main_lat = -31.3 * arm_c;

        } else if (main_kg > 108) {
            main_cg = 190.3 * arm_c;
            main_lat = -34.2 * arm_c;
        } else {
            main_cg = 188.6 * arm_c;
            main_lat = -33.8 * arm_c;
        }

        // Removed doors carry negative weight so they subtract from the basic figures; a single
        // removed door also gets a lateral arm of ±60 cm.
        switch (crew_d) {
            case "Both ON":
                crew_d_w = 0 * load_c;
                crew_d_lat = 0 * load_c;
                break;
            case "Right OFF":
                crew_d_w = -2.8 * load_c;
                crew_d_lat = 60 * arm_c;
                break;
            case "Left OFF":
                crew_d_w = -2.8 * load_c;
                crew_d_lat = -60 * arm_c;
                break;
            case "Both OFF":
                crew_d_w = -5.6 * load_c;
                crew_d_lat = 0 * arm_c;
                break;
        }

        // A removed left seat subtracts 3.8 kg at 130 cm longitudinal and -28 cm lateral.
        switch (leftseat) {
            case "ON":
                leftseat_w = 0 * load_c;
                leftseat_lat = 0 * load_c;
                break;
            case "OFF":
                leftseat_w = -3.8 * load_c;
                leftseat_lat = -28 * arm_c;
                break;
        }

        basic_cg_m = basic_w * basic_cg;
        basic_lat_m = basic_w * basic_lat;
        pilot_cg_m = pilot_w * pilot_cg;
        pilot_lat_m = pilot_w * pilot_lat;
        co_cg_m = co_w * co_cg;
        co_lat_m = co_w * co_lat;
        main_cg_m = main_w * main_cg;
        main_lat_m = main_w * main_lat;
        crew_d_cg_m = crew_d_w * crew_d_cg;
        crew_d_lat_m = crew_d_w * crew_d_lat;
        leftseat_cg_m = leftseat_w * leftseat_cg;
        leftseat_lat_m = leftseat_w * leftseat_lat;

        // Rebuilt from LauncherActivity each time, not from the previous basic_w, so every 500 ms
        // pass starts from the same base.
        basic_w = LauncherActivity.basic_w + crew_d_w + leftseat_w;
        basic_cg_m = LauncherActivity.basic_cg_m + crew_d_cg_m + leftseat_cg_m;
        basic_lat_m = LauncherActivity.basic_lat_m + crew_d_lat_m + leftseat_lat_m;
        basic_cg = basic_cg_m / basic_w;
        basic_lat = basic_lat_m / basic_w;

        // Zero fuel is the adjusted basic weight plus crew; take-off below adds the main tank.
        zf_w = basic_w + pilot_w + co_w;
        zf_cg_m = basic_cg_m + pilot_cg_m + co_cg_m;
        zf_lat_m = basic_lat_m + pilot_lat_m + co_lat_m;
        // Example: 600 kg at 200 cm plus 80 kg at 130 cm gives 130400 / 680 = 191.8 cm.
        zf_cg = zf_cg_m / zf_w;
        zf_lat = zf_lat_m / zf_w;

        to_w = zf_w + main_w;
        to_cg_m = zf_cg_m + main_cg_m;
        to_lat_m = zf_lat_m + main_lat_m;
        to_cg = to_cg_m / to_w;
        to_lat = to_lat_m / to_w;

        Stations = new double[]{zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m,
                main_w, main_cg, main_cg_m, main_lat, main_lat_m,
                to_w, to_cg, to_cg_m, to_lat, to_lat_m,
                pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m,
                co_w, co_cg, co_cg_m, co_lat, co_lat_m};

        // The "##" pattern prints a whole number, so 812.6 lb shows as 813 lb.
        result_txt.setText("Take-Off:\n" + (new DecimalFormat("##").format(to_w) + " " + load_unit));
    }
}
