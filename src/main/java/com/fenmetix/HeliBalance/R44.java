/*
 * Computes the helicopter's weight and balance from the loads typed into the layout's fields and
 * picks from its spinners, and shows the take-off weight. onCreateView restores saved inputs
 * through DBAdapter for row idInDB, then a 500 ms handler loop re-runs updateUnit and calculate
 * while the fragment is resumed. updateUnit must run before calculate, because calculate scales
 * every weight and arm by the factors it sets. calculate writes every result into public static
 * fields and the Stations array. onDestroy saves the current inputs back to the same row before
 * closing the database.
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

public class R44 extends Fragment {

    /**
     * 63 values in groups of five (weight, longitudinal arm, its moment, lateral arm, its moment)
     * for zero fuel, main, aux, take-off, then each seat and bag station; sling ends it with only
     * weight, arm and moment, so zf_w is index 0, to_w index 15 and sling_w index 60.
     */
    public static double[] Stations;
    public static int pilot_w;
    public static double pilot_cg, pilot_lat, pilot_cg_m, pilot_lat_m;
    public static int pilot_bags_w;
    public static double pilot_bags_cg, pilot_bags_lat, pilot_bags_cg_m, pilot_bags_lat_m;
    public static int co_w;
    public static double co_cg, co_lat, co_cg_m, co_lat_m;
    public static int co_bags_w;
    public static double co_bags_cg, co_bags_lat, co_bags_cg_m, co_bags_lat_m;
    public static int pax1_w;
    public static double pax1_cg, pax1_lat, pax1_cg_m, pax1_lat_m;
    public static int pax1_bags_w;
    public static double pax1_bags_cg, pax1_bags_lat, pax1_bags_cg_m, pax1_bags_lat_m;
    public static int pax2_w;
    public static double pax2_cg, pax2_lat, pax2_cg_m, pax2_lat_m;
    public static int pax2_bags_w;
    public static double pax2_bags_cg, pax2_bags_lat, pax2_bags_cg_m, pax2_bags_lat_m;
    public static int sling_w;
    public static double sling_cg, sling_cg_m;
    public static double crew_d_w, crew_d_cg, crew_d_lat, crew_d_cg_m, crew_d_lat_m;
    public static double pass_d_w, pass_d_cg, pass_d_lat, pass_d_cg_m, pass_d_lat_m;
    public static double main_w, main_cg, main_lat, main_cg_m, main_lat_m, main_lb, main_number;
    public static double aux_w, aux_cg, aux_lat, aux_cg_m, aux_lat_m, aux_lb, aux_number;
    public static double to_w, to_cg, to_lat, to_cg_m, to_lat_m;
    public static double zf_w, zf_cg, zf_lat, zf_cg_m, zf_lat_m;
    /**
     * These start from LauncherActivity when the class loads, but every calculate replaces all
     * five with the empty values adjusted for removed doors.
     */
    public static double basic_w = LauncherActivity.basic_w;
    public static double basic_cg = LauncherActivity.basic_cg;
    public static double basic_lat = LauncherActivity.basic_lat;
    public static double basic_cg_m = LauncherActivity.basic_cg_m;
    public static double basic_lat_m = LauncherActivity.basic_lat_m;
    public static String fuel_unit = "error";

    TextView result_txt, current_unit;
    private final Handler mHandler = new Handler();
    private Runnable mTimer1;
    DBAdapter myDB;
    /**
     * Copied from LauncherActivity when the fragment is constructed, so a later change there is
     * not seen by this instance.
     */
    long idInDB = LauncherActivity.idInDB;
    String unit = LauncherActivity.unit;

    String load_unit = "error";
    /**
     * load_c converts pounds to the load unit and arm_c converts inches to the arm unit; if unit
     * matches neither label in updateUnit they stay 0 and every weight and arm comes out 0.
     */
    double load_c = 0, arm_c = 0, fuel_to_lb = 0;
    Spinner spinner_fuel, spinner_crew, spinner_pass;
    EditText pilot, pilot_bags, co, co_bags, pax1, pax1_bags, pax2, pax2_bags, main, aux, sling;
    /**
     * Hold the door spinners' labels; calculate sets them and switches on them.
     */
    public static String crew_d, pass_d;

    public static R44 newInstance() {
        R44 f = new R44();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.r44, container, false);

        // The database must be open before restore reads from it below.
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
        pax2_bags = (EditText) rootView.findViewById(R.id.pax2_bags);
        main = (EditText) rootView.findViewById(R.id.main);
        aux = (EditText) rootView.findViewById(R.id.aux);
        sling = (EditText) rootView.findViewById(R.id.sling);
        spinner_crew = (Spinner) rootView.findViewById(R.id.crewdoors_spinner);
        spinner_pass = (Spinner) rootView.findViewById(R.id.passdoors_spinner);

        // restore fills the fields first so the first calculate, run right after the unit factors
        // are set, shows the saved loads.
        restore();
        updateUnit();
        calculate();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runnable re-posts itself, giving a refresh every 500 ms that picks up edits without
        // text listeners.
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
        // Removing the pending callback ends the self-re-posting loop; onResume builds a fresh
        // one.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // save needs myDB, so it runs before closeDB.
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

    public void save() {
        // Spinners are stored as their selected position, which restore feeds back to
        // setSelection.
        String fuel_u = String.valueOf(spinner_fuel.getSelectedItemPosition());
        String pilot_text = pilot.getText().toString().trim();
        String pilot_bags_text = pilot_bags.getText().toString().trim();
        String co_text = co.getText().toString().trim();
        String co_bags_text = co_bags.getText().toString().trim();
        String pax1_text = pax1.getText().toString().trim();
        String pax1_bags_text = pax1_bags.getText().toString().trim();
        String pax2_text = pax2.getText().toString().trim();
        String pax2_bags_text = pax2_bags.getText().toString().trim();
        String crew_d = String.valueOf(spinner_crew.getSelectedItemPosition());
        String pass_d = String.valueOf(spinner_pass.getSelectedItemPosition());
        String main_text = main.getText().toString().trim();
        String aux_text = aux.getText().toString().trim();
        String sling_text = sling.getText().toString().trim();
        myDB.save15Values(idInDB, fuel_u, pilot_text, pilot_bags_text, co_text, co_bags_text,
                pax1_text, pax1_bags_text, pax2_text, pax2_bags_text,
                crew_d, pass_d, main_text, aux_text, sling_text, "", "");
    }

    /**
     * Columns 7 to 19 are read in the same order save passes the fields after the fuel unit, and
     * the fuel spinner position comes from column 20; with no row, the layout's defaults stay.
     */
    public void restore() {
        Cursor cursor = myDB.getRow(idInDB);
        if (cursor.moveToFirst()) {
            String fuel_unit = cursor.getString(20);
            // Blank or null positions are skipped so Integer.parseInt never sees empty text.
            if (fuel_unit==null||fuel_unit.isEmpty()||fuel_unit.length()==0||fuel_unit.equals(""))
            {}
            else spinner_fuel.setSelection(Integer.parseInt(fuel_unit));
            pilot.setText(cursor.getString(7));
            pilot_bags.setText(cursor.getString(8));
            co.setText(cursor.getString(9));
            co_bags.setText(cursor.getString(10));
            pax1.setText(cursor.getString(11));
            pax1_bags.setText(cursor.getString(12));
            pax2.setText(cursor.getString(13));
            pax2_bags.setText(cursor.getString(14));
            main.setText(cursor.getString(17));
            aux.setText(cursor.getString(18));
            sling.setText(cursor.getString(19));
            String crew_text = cursor.getString(15);
            if (crew_text==null||crew_text.isEmpty()||crew_text.length()==0||crew_text.equals(""))
            {}
            else spinner_crew.setSelection(Integer.parseInt(crew_text));
            String pass_text = cursor.getString(16);
            if (pass_text==null||pass_text.isEmpty()||pass_text.length()==0||pass_text.equals(""))
            {}
            else spinner_pass.setSelection(Integer.parseInt(pass_text));
        }
        cursor.close();
    }

    private void updateUnit() {
        // The fuel spinner's label, not its position, chooses the fuel factor below.
        fuel_unit = spinner_fuel.getSelectedItem().toString();
        if (unit.equals("Imperial (lb/in)")) {
            load_unit = "lb";
            load_c = 1.0;
            arm_c = 1;
        } else if (unit.equals("Metric (Kg/cm)")) {
            load_unit = "Kg";
            // Pounds to kilograms and inches to centimetres, so metric loads come out in Kg and
            // arms in cm.
            load_c = 0.45372050816696911653;
            arm_c = 2.54;
        }
        // fuel_to_lb turns the tank quantity into pounds; a label matching no case leaves the
        // previous factor. Example: 20 US gal gives 20 × 6.01 = 120.2 lb.
        switch(fuel_unit){
            case ("lb"): fuel_to_lb = 1;
                break;
            case ("US gal"): fuel_to_lb = 6.01;
                break;
            case ("Litres"): fuel_to_lb = 1.59;
                break;
            case ("Kg"): fuel_to_lb = 2.2046226218;
                break;
        }
        current_unit.setText("Loads: " + load_unit);
    }

    private void calculate() {
        //reset loads
        pilot_w = 0;
        pilot_bags_w = 0;
        co_w = 0;
        co_bags_w = 0;
        pax1_w = 0;
        pax1_bags_w = 0;
        pax2_w = 0;
        pax2_bags_w = 0;
        main_number = 0;
        aux_number = 0;
        sling_w = 0;
        // Door weights and lateral arms are reset too, so a door label matching no case below adds
        // nothing.
        crew_d_w = 0;
        crew_d_lat = 0;
        pass_d_w = 0;
        pass_d_lat = 0;
        //arm
        pilot_cg = 49.5*arm_c;
        // Arm constants are in inches and scaled by arm_c; in metric the pilot arm 49.5 becomes
        // 125.73. Lateral arms of opposite sign put stations on opposite sides.
        pilot_lat = 12.2*arm_c;
        pilot_bags_cg = 44.0*arm_c;
        pilot_bags_lat = 11.5*arm_c;
        co_cg = 49.5*arm_c;
        co_lat = -10.4*arm_c;
        co_bags_cg = 44.0*arm_c;
        co_bags_lat = -11.5*arm_c;
        pax1_cg = 79.5*arm_c;
        pax1_lat = -12.2*arm_c;
        pax1_bags_cg = 79.5*arm_c;
        pax1_bags_lat = -12.2*arm_c;
        pax2_cg = 79.5*arm_c;
        pax2_lat = 12.2*arm_c;
        pax2_bags_cg = 79.5*arm_c;
        pax2_bags_lat = 12.2*arm_c;
        main_cg = 106.0*arm_c;
        main_lat = -13.5*arm_c;
        aux_cg = 102.0*arm_c;
        aux_lat = 13.0*arm_c;
        // The sling has no lateral arm, so it adds only to the longitudinal totals.
        sling_cg = 93.9*arm_c;
        crew_d_cg = 49.4*arm_c;
        pass_d_cg = 75.4*arm_c;
            // Trimmed copies decide which fields count as empty; an empty field keeps the zero set
            // above.
            String pilot_text = pilot.getText().toString().trim();
            String pilot_bags_text = pilot_bags.getText().toString().trim();
            String co_text = co.getText().toString().trim();
            String co_bags_text = co_bags.getText().toString().trim();
            String pax1_text = pax1.getText().toString().trim();
            String pax1_bags_text = pax1_bags.getText().toString().trim();
            String pax2_text = pax2.getText().toString().trim();
            String pax2_bags_text = pax2_bags.getText().toString().trim();
            String main_text = main.getText().toString().trim();
            String aux_text = aux.getText().toString().trim();
            String sling_text = sling.getText().toString().trim();
            crew_d = spinner_crew.getSelectedItem().toString().trim();
            pass_d = spinner_pass.getSelectedItem().toString().trim();
        // Seat, bag and sling loads are whole numbers parsed as int, while the fuel tanks below
        // accept decimals.
        if (!pilot_text.isEmpty())pilot_w = Integer.parseInt(pilot.getText().toString());
        if (!pilot_bags_text.isEmpty())pilot_bags_w = Integer.parseInt(pilot_bags.getText().toString());
        if (!co_text.isEmpty())co_w = Integer.parseInt(co.getText().toString());
        if (!co_bags_text.isEmpty())co_bags_w = Integer.parseInt(co_bags.getText().toString());
        if (!pax1_text.isEmpty())pax1_w = Integer.parseInt(pax1.getText().toString());
        if (!pax1_bags_text.isEmpty())pax1_bags_w = Integer.parseInt(pax1_bags.getText().toString());
        if (!pax2_text.isEmpty())pax2_w = Integer.parseInt(pax2.getText().toString());
        if (!pax2_bags_text.isEmpty())pax2_bags_w = Integer.parseInt(pax2_bags.getText().toString());
        if (!sling_text.isEmpty())sling_w = Integer.parseInt(sling.getText().toString());
            // A lone "." is a decimal still being typed, so it counts as empty.
            if (!main_text.isEmpty() && !main_text.equals("."))main_number = Double.parseDouble(main.getText().toString());
            if (!aux_text.isEmpty() && !aux_text.equals("."))aux_number = Double.parseDouble(aux.getText().toString());

        //let's calculate
        //main tank: fuel quantity -> lb -> load unit
        main_lb = main_number * fuel_to_lb;
        // The load unit is applied after the pound conversion: 120.2 lb stays 120.2 in Imperial
        // and becomes about 54.5 Kg in metric.
        main_w = main_lb * load_c;
        //aux tank: fuel quantity -> lb -> load unit
        aux_lb = aux_number * fuel_to_lb;
        aux_w = aux_lb * load_c;

        // Each removed crew door subtracts 7.5 lb scaled to the load unit, at a signed 24 in
        // lateral arm; with both off the lateral effects cancel, so the arm is 0. Example in
        // metric, Right OFF: -3.40 Kg at 60.96 cm gives a lateral moment of about -207.4.
        switch(crew_d) {
            case ("Both ON"): crew_d_w = 0;
                crew_d_lat = 0;
                break;
            case ("Right OFF"): crew_d_w = -7.5 * load_c;
                crew_d_lat = 24 * arm_c;
                break;
            case ("Left OFF"): crew_d_w = -7.5 * load_c;
                crew_d_lat = -24 * arm_c;
                break;
            case ("Both OFF"): crew_d_w = -15 * load_c;
                crew_d_lat = 0 * arm_c;
                break;
        }
        // Passenger doors follow the same rule with 7.0 lb each and a 23 in lateral arm.
        switch(pass_d) {
            case ("Both ON"): pass_d_w = 0;
                pass_d_lat = 0;
                break;
            case ("Right OFF"): pass_d_w = -7.0 * load_c;
                pass_d_lat = 23 * arm_c;
                break;
            case ("Left OFF"): pass_d_w = -7.0 * load_c;
                pass_d_lat = -23 * arm_c;
                break;
            case ("Both OFF"): pass_d_w = -14 * load_c;
                pass_d_lat = 0 * arm_c;
                break;
        }

        // Every moment is weight times arm; summing moments and dividing by total weight later
        // yields each combined arm.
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
        pax2_bags_cg_m = pax2_bags_w * pax2_bags_cg;
        pax2_bags_lat_m = pax2_bags_w * pax2_bags_lat;
        main_cg_m = main_w * main_cg;
        main_lat_m = main_w * main_lat;
        aux_cg_m = aux_w * aux_cg;
        aux_lat_m = aux_w * aux_lat;
        sling_cg_m = sling_w * sling_cg;
        crew_d_cg_m = crew_d_w * crew_d_cg;
        crew_d_lat_m = crew_d_w * crew_d_lat;
        pass_d_cg_m = pass_d_w * pass_d_cg;
        pass_d_lat_m = pass_d_w * pass_d_lat;

        // Door removal changes the empty aircraft itself, so its weight and moments join the basic
        // values before any load is added.
        basic_w = LauncherActivity.basic_w + crew_d_w + pass_d_w;
        basic_cg_m = LauncherActivity.basic_cg_m + crew_d_cg_m + pass_d_cg_m;
        basic_lat_m = LauncherActivity.basic_lat_m + crew_d_lat_m + pass_d_lat_m;
        basic_cg = basic_cg_m/basic_w;
        basic_lat = basic_lat_m/basic_w;

        // Zero fuel covers everything except the two tanks; sling weight counts here, but it is
        // left out of the lateral moment sum because it has no lateral arm.
        zf_w = basic_w + pilot_w + pilot_bags_w + co_w + co_bags_w + pax1_w + pax1_bags_w + pax2_w + pax2_bags_w + sling_w;
        zf_cg_m = basic_cg_m + pilot_cg_m + pilot_bags_cg_m + co_cg_m + co_bags_cg_m + pax1_cg_m + pax1_bags_cg_m + pax2_cg_m + pax2_bags_cg_m + sling_cg_m;
        zf_lat_m = basic_lat_m + pilot_lat_m + pilot_bags_lat_m + co_lat_m + co_bags_lat_m + pax1_lat_m + pax1_bags_lat_m + pax2_lat_m + pax2_bags_lat_m;
        zf_cg = zf_cg_m / zf_w;
        zf_lat = zf_lat_m / zf_w;

        // Take-off adds the fuel tanks to zero fuel. Example: 1500 at arm 100 (moment 150000) plus
        // 120 at 106 (12720) gives 1620 with arm 162720 / 1620 ≈ 100.44.
        to_w = zf_w + main_w + aux_w;
        to_cg_m = zf_cg_m + main_cg_m + aux_cg_m;
        to_lat_m = zf_lat_m + main_lat_m + aux_lat_m;
        to_cg = to_cg_m / to_w;
        to_lat = to_lat_m / to_w;

        // Rebuilt on every call, so anything that reads it gets the latest calculation.
        Stations = new double[]{zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m,
                main_w, main_cg, main_cg_m, main_lat, main_lat_m,
                aux_w, aux_cg, aux_cg_m, aux_lat, aux_lat_m,
                to_w, to_cg, to_cg_m, to_lat, to_lat_m,
                pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m,
                pilot_bags_w, pilot_bags_cg, pilot_bags_cg_m, pilot_bags_lat, pilot_bags_lat_m,
                co_w, co_cg, co_cg_m, co_lat, co_lat_m,
                co_bags_w, co_bags_cg, co_bags_cg_m, co_bags_lat, co_bags_lat_m,
                pax1_w, pax1_cg, pax1_cg_m, pax1_lat, pax1_lat_m,
                pax1_bags_w, pax1_bags_cg, pax1_bags_cg_m, pax1_bags_lat, pax1_bags_lat_m,
                pax2_w, pax2_cg, pax2_cg_m, pax2_lat, pax2_lat_m,
                pax2_bags_w, pax2_bags_cg, pax2_bags_cg_m, pax2_bags_lat, pax2_bags_lat_m,
                sling_w, sling_cg, sling_cg_m
        };


        // The "##" pattern shows no decimals, so 1620.4 is displayed as 1620.
        result_txt.setText("Take-Off:\n" + new DecimalFormat("##").format(to_w)+ " " + load_unit);
    }

}
