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
 * Computes zero-fuel, take-off and most forward and most aft fuel weight and CG from the seat,
 * cargo, sling, door and fuel inputs. The results are published in static fields for other classes
 * to read.
 */
public class Long3 extends Fragment {

    // Weights, arms, moments of the basic helicopter
    public static double basic_w = LauncherActivity.basic_w;
    public static double basic_cg = LauncherActivity.basic_cg;
    public static double basic_lat = LauncherActivity.basic_lat;
    public static double basic_cg_m = LauncherActivity.basic_cg_m;
    public static double basic_lat_m = LauncherActivity.basic_lat_m;

    // Weights, arms, moments of the pilot
    public static int pilot_w;
    public static double pilot_cg;
    public static double pilot_lat;
    public static double pilot_cg_m;
    public static double pilot_lat_m;

    // Weights, arms, moments of the copilot
    public static int co_w;
    public static double co_cg;
    public static double co_lat;
    public static double co_cg_m;
    public static double co_lat_m;

    // Weights, arms, moments of the 1st row passenger (seat a)
    public static int pax1a_w;
    public static double pax1a_cg;
    public static double pax1a_lat;
    public static double pax1a_cg_m;
    public static double pax1a_lat_m;

    // Weights, arms, moments of the 1st row passenger (seat b)
    public static int pax1b_w;
    public static double pax1b_cg;
    public static double pax1b_lat;
    public static double pax1b_cg_m;
    public static double pax1b_lat_m;

    // Weights, arms, moments of the 2nd row passenger (seat a)
    public static int pax2a_w;
    public static double pax2a_cg;
    public static double pax2a_lat;
    public static double pax2a_cg_m;
    public static double pax2a_lat_m;

    // Weights, arms, moments of the 2nd row passenger (seat b)
    public static int pax2b_w;
    public static double pax2b_cg;
    public static double pax2b_lat;
    public static double pax2b_cg_m;
    public static double pax2b_lat_m;

    // Weights, arms, moments of the 2nd row passenger (seat c)
    public static int pax2c_w;
    public static double pax2c_cg;
    public static double pax2c_lat;
    public static double pax2c_cg_m;
    public static double pax2c_lat_m;

    // Weights, arms, moments of the main fuel tank
    public static double main_w;
    public static double main_number;
    public static double main_lb;
    public static double main_cg;
    public static double main_lat;
    public static double main_cg_m;
    public static double main_lat_m;

    // Weights, arms, moments of the Take-Off
    public static double to_w;
    public static double to_cg;
    public static double to_lat;
    public static double to_cg_m;
    public static double to_lat_m;

    // Weights, arms, moments of the Zero-Fuel
    public static double zf_w;
    public static double zf_cg;
    public static double zf_lat;
    public static double zf_cg_m;
    public static double zf_lat_m;

    // Weights, arms, moments at the most forward and most aft fuel CG conditions
    public static double fwd_w;
    public static double fwd_cg;
    public static double fwd_lat;
    public static double fwd_cg_m;
    public static double fwd_lat_m;
    public static double aft_w;
    public static double aft_cg;
    public static double aft_lat;
    public static double aft_cg_m;
    public static double aft_lat_m;

    // Weights, arms, moments of the cargo
    public static double cargo_w;
    public static double cargo_cg;
    public static double cargo_cg_m;

    // Weights, arms, moments of the sling
    public static int sling_w;
    public static double sling_cg;
    public static double sling_cg_m;

    // Weights, arms, moments of the crew doors
    public static double crew_d_w;
    public static double crew_d_cg;
    public static double crew_d_lat;
    public static double crew_d_cg_m;
    public static double crew_d_lat_m;

    // Weights, arms, moments of the pass. doors
    public static double pass_d_w;
    public static double pass_d_cg;
    public static double pass_d_lat;
    public static double pass_d_cg_m;
    public static double pass_d_lat_m;

    // Snapshot of the weights, arms and moments of each station
    public static double[] Stations;

    // String with the crew door state
    public static String crew_d;

    // String with the pass door state
    public static String pass_d;

    // Boolean to be used by other java code to show (or not) crew doors alerts
    public static boolean doors;

    // Boolean to check if there is some weight on the sling, in such case show the sling alert
    public static boolean hook;

