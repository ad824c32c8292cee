/*
 * Computes take-off weight and balance from entered crew, passenger, baggage, sling and fuel
 * loads, and shows the take-off weight. onCreateView binds the views, restores the last entries
 * from database row idInDB, then runs updateUnit and calculate once. While the fragment is
 * resumed, a handler repeats updateUnit then calculate every 500 ms. updateUnit must run first
 * because it sets the conversion factors that calculate uses. Results go into public static fields
 * that every instance shares, and onDestroy saves the entries back to the same row before closing
 * the database.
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

/**
 * Loads are held in the chosen unit system, while every arm is written in inches and scaled by
 * arm_c, so both systems share one table of stations.
 */
public class Raven2 extends Fragment {

    public Raven2() {
    }

    public static Raven2 newInstance() {
        Raven2 fragment = new Raven2();
        return fragment;
    }

    DBAdapter myDB;
    TextView result_txt,current_unit;
    EditText pilot,pilot_bags,co,co_bags,pax1,pax1_bags,pax2,pax2_bags,main,aux,sling;
    Spinner spinner_fuel,spinner_crew,spinner_pass;
    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the
     * fragment, so the timer's runnable runs on that thread.
     */
    private final Handler mHandler = new Handler();
    private Runnable mTimer1;
    /**
     * These values are copied from LauncherActivity's static fields when the fragment is
     * constructed, so later changes there are seen only by a new instance.
     */
    long idInDB = LauncherActivity.idInDB;
    String unit = LauncherActivity.unit;
    double basic_w=LauncherActivity.basic_w,basic_cg=LauncherActivity.basic_cg,basic_lat=LauncherActivity.basic_lat,basic_cg_m=LauncherActivity.basic_cg_m,basic_lat_m=LauncherActivity.basic_lat_m;
    /**
     * Static, so every instance shares these results and each calculate call overwrites them.
     */
    public static int pilot_w,pilot_bags_w,co_w,co_bags_w,pax1_w,pax1_bags_w,pax2_w,pax2_bags_w,sling_w;
    public static double pilot_cg, co_cg, pax1_cg, pax2_cg, pilot_bags_cg, co_bags_cg, pax1_bags_cg, pax2_bags_cg, main_cg, aux_cg, sling_cg;
    public static double pilot_lat, co_lat, pax1_lat, pax2_lat, pilot_bags_lat, co_bags_lat, pax1_bags_lat, pax2_bags_lat, main_lat, aux_lat;
    public static double pilot_cg_m, co_cg_m, pax1_cg_m, pax2_cg_m, pilot_bags_cg_m, co_bags_cg_m, pax1_bags_cg_m, pax2_bags_cg_m, main_cg_m, aux_cg_m, sling_cg_m;
    public static double pilot_lat_m, co_lat_m, pax1_lat_m, pax2_lat_m, pilot_bags_lat_m, co_bags_lat_m, pax1_bags_lat_m, pax2_bags_lat_m, main_lat_m, aux_lat_m;
    public static double zf_w, to_w, zf_cg_m,to_cg_m,zf_lat_m,to_lat_m,zf_cg,to_cg,zf_lat,to_lat,main_number,aux_number;
    public static double crew_d_cg, pass_d_cg, main_lb, aux_lb, crew_d_w, crew_d_lat,pass_d_w,pass_d_lat,main_w,aux_w,crew_d_cg_m,pass_d_cg_m,crew_d_lat_m,pass_d_lat_m;

