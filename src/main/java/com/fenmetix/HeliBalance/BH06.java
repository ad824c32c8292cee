/*
 * A weight-and-balance screen that totals loads into zero-fuel and take-off weight, longitudinal
 * CG and lateral arm. onCreateView finds the views, restores inputs from a database row, then runs
 * updateUnit and calculate; while resumed a Handler repeats that pair every 500 ms. updateUnit
 * sets the multipliers load_c, arm_c and fuel_to_lb that calculate reads, so it must run first.
 * calculate adds door adjustments to LauncherActivity's basic values, adds per-seat moments and a
 * fuel arm interpolated from table_main, and publishes results in public static fields and
 * Stations. onDestroy saves the inputs back to the same row before closing the database.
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
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Results live in public static fields that each calculate() call overwrites, so they hold the
 * latest figures of whichever instance last ran.
 */
public class BH06 extends Fragment {
    /**
     * Read from LauncherActivity when the class loads; calculate replaces them with door-adjusted
     * values, always starting again from LauncherActivity's fields so adjustments never pile up.
     */
    public static double basic_w = LauncherActivity.basic_w, basic_cg = LauncherActivity.basic_cg, basic_lat = LauncherActivity.basic_lat;
    public static double basic_cg_m = LauncherActivity.basic_cg_m, basic_lat_m = LauncherActivity.basic_lat_m;
    /**
     * Multiplier from the selected fuel unit to lb; it keeps its previous value, 0 at first, when
     * the spinner label matches no case in updateUnit.
     */
    double fuel_to_lb=0;
    DBAdapter myDB;
    /**
     * Copied once at construction; restore reads this row and save writes it.
     */
    long idInDB = LauncherActivity.idInDB;
    /**
     * Bound to the looper of the thread that constructs the fragment, which is where the timer
     * runnable then runs.
     */
    private final Handler mHandler = new Handler();
    private Runnable mTimer1;
    TextView result_txt;
    /**
     * Copied once at construction, so updateUnit keeps testing this copy on every tick.
     */
    String unit = LauncherActivity.unit;
    /**
     * If unit matches neither string in updateUnit, load_unit stays "error" and load_c and arm_c
     * stay 0, making every arm and converted load zero.
     */
    String load_unit="error";
    double load_c=0, arm_c=0;
    public static String crew_d, pass_d;
    public static double main_w, zf_w, crew_d_w, pass_d_w, to_w;
    public static double main_cg, pilot_cg, co_cg, pax1_cg, pax2_cg, pax3_cg, sling_cg, cargo_cg, zf_cg, crew_d_cg, pass_d_cg, to_cg;
    public static double main_lat, pilot_lat, co_lat, pax1_lat, pax2_lat, pax3_lat, zf_lat, crew_d_lat, pass_d_lat, to_lat;
    public static boolean doors, hook;
    public static String fuel_unit = "error";
    TextView current_unit;
    EditText pilot, co, pax1, pax2, pax3, main, sling, cargo;
    public static BH06 newInstance() {
        return new BH06();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bh06, container, false);