    // Fuel unit currently selected in the spinner
    public static String fuel_unit = "error";

    // String with the current used weight and arm units (Imperial or Metric)
    String unit = LauncherActivity.unit;
    String load_unit = "error";
    double fuel_to_lb = 0.0;
    double load_c = 0.0;
    double arm_c = 0.0;

    // Runnable to be executed every 0.5 s for example to update the unit of measurement in case modified by user
    private Runnable mTimer1;

    // Handler running the periodic update
    private final Handler mHandler = new Handler();

    public static Long3 newInstance(){
        return new Long3();
    }

    EditText pilot, co, pax1a, pax1b, pax2a, pax2b, pax2c, cargo, sling, main;
    Spinner spinner_fuel, spinner_crew, spinner_pass;
    TextView result_txt;
    TextView current_unit;
    long idInDB = LauncherActivity.idInDB;
    DBAdapter myDB;

    // Fuel CG by fuel quantity (US gal), helicopter without fuel qty switch
    static private final TreeMap<Double, Double> table_noSwitch = new TreeMap<>();
    static {
        table_noSwitch.put(0.0, 133.0);
        table_noSwitch.put(5.0, 134.2);
        table_noSwitch.put(10.0, 135.4);
        table_noSwitch.put(15.0, 136.3);
        table_noSwitch.put(20.0, 136.9);
        table_noSwitch.put(25.0, 137.3);
        table_noSwitch.put(30.0, 137.5);
        table_noSwitch.put(35.0, 138.4);
        table_noSwitch.put(40.0, 139.2);
        table_noSwitch.put(45.0, 140.2);
        table_noSwitch.put(46.9, 140.6);
        table_noSwitch.put(50.0, 136.8);
        table_noSwitch.put(55.0, 132.3);
        table_noSwitch.put(60.0, 128.5);
        table_noSwitch.put(65.0, 125.2);
        table_noSwitch.put(70.0, 122.3);
        table_noSwitch.put(75.0, 124.2);
        table_noSwitch.put(80.0, 125.4);
        table_noSwitch.put(85.0, 126.9);
        table_noSwitch.put(90.0, 128.1);
        table_noSwitch.put(95.0, 129.0);
        table_noSwitch.put(100.0, 130.0);
        table_noSwitch.put(105.0, 130.8);
        table_noSwitch.put(110.0, 131.7);
        table_noSwitch.put(110.7, 131.1);
    }

    // Fuel CG by fuel quantity (US gal), helicopter with fuel qty switch
    static private final TreeMap<Double, Double> table_Switch = new TreeMap<>();
    static {
        table_Switch.put(0.0, 133.0);
        table_Switch.put(5.0, 133.5);
        table_Switch.put(10.0, 134.4);
        table_Switch.put(15.0, 135.4);
        table_Switch.put(16.1, 135.7);
        table_Switch.put(20.0, 125.9);
        table_Switch.put(25.0, 117.8);
        table_Switch.put(28.8, 114.4);
        table_Switch.put(30.0, 114.7);
        table_Switch.put(35.0, 115.6);
        table_Switch.put(40.0, 116.3);
        table_Switch.put(45.0, 116.9);
        table_Switch.put(50.0, 117.3);
        table_Switch.put(55.0, 117.6);
        table_Switch.put(59.9, 117.6);
        table_Switch.put(60.0, 117.6);
        table_Switch.put(65.0, 119.9);
        table_Switch.put(70.0, 121.9);
        table_Switch.put(75.0, 123.6);
        table_Switch.put(80.0, 125.2);
        table_Switch.put(85.0, 126.6);
        table_Switch.put(90.0, 127.8);
        table_Switch.put(95.0, 128.8);
        table_Switch.put(100.0, 129.8);
        table_Switch.put(105.0, 130.8);
        table_Switch.put(110.0, 131.6);
        table_Switch.put(110.7, 131.7);
    }