    /**
     * Stays "error" if unit matches neither of the strings that updateUnit checks.
     */
    String load_unit = "error";
    public static String fuel_unit = "error",crew_d,pass_d;
    /**
     * All three are zero until updateUnit matches a unit, so any fuel or arm computed before that
     * comes out as zero.
     */
    double fuel_to_lb=0,load_c = 0;
    double arm_c = 0;//for changing units


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.raven2, container, false);

        // Open database
        if (myDB == null) openDB();

        //txt
        result_txt=(TextView) rootView.findViewById(R.id.result_txt);
        current_unit=(TextView) rootView.findViewById(R.id.current_unit);

        //spinner
        spinner_fuel = (Spinner) rootView.findViewById(R.id.spinner_fuel);

        //fill
        pilot = (EditText) rootView.findViewById(R.id.pilot_txt);
        pilot_bags = (EditText) rootView.findViewById(R.id.pilot_bags_txt);
        co = (EditText) rootView.findViewById(R.id.co_txt);
        co_bags = (EditText) rootView.findViewById(R.id.co_bags_txt);
        pax1 = (EditText) rootView.findViewById(R.id.pax1_txt);
        pax1_bags = (EditText) rootView.findViewById(R.id.pax1_bags_txt);
        pax2 = (EditText) rootView.findViewById(R.id.pax2_txt);
        pax2_bags = (EditText) rootView.findViewById(R.id.pax2_bags_txt);

        main = (EditText) rootView.findViewById(R.id.main_txt);
        aux = (EditText) rootView.findViewById(R.id.aux_txt);
        sling = (EditText) rootView.findViewById(R.id.sling_txt);

        //spinners
        spinner_crew = (Spinner) rootView.findViewById(R.id.spinner_crew_d);
        spinner_pass = (Spinner) rootView.findViewById(R.id.spinner_pass_d);


        // Must follow the findViewById calls, because restore writes into those views.
        restore();//restore previous values

        // One pass here fills in the result before the first timer tick, which comes 500 ms after
        // onResume.
        updateUnit();
        calculate();

        return rootView;
    }

    //----------------THREADED CALCULATION----------------- -----------------

    @Override
    public void onResume() {
        super.onResume();
        // The runnable posts itself again after each run, so the result follows the user's edits
        // with no listeners, for as long as the fragment is resumed.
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
        // Removing the callbacks ends the self-posting loop, so no calculation runs while the
        // fragment is paused.
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }

    @Override
    public void onDestroy() {
    	//Save values to database
    	save();
        super.onDestroy();
        // The database closes only after save, since save writes through myDB.
        closeDB();
    }

    private void openDB(){
        myDB = new DBAdapter(getContext());
        myDB.open();
    }

    private void closeDB(){
        myDB.close();
    }
    
    public void save(){
    	// Spinner positions are stored as decimal strings, and restore reads them back with
    	// Integer.parseInt.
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
        // The values land in the columns that restore reads: 20 for the fuel unit, 7 to 14 for
        // people and bags, 15 and 16 for the doors, 17 to 19 for main, aux and sling.
        myDB.save15Values(idInDB,fuel_u,pilot_text,pilot_bags_text, co_text,co_bags_text,pax1_text,pax1_bags_text,pax2_text,pax2_bags_text,crew_d,pass_d,main_text,aux_text,sling_text,"","");
        }
    
    public void restore(){//Restore saved values from database
        // If the row does not exist, moveToFirst is false and the fields keep their layout
        // defaults, and the cursor is still closed.
        Cursor cursor = myDB.getRow(idInDB);
        if (cursor.moveToFirst())
        {
        	String fuel_string = cursor.getString(20);
        	// A null or empty value leaves the spinner at its default, but text that is not an
        	// integer makes parseInt throw.
        	if(fuel_string!=null){
        		if (!fuel_string.isEmpty() && fuel_string.length() != 0 && !fuel_string.equals(""))
        			spinner_fuel.setSelection(Integer.parseInt(fuel_string));
        	    }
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
        	String crew_pos_text;
        	crew_pos_text = cursor.getString(15);
        	if(crew_pos_text!=null){
        	if (!crew_pos_text.isEmpty() && crew_pos_text.length() != 0 && !crew_pos_text.equals(""))
        		spinner_crew.setSelection(Integer.parseInt(crew_pos_text));
        	    }
        	String pass_pos_text = cursor.getString(16);
        	if(pass_pos_text!=null){
            	if (!pass_pos_text.isEmpty() && pass_pos_text.length() != 0 && !pass_pos_text.equals(""))
            		spinner_pass.setSelection(Integer.parseInt(pass_pos_text));
            }
        	
        }
        cursor.close();
    }

    // update values according to chosen unit

    private void updateUnit() {
        // The selected item's display text picks the fuel factor, so it must match one of the
        // switch cases exactly.
        fuel_unit = spinner_fuel.getSelectedItem().toString();

        // If unit matches neither string, the factors from the previous call stay in place. For
        // metric, load_c converts lb to Kg and arm_c converts inches to cm.
        if (unit.equals("Imperial (lb/in)")){
            load_unit = "lb";
            load_c=1.;
            arm_c=1.;
        } else if (unit.equals("Metric (Kg/cm)")){
            load_unit = "Kg";
            load_c=0.4537205081669691;//conversion factor
            arm_c=2.54;
        }
        // fuel_to_lb is pounds per unit of fuel. For example, 50 US gal gives 50 × 6.01 = 300.5
        // lb.
        switch(fuel_unit) {
            case "lb":fuel_to_lb = 1.;break;
            case "US gal": fuel_to_lb = 6.01; break;
            case "Litres": fuel_to_lb = 1.59; break;
            case "Kg": fuel_to_lb = 2.2046226218; break;
        }
        current_unit.setText("Loads: " + load_unit);
    }
    
    // Calculate total balance
     private void calculate() {
    	//initializing values.
    	pilot_w=0;pilot_bags_w=0;co_w=0;co_bags_w=0;pax1_w=0;pax1_bags_w=0;pax2_w=0;pax2_bags_w=0;
    	// Resetting every value means a cleared field counts as zero. It also means door text that
    	// matches no case adds no weight or lateral offset.
    	main_number=0;aux_number=0;sling_w=0;crew_d_w=0;crew_d_lat=0;pass_d_w=0;pass_d_lat=0;
    	
    	//ARMS
    	
    	pilot_cg=49.5 * arm_c ;
    	pilot_lat=12.2 * arm_c ;
    	pilot_bags_cg=44. * arm_c ;
    	pilot_bags_lat=11.5 * arm_c ;
    	co_cg=49.5 * arm_c ;
    	co_lat=-10.4 * arm_c ;
    	co_bags_cg=44. * arm_c ;
    	co_bags_lat=-11.5 * arm_c ;
    	pax1_cg=79.5 * arm_c ;
    	pax1_lat=-12.2 * arm_c ;
    	pax1_bags_cg=79.5 * arm_c ;
    	pax1_bags_lat=-12.2 * arm_c ;
    	pax2_cg=79.5 * arm_c ;
    	pax2_lat=12.2 * arm_c ;
    	pax2_bags_cg=79.5 * arm_c ;
    	pax2_bags_lat=12.2 * arm_c ;
    	main_cg= 106.0 * arm_c ;
    	main_lat= -13.5 * arm_c ;
    	aux_cg=102.0 * arm_c ;
    	aux_lat=13.0 * arm_c ;
    	sling_cg=93.9 * arm_c ;
    	crew_d_cg= 49.4 * arm_c ;
    	pass_d_cg= 75.4 * arm_c ;
    	
    	
    	//get input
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
    	
    	// change to ints and doubles
    	if(!pilot_text.isEmpty()){pilot_w = Integer.parseInt(pilot.getText().toString());}
    	if(!pilot_bags_text.isEmpty()){pilot_bags_w = Integer.parseInt(pilot_bags.getText().toString());}
    	if(!co_text.isEmpty()){co_w = Integer.parseInt(co.getText().toString());}
    	if(!co_bags_text.isEmpty()){co_bags_w = Integer.parseInt(co_bags.getText().toString());}
    	if(!pax1_text.isEmpty()){pax1_w = Integer.parseInt(pax1.getText().toString());}
    	if(!pax1_bags_text.isEmpty()){pax1_bags_w = Integer.parseInt(pax1_bags.getText().toString());}
    	if(!pax2_text.isEmpty()){pax2_w = Integer.parseInt(pax2.getText().toString());}
    	if(!pax2_bags_text.isEmpty()){pax2_bags_w = Integer.parseInt(pax2_bags.getText().toString());}
    	if(!sling_text.isEmpty()){sling_w = Integer.parseInt(sling.getText().toString());}
    	
    	// Fuel is a quantity in fuel_unit, not a weight; it is converted below.
    	// A lone "." is a decimal still being typed, so it counts as empty.
    	if(!main_text.isEmpty() && !main_text.equals(".")){main_number=Double.parseDouble(main.getText().toString());}
    	if(!aux_text.isEmpty() && !aux_text.equals(".")){aux_number=Double.parseDouble(aux.getText().toString());}
    	
    	//convert to lb
    	main_lb = main_number * fuel_to_lb;
    	main_w = main_lb*load_c;
    	aux_lb = aux_number * fuel_to_lb;
    	aux_w = aux_lb*load_c;
    	
    	//weight and lateral arm changes for removed doors
    	
    	switch(crew_d) {
        case "Both ON":
        	crew_d_w=0;
        	crew_d_lat=0;
            break;
        case "Right OFF":
        	crew_d_w=-7.5*load_c;
        	crew_d_lat=24. * arm_c ;
            break;
        case "Left OFF":
        	crew_d_w=-7.5*load_c;
        	crew_d_lat=-24. * arm_c ;
            break;
        case "Both OFF":
        	crew_d_w=-15.*load_c;
        	crew_d_lat=0. * arm_c ;
        	break; 
    	}
    	
    // Passenger doors use 7 per door and 23 as the lateral arm, against 7.5 and 24 for crew doors.
    switch(pass_d) {
        case "Both ON":
        	pass_d_w=0;
        	pass_d_lat=0;
            break;
        case "Right OFF":
        	pass_d_w=-7.*load_c;
        	pass_d_lat=23. * arm_c ;
            break;
        case "Left OFF":
        	pass_d_w=-7.*load_c;
        	pass_d_lat=-23. * arm_c ;
            break;
        case "Both OFF":
        	pass_d_w=-14.*load_c;
        	pass_d_lat=0. * arm_c ;            	
        	break; 
    	}
    	
        // Multiply each weight*arms to get the moments
    	pilot_cg_m = pilot_w*pilot_cg;pilot_lat_m = pilot_w*pilot_lat;pilot_bags_cg_m=pilot_bags_w*pilot_bags_cg;pilot_bags_lat_m=pilot_bags_w*pilot_bags_lat;
    	co_cg_m=co_w*co_cg;co_lat_m=co_w*co_lat;co_bags_cg_m=co_bags_w*co_bags_cg;co_bags_lat_m=co_bags_w*co_bags_lat;
    	pax1_cg_m=pax1_w*pax1_cg;pax1_lat_m=pax1_w*pax1_lat;pax1_bags_cg_m=pax1_bags_w*pax1_bags_cg;pax1_bags_lat_m=pax1_bags_w*pax1_bags_lat;
    	pax2_cg_m=pax2_w*pax2_cg;pax2_lat_m=pax2_w*pax2_lat;pax2_bags_cg_m=pax2_bags_w*pax2_bags_cg;pax2_bags_lat_m=pax2_bags_w*pax2_bags_lat;
    	main_cg_m=main_w*main_cg;main_lat_m=main_w*main_lat;
    	aux_cg_m=aux_w*aux_cg;aux_lat_m=aux_w*aux_lat;
    	// The sling has only a longitudinal arm, so it never adds to the lateral moment.
    	sling_cg_m=sling_w*sling_cg;
    	crew_d_cg_m=crew_d_w*crew_d_cg;crew_d_lat_m=crew_d_w*crew_d_lat;
    	pass_d_cg_m=pass_d_w*pass_d_cg;pass_d_lat_m=pass_d_w*pass_d_lat;
    	
    	//Calculate ZF
    	
    	zf_w=basic_w + crew_d_w + pass_d_w + pilot_w + pilot_bags_w + co_w + co_bags_w + pax1_w + pax1_bags_w + pax2_w + pax2_bags_w + sling_w;
    	zf_cg_m=basic_cg_m + crew_d_cg_m + pass_d_cg_m + pilot_cg_m + pilot_bags_cg_m + co_cg_m + co_bags_cg_m + pax1_cg_m + pax1_bags_cg_m + pax2_cg_m + pax2_bags_cg_m + sling_cg_m;
        zf_lat_m = basic_lat_m + crew_d_lat_m + pass_d_lat_m + pilot_lat_m + pilot_bags_lat_m + co_lat_m + co_bags_lat_m + pax1_lat_m + pax1_bags_lat_m + pax2_lat_m + pax2_bags_lat_m;
        // This is double division, so a zero total weight gives NaN or infinity rather than an
        // exception.
        zf_cg = zf_cg_m / zf_w;
        zf_lat = zf_lat_m / zf_w;

        //Calculate take-off
        
        to_w=zf_w + main_w + aux_w ;
        to_cg_m=zf_cg_m + main_cg_m + aux_cg_m ;
        to_lat_m=zf_lat_m + main_lat_m + aux_lat_m ;
        to_cg = to_cg_m / to_w;
        to_lat = to_lat_m / to_w;
    	
    	//display results
        result_txt.setText("Take-Off:\n"+new DecimalFormat("##").format(to_w)+" "+load_unit);

    }
}
