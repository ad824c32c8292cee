/*
 * Computes weight and balance from the load entries on one screen: each station's weight is
 * multiplied by a fixed longitudinal and lateral arm, and the sums give zero-fuel and take-off
 * weight, CG and lateral CG. The entries are restored from one database row and saved back to it.
 * Fuel arms come from kg-keyed tables, picked by a configuration value and read by linear
 * interpolation. onCreateView must run first, because it opens the database and finds the views
 * that restore, updateUnit and calculate all use. onResume then repeats updateUnit and calculate
 * every 500 ms until onPause, and the results land in public static fields, the Stations array and
 * the take-off text.
 */
package com.fenmetix.HeliBalance;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Keeps view references and unit factors per instance, while calculate writes its results into
 * static fields, so every instance shares and overwrites the same result values.
 */
public class A109E extends Fragment {

    /**
     * Runs the refresh Runnable that onResume posts and onPause removes.
     */
    private final Handler mHandler = new Handler();
    /**
     * Rebuilt on each onResume; onPause must remove this same object for the refresh loop to stop.
     */
    private Runnable mTimer1;
    /**
     * These copies of LauncherActivity's static fields are taken once, when the instance is
     * constructed, so later changes there are not seen by this instance.
     */
    long idInDB = LauncherActivity.idInDB;
    String unit = LauncherActivity.unit;
    double basic_w = LauncherActivity.basic_w;
    double basic_cg = LauncherActivity.basic_cg;
    double basic_lat = LauncherActivity.basic_lat;
    /**
     * Not used as read here; calculate overwrites both moments from basic_w times the matching
     * arm.
     */
    double basic_cg_m = LauncherActivity.basic_cg_m;
    double basic_lat_m = LauncherActivity.basic_lat_m;
    /**
     * Stays "error" unless updateUnit recognises the unit string, and that text is then shown as
     * the load unit.
     */
    String load_unit = "error";
    public static String fuel_unit = "error";
    /**
     * Multiplier from the fuel entry's unit to kg, set by updateUnit; an unrecognised spinner
     * entry leaves the previous factor in place.
     */
    double fuel_in_kg = 0.0;
    /**
     * Kg-to-load-unit and cm-to-arm-unit factors; both stay 0.0 until updateUnit matches a unit
     * string, and at 0.0 every arm and the fuel weight come out as zero.
     */
    double load_c = 0.0;
    double arm_c = 0.0;
    /**
     * Fuel-table selector read from column 24 in calculate; 0 to 4 each pick a table, and an empty
     * column keeps the last parsed value (0 at first).
     */
    int apx8 = 0;
    /**
     * Cabin layout read from column 25: 0 shows all seats, 1 swaps the left outer seats for a left
     * litter, 2 swaps all outer seats for two litters.
     */
    public static int apx41 = 0;
    public static String apx8_text;

    /**
     * Outputs of calculate; each run resets the weights to zero before parsing, so a cleared field
     * counts as zero.
     */
    public static int co_w;
    public static double main_kg;
    public static double main_number;
    public static int pilot_w, pax1a_w,pax1b_w,pax1c_w,pax2a_w,pax2b_w,pax2c_w,sling_w,hoist_w,leftlitter_w,rightlitter_w;
    public static double cargo_w;
    public static double main_w,to_w, zf_w;
    public static double co_cg, pilot_cg, main_cg, cargo_cg,sling_cg,to_cg, zf_cg;
    public static double pax1a_cg, pax1b_cg,pax1c_cg,pax2a_cg,pax2b_cg,pax2c_cg;
    public static double co_cg_m, pilot_cg_m, main_cg_m, cargo_cg_m,sling_cg_m, to_cg_m, zf_cg_m;
    public static double pax1a_cg_m, pax1b_cg_m,pax1c_cg_m,pax2a_cg_m,pax2b_cg_m,pax2c_cg_m;
    public static double co_lat, pilot_lat, main_lat, to_lat, zf_lat;
    public static double pax1a_lat, pax1b_lat,pax1c_lat,pax2a_lat,pax2b_lat,pax2c_lat;
    public static double co_lat_m, pilot_lat_m, main_lat_m, to_lat_m, zf_lat_m;
    public static double pax1a_lat_m, pax1b_lat_m,pax1c_lat_m,pax2a_lat_m,pax2b_lat_m,pax2c_lat_m;
    /**
     * Flattened results rebuilt at the end of every calculate; its layout is described where it is
     * filled.
     */
    public static double[] Stations;
    public static double hoist_cg_m, leftlitter_cg_m, rightlitter_cg_m, hoist_lat_m, leftlitter_lat_m, rightlitter_lat_m;
    /**
     * apx24 shows the hoist entry; hook and winch become true when the sling or hoist weight is
     * non-zero and are reset on each run.
     */
    public static boolean apx24, apx45, hook, winch;
    public static double hoist_cg, leftlitter_cg, rightlitter_cg, hoist_lat, leftlitter_lat, rightlitter_lat;

    EditText pilot;
    EditText co;
    EditText pax1a;
    EditText pax1b;
    EditText pax1c;
    EditText pax2a;
    EditText pax2b;
    EditText pax2c;
    EditText main;
    EditText cargo;
    EditText sling;
    EditText hoist;
    EditText leftlitter;
    EditText rightlitter;
    TextView tv_hoist;
    TextView tv_leftlitter;
    TextView tv_rightlitter;
    TextView tv_pax1a;
    TextView tv_pax1c;
    TextView tv_pax2a;
    TextView tv_pax2c;