    // Fuel CG by fuel quantity (US gal), not selected by any version
    static private final TreeMap<Double, Double> table_L1Upgrade = new TreeMap<>();
    static {
        table_L1Upgrade.put(0.0, 131.5);
        table_L1Upgrade.put(5.0, 131.5);
        table_L1Upgrade.put(10.0, 135.5);
        table_L1Upgrade.put(15.0, 136.4);
        table_L1Upgrade.put(20.0, 137.0);
        table_L1Upgrade.put(25.0, 137.4);
        table_L1Upgrade.put(30.0, 138.1);
        table_L1Upgrade.put(35.0, 139.3);
        table_L1Upgrade.put(39.8, 140.3);
        table_L1Upgrade.put(45.0, 135.7);
        table_L1Upgrade.put(50.0, 131.4);
        table_L1Upgrade.put(55.0, 127.2);
        table_L1Upgrade.put(60.0, 122.8);
        table_L1Upgrade.put(62.5, 120.8);
        table_L1Upgrade.put(65.0, 121.7);
        table_L1Upgrade.put(70.0, 123.6);
        table_L1Upgrade.put(75.0, 125.2);
        table_L1Upgrade.put(80.0, 126.7);
        table_L1Upgrade.put(85.0, 127.1);
        table_L1Upgrade.put(90.0, 129.0);
        table_L1Upgrade.put(95.0, 129.8);
        table_L1Upgrade.put(98.4, 130.4);
    }

    NavigableMap Table = null;

