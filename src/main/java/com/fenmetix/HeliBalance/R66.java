/*
 * Computes helicopter weight and balance from the load, fuel and door entries on screen and shows
 * the take-off weight. Each station weight is multiplied by a fixed arm to give longitudinal and
 * lateral moments, which are summed into basic, zero-fuel and take-off totals. The totals are
 * published in public static fields and in Stations. onCreateView binds the views, restores the DB
 * row idInDB and calculates once; onResume starts a 500 ms recalculation loop that onPause stops.
 * onDestroy saves the entries and then closes the database.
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

public class R66 extends Fragment {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the posted runnable runs on that thread and may touch views.
     */
    private final Handler mHandler = new Handler();
    /**
     * Created anew in each onResume and removed in onPause, so at most one recalculation loop is
     * pending at a time.
     */
    private Runnable mTimer1;

    /**
     * Takes no arguments, so no Bundle is set; all inputs come from LauncherActivity statics and
     * the database.
     */
    public static R66 newInstance() {
        R66 fragment = new R66();
        return fragment;
    }

    public R66() {
        // Required empty public constructor
    }

    EditText pilot, pilot_bags, co, co_bags, pax1, pax1_bags, pax2, pax3, pax3_bags, main, sling, cargo;
    Spinner spinner_fuel, spinner_crew, spinner_pass;
    TextView current_unit, result_txt;
    DBAdapter myDB;
    /**
     * Both values are copied from LauncherActivity when the instance is created, so later changes
     * there do not reach this instance.
     */
    long idInDB = LauncherActivity.idInDB;
    String unit = LauncherActivity.unit;
    /**
     * Stays "error" if unit matches neither string in updateUnit; load_c and arm_c then keep their
     * previous values.
     */
    String load_unit = "error";
    public static String crew_d, pass_d;
    /**
     * These initializers run once at class load; calculate rebuilds the basic values from
     * LauncherActivity on every call.
     */
    public static double basic_w = LauncherActivity.basic_w, basic_cg = LauncherActivity.basic_cg,
            basic_lat = LauncherActivity.basic_lat, basic_cg_m = LauncherActivity.basic_cg_m,
            basic_lat_m = LauncherActivity.basic_lat_m;
    public static double zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m;
    public static double main_w, main_number, main_cg, main_cg_m, main_lat, main_lat_m, main_lb, to_w, to_cg, to_lat, to_cg_m, to_lat_m;
    public static int pilot_w;
    public static double pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m;
    public static int pilot_bags_w;
    public static double pilot_bags_cg, pilot_bags_cg_m, pilot_bags_lat, pilot_bags_lat_m;
    public static int co_w;
    public static double co_cg, co_cg_m, co_lat, co_lat_m;
    public static int co_bags_w;
    public static double co_bags_cg, co_bags_cg_m, co_bags_lat, co_bags_lat_m;
    public static int pax1_w;
    public static double pax1_cg, pax1_cg_m, pax1_lat, pax1_lat_m;
    public static int pax1_bags_w;
    public static double pax1_bags_cg, pax1_bags_cg_m, pax1_bags_lat, pax1_bags_lat_m;
    public static int pax2_w;
    public static double pax2_cg, pax2_cg_m, pax2_lat, pax2_lat_m;
    public static int pax3_w;
    public static double pax3_cg, pax3_cg_m, pax3_lat, pax3_lat_m;
    public static int pax3_bags_w;
    public static double pax3_bags_cg, pax3_bags_cg_m, pax3_bags_lat, pax3_bags_lat_m;
    public static int sling_w;
    public static double sling_cg, sling_cg_m;
    public static int cargo_w;
    public static double cargo_cg, cargo_cg_m;
    public static double crew_d_w, crew_d_lat, crew_d_cg, crew_d_cg_m, crew_d_lat_m;
    public static double pass_d_w, pass_d_lat, pass_d_cg, pass_d_cg_m, pass_d_lat_m;
    public static String fuel_unit = "error";
    /**
     * fuel_to_lb converts the chosen fuel unit to pounds, load_c converts pounds to the display
     * load unit, and arm_c converts inches to the display arm unit. Each is zero until updateUnit
     * sets it.
     */
    double fuel_to_lb = 0, load_c = 0, arm_c = 0;
    /**
     * Rebuilt on every calculate: zero-fuel, main-fuel and take-off groups first, then each
     * station as weight, arm, moment, lateral arm, lateral moment (sling and cargo only weight,
     * arm, moment).
     */
    public static double[] Stations;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.r66, container, false);

        // The fragment instance and myDB can outlive its view, so a recreated view reuses the open
        // adapter; only onDestroy closes it.
        if (myDB == null) openDB();

        result_txt = (TextView) rootView.findViewById(R.id.result_txt);
        current_unit = (TextView) rootView.findViewById(R.id.current_unit);

        spinner_fuel = (Spinner) rootView.findViewById(R.id.fuelunit_spinner);
        pilot = (EditText) rootView.findViewById(R.id.pilot);
        pilot_bags = (EditText) rootView.findViewById(R.id.pilot_bags);
        co = (EditText) rootView.findViewById(R.id.co);
        co_bags = (EditText) rootView.findViewById(R.id.co_bags);
        pax1 = (EditText) rootView.findViewById(R.id.pax1);
        pax1_bags = (EditText) rootView.findViewById(R.id.pax1_bags);
        pax2 = (EditText) rootView.findViewById(R.id.pax2);
        pax3 = (EditText) rootView.findViewById(R.id.pax3);
        pax3_bags = (EditText) rootView.findViewById(R.id.pax3_bags);
        main = (EditText) rootView.findViewById(R.id.main);
        sling = (EditText) rootView.findViewById(R.id.sling);
        cargo = (EditText) rootView.findViewById(R.id.cargo);
        spinner_crew = (Spinner) rootView.findViewById(R.id.crewdoors_spinner);
        spinner_pass = (Spinner) rootView.findViewById(R.id.passdoors_spinner);

        // Restores before updateUnit so that the stored fuel unit selection decides the conversion
        // used in the first calculation.
        restore();

        updateUnit();
        calculate();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polls instead of listening for edits: every 500 ms the unit and totals are refreshed
        // from whatever the fields hold, and the runnable reposts itself.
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
        // Removing the pending callback before the fragment pauses stops the loop; onResume
        // creates and starts a new runnable.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // save writes through myDB, so it must run before closeDB.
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
     * Spinners are stored by their selected position, as a string, and text fields as trimmed
     * text; restore reads them back by fixed cursor column index.
     */
    public void save() {

        String fuel_u = String.valueOf(spinner_fuel.getSelectedItemPosition());
        String pilot_text = pilot.getText().toString().trim();
        String pilot_bags_text = pilot_bags.getText().toString().trim();
        String co_text = co.getText().toString().trim();
        String co_bags_text = co_bags.getText().toString().trim();
        String pax1_text = pax1.getText().toString().trim();
        String pax1_bags_text = pax1_bags.getText().toString().trim();
        String pax2_text = pax2.getText().toString().trim();
        String pax3_text = pax3.getText().toString().trim();
        String pax3_bags_text = pax3_bags.getText().toString().trim();
        // This local crew_d shadows the static field and holds a position index, not the spinner
        // label that calculate stores.
        String crew_d = String.valueOf(spinner_crew.getSelectedItemPosition());
        String pass_d = String.valueOf(spinner_pass.getSelectedItemPosition());
        String main_text = main.getText().toString().trim();
        String sling_text = sling.getText().toString().trim();
        String cargo_text = cargo.getText().toString().trim();

        myDB.save15Values(idInDB, fuel_u, pilot_text, pilot_bags_text, co_text, co_bags_text, pax1_text,
                pax1_bags_text, pax2_text, pax3_text, pax3_bags_text, crew_d, pass_d, main_text, sling_text,
                cargo_text, "");
    }

    public void restore() {
        Cursor cursor;
        cursor = myDB.getRow(idInDB);
        // With no row for idInDB, every field keeps its layout default.
        if (cursor.moveToFirst()) {
            String x;
            x = cursor.getString(20);
            // A null or empty stored value leaves the spinner at its default selection; any other
            // value goes to Integer.parseInt as a position.
            if (!(x == null || x.isEmpty() || x.length() == 0 || x.equals(""))) {
                spinner_fuel.setSelection(Integer.parseInt(x));
            }

            pilot.setText(cursor.getString(7));
            pilot_bags.setText(cursor.getString(8));
            co.setText(cursor.getString(9));
            co_bags.setText(cursor.getString(10));
            pax1.setText(cursor.getString(11));
            pax1_bags.setText(cursor.getString(12));
            pax2.setText(cursor.getString(13));
            pax3.setText(cursor.getString(14));
            pax3_bags.setText(cursor.getString(15));

            x = cursor.getString(16);
            if (!(x == null || x.isEmpty() || x.length() == 0 || x.equals(""))) {
                spinner_crew.setSelection(Integer.parseInt(x));
            }
            x = cursor.getString(17);
            if (!(x == null || x.isEmpty() || x.length() == 0 || x.equals(""))) {
                spinner_pass.setSelection(Integer.parseInt(x));
            }

            main.setText(cursor.getString(18));
            sling.setText(cursor.getString(19));
            cargo.setText(cursor.getString(21));
        }
        cursor.close();
    }


    private void updateUnit() {
        fuel_unit = spinner_fuel.getSelectedItem().toString();

        // The unit label must match one of these strings exactly, including case and spacing, for
        // the factors to be set.
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 1; // lb/lb
            arm_c = 1; // in/in
        } else if (unit.equals("Metric (Kg/cm)")) {
            load_unit = "Kg";
            // 1 / 2.204 is about 0.4537, so 210 lb of fuel shows as about 95.3 Kg.
            load_c = 1 / 2.204;
            arm_c = 2.54; // cm/in
        }

        // A label outside these four cases leaves fuel_to_lb at its previous value, zero on first
        // use.
        switch (fuel_unit) {
            case ("lb"):
                fuel_to_lb = 1;
                break;
            case ("US gal"):
                fuel_to_lb = 7;
                break;
            case ("Litres"):
                fuel_to_lb = 1.85;
                break;
            case ("Kg"):
                fuel_to_lb = 2.204;
                break;
        }


        current_unit.setText("Loads: " + load_unit);

    }

    private void calculate() {

        //set values to zero
        pilot_w = 0;
        // Every input weight starts at zero so that an empty field adds no weight and no moment.
        pilot_bags_w = 0;
        co_w = 0;
        co_bags_w = 0;
        pax1_w = 0;
        pax1_bags_w = 0;
        pax2_w = 0;
        pax3_w = 0;
        pax3_bags_w = 0;
        main_number = 0;
        sling_w = 0;
        cargo_w = 0;

        //door weight corrections
        crew_d_w = 0;
        // Reset here so a door label matching no case below counts as both doors on.
        crew_d_lat = 0;
        pass_d_w = 0;
        pass_d_lat = 0;

        //cg and lat at stations
        pilot_cg = 49d * arm_c;
        // Arms are written in inches and scaled by arm_c, so metric mode gives centimetres, e.g.
        // 49 in becomes 124.46 cm.
        pilot_lat = 12.2d * arm_c;

        pilot_bags_cg = 42d * arm_c;
        pilot_bags_lat = 12.2d * arm_c;

        co_cg = 49d * arm_c;
        // Lateral arms on this side are negative and those on the pilot's side positive, so
        // opposite loads offset each other's lateral moment.
        co_lat = -12.2d * arm_c;

        co_bags_cg = 42d * arm_c;
        co_bags_lat = -12.2d * arm_c;

        pax1_cg = 80d * arm_c;
        pax1_lat = -16d * arm_c;

        pax1_bags_cg = 82d * arm_c;
        pax1_bags_lat = -15d * arm_c;

        pax2_cg = 78d * arm_c;
        pax2_lat = 0;

        pax3_cg = 80d * arm_c;
        pax3_lat = 16d * arm_c;

        pax3_bags_cg = 82d * arm_c;
        pax3_bags_lat = 15d * arm_c;

        main_cg = 102.5d * arm_c;
        main_lat = -3d * arm_c;

        sling_cg = 100d * arm_c;

        cargo_cg = 107d * arm_c;

        crew_d_cg = 49.5d * arm_c;
        pass_d_cg = 75.2d * arm_c;


        //read values and doors position
        String pilot_text = pilot.getText().toString().trim();
        // Trimmed copies serve only the emptiness checks; the parse calls below read the field
        // text again.
        String pilot_bags_text = pilot_bags.getText().toString().trim();
        String co_text = co.getText().toString().trim();
        String co_bags_text = co_bags.getText().toString().trim();
        String pax1_text = pax1.getText().toString().trim();
        String pax1_bags_text = pax1_bags.getText().toString().trim();
        String pax2_text = pax2.getText().toString().trim();
        String pax3_text = pax3.getText().toString().trim();
        String pax3_bags_text = pax3_bags.getText().toString().trim();
        String main_text = main.getText().toString().trim();
        String sling_text = sling.getText().toString().trim();
        String cargo_text = cargo.getText().toString().trim();
        crew_d = spinner_crew.getSelectedItem().toString().trim();
        pass_d = spinner_pass.getSelectedItem().toString().trim();

        if (!(pilot_text.isEmpty())) {
            // Person, bag, sling and cargo weights are whole numbers taken as already in the
            // display load unit; unlike fuel, they are not scaled by load_c.
            pilot_w = Integer.parseInt(pilot.getText().toString());
        }
        if (!(pilot_bags_text.isEmpty())) {
            pilot_bags_w = Integer.parseInt(pilot_bags.getText().toString());
        }
        if (!(co_text.isEmpty())) {
            co_w = Integer.parseInt(co.getText().toString());
        }
        if (!(co_bags_text.isEmpty())) {
            co_bags_w = Integer.parseInt(co_bags.getText().toString());
        }
        if (!(pax1_text.isEmpty())) {
            pax1_w = Integer.parseInt(pax1.getText().toString());
        }
        if (!(pax1_bags_text.isEmpty())) {
            pax1_bags_w = Integer.parseInt(pax1_bags.getText().toString());
        }
        if (!(pax2_text.isEmpty())) {
            pax2_w = Integer.parseInt(pax2.getText().toString());
        }
        if (!(pax3_text.isEmpty())) {
            pax3_w = Integer.parseInt(pax3.getText().toString());
        }
        if (!(pax3_bags_text.isEmpty())) {
            pax3_bags_w = Integer.parseInt(pax3_bags.getText().toString());
        }
        if (!(sling_text.isEmpty())) {
            sling_w = Integer.parseInt(sling.getText().toString());
        }
        // A lone "." is a decimal still being typed, so it counts as empty.
        if (!(main_text.isEmpty() || main_text.equals("."))) {
            // main_number is in the fuel unit chosen on the spinner, not the load unit, and may
            // have a fraction.
            main_number = Double.parseDouble(main.getText().toString());
        }
        if (!(cargo_text.isEmpty())) {
            cargo_w = Integer.parseInt(cargo.getText().toString());
        }

        // Fuel goes to pounds, then to the load unit: 30 US gal is 30 × 7 = 210 lb, or about 95.3
        // Kg in metric.
        main_lb = (main_number * fuel_to_lb);
        main_w = main_lb * load_c;

        // A removed door is a negative weight at that door's arm. Imperial "Right OFF" gives −7.5
        // lb at +26.8 in, a lateral moment of −201 in·lb; with both off the lateral arms cancel,
        // so only the weight is kept.
        switch (crew_d) {
            case ("Both ON"):
                crew_d_w = 0;
                crew_d_lat = 0;
                break;
            case ("Right OFF"):
                crew_d_w = -7.5 * load_c;
                crew_d_lat = 26.8d * arm_c;
                break;
            case ("Left OFF"):
                crew_d_w = -7.5 * load_c;
                crew_d_lat = -26.8d * arm_c;
                break;
            case ("Both OFF"):
                crew_d_w = -15 * load_c;
                crew_d_lat = 0;
                break;
        }
        switch (pass_d) {
            case ("Both ON"):
                pass_d_w = 0;
                pass_d_lat = 0;
                break;
            case ("Right OFF"):
                pass_d_w = -7 * load_c;
                pass_d_lat = 27.2d * arm_c;
                break;
            case ("Left OFF"):
                pass_d_w = -7 * load_c;
                pass_d_lat = -27.2d * arm_c;
                break;
            case ("Both OFF"):
                pass_d_w = -14 * load_c;
                pass_d_lat = 0;
                break;

        }

        // Each moment is weight times arm in the display units.
        pilot_cg_m = pilot_w * pilot_cg;
        pilot_lat_m = pilot_w * pilot_lat;

        pilot_bags_cg_m = pilot_bags_w * pilot_bags_cg;
        pilot_bags_lat_m = pilot_bags_w * pilot_bags_lat;

        co_cg_m = co_w * co_cg;
        co_lat_m = co_w * co_lat;

        co_bags_cg_m = co_bags_w * co_bags_cg;
        co_bags_lat_m = co_bags_w * co_bags_lat;

        pax1_cg_m = pax1_w * pax1_cg;
        pax1_lat_m = pax1_w * pax1_lat;

        pax1_bags_cg_m = pax1_bags_w * pax1_bags_cg;
        pax1_bags_lat_m = pax1_bags_w * pax1_bags_lat;

        pax2_cg_m = pax2_w * pax2_cg;
        pax2_lat_m = pax2_w * pax2_lat;

        pax3_cg_m = pax3_w * pax3_cg;
        pax3_lat_m = pax3_w * pax3_lat;

        pax3_bags_cg_m = pax3_bags_w * pax3_bags_cg;
        pax3_bags_lat_m = pax3_bags_w * pax3_bags_lat;

        main_cg_m = main_w * main_cg;
        main_lat_m = main_w * main_lat;

        sling_cg_m = sling_w * sling_cg;

        cargo_cg_m = cargo_w * cargo_cg;

        crew_d_cg_m = crew_d_w * crew_d_cg;
        crew_d_lat_m = crew_d_w * crew_d_lat;

        pass_d_cg_m = pass_d_w * pass_d_cg;
        pass_d_lat_m = pass_d_w * pass_d_lat;


        // Starting from LauncherActivity's basic values every call keeps door corrections from
        // building up across the 500 ms recalculations.
        basic_w = LauncherActivity.basic_w + crew_d_w + pass_d_w;

        basic_cg_m = LauncherActivity.basic_cg_m + crew_d_cg_m + pass_d_cg_m;

        basic_lat_m = LauncherActivity.basic_lat_m + crew_d_lat_m + pass_d_lat_m;

        // These are double divisions, so a zero basic_w yields infinity or NaN rather than an
        // exception.
        basic_cg = basic_cg_m / basic_w;

        basic_lat = basic_lat_m / basic_w;


        // Zero-fuel totals hold every load except main fuel. Sling and cargo add weight and
        // longitudinal moment but no lateral moment.
        zf_w = basic_w + pilot_w + pilot_bags_w + co_w + co_bags_w + pax1_w + pax1_bags_w + pax2_w + pax3_w + pax3_bags_w + sling_w + cargo_w;

        zf_cg_m = basic_cg_m + pilot_cg_m + pilot_bags_cg_m + co_cg_m + co_bags_cg_m + pax1_cg_m + pax1_bags_cg_m + pax2_cg_m + pax3_cg_m + pax3_bags_cg_m + sling_cg_m + cargo_cg_m;

        zf_lat_m = basic_lat_m + pilot_lat_m + pilot_bags_lat_m + co_lat_m + co_bags_lat_m + pax1_lat_m + pax1_bags_lat_m + pax2_lat_m + pax3_lat_m + pax3_bags_lat_m;

        // Example: basic 900 lb with moment 90000 plus a 170 lb pilot at 49 in (8330) gives 98330
        // / 1070, a CG of about 91.9 in.
        zf_cg = zf_cg_m / zf_w;

        zf_lat = zf_lat_m / zf_w;

        // Take-off adds only main fuel to the zero-fuel totals, so both CGs are recomputed from
        // the summed moments.
        to_w = zf_w + main_w;

        to_cg_m = zf_cg_m + main_cg_m;

        to_lat_m = zf_lat_m + main_lat_m;

        to_cg = to_cg_m / to_w;

        to_lat = to_lat_m / to_w;



        DecimalFormat formatter;

        Stations = new double[]{zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m, main_w, main_cg, main_cg_m,
                main_lat, main_lat_m,
                to_w, to_cg, to_cg_m, to_lat, to_lat_m, pilot_w, pilot_cg, pilot_cg_m, pilot_lat,
                pilot_lat_m, pilot_bags_w, pilot_bags_cg, pilot_bags_cg_m, pilot_bags_lat,
                pilot_bags_lat_m, co_w, co_cg, co_cg_m, co_lat, co_lat_m, co_bags_w,
                co_bags_cg, co_bags_cg_m, co_bags_lat, co_bags_lat_m, pax1_w, pax1_cg, pax1_cg_m,
                pax1_lat, pax1_lat_m, pax1_bags_w, pax1_bags_cg, pax1_bags_cg_m, pax1_bags_lat,
                pax1_bags_lat_m, pax2_w, pax2_cg, pax2_cg_m, pax2_lat, pax2_lat_m, pax3_w,
                pax3_cg, pax3_cg_m, pax3_lat, pax3_lat_m, pax3_bags_w, pax3_bags_cg,
                pax3_bags_cg_m, pax3_bags_lat, pax3_bags_lat_m, sling_w, sling_cg, sling_cg_m,
                cargo_w, cargo_cg, cargo_cg_m};

        // The "##" pattern prints no fraction digits and DecimalFormat rounds half-even, so 1234.5
        // shows as 1234 and 1235.5 as 1236.
        formatter = new DecimalFormat("##");

        // Only take-off weight is displayed here; CG and lateral values are left in the static
        // fields and Stations.
        result_txt.setText("Take-Off:" + "\n" + formatter.format(to_w) + " " + load_unit);

    }


}