        // Opens the database only when none is open yet; it then stays open until onDestroy,
        // across any recreation of the view.
        if (myDB == null) openDB();
        result_txt = rootView.findViewById(R.id.result_txt);
        current_unit = rootView.findViewById(R.id.current_unit);
        spinner_fuel = rootView.findViewById(R.id.fuelunit_spinner);
        pilot = rootView.findViewById(R.id.pilot);
        co = rootView.findViewById(R.id.co);
        pax1 = rootView.findViewById(R.id.pax1);
        pax2 = rootView.findViewById(R.id.pax2);
        pax3 = rootView.findViewById(R.id.pax3);
        main = rootView.findViewById(R.id.main);
        sling = rootView.findViewById(R.id.sling);
        cargo = rootView.findViewById(R.id.cargo);
        spinner_crew = rootView.findViewById(R.id.crewdoors_spinner);
        spinner_pass = rootView.findViewById(R.id.passdoors_spinner);
        // restore must follow the findViewById calls because it writes into those views, and
        // updateUnit must precede calculate.
        restore();
        updateUnit();
        calculate();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new runnable is made on each resume; onPause removes the current one, which stops the
        // self-rescheduling loop.
        mTimer1 = new Runnable() {
            public void run() {
                updateUnit();
                calculate();
                mHandler.postDelayed(this, 500);
            }
        };
        // First run after 500 ms, then the runnable reschedules itself
        mHandler.postDelayed(mTimer1, 500);  // every 500 ms
    }

    @Override
    public void onPause() {
        // remove any pending posts of the Runnable
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // save runs before closeDB because it writes through myDB.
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

    public void save() {
        // Spinner positions are stored, not labels; restore parses them back with
        // Integer.parseInt, so the order of each spinner's items must not change.
        String fuel_u  = String.valueOf(spinner_fuel.getSelectedItemPosition());
        String pilot_text = pilot.getText().toString().trim();
        String co_text = co.getText().toString().trim();
        String pax1_text = pax1.getText().toString().trim();
        String pax2_text = pax2.getText().toString().trim();
        String pax3_text = pax3.getText().toString().trim();
        String main_text = main.getText().toString().trim();
        String sling_text = sling.getText().toString().trim();
        String cargo_text = cargo.getText().toString().trim();
        // These locals hide the static crew_d and pass_d fields, which stay untouched here.
        String crew_d = String.valueOf(spinner_crew.getSelectedItemPosition());
        String pass_d = String.valueOf(spinner_pass.getSelectedItemPosition());
        // restore reads these back from cursor columns 20 for the fuel unit, 7 to 14 for the
        // weights and 15 and 16 for the doors.
        myDB.save10Values(idInDB, fuel_u, pilot_text, co_text, pax1_text, pax2_text, pax3_text, main_text, sling_text, cargo_text, crew_d, pass_d);
    }
    Spinner spinner_fuel, spinner_crew, spinner_pass;
    public void restore() {
        // Only the first row is used; with no row the views keep their layout defaults.
        Cursor cursor = myDB.getRow(idInDB);
        if (cursor.moveToFirst()) {
            // A null or empty stored position is skipped so the spinner keeps its default
            // selection.
            String fuel = cursor.getString(20); if (!(fuel==null || fuel.isEmpty() || fuel.length() == 0 || fuel.equals(""))) spinner_fuel.setSelection(Integer.parseInt(fuel));//fuel unit
            pilot.setText(cursor.getString(7));//pilot
            co.setText(cursor.getString(8));//CO
            pax1.setText(cursor.getString(9));//pax1
            pax2.setText(cursor.getString(10));//pax2
            pax3.setText(cursor.getString(11));//pax3
            main.setText(cursor.getString(12));//main
            sling.setText(cursor.getString(13));//sling
            cargo.setText(cursor.getString(14));//cargo
            String crew_text = cursor.getString(15); if (!(crew_text==null || crew_text.isEmpty() || crew_text.length() == 0 || crew_text.equals(""))) spinner_crew.setSelection(Integer.parseInt(crew_text)); //crew_d
            String pass_text = cursor.getString(16); if (!(pass_text==null || pass_text.isEmpty() || pass_text.length() == 0 || pass_text.equals(""))) spinner_pass.setSelection(Integer.parseInt(pass_text)); //pass_d
        }
        cursor.close();
    }

    private void updateUnit() {

        // Uses the spinner's display label, so the case strings below must match the label text
        // exactly.
        fuel_unit = spinner_fuel.getSelectedItem().toString();

        // Imperial passes loads and arms through unchanged; Metric scales loads by load_c and arms
        // by arm_c.
        if (unit.equals("Imperial (lb/in)")) {      //IMPERIAL
            load_unit="lb";
            load_c = 1;
            arm_c = 1;
        } else if (unit.equals("Metric (Kg/cm)")) {
            load_unit="Kg";
            load_c = 0.4537205081669691;
            arm_c = 2.54;
        }

        // For example 10 entered with "US gal" gives 10 * 7 = 70 lb of fuel in calculate.
        switch (fuel_unit) {
            case "lb":
                fuel_to_lb = 1;
                break;
            case "US gal":
                fuel_to_lb = 7;
                break;
            case "Litres":
                fuel_to_lb = 1.850;
                break;
            case "Kg":
                fuel_to_lb = 2.204;
                break;
        }

        current_unit.setText("Loads: " + load_unit);
    }

    //table lb/in multiply the arm
    private final static TreeMap<Double, Double> table_main = new TreeMap<Double, Double>();
    static {
        table_main.put(0.0, 110.3);
        table_main.put(5.0, 110.3);
        table_main.put(10.0, 110.7);
        table_main.put(15.0, 110.8);
        table_main.put(20.0, 110.8);
        table_main.put(25.0, 110.8);
        table_main.put(30.0, 110.8);
        table_main.put(35.0, 110.9);
        table_main.put(40.0, 111.5);
        table_main.put(45.0, 112.8);
        table_main.put(50.0, 113.8);
        table_main.put(55.0, 114.6);
        table_main.put(60.0, 115.3);
        table_main.put(65.0, 115.9);
        table_main.put(70.0, 116.4);
        table_main.put(75.0, 116.9);
        table_main.put(80.0, 117.2);
        table_main.put(85.0, 117.6);
        table_main.put(90.0, 117.9);
        table_main.put(91.0, 118.0);
    }
    public static double main_number, cargo_w;
    public static int sling_w;
    public static double pilot_cg_m, co_cg_m, pax1_cg_m, pax2_cg_m, pax3_cg_m, cargo_cg_m, sling_cg_m, main_cg_m;
    public static double pilot_lat_m, co_lat_m, pax1_lat_m, pax2_lat_m, pax3_lat_m;
    public static double zf_cg_m, zf_lat_m, crew_d_cg_m, crew_d_lat_m, pass_d_cg_m, pass_d_lat_m, main_lb;
    public static double main_lat_m;
    public static double to_cg_m, to_lat_m;
    public static int co_w, pilot_w, pax1_w, pax2_w, pax3_w;
    /**
     * Groups of five values (weight, cg, cg moment, lat, lat moment) for zero fuel, fuel,
     * take-off, pilot, co, pax1, pax2 and pax3, then three (weight, cg, moment) for sling and
     * cargo: 46 entries.
     */
    public static double[] Stations;

    public void calculate() {
        //RESET VALUES TO 0
        co_w = 0; pilot_w = 0;
        // The fields are static and outlive each call, so they must be reset for an empty input to
        // count as zero.
        pax1_w = 0; pax2_w = 0; pax3_w = 0;
        main_number = 0.0;
        sling_w = 0;
        cargo_w = 0.0;
        crew_d_w = 0.0; crew_d_lat = 0.0;
        pass_d_w = 0.0; pass_d_lat = 0.0;
        hook = false;

        //ARMS for CG and LAT moments
        pilot_cg = 65.0 * arm_c; pilot_lat = 14.0 * arm_c;
        co_cg = 65.0 * arm_c; co_lat = -11.0  * arm_c;
        pax1_cg = 104.0  * arm_c; pax1_lat = -16.1  * arm_c;
        pax2_cg = 104.0  * arm_c; pax2_lat = 0.0  * arm_c;
        pax3_cg = 104.0  * arm_c; pax3_lat = 16.1  * arm_c;
        //FUEL VARIABLE CG in table
        sling_cg = 108.7  * arm_c;
        cargo_cg = 148.0  * arm_c;
        crew_d_cg = 66 * arm_c; pass_d_cg = 100 * arm_c;
        //GET INPUT VALUES
        String co_text  = co.getText().toString().trim();
        String pilot_text  = pilot.getText().toString().trim();
        String pax1_text  = pax1.getText().toString().trim();
        String pax2_text  = pax2.getText().toString().trim();
        String pax3_text  = pax3.getText().toString().trim();
        String main_text  = main.getText().toString().trim();
        String slingw_text  = sling.getText().toString().trim();
        String cargow_text  = cargo.getText().toString().trim();
        crew_d = spinner_crew.getSelectedItem().toString().trim();
        pass_d = spinner_pass.getSelectedItem().toString().trim();
        //ASSIGN EDITTEXT INPUT (check empty values)
        if (!co_text.isEmpty()) co_w = Integer.parseInt(co.getText().toString());
        if ((!(pilot_text.isEmpty() || pilot_text.length() == 0 || pilot_text.equals("")))) pilot_w = Integer.parseInt(pilot.getText().toString());
        if ((!(pax1_text.isEmpty() || pax1_text.length() == 0 || pax1_text.equals("")))) pax1_w = Integer.parseInt(pax1.getText().toString());
        if ((!(pax2_text.isEmpty() || pax2_text.length() == 0 || pax2_text.equals("")))) pax2_w = Integer.parseInt(pax2.getText().toString());
        if ((!(pax3_text.isEmpty() || pax3_text.length() == 0 || pax3_text.equals("")))) pax3_w = Integer.parseInt(pax3.getText().toString());
        if ((!(slingw_text.isEmpty() || slingw_text.length() == 0 || slingw_text.equals("")))) sling_w = Integer.parseInt(sling.getText().toString());
        // hook is set only by a nonzero sling weight, as it was reset to false above.
        if (sling_w != 0) hook = true;
        if ((!(cargow_text.isEmpty() || cargow_text.length() == 0 || cargow_text.equals("")))) cargo_w = Integer.parseInt(cargo.getText().toString());
        // A lone "." is a decimal still being typed, so it counts as empty.
        if ((!(main_text.isEmpty() || main_text.length() == 0 || main_text.equals("") || main_text.equals(".")))) main_number = Double.parseDouble(main.getText().toString());

        // A removed door gives a negative weight, so its moment subtracts from the basic figures;
        // e.g. crew "Right OFF" in Imperial gives -11 lb at lateral 25, a lateral moment of -275.
        switch (crew_d) {
            case "Both ON":
                crew_d_w = 0 ; crew_d_lat = 0; break;
            case "Right OFF":
                crew_d_w = -11.0 * load_c; crew_d_lat = 25 * arm_c; break;
            case "Left OFF":
                crew_d_w = -11.0 * load_c; crew_d_lat = -25 * arm_c; break;
            case "Both OFF":
                // With both doors off the two lateral arms cancel, so only weight and longitudinal
                // moment change.
                crew_d_w = -22.0 * load_c; crew_d_lat = 0 * arm_c; break;
        }
        switch (pass_d) {
            case "Both ON":
                pass_d_w = 0; pass_d_lat = 0; break;
            case "Right OFF":
                pass_d_w = -15.0 * load_c; pass_d_lat = 25 * arm_c; break;
            case "Left OFF":
                pass_d_w = -15.0 * load_c; pass_d_lat = -25 * arm_c; break;
            case "Both OFF":
                pass_d_w = -30.0 * load_c; pass_d_lat = 0.0 * arm_c; break;
        }
        //MOMENTS
        pilot_cg_m = pilot_w * pilot_cg; pilot_lat_m = pilot_w * pilot_lat;
        co_cg_m = co_w * co_cg; co_lat_m = co_w * co_lat;
        pax1_cg_m = pax1_w * pax1_cg; pax1_lat_m = pax1_w * pax1_lat;
        pax2_cg_m = pax2_w * pax2_cg; pax2_lat_m = pax2_w * pax2_lat;
        pax3_cg_m = pax3_w * pax3_cg; pax3_lat_m = pax3_w * pax3_lat;
        cargo_cg_m = cargo_w * cargo_cg;
        sling_cg_m = sling_w * sling_cg;
        crew_d_cg_m = crew_d_w * crew_d_cg; crew_d_lat_m = crew_d_w * crew_d_lat;
        pass_d_cg_m = pass_d_w * pass_d_cg; pass_d_lat_m = pass_d_w * pass_d_lat;
        // Example: 20 US gal in Imperial gives main_lb 140 and main_qty 20, table arm 110.8 and
        // moment 140 * 110.8 = 15512.
        main_lb = main_number * fuel_to_lb; main_w = main_lb * load_c;
        double main_qty = main_lb / 7; //fuel table is only in US gals
        //cg moment from table
        main_cg = Interpol(main_qty, table_main);
        main_cg_m = main_w * main_cg;
        // Fuel carries no lateral arm, so main_lat_m is always 0.
        main_lat = 0;
        main_lat_m = main_w * main_lat;
        //TOTAL
        basic_w = LauncherActivity.basic_w + crew_d_w + pass_d_w;
        basic_cg_m = LauncherActivity.basic_cg_m + crew_d_cg_m + pass_d_cg_m;
        basic_lat_m = LauncherActivity.basic_lat_m + crew_d_lat_m + pass_d_lat_m;
        // Each arm is its moment divided by its weight.
        basic_cg = basic_cg_m / basic_w; basic_lat = basic_lat_m / basic_w;
        //ZERO FUEL CONDITION
        zf_w = basic_w + pilot_w + co_w + pax1_w + pax2_w + pax3_w + sling_w + cargo_w;
        zf_cg_m = basic_cg_m + pilot_cg_m + co_cg_m + pax1_cg_m +
                pax2_cg_m + pax3_cg_m + sling_cg_m + cargo_cg_m;
        // Sling and cargo have no lateral arm, so they add weight here but no lateral moment.
        zf_lat_m = basic_lat_m + pilot_lat_m + co_lat_m + pax1_lat_m + pax2_lat_m + pax3_lat_m;
        zf_cg = zf_cg_m / zf_w; zf_lat = zf_lat_m / zf_w;
        //TAKE OFF
        to_w = zf_w + main_w;
        to_cg_m = zf_cg_m + main_cg_m;
        // Equals the zero-fuel lateral moment because the fuel lateral moment is always 0.
        to_lat_m = zf_lat_m;
        to_cg = to_cg_m / to_w; to_lat = to_lat_m / to_w;

        Stations = new double[] {
                zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m,
                main_w, main_cg, main_cg_m, main_lat, main_lat_m,
                to_w, to_cg, to_cg_m, to_lat, to_lat_m,
                pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m,
                co_w, co_cg, co_cg_m, co_lat, co_lat_m,
                pax1_w, pax1_cg, pax1_cg_m, pax1_lat, pax1_lat_m,
                pax2_w, pax2_cg, pax2_cg_m, pax2_lat, pax2_lat_m,
                pax3_w, pax3_cg, pax3_cg_m, pax3_lat, pax3_lat_m,
                sling_w, sling_cg, sling_cg_m,
                cargo_w, cargo_cg, cargo_cg_m };
        //SHOW RESULTS AND CALCULATIONS
        result_txt.setText("Take-Off:\n"+new DecimalFormat("##").format(to_w)+" "+load_unit);
        // doors turns true only for a crew-door removal; the passenger-door setting does not
        // affect it.
        doors = false; boolean crew_bool = false;
        crew_bool = crew_d.equals("Right OFF") || crew_d.equals("Left OFF") || crew_d.equals("Both OFF");
        if (crew_bool) {
            doors = true; }
    }

    /**
     * Takes the nearest keys at or below and at or above value and interpolates linearly, e.g.
     * 42.5 gives 111.5 + 2.5 * (112.8 - 111.5) / 5 = 112.15 before arm_c. On an exact key both
     * sides match, so delta 0 is set to 1 and the result is that key's value. The arm_c factor
     * puts the result in the current arm unit, which is why calculate does not scale main_cg
     * again.
     */
    private double Interpol(double value, NavigableMap table) {
        // linear interpolation between the floor and ceiling entries of the table
        Double fk = floorkey(value, table); Double fv = floorvalue(value, table);
        Double ck = ceilingkey(value, table); Double cv = ceilingvalue(value, table);
        Double delta = ck - fk; if (delta == 0) delta = 1.0;
        return arm_c * (fv + (value - fk) * (cv - fv) / delta
        );
    }
    /**
     * floorEntry gives the greatest key at or below value; -1 is returned when there is none,
     * which happens for a value below 0.
     */
    private static double floorvalue(double value, NavigableMap table) {
        Map.Entry<Double, Double> entry = table.floorEntry(value);
        return entry == null ? -1 : entry.getValue();
    }

    private static double floorkey(double value, NavigableMap table) {
        Map.Entry<Double, Double> entry = table.floorEntry(value);
        return entry == null ? -1 : entry.getKey();
    }

    /**
     * ceilingEntry gives the least key at or above value; -1 is returned when there is none, which
     * happens for a value above 91.
     */
    private static double ceilingvalue(double value, NavigableMap table) {
        Map.Entry<Double, Double> entry = table.ceilingEntry(value);
        return entry == null ? -1 : entry.getValue();
    }

    private static double ceilingkey(double value, NavigableMap table) {
        Map.Entry<Double, Double> entry = table.ceilingEntry(value);
        return entry == null ? -1 : entry.getKey();
    }
}