    // version_text and version select the helicopter version (with or without fuel qty switch)
    public static String version_text;
    int version = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.long3, container, false);

        // Open database
        if (myDB == null) openDB();

        // Take void text edit box to show results and/or alerts
        result_txt = (TextView) rootView.findViewById(R.id.result_txt);

        // Take the text box to show current weight unit
        current_unit = (TextView) rootView.findViewById(R.id.current_unit);

        // Spinner with the fuel unit of measurement
        spinner_fuel = (Spinner) rootView.findViewById(R.id.fuelunit_spinner);

        // Link the layout views to the respective Java variables
        pilot = (EditText) rootView.findViewById(R.id.pilot);
        co = (EditText) rootView.findViewById(R.id.co);
        pax1a = (EditText) rootView.findViewById(R.id.pax1a);
        pax1b = (EditText) rootView.findViewById(R.id.pax1b);
        pax2a = (EditText) rootView.findViewById(R.id.pax2a);
        pax2b = (EditText) rootView.findViewById(R.id.pax2b);
        pax2c = (EditText) rootView.findViewById(R.id.pax2c);
        cargo = (EditText) rootView.findViewById(R.id.cargo);
        sling = (EditText) rootView.findViewById(R.id.sling);
        main = (EditText) rootView.findViewById(R.id.main);

        spinner_crew = (Spinner) rootView.findViewById(R.id.crewdoors_spinner);
        spinner_pass = (Spinner) rootView.findViewById(R.id.passdoors_spinner);

        // Last saved data restored
        restore();

        // Updating unit of measurement for the first time
        updateUnit();

        // Initializing calculate() for the first time
        calculate();

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        mTimer1 = new Runnable() {
            @Override
            public void run() {

                // Updates every 0.5 s unit of measurement on the weight side (if the user changes it in the settings menu, it is immediately applied)
                updateUnit();

                // Recalculate every 0.5 s so that changed inputs are applied without a calculation button
                calculate();

                mHandler.postDelayed(this, 500);
            }
        };
        // The first run is delayed because onCreateView has already calculated once. The runnable
        // re-posts itself, so it repeats every 500 ms until onPause removes it.
        mHandler.postDelayed(mTimer1, 500);
    }

    @Override
    public void onPause() {
        // Stops the loop so calculate() and its database read don't run while the fragment is not
        // resumed.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }

    @Override
    public void onDestroy(){
        // save() runs before closeDB() because it writes through myDB.
        save();
        super.onDestroy();
        closeDB();
    }

    private void openDB(){
        myDB = new DBAdapter(getContext());
        myDB.open();
    }

    private void closeDB(){
        myDB.close();
    }

    // Save data when user exit from the activity or app
    public void save(){

        // Variables obtained from each layout objects, to be saved in each line into the SQL database
        String fuel_u = String.valueOf(spinner_fuel.getSelectedItemPosition());

        String pilot_text = pilot.getText().toString().trim();
        String co_text = co.getText().toString().trim();
        String pax1a_text = pax1a.getText().toString().trim();
        String pax1b_text = pax1b.getText().toString().trim();
        String pax2a_text = pax2a.getText().toString().trim();
        String pax2b_text = pax2b.getText().toString().trim();
        String pax2c_text = pax2c.getText().toString().trim();

        String main_text = main.getText().toString().trim();

        String crew_d = String.valueOf(spinner_crew.getSelectedItemPosition());
        String pass_d = String.valueOf(spinner_pass.getSelectedItemPosition());

        String sling_text = sling.getText().toString().trim();
        String cargo_text = cargo.getText().toString().trim();

        // restore() reads these values back by fixed column indices, so the mapping inside
        // save15Values must stay in step with them.
        myDB.save15Values(idInDB,fuel_u,pilot_text,co_text,pax1a_text,pax1b_text,pax2a_text,pax2b_text, pax2c_text,
                          main_text,crew_d,pass_d,sling_text,cargo_text,"","","");

    }

    public void restore(){

        // To do so, connect to the side Database
        Cursor cursor = myDB.getRow(idInDB);

        // In addition, check if there is actual data
        if (cursor.moveToFirst()) {

            // Fixed column indices: 7-13 seats, 14 fuel, 15-16 door spinner positions, 17 sling,
            // 18 cargo, 20 fuel unit spinner position.
            String fuel_unit = cursor.getString(20);

            // If there is old data, then use it. If not, the spinner keeps its default
            if (fuel_unit == null || fuel_unit.isEmpty() || fuel_unit.length() == 0 || fuel_unit.equals("")) {
            } else {
                // Stored as a spinner position rather than a label, so reordering the spinner's
                // items would restore a different selection.
                spinner_fuel.setSelection(Integer.parseInt(fuel_unit));
            }

            pilot.setText(cursor.getString(7));
            co.setText(cursor.getString(8));
            pax1a.setText(cursor.getString(9));
            pax1b.setText(cursor.getString(10));
            pax2a.setText(cursor.getString(11));
            pax2b.setText(cursor.getString(12));
            pax2c.setText(cursor.getString(13));
            main.setText(cursor.getString(14));
            sling.setText(cursor.getString(17));
            cargo.setText(cursor.getString(18));

            String crew_text = cursor.getString(15);
            if (crew_text == null || crew_text.isEmpty() || crew_text.length() == 0 || crew_text.equals("")){
            } else {
                spinner_crew.setSelection(Integer.parseInt(crew_text));
            }

            String pass_text = cursor.getString(16);
            if (pass_text == null || pass_text.isEmpty() || pass_text.length() == 0 || pass_text.equals("")){
            } else {
                spinner_pass.setSelection(Integer.parseInt(pass_text));
            }

        }
        cursor.close();
    }

    /**
     * A unit string other than the two handled leaves load_unit, load_c and arm_c as they were. On
     * the first call that is "error", 0.0 and 0.0, so every arm and converted weight comes out
     * zero. A fuel label other than the four listed likewise leaves fuel_to_lb at its previous
     * value (0.0 before the first match).
     */
    private void updateUnit() {

        // Fuel unit of measurement is obtained from the dropdown spinner
        fuel_unit = spinner_fuel.getSelectedItem().toString();

        // Conversion from imperial to metric
        if (unit.equals("Imperial (lb/in)")){
            load_unit = "lb";
            load_c = 1.0;
            arm_c = 1.0;
        } else if (unit.equals("Metric (Kg/cm)")) {
            load_unit = "Kg";
            // Equals 1/2.204, the inverse of the Kg fuel factor, so a Kg amount converted to lb
            // and back comes out unchanged. 2.54 turns inches into cm.
            load_c = 0.4537205081669691;
            arm_c = 2.54;
        }

        // The user can choose Litres, US Gallons, Kilograms or pounds as unit of measurement for the fuel
        switch (fuel_unit){
            case "lb": {
                fuel_to_lb = 1.0;
                break;
            } case "US gal": {
                fuel_to_lb = 7.0;
                break;
            }
            case "Litres": {
                fuel_to_lb = 1.85;
                break;
            }
            case "Kg": {
                fuel_to_lb = 2.204;
                break;
            }
        }

        // Current used unit of measurement
        current_unit.setText("Loads: " + load_unit);

    }

    public void calculate(){

        Cursor cursor = myDB.getRow(idInDB);


        // Initial zero loads
        co_w = 0;
        // Reset on every call, so a cleared box counts as zero instead of keeping the last parsed
        // weight.
        pilot_w = 0;
        pax1a_w = 0;
        pax1b_w = 0;
        pax2a_w = 0;
        pax2b_w = 0;
        pax2c_w = 0;
        main_number = 0.0;
        sling_w = 0;
        cargo_w = 0.0;
        crew_d_w = 0.0;
        crew_d_lat = 0.0;
        pass_d_w = 0.0;
        pass_d_lat = 0.0;
        hook = false;

        // Activate the proper helicopter model (with or without fuel qty switch)
        String version_str = cursor.getString(22);

        // If there is stored data, then use it. If not, the previous value is kept
        if (version_str == null || version_str.isEmpty() || version_str.length() == 0 || version_str.equals("")) {
        } else {
            // Runs only when a value is stored. Otherwise version keeps the value from the
            // previous call, which is 0 on a new fragment.
            version = Integer.parseInt(version_str);
        }
        cursor.close();

        // Only 0 and 1 name a version here and pick a fuel table below.
        if (version == 0) {
            version_text = "S/N 51001 through 51243 - Without fuel Qty switch";
        } else if (version == 1) {
            version_text = "S/N 51244 and subsequent - With fuel Qty switch";
        }

        // Arms used in the program; for the fuel, whose CG varies, interpolation is used
        pilot_cg = 65.0 * arm_c;
        // Arm constants are in inches and scaled by arm_c. Positive lateral arms are on the right
        // side, matching the door cases where removing a right door uses a positive arm.
        pilot_lat = 14.0 * arm_c;

        co_cg = 65.0 * arm_c;
        co_lat = -11.0 * arm_c;

        pax1a_cg = 91.0 * arm_c;
        pax1a_lat = -11.0 * arm_c;

        pax1b_cg = 91.0 * arm_c;
        pax1b_lat = 12.9 * arm_c;

        pax2a_cg = 129.0 * arm_c;
        pax2a_lat = -15.8 * arm_c;

        pax2b_cg = 129.0 * arm_c;
        pax2b_lat = 0.0 * arm_c;

        pax2c_cg = 129.0 * arm_c;
        pax2c_lat = 15.8 * arm_c;

        cargo_cg = 174.0 * arm_c;

        sling_cg = 121.0 * arm_c;

        crew_d_cg = 64.0 * arm_c;

        pass_d_cg = 122.0 * arm_c;

        // Weights from each edit text box
        String co_text = co.getText().toString().trim();
        String pilot_text = pilot.getText().toString().trim();
        String pax1a_text = pax1a.getText().toString().trim();
        String pax1b_text = pax1b.getText().toString().trim();
        String pax2a_text = pax2a.getText().toString().trim();
        String pax2b_text = pax2b.getText().toString().trim();
        String pax2c_text = pax2c.getText().toString().trim();
        String main_text = main.getText().toString().trim();
        String sling_text = sling.getText().toString().trim();
        String cargo_text = cargo.getText().toString().trim();

        crew_d = spinner_crew.getSelectedItem().toString().trim();
        pass_d = spinner_pass.getSelectedItem().toString().trim();

        // Seat, sling and cargo weights must be whole numbers already in the current load unit, so
        // load_c is not applied to them. Only the fuel box accepts decimals.
        if (!co_text.isEmpty()){ co_w = Integer.parseInt(co.getText().toString()); }
        if (!pilot_text.isEmpty()){ pilot_w = Integer.parseInt(pilot.getText().toString()); }
        if (!pax1a_text.isEmpty()){ pax1a_w = Integer.parseInt(pax1a.getText().toString()); }
        if (!pax1b_text.isEmpty()){ pax1b_w = Integer.parseInt(pax1b.getText().toString()); }
        if (!pax2a_text.isEmpty()){ pax2a_w = Integer.parseInt(pax2a.getText().toString()); }
        if (!pax2b_text.isEmpty()){ pax2b_w = Integer.parseInt(pax2b.getText().toString()); }
        if (!pax2c_text.isEmpty()){ pax2c_w = Integer.parseInt(pax2c.getText().toString()); }
        if (!sling_text.isEmpty()){ sling_w = Integer.parseInt(sling.getText().toString()); }
        // Any nonzero sling weight, negative included, raises the sling alert.
        if (sling_w != 0) { hook = true; }
        if (!cargo_text.isEmpty()){ cargo_w = Integer.parseInt(cargo.getText().toString()); }
        // A lone "." is a decimal still being typed, so it counts as empty.
        if (!main_text.isEmpty() && !main_text.equals(".")){ main_number = Double.parseDouble(main.getText().toString()); }

        // Adjusting weight and CG for the crew doors
        switch (crew_d) {
            case "Both ON": {
                crew_d_w = 0.0;
                crew_d_lat = 0.0;
                break;
            }
            case "Right OFF": {
                // A removed door is a negative weight at the door's arm. Example, imperial, Right
                // OFF: the lateral moment is -13 * 25 = -325 lb*in, which moves the lateral CG to
                // the left.
                crew_d_w = -13.0 * load_c;
                crew_d_lat = 25.0 * arm_c;
                break;
            }
            case "Left OFF": {
                crew_d_w = -13.0 * load_c;
                crew_d_lat = -25.0 * arm_c;
                break;
            }
            case "Both OFF": {
                // With both doors off, the equal and opposite lateral arms cancel, so only the
                // weight changes.
                crew_d_w = -26.0 * load_c;
                crew_d_lat = 0.0 * arm_c;
                break;
            }
        }

        // Adjusting weight and CG for the passenger doors
        switch (pass_d) {
            case "Both ON": {
                pass_d_w = 0.0;
                pass_d_lat = 0.0;
                break;
            }
            case "Right OFF": {
                pass_d_w = -16.0 * load_c;
                pass_d_lat = 22.0 * arm_c;
                break;
            }
            case "Left OFF": {
                pass_d_w = -16.0 * load_c;
                pass_d_lat = -22.0 * arm_c;
                break;
            }
            case "Both OFF": {
                pass_d_w = -32.0 * load_c;
                pass_d_lat = 0.0 * arm_c;
                break;
            }
        }

        // Moments
        basic_cg_m = basic_w * basic_cg;
        basic_lat_m = basic_w * basic_lat;

        pilot_cg_m = pilot_w * pilot_cg;
        pilot_lat_m = pilot_w * pilot_lat;

        co_cg_m = co_w * co_cg;
        co_lat_m = co_w * co_lat;

        pax1a_cg_m = pax1a_w * pax1a_cg;
        pax1a_lat_m = pax1a_w * pax1a_lat;

        pax1b_cg_m = pax1b_w * pax1b_cg;
        pax1b_lat_m = pax1b_w * pax1b_lat;

        pax2a_cg_m = pax2a_w * pax2a_cg;
        pax2a_lat_m = pax2a_w * pax2a_lat;

        pax2b_cg_m = pax2b_w * pax2b_cg;
        pax2b_lat_m = pax2b_w * pax2b_lat;

        pax2c_cg_m = pax2c_w * pax2c_cg;
        pax2c_lat_m = pax2c_w * pax2c_lat;

        cargo_cg_m = cargo_w * cargo_cg;

        sling_cg_m = sling_w * sling_cg;

        crew_d_cg_m = crew_d_w * crew_d_cg;
        crew_d_lat_m = crew_d_w * crew_d_lat;

        pass_d_cg_m = pass_d_w * pass_d_cg;
        pass_d_lat_m = pass_d_w * pass_d_lat;

        // Correct fuel to Pounds (imperial unit of measurement), output is in current unit of measurement
        main_lb = main_number * fuel_to_lb;
        // Fuel goes through lb before the load unit. Example: 50 Litres -> 50*1.85 = 92.5 lb ->
        // 13.21 gal. In metric, main_w = 92.5*0.45372 = 41.97 Kg.
        main_w = main_lb * load_c;

        // 7 lb per US gal, the same factor as the "US gal" fuel unit, because the CG tables are
        // keyed in US gal.
        double fwd_qty, aft_qty, main_qty;

        // Fuel quantity in US gal
        main_qty = main_lb /7.0;

        // In table_noSwitch, 46.9 and 70.0 carry the highest and lowest arms (140.6 and 122.3).
        // These quantities are table keys, so Interpol returns the listed arm with no
        // interpolation.
        fwd_qty = 70.0;
        aft_qty = 46.9;

        // Fuel CG table and forward/aft CG fuel quantities depending on the version
        switch (version) {
            case 0: {
                Table = table_noSwitch;
                break;
            }
            case 1: {
                Table = table_Switch;
                fwd_qty = 59.9;
                aft_qty = 16.1;
                break;
            }
        }

        main_cg = Interpol(main_qty, Table);
        main_cg_m = main_w * main_cg;

        // Lateral of main tanks is always zero
        main_lat = 0.0;
        main_lat_m = main_w * main_lat;

        // Fuel at the most forward CG quantity
        double main_fwd_w = 7.0 * fwd_qty * load_c;
        double main_fwd_cg = Interpol(fwd_qty, Table);
        double main_fwd_cg_m = main_fwd_w * main_fwd_cg;

        // Fuel at the most aft CG quantity
        double main_aft_w = 7.0 * aft_qty * load_c;
        double main_aft_cg = Interpol(aft_qty, Table);
        double main_aft_cg_m = main_aft_w * main_aft_cg;

        // All weights are summed together in the current unit of measurement

        // Basic weight, updated with the status of the crew and passenger doors
        basic_w = LauncherActivity.basic_w + crew_d_w + pass_d_w;
        basic_cg_m = LauncherActivity.basic_cg_m + crew_d_cg_m + pass_d_cg_m;
        basic_lat_m = LauncherActivity.basic_lat_m + crew_d_lat_m + pass_d_lat_m;
        basic_cg = basic_cg_m/basic_w;
        basic_lat = basic_lat_m/basic_w;

        // Zero-Fuel
        zf_w = (basic_w + pilot_w + co_w + pax1a_w + pax1b_w + pax2a_w + pax2b_w + pax2c_w + sling_w + cargo_w);
        zf_cg_m = basic_cg_m + pilot_cg_m + co_cg_m + pax1a_cg_m + pax1b_cg_m + pax2a_cg_m + pax2b_cg_m + pax2c_cg_m + sling_cg_m + cargo_cg_m;
        // Sling and cargo have no lateral arm, so they add only weight and longitudinal moment.
        zf_lat_m = basic_lat_m + pilot_lat_m + co_lat_m + pax1a_lat_m + pax1b_lat_m + pax2a_lat_m + pax2b_lat_m + pax2c_lat_m;
        zf_cg = zf_cg_m / zf_w;
        zf_lat = zf_lat_m / zf_w;

        // Take-Off
        to_w = zf_w + main_w;
        to_cg_m = zf_cg_m + main_cg_m;
        // The fuel lateral arm is zero, so loading fuel changes no lateral moment.
        to_lat_m = zf_lat_m;
        to_cg = to_cg_m / to_w;
        to_lat = to_lat_m / to_w;

        // Aft
        aft_w = zf_w + main_aft_w;
        aft_cg_m = zf_cg_m + main_aft_cg_m;
        aft_lat_m = zf_lat_m;
        aft_cg = aft_cg_m / aft_w;
        aft_lat = aft_lat_m / aft_w;

        // With less fuel on board than aft_qty, the aft fuel condition can't be reached, so the
        // take-off figures stand in for it. The forward condition below follows the same rule with
        // fwd_qty.
        if (main_qty < aft_qty) {
            aft_w = to_w;
            aft_cg = to_cg;
            aft_cg_m = to_cg_m;
            aft_lat = to_lat;
            aft_lat_m = to_lat_m;
        }

        // Fwd
        fwd_w = zf_w + main_fwd_w;
        fwd_cg_m = zf_cg_m + main_fwd_cg_m;
        fwd_lat_m = zf_lat_m;
        fwd_cg = fwd_cg_m / fwd_w;
        fwd_lat = fwd_lat_m / fwd_w;

        if (main_qty < fwd_qty){
            fwd_w = to_w;
            fwd_cg = to_cg;
            fwd_cg_m = to_cg_m;
            fwd_lat = to_lat;
            fwd_lat_m = to_lat_m;
        }

        // Each station takes five slots in the order weight, arm, arm moment, lateral arm,
        // lateral moment. Sling and cargo take only three, for 66 entries in all. Other code
        // reads it by index, so keep this order.
        Stations = new double[]{zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m,
                aft_w, aft_cg, aft_cg_m, aft_lat, aft_lat_m,
                fwd_w, fwd_cg, fwd_cg_m, fwd_lat, fwd_lat_m,
                main_w, main_cg, main_cg_m, main_lat, main_lat_m,
                to_w, to_cg, to_cg_m, to_lat, to_lat_m,
                pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m,
                co_w, co_cg, co_cg_m, co_lat, co_lat_m,
                pax1a_w, pax1a_cg, pax1a_cg_m, pax1a_lat, pax1a_lat_m,
                pax1b_w, pax1b_cg, pax1b_cg_m, pax1b_lat, pax1b_lat_m,
                pax2a_w, pax2a_cg, pax2a_cg_m, pax2a_lat, pax2a_lat_m,
                pax2b_w, pax2b_cg, pax2b_cg_m, pax2b_lat, pax2b_lat_m,
                pax2c_w, pax2c_cg, pax2c_cg_m, pax2c_lat, pax2c_lat_m,
                sling_w, sling_cg, sling_cg_m,
                cargo_w, cargo_cg, cargo_cg_m};

        // Display final weight
        result_txt.setText("Take-Off:\n" + new DecimalFormat("##").format(to_w) + " " + load_unit);

        // Check if any crew door is off, to show the alert
        doors = crew_d.contains("OFF");

    }

    /**
     * Interpolate the CG for the fuel in the main tank
     * @param Quantity Fuel quantity in US gal
     * @param tab Current Table to be used, depending on Model Version
     * @return CG in the current arm unit
     */
    private double Interpol(double Quantity, NavigableMap tab) {

        // Quantity has to lie between the table's first and last keys. Outside them, the helpers
        // return -1 for the missing side.
        Double x=Quantity;

        // Need to find the floor key, floor value, ceiling key and ceiling value
        Double floorKey, ceilingKey;
        Double floorVal, ceilingVal;

        // Linear interpolation between the two surrounding entries. Example in table_noSwitch at
        // 12.5 gal: floor 10 -> 135.4, ceiling 15 -> 136.3, so 135.4 + 2.5*(136.3-135.4)/5 =
        // 135.85 in. In metric that is 135.85*2.54 = 345.06 cm.
        floorKey=floorkey(x, tab);
        floorVal=floorvalue(x, tab);
        ceilingKey=ceilingkey(x, tab);
        ceilingVal=ceilingvalue(x, tab);

        // Find the delta of the keys
        Double deltaX = ceilingKey-floorKey;

        // Just in case the key exists no further interpolation is needed
        if (deltaX == 0.0) {
            // An exact key gives the same floor and ceiling entry. Then x-floorKey is 0, so any
            // nonzero divisor returns floorVal unchanged; 1.0 only avoids dividing by zero.
            deltaX = 1.0;
        }

        // Linear interpolation between the floor and ceiling entries
        Double y = floorVal + (x-floorKey)*(ceilingVal-floorVal)/deltaX;

        // CG in the current arm unit
        return arm_c * y;
    }

    /**
     * Returns the value of the entry with the highest key <= target, or -1 if none
     */
    private static double floorvalue(double target, NavigableMap map) {
        Map.Entry<Double,Double> it = map.floorEntry(target);
        return it==null?-1:it.getValue();
    }

    private static double floorkey(double target, NavigableMap map) {
        Map.Entry<Double,Double> it = map.floorEntry(target);
        return it==null?-1:it.getKey();
    }

    /**
     * Returns the value of the entry with the smallest key >= target, or -1 if there is none.
     */
    private static double ceilingvalue(double target, NavigableMap map) {
        Map.Entry<Double,Double> it = map.ceilingEntry(target);
        return it==null?-1:it.getValue();
    }

    private static double ceilingkey(double target, NavigableMap map) {
        Map.Entry<Double,Double> it = map.ceilingEntry(target);
        return it==null?-1:it.getKey();
    }

}