    Spinner spinner_fuel;
    TextView result_txt;
    TextView current_unit;
    CheckBox apx24_cb;
    CheckBox apx45_cb;

    DBAdapter myDB;

    /**
     * Each table maps fuel mass in kg to longitudinal arm. Keys are looked up
     * by floorEntry and ceilingEntry. The last key is the largest fuel mass the table covers.
     */
    private static final TreeMap <Double,Double> table_main_only = new TreeMap<>();
    private static final TreeMap <Double,Double> table8_right = new TreeMap<>();
    private static final TreeMap <Double,Double> table8_right_lat = new TreeMap<>();
    private static final TreeMap <Double,Double> table8_all = new TreeMap<>();
    private static final TreeMap <Double,Double> table36_right = new TreeMap<>();
    private static final TreeMap <Double,Double> table36_right_lat = new TreeMap<>();
    private static final TreeMap <Double,Double> table36_all = new TreeMap<>();
    /**
     * Fuel-arm table chosen by apx8 in calculate; with any other apx8 value it keeps the table
     * from the previous run.
     */
    NavigableMap Table = null;

    static {
        // Up to the 240 kg key all five longitudinal tables hold identical values; they differ
        // only above it, and each ends at its own largest key (476, 560, 688, 551 and 660 kg).
        table_main_only.put(0.0, 332.40);
        table_main_only.put(20.0, 332.40);
        table_main_only.put(40.0, 332.70);
        table_main_only.put(60.0, 332.90);
        table_main_only.put(80.0,333.10);
        table_main_only.put(100.0,339.90);
        table_main_only.put(120.0,346.10);
        table_main_only.put(140.0, 350.50);
        table_main_only.put(160.0,353.90);
        table_main_only.put(180.0,354.30);
        table_main_only.put(200.0,355.10);
        table_main_only.put(220.0,357.10);
        table_main_only.put(240.0,361.40);
        table_main_only.put(260.0,366.20);
        table_main_only.put(280.0,370.30);
        table_main_only.put(300.0,373.90);
        table_main_only.put(320.0,377.00);
        table_main_only.put(340.0,379.70);
        table_main_only.put(360.0,382.10);
        table_main_only.put(380.0,384.30);
        table_main_only.put(400.0,386.30);
        table_main_only.put(420.0,388.00);
        table_main_only.put(440.0,389.70);
        table_main_only.put(460.0,391.10);
        table_main_only.put(476.0, 392.10);

        table8_right.put(0.0, 332.40);
        table8_right.put(20.0, 332.40);
        table8_right.put(40.0, 332.70);
        table8_right.put(60.0, 332.90);
        table8_right.put(80.0,333.10);
        table8_right.put(100.0, 339.90);
        table8_right.put(120.0,346.10);
        table8_right.put(140.0, 350.50);
        table8_right.put(160.0,353.90);
        table8_right.put(180.0,354.30);
        table8_right.put(200.0,355.10);
        table8_right.put(220.0,357.10);
        table8_right.put(240.0, 361.40);
        table8_right.put(260.0,364.50);
        table8_right.put(280.0,367.10);
        table8_right.put(300.0,369.50);
        table8_right.put(320.0,371.50);
        table8_right.put(340.0,373.30);
        table8_right.put(360.0,375.00);
        table8_right.put(380.0,376.40);
        table8_right.put(400.0,377.80);
        table8_right.put(420.0,379.60);
        table8_right.put(440.0,381.60);
        table8_right.put(460.0,383.40);
        table8_right.put(480.0,385.10);
        table8_right.put(500.0,386.60);
        table8_right.put(520.0,388.00);
        table8_right.put(540.0,389.30);
        table8_right.put(560.0,390.60);

        // Lateral arms on the same keys as table8_right: zero up to 240 kg, rising to 7.9 at 400
        // and 420 kg, then easing back to 5.9 at 560 kg.
        table8_right_lat.put(0.0, 0.0);
        table8_right_lat.put(20.0, 0.0);
        table8_right_lat.put(40.0, 0.0);
        table8_right_lat.put(60.0, 0.0);
        table8_right_lat.put(80.0,0.0);
        table8_right_lat.put(100.0, 0.0);
        table8_right_lat.put(120.0,0.0);
        table8_right_lat.put(140.0, 0.0);
        table8_right_lat.put(160.0,0.0);
        table8_right_lat.put(180.0,0.0);
        table8_right_lat.put(200.0,0.0);
        table8_right_lat.put(220.0,0.0);
        table8_right_lat.put(240.0, 0.0);
        table8_right_lat.put(260.0,1.5);
        table8_right_lat.put(280.0,2.8);
        table8_right_lat.put(300.0,4.0);
        table8_right_lat.put(320.0,4.9);
        table8_right_lat.put(340.0,5.8);
        table8_right_lat.put(360.0,6.6);
        table8_right_lat.put(380.0,7.3);
        table8_right_lat.put(400.0,7.9);
        table8_right_lat.put(420.0,7.9);
        table8_right_lat.put(440.0,7.5);
        table8_right_lat.put(460.0,7.2);
        table8_right_lat.put(480.0,6.9);
        table8_right_lat.put(500.0,6.6);
        table8_right_lat.put(520.0,6.4);
        table8_right_lat.put(540.0,6.1);
        table8_right_lat.put(560.0,5.9);

        table8_all.put(0.0, 332.40);
        table8_all.put(20.0, 332.40);
        table8_all.put(40.0, 332.70);
        table8_all.put(60.0, 332.90);
        table8_all.put(80.0,333.10);
        table8_all.put(100.0, 339.90);
        table8_all.put(120.0,346.10);
        table8_all.put(140.0, 350.50);
        table8_all.put(160.0,353.90);
        table8_all.put(180.0,354.30);
        table8_all.put(200.0,355.10);
        table8_all.put(220.0,357.10);
        table8_all.put(240.0, 361.40);
        table8_all.put(260.0,364.10);
        table8_all.put(280.0,366.80);
        table8_all.put(300.0,369.10);
        table8_all.put(320.0,371.10);
        table8_all.put(340.0,372.90);
        table8_all.put(360.0,374.60);
        table8_all.put(380.0,376.00);
        table8_all.put(400.0,377.30);
        table8_all.put(420.0,378.50);
        table8_all.put(440.0,379.60);
        table8_all.put(460.0,380.60);
        table8_all.put(480.0,381.50);
        table8_all.put(500.0,382.30);
        table8_all.put(520.0,383.10);
        table8_all.put(540.0,383.80);
        table8_all.put(560.0,384.50);
        table8_all.put(580.0,385.10);
        table8_all.put(600.0,385.70);
        table8_all.put(620.0,386.30);
        table8_all.put(640.0,386.80);
        table8_all.put(660.0,387.30);
        table8_all.put(680.0,388.30);
        table8_all.put(688.0,388.70);


        table36_right.put(0.0, 332.40);
        table36_right.put(20.0, 332.40);
        table36_right.put(40.0, 332.70);
        table36_right.put(60.0, 332.90);
        table36_right.put(80.0,333.10);
        table36_right.put(100.0, 339.90);
        table36_right.put(120.0,346.10);
        table36_right.put(140.0, 350.50);
        table36_right.put(160.0,353.90);
        table36_right.put(180.0,354.30);
        table36_right.put(200.0,355.10);
        table36_right.put(220.0,357.10);
        table36_right.put(240.0, 361.40);
        table36_right.put(260.0,365.30);
        table36_right.put(280.0,368.70);
        table36_right.put(300.0,371.60);
        table36_right.put(320.0,374.10);
        table36_right.put(340.0,376.40);
        table36_right.put(360.0,378.40);
        table36_right.put(380.0,380.20);
        table36_right.put(400.0,381.90);
        table36_right.put(420.0,383.40);
        table36_right.put(440.0,384.70);
        table36_right.put(460.0,386.00);
        table36_right.put(480.0,387.10);
        table36_right.put(500.0,388.30);
        table36_right.put(520.0,389.30);
        table36_right.put(540.0,390.10);
        table36_right.put(551.0,391.00);

        // Lateral arms on the same keys as table36_right, ending at the same 551 kg key; zero up
        // to 240 kg, then rising steadily to 5.8.
        table36_right_lat.put(0.0, 0.0);
        table36_right_lat.put(20.0, 0.0);
        table36_right_lat.put(40.0, 0.0);
        table36_right_lat.put(60.0, 0.0);
        table36_right_lat.put(80.0,0.0);
        table36_right_lat.put(100.0, 0.0);
        table36_right_lat.put(120.0,0.0);
        table36_right_lat.put(140.0, 0.0);
        table36_right_lat.put(160.0,0.0);
        table36_right_lat.put(180.0,0.0);
        table36_right_lat.put(200.0,0.0);
        table36_right_lat.put(220.0,0.0);
        table36_right_lat.put(240.0, 0.0);
        table36_right_lat.put(260.0,0.8);
        table36_right_lat.put(280.0,1.5);
        table36_right_lat.put(300.0,2.0);
        table36_right_lat.put(320.0,2.5);
        table36_right_lat.put(340.0,3.0);
        table36_right_lat.put(360.0,3.4);
        table36_right_lat.put(380.0,3.8);
        table36_right_lat.put(400.0,4.2);
        table36_right_lat.put(420.0,4.5);
        table36_right_lat.put(440.0,4.8);
        table36_right_lat.put(460.0,5.2);
        table36_right_lat.put(480.0,5.5);
        table36_right_lat.put(500.0,5.6);
        table36_right_lat.put(520.0,5.7);
        table36_right_lat.put(540.0,5.8);
        table36_right_lat.put(551.0,5.8);

        table36_all.put(0.0, 332.40);
        table36_all.put(20.0, 332.40);
        table36_all.put(40.0, 332.70);
        table36_all.put(60.0, 332.90);
        table36_all.put(80.0,333.10);
        table36_all.put(100.0, 339.90);
        table36_all.put(120.0,346.10);
        table36_all.put(140.0, 350.50);
        table36_all.put(160.0,353.90);
        table36_all.put(180.0,354.30);
        table36_all.put(200.0,355.10);
        table36_all.put(220.0,357.10);
        table36_all.put(240.0, 361.40);
        table36_all.put(260.0,365.00);
        table36_all.put(280.0,367.50);
        table36_all.put(300.0,369.50);
        table36_all.put(320.0,371.50);
        table36_all.put(340.0,373.50);
        table36_all.put(360.0,375.50);
        table36_all.put(380.0,377.50);
        table36_all.put(400.0,378.50);
        table36_all.put(420.0,379.80);
        table36_all.put(440.0,380.60);
        table36_all.put(460.0,381.80);
        table36_all.put(480.0,383.00);
        table36_all.put(500.0,384.00);
        table36_all.put(520.0,384.70);
        table36_all.put(540.0,385.60);
        table36_all.put(560.0,386.30);
        table36_all.put(580.0,387.20);
        table36_all.put(600.0,387.60);
        table36_all.put(620.0,388.30);
        table36_all.put(640.0,389.00);
        table36_all.put(660.0,389.70);

    }

    public static A109E newInstance() {
        return new A109E();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view lookups below need this inflated layout, and restore and calculate need those
        // views, so this comes first.
        View rootView = inflater.inflate(R.layout.a109e, container, false);
        // Opening only when no adapter exists keeps a re-created view from opening a second one;
        // onDestroy closes it.
        if (myDB == null) openDB();

        result_txt = (TextView) rootView.findViewById(R.id.result_txt);
        current_unit = (TextView) rootView.findViewById(R.id.current_unit);
        spinner_fuel = (Spinner) rootView.findViewById(R.id.fuelunit_spinner);

        pilot = (EditText) rootView.findViewById(R.id.pilot);
        co = (EditText) rootView.findViewById(R.id.co);
        pax1a = (EditText) rootView.findViewById(R.id.pax1a);
        pax1b = (EditText) rootView.findViewById(R.id.pax1b);
        pax1c = (EditText) rootView.findViewById(R.id.pax1c);
        pax2a = (EditText) rootView.findViewById(R.id.pax2a);
        pax2b = (EditText) rootView.findViewById(R.id.pax2b);
        pax2c = (EditText) rootView.findViewById(R.id.pax2c);
        cargo = (EditText) rootView.findViewById(R.id.cargo);
        sling = (EditText) rootView.findViewById(R.id.sling);
        main = (EditText) rootView.findViewById(R.id.main);
        hoist = (EditText) rootView.findViewById(R.id.hoist);
        leftlitter = (EditText) rootView.findViewById(R.id.leftlitter);
        rightlitter = (EditText) rootView.findViewById(R.id.rightlitter);
        tv_hoist = (TextView) rootView.findViewById(R.id.hoist_txt);
        tv_leftlitter = (TextView) rootView.findViewById(R.id.leftlitter_txt);
        tv_rightlitter = (TextView) rootView.findViewById(R.id.rightlitter_txt);
        tv_pax1a = (TextView) rootView.findViewById(R.id.pax1a_txt);
        tv_pax1c = (TextView) rootView.findViewById(R.id.pax1c_txt);
        tv_pax2a = (TextView) rootView.findViewById(R.id.pax2a_txt);
        tv_pax2c = (TextView) rootView.findViewById(R.id.pax2c_txt);
        apx45_cb = (CheckBox) rootView.findViewById(R.id.apx45_cb);
        apx24_cb = (CheckBox) rootView.findViewById(R.id.apx24_cb);

        // Order matters: restore sets the spinner position that updateUnit reads, and calculate
        // needs the factors updateUnit sets.
        restore();      //get the values from db
        updateUnit();   //get current load and fuel units
        calculate();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posts itself after each pass, so units and results refresh every 500 ms while the
        // fragment is resumed.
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
        // Without this the Runnable would keep re-posting and touching the views after the
        // fragment is paused.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Saving must come before closeDB, because save writes through myDB.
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
        // Stores the spinner position, not its text; restore feeds it back to setSelection.
        String fuel_u = String.valueOf(spinner_fuel.getSelectedItemPosition());
        String pilot_text = pilot.getText().toString().trim();
        String co_text = co.getText().toString().trim();
        String pax1a_text = pax1a.getText().toString().trim();
        String pax1b_text = pax1b.getText().toString().trim();
        String pax1c_text = pax1c.getText().toString().trim();
        String pax2a_text = pax2a.getText().toString().trim();
        String pax2b_text = pax2b.getText().toString().trim();
        String pax2c_text = pax2c.getText().toString().trim();
        String main_text = main.getText().toString().trim();
        String sling_text = sling.getText().toString().trim();
        String cargo_text = cargo.getText().toString().trim();
        String hoist_text = hoist.getText().toString().trim();
        String leftlitter_text = leftlitter.getText().toString().trim();
        String rightlitter_text = rightlitter.getText().toString().trim();

        // Each text is stored trimmed, and the last argument is always an empty string.
        myDB.save15Values(idInDB,fuel_u,pilot_text,co_text,
                pax1a_text,pax1b_text,pax1c_text,pax2a_text,pax2b_text,pax2c_text,
                main_text,sling_text,cargo_text,hoist_text,leftlitter_text,
                rightlitter_text,"");
    }

    public void restore() {
        Cursor c = myDB.getRow(idInDB);

        // With no row for idInDB the fields keep their layout defaults.
        if(c.moveToFirst()) {
            pilot.setText(c.getString(7));
            co.setText(c.getString(8));
            pax1a.setText(c.getString(9));
            pax1b.setText(c.getString(10));
            pax1c.setText(c.getString(11));
            pax2a.setText(c.getString(12));
            pax2b.setText(c.getString(13));
            pax2c.setText(c.getString(14));
            main.setText(c.getString(15));
            sling.setText(c.getString(16));
            cargo.setText(c.getString(17));
            hoist.setText(c.getString(18));
            leftlitter.setText(c.getString(19));
            // The right litter is read from column 21, after the fuel-unit column 20, not in
            // sequence with the other entries.
            rightlitter.setText(c.getString(21));

            String xfuel = c.getString(20);
            // The stored position must parse as an int; non-numeric text makes Integer.parseInt
            // throw.
            if (xfuel!= null  && !xfuel.isEmpty() && xfuel.length() != 0 && !xfuel.equals(""))
                spinner_fuel.setSelection(Integer.parseInt(xfuel));
        }
        c.close();
    }

    private void updateUnit() {
        // The switch below matches this text exactly, so spinner entries must read "lb", "US gal",
        // "Litres" or "Kg" to take effect.
        fuel_unit = spinner_fuel.getSelectedItem().toString();

        // A unit string matching neither branch leaves load_unit, load_c and arm_c unchanged.
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 2.204;
            // Equals 1/2.54, turning centimetre arms into inches; load_c of 2.204 turns kg into
            // lb.
            arm_c = 0.39370078740157477;
        } else if (unit.equals("Metric (Kg/cm)")) {
            load_unit = "Kg";
            load_c = 1.0;
            arm_c = 1.0;
        }

        //fuel
        switch (fuel_unit) {
            case "lb":
                // Equals 1/2.204, the reciprocal of load_c, so a weight entered in lb and shown in
                // lb round-trips without drift.
                fuel_in_kg = 0.4537205081669691;
                break;
            case "US gal":
                fuel_in_kg = 3.175;
                break;
            case "Litres":
                // Example: 100 litres becomes 83.9 kg, which is the value the fuel tables are
                // looked up with.
                fuel_in_kg = 0.839;
                break;
            case "Kg":
                fuel_in_kg = 1.0;
                break;
        }

        current_unit.setText("Loads: " + load_unit);
    }

    public void calculate() {
        // Only columns 22 to 25 are read here; the loads come from the on-screen fields, not from
        // this row.
        Cursor cursor = myDB.getRow(idInDB);


        co_w = 0;
        pilot_w = 0;
        pax1a_w = 0;
        pax1b_w = 0;
        pax1c_w = 0;
        pax2a_w = 0;
        pax2b_w = 0;
        pax2c_w = 0;
        main_number = 0.0;
        sling_w = 0;
        cargo_w = 0.0;
        hoist_w = 0;
        leftlitter_w = 0;
        rightlitter_w = 0;
        hook = false;
        winch = false;


        // Boolean.valueOf gives true only for "true" in any case; null or any other text gives
        // false.
        String xapx24 = cursor.getString(22);
        // MainActivity stores the option as "true"/"false".
        apx24 = Boolean.valueOf(xapx24);

        String xapx45 = cursor.getString(23);
        apx45 = (xapx45!= null);

        String xapx8 = cursor.getString(24);
        // Must parse as an int if present; other text makes Integer.parseInt throw.
        if (xapx8!= null  && !xapx8.isEmpty() && xapx8.length() != 0 && !xapx8.equals(""))
            apx8 = Integer.parseInt(xapx8);

        String xapx41 = cursor.getString(25);
        if (xapx41!= null  && !xapx41.isEmpty() && xapx41.length() != 0 && !xapx41.equals(""))
            apx41 = Integer.parseInt(xapx41);
        cursor.close();

        // Arms are written in centimetres and scaled by arm_c, so in Imperial 158.5 becomes about
        // 62.4 in; negative lateral arms lie to the left, as the left litter arm shows.
        pilot_cg = 158.5*arm_c;
        pilot_lat = 35.0*arm_c;
        co_cg = 158.5*arm_c;
        co_lat = -32.5*arm_c;

        pax1a_cg = 245.5*arm_c;
        pax1a_lat = -43.0*arm_c;
        pax1b_cg = 245.5*arm_c;
        pax1b_lat = 0.0*arm_c;
        pax1c_cg = 245.5*arm_c;
        pax1c_lat = 43.0*arm_c;

        pax2a_cg = 320.0*arm_c;
        pax2a_lat = -43.0*arm_c;
        pax2b_cg = 320.0*arm_c;
        pax2b_lat = 0.0*arm_c;
        pax2c_cg = 320.0*arm_c;
        pax2c_lat = 43.0*arm_c;

        cargo_cg = 530.0*arm_c;
        sling_cg = 330.0*arm_c;
        hoist_cg = 246.68*arm_c;
        hoist_lat = 95.35*arm_c;
        leftlitter_cg = 290.0*arm_c;
        leftlitter_lat = -41.2*arm_c;
        rightlitter_cg = 290.0*arm_c;
        rightlitter_lat = 41.2*arm_c;


        // Only visibility changes; the hoist weight is zeroed further down by checking this
        // visibility, not by apx24 itself.
        if (apx24) {    //hoist fields are only editable in hoist mode
            tv_hoist.setVisibility(View.VISIBLE);
            hoist.setVisibility(View.VISIBLE);
        }
        else {
            tv_hoist.setVisibility(View.INVISIBLE);
            hoist.setVisibility(View.INVISIBLE);
        }

        //standard layout
        if (apx41 == 0) {
            // Any apx41 value other than 0, 1 or 2 leaves the visibility from the previous run
            // unchanged.
            tv_pax1a.setVisibility(View.VISIBLE);
            pax1a.setVisibility(View.VISIBLE);
            tv_pax2a.setVisibility(View.VISIBLE);
            pax2a.setVisibility(View.VISIBLE);
            tv_pax1c.setVisibility(View.VISIBLE);
            pax1c.setVisibility(View.VISIBLE);
            tv_pax2c.setVisibility(View.VISIBLE);
            pax2c.setVisibility(View.VISIBLE);
            tv_leftlitter.setVisibility(View.INVISIBLE);
            leftlitter.setVisibility(View.INVISIBLE);
            tv_rightlitter.setVisibility(View.INVISIBLE);
            rightlitter.setVisibility(View.INVISIBLE);
        }
        //one litter on the left instead of the left seats
        else if (apx41 == 1) {
            tv_pax1a.setVisibility(View.INVISIBLE);
            pax1a.setVisibility(View.INVISIBLE);
            tv_pax2a.setVisibility(View.INVISIBLE);
            pax2a.setVisibility(View.INVISIBLE);
            tv_pax1c.setVisibility(View.VISIBLE);
            pax1c.setVisibility(View.VISIBLE);
            tv_pax2c.setVisibility(View.VISIBLE);
            pax2c.setVisibility(View.VISIBLE);
            tv_leftlitter.setVisibility(View.VISIBLE);
            leftlitter.setVisibility(View.VISIBLE);
            tv_rightlitter.setVisibility(View.INVISIBLE);
            rightlitter.setVisibility(View.INVISIBLE);

            // Outer seat lateral arms shift to the litter arms; since pax1a and pax2a are hidden
            // here, only the right-hand seats actually use the new values.
            pax1a_lat = -41.2*arm_c;
            pax2a_lat = -41.2*arm_c;
            pax1c_lat = 41.2*arm_c;
            pax2c_lat = 41.2*arm_c;

        }
        //two litters instead of the outer seats
        else if (apx41 == 2) {
            tv_pax1a.setVisibility(View.INVISIBLE);
            pax1a.setVisibility(View.INVISIBLE);
            tv_pax2a.setVisibility(View.INVISIBLE);
            pax2a.setVisibility(View.INVISIBLE);
            tv_pax1c.setVisibility(View.INVISIBLE);
            pax1c.setVisibility(View.INVISIBLE);
            tv_pax2c.setVisibility(View.INVISIBLE);
            pax2c.setVisibility(View.INVISIBLE);
            tv_leftlitter.setVisibility(View.VISIBLE);
            leftlitter.setVisibility(View.VISIBLE);
            tv_rightlitter.setVisibility(View.VISIBLE);
            rightlitter.setVisibility(View.VISIBLE);

            pax1a_lat = -41.2*arm_c;
            pax2a_lat = -41.2*arm_c;
            pax1c_lat = 41.2*arm_c;
            pax2c_lat = 41.2*arm_c;

        }



        // Emptiness is tested on the trimmed text, but the parses below read the untrimmed text
        // again.
        String co_text = co.getText().toString().trim();
        String pilot_text = pilot.getText().toString().trim();
        String pax1a_text = pax1a.getText().toString().trim();
        String pax1b_text = pax1b.getText().toString().trim();
        String pax1c_text = pax1c.getText().toString().trim();
        String pax2a_text = pax2a.getText().toString().trim();
        String pax2b_text = pax2b.getText().toString().trim();
        String pax2c_text = pax2c.getText().toString().trim();
        String main_text = main.getText().toString().trim();
        String sling_text = sling.getText().toString().trim();
        String cargo_text = cargo.getText().toString().trim();
        String hoist_text = hoist.getText().toString().trim();
        String leftlitter_text = leftlitter.getText().toString().trim();
        String rightlitter_text = rightlitter.getText().toString().trim();

        // Load fields must hold whole numbers; Integer.parseInt throws on anything else, such as
        // "72.5".
        if (!co_text.isEmpty()) {
            co_w = Integer.parseInt(co.getText().toString());
        }
        if (!pilot_text.isEmpty()) {
            pilot_w = Integer.parseInt(pilot.getText().toString());
        }
        // A seat hidden by the layout counts as zero even if text is still in its field, so
        // switching layouts never requires clearing entries.
        if (!pax1a_text.isEmpty()) {    //if pax value isn't empty
            if (pax1a.getVisibility() == View.INVISIBLE) {
                pax1a_w = 0;
            }
            else {
                pax1a_w = Integer.parseInt(pax1a.getText().toString());
            }
        }
        // The centre seats have no visibility check because no layout hides them.
        if (!pax1b_text.isEmpty()) {
            pax1b_w = Integer.parseInt(pax1b.getText().toString());
        }
        if (!pax1c_text.isEmpty()) {
            if (pax1c.getVisibility() == View.INVISIBLE) {
                pax1c_w = 0;
            }
            else {
                pax1c_w = Integer.parseInt(pax1c.getText().toString());
            }
        }
        if (!pax2a_text.isEmpty()) {
            if (pax2a.getVisibility() == View.INVISIBLE) {
                pax2a_w = 0;
            }
            else {
                pax2a_w = Integer.parseInt(pax2a.getText().toString());
            }
        }
        if (!pax2b_text.isEmpty()) {
            pax2b_w = Integer.parseInt(pax2b.getText().toString());
        }
        if (!pax2c_text.isEmpty()) {
            if (pax2c.getVisibility() == View.INVISIBLE) {
                pax2c_w = 0;
            }
            else {
                pax2c_w = Integer.parseInt(pax2c.getText().toString());
            }
        }
        if (!sling_text.isEmpty()) {
            sling_w = Integer.parseInt(sling.getText().toString());
        }
        // hook and winch are recomputed each run, so clearing the sling or hoist weight turns them
        // back off.
        if (sling_w != 0) {
            hook = true;
        }
        if (!cargo_text.isEmpty()) {
            // Cargo is parsed as an int and widened to double, so decimals are not accepted here
            // either.
            cargo_w = Integer.parseInt(cargo.getText().toString());
        }
        // A lone "." is a decimal still being typed, so it counts as empty.
        if (!main_text.isEmpty() && !main_text.equals(".")) {
            // Fuel is the only entry parsed as a double, so it alone accepts decimals.
            main_number = Double.parseDouble(main.getText().toString());
        }
        if (!hoist_text.isEmpty()) {
            if (hoist.getVisibility() == View.INVISIBLE)
                hoist_w = 0;
            else
                hoist_w = Integer.parseInt(hoist.getText().toString());
        }
        if (hoist_w != 0) {
            winch = true;
        }
        if (!leftlitter_text.isEmpty()) {
            if (leftlitter.getVisibility() == View.INVISIBLE)
                leftlitter_w = 0;
            else
                leftlitter_w = Integer.parseInt(leftlitter.getText().toString());
        }
        if (!rightlitter_text.isEmpty()) {
            if (rightlitter.getVisibility() == View.INVISIBLE)
                rightlitter_w = 0;
            else
                rightlitter_w = Integer.parseInt(rightlitter.getText().toString());
        }

        // A moment is weight times arm; summing moments and dividing by total weight later gives
        // the combined arm.
        basic_cg_m = (basic_w * basic_cg);
        basic_lat_m = (basic_w * basic_lat);
        pilot_cg_m = (pilot_w * pilot_cg);
        pilot_lat_m = (pilot_w* pilot_lat);
        co_cg_m = (co_w * co_cg);
        co_lat_m = (co_w * co_lat);
        pax1a_cg_m = (pax1a_w * pax1a_cg);
        pax1a_lat_m = (pax1a_w * pax1a_lat);
        pax1b_cg_m = (pax1b_w * pax1b_cg);
        pax1b_lat_m = (pax1b_w * pax1b_lat);
        pax1c_cg_m = (pax1c_w * pax1c_cg);
        pax1c_lat_m = (pax1c_w * pax1c_lat);
        pax2a_cg_m = (pax2a_w * pax2a_cg);
        pax2a_lat_m = (pax2a_w * pax2a_lat);
        pax2b_cg_m = (pax2b_w * pax2b_cg);
        pax2b_lat_m = (pax2b_w * pax2b_lat);
        pax2c_cg_m = (pax2c_w * pax2c_cg);
        pax2c_lat_m = (pax2c_w * pax2c_lat);

        cargo_cg_m = (cargo_w * cargo_cg);
        sling_cg_m = (sling_w * sling_cg);
        hoist_cg_m = (hoist_w * hoist_cg);
        hoist_lat_m = (hoist_w * hoist_lat);
        leftlitter_cg_m = (leftlitter_w * leftlitter_cg);
        leftlitter_lat_m = (leftlitter_w * leftlitter_lat);
        rightlitter_cg_m = (rightlitter_w * rightlitter_cg);
        rightlitter_lat_m = (rightlitter_w * rightlitter_lat);

        //get the correct weight to show but keep the kgs value
        main_kg = (main_number * fuel_in_kg);
        // The tables are keyed in kg, so the kg value is kept for lookups; e.g. 100 US gal gives
        // 317.5 kg, shown as about 699.8 lb in Imperial.
        main_w = (main_kg * load_c);

        // Only the RH-tank cases (1 and 3) have a lateral table. For cases 0, 2 and 4 the fuel
        // has no lateral arm.
        main_lat = 0;
        // With apx8 outside 0 to 4 no case runs, and Table keeps whatever it held from the
        // previous run.
        switch (apx8)
        {
            case 0:
                Table = table_main_only;
                apx8_text = "Main fuel tanks only";
                break;
            case 1:
                Table = table8_right;
                main_lat = Interpol(main_kg, table8_right_lat);
                apx8_text = "Appendix 8 - Main tanks plus RH tank only";
                break;
            case 2:
                Table = table8_all;
                apx8_text = "Appendix 8 - Main tanks plus both tanks";
                break;
            case 3:
                Table = table36_right;
                main_lat = Interpol(main_kg, table36_right_lat) ;
                apx8_text = "Appendix 36 - Main tanks plus RH tank only";
                break;
            case 4:
                Table = table36_all;
                apx8_text = "Appendix 36 - Main tanks plus both tanks";
                break;
        }
        // The lookup always uses main_kg whatever the display unit, and Interpol converts the
        // resulting arm to the current arm unit.
        main_cg = Interpol(main_kg, Table);
        main_cg_m = (main_w * main_cg);
        main_lat_m = (main_w * main_lat);

        // Sling and cargo are included in the weight and longitudinal moment.
        zf_w = (basic_w + co_w + pilot_w + pax1a_w + pax1b_w + pax1c_w + pax2a_w + pax2b_w + pax2c_w + sling_w + cargo_w + hoist_w + leftlitter_w + rightlitter_w);
        zf_cg_m = (basic_cg_m + co_cg_m + pilot_cg_m + pax1a_cg_m + pax1b_cg_m + pax1c_cg_m + pax2a_cg_m + pax2b_cg_m + pax2c_cg_m + sling_cg_m + cargo_cg_m + hoist_cg_m + leftlitter_cg_m + rightlitter_cg_m);
        // Sling and cargo are left out of the lateral sum because they have no lateral arm.
        zf_lat_m = (basic_lat_m + co_lat_m + pilot_lat_m + pax1a_lat_m + pax1b_lat_m + pax1c_lat_m + pax2a_lat_m + pax2b_lat_m + pax2c_lat_m + hoist_lat_m + leftlitter_lat_m + rightlitter_lat_m);
        // Double division: a zero total weight gives NaN or Infinity here rather than an
        // exception.
        zf_cg = (zf_cg_m / zf_w);
        zf_lat = (zf_lat_m / zf_w);

        // Take-off adds the fuel weight and moments to the zero-fuel totals, so fuel shifts the CG
        // by its own arm.
        to_w  = zf_w + main_w;
        to_cg_m = zf_cg_m + main_cg_m;
        to_lat_m = zf_lat_m + main_lat_m;
        to_cg = to_cg_m / to_w;
        to_lat = to_lat_m / to_w;

        // Each station has five entries (w, cg, cg_m, lat, lat_m). Sling and cargo have only
        // three, because they carry no lateral arm.
        Stations = new double[] {zf_w,zf_cg,zf_cg_m,zf_lat,zf_lat_m,
                main_w,main_cg,main_cg_m,main_lat,main_lat_m,
                to_w,to_cg,to_cg_m,to_lat,to_lat_m,
                pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m,
                co_w,co_cg,co_cg_m,co_lat,co_lat_m,
                pax1a_w,pax1a_cg,pax1a_cg_m,pax1a_lat,pax1a_lat_m,
                pax1b_w,pax1b_cg,pax1b_cg_m,pax1b_lat,pax1b_lat_m,
                pax1c_w,pax1c_cg,pax1c_cg_m,pax1c_lat,pax1c_lat_m,
                pax2a_w,pax2a_cg,pax2a_cg_m,pax2a_lat,pax2a_lat_m,
                pax2b_w,pax2b_cg,pax2b_cg_m,pax2b_lat,pax2b_lat_m,
                pax2c_w,pax2c_cg,pax2c_cg_m,pax2c_lat,pax2c_lat_m,
                hoist_w,hoist_cg,hoist_cg_m,hoist_lat,hoist_lat_m,
                leftlitter_w,leftlitter_cg,leftlitter_cg_m,leftlitter_lat,leftlitter_lat_m,
                rightlitter_w,rightlitter_cg,rightlitter_cg_m,rightlitter_lat,rightlitter_lat_m,
                sling_w, sling_cg, sling_cg_m,
                cargo_w, cargo_cg, cargo_cg_m};

        // "##" rounds to a whole number with half-even rounding, e.g. 1234.6 shows as 1235.
        result_txt.setText("Take-Off:\n" + new DecimalFormat("##").format(to_w) + " " + load_unit);
        }


    /**
     * Linear interpolation between the nearest keys at or below and at or above x, scaled by
     * arm_c. Example in table_main_only: x = 90 uses 80→333.10 and 100→339.90, giving 333.10 +
     * 10·6.80/20 = 336.5, or about 132.5 in Imperial.
     */
    private double Interpol (double x, NavigableMap table) {
        double x1,x2,y1,y2,y;
            x1 = floorkey(x, table);
            y1 = floorvalue(x, table);
            x2 = ceilingkey(x, table);
            y2 = ceilingvalue(x, table);

            // When x equals a key, floor and ceiling are the same entry and delta is 0; setting it
            // to 1 avoids dividing by zero, and since x − x1 is 0 the result is exactly y1.
            Double delta = x2-x1;
            if (delta == 0.0)
                delta = 1.0;
            y = (y1 + (x-x1) * (y2-y1)/(delta));
            return (y * arm_c);
    }

    /**
     * Each helper returns -1 when the table has no entry on that side, below the smallest key or
     * above the largest, and Interpol takes that -1 into the formula unchanged.
     */
    private static double floorvalue (double x, NavigableMap Table)  {
      Map.Entry<Double, Double> lower =  Table.floorEntry(x);
      return lower == null ? -1 : lower.getValue();
    }

    private static double floorkey (double x, NavigableMap Table) {
        Map.Entry<Double, Double> lower =  Table.floorEntry(x);
        return lower == null ? -1 : lower.getKey();
    }

    private static double ceilingvalue (double x, NavigableMap Table)  {
        Map.Entry<Double, Double> upper =  Table.ceilingEntry(x);
        return upper == null ? -1 : upper.getValue();
    }

    private static double ceilingkey (double x, NavigableMap Table) {
        Map.Entry<Double, Double> upper =  Table.ceilingEntry(x);
        return upper == null ? -1 : upper.getKey();
    }

}
