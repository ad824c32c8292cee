/*
 * Shows a read-only weight-and-balance summary built from G2's static fields: a basic row, five
 * station rows, the door and left-seat status and a fuel label. onCreateView binds every TextView,
 * writes the unit headers and the basic row once, then calls updateTable. Between onResume and
 * onPause a handler reruns updateTable every second, so the station rows and status labels follow
 * later changes to G2's values. The unit strings come from LauncherActivity.unit, which is read
 * when the fragment object is built.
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

public class G2_Summary extends Fragment {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment, and every timed updateTable call runs on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Self-reposting refresh task. It is rebuilt on each onResume and removed in onPause, so only
     * one chain of calls runs at a time.
     */
    private Runnable mTimer1;
    String crew;

    /**
     * Copied when the fragment is constructed, so a later change to LauncherActivity.unit only
     * shows up in a new instance.
     */
    String unit = LauncherActivity.unit;
    /**
     * These keep "error" when unit matches neither branch in onCreateView, and that text then
     * appears in the headers.
     */
    String w_unit="error";
    String arm_unit="error";
    TextView doors_label, leftseat_label, co_label, w_label, cg_label, cg_m_label, lat_label, lat_m_label;
    TextView basic_w, basic_cg, basic_cg_m, basic_lat, basic_lat_m;
    TextView co_w, co_cg, co_cg_m, co_lat, co_lat_m;
    TextView main_w, main_cg, main_cg_m, main_lat, main_lat_m, main_number;
    TextView zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m;
    TextView to_w, to_cg, to_cg_m, to_lat, to_lat_m;
    TextView pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m;
    /**
     * Station cells in row order zf, main, to, pilot, co, each row as weight, arm, moment, lateral
     * arm, lateral moment. updateTable fills cell i from G2.Stations[i], so this order must match
     * that array's layout: 25 cells, indices 0 to 24.
     */
    TextView[] Fields;


    public static G2_Summary newInstance() {
        return new G2_Summary();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate( R.layout.g2_summary, container, false );

        if (unit.equals("Imperial (lb/in)")){
            w_unit="lb";
            arm_unit="in";}
        else if (unit.equals( "Metric (Kg/cm)" )){
            w_unit="Kg";
            arm_unit="cm";}

        //---BASIC INFO---
        doors_label = (TextView) rootView.findViewById( R.id.doors_status);
        leftseat_label = (TextView) rootView.findViewById( R.id.leftseat_status);
        w_label = (TextView) rootView.findViewById(R.id.w_label);
        cg_label = (TextView) rootView.findViewById(R.id.cg_label);
        cg_m_label = (TextView) rootView.findViewById(R.id.cg_m_label);
        lat_label = (TextView) rootView.findViewById(R.id.lat_label);
        lat_m_label = (TextView) rootView.findViewById(R.id.lat_m_label);
        basic_w = (TextView) rootView.findViewById(R.id.basic_w);
        basic_cg = (TextView) rootView.findViewById(R.id.basic_cg);
        basic_cg_m = (TextView) rootView.findViewById(R.id.basic_cg_m);
        basic_lat = (TextView) rootView.findViewById(R.id.basic_lat);
        basic_lat_m = (TextView) rootView.findViewById(R.id.basic_lat_m);
        // For the imperial setting the headers read "(lb)", "Arm\n(in)" and "Moment\n(in-lb)".
        w_label.setText( "(" + w_unit + ")\n" );
        cg_label.setText( "Arm\n(" + arm_unit + ")" );
        lat_label.setText( "Arm\n(" + arm_unit + ")" );
        cg_m_label.setText( "Moment\n(" + arm_unit + "-" + w_unit + ")" );
        lat_m_label.setText( "Moment\n(" + arm_unit + "-" + w_unit + ")" );
        // "##.#" keeps at most one decimal, drops a trailing zero and forces no integer digit:
        // 1234.56 gives "1234.6", 5.0 gives "5" and 0.5 gives ".5". The basic row is written only
        // here, never by the timer.
        basic_w.setText( String.valueOf(new DecimalFormat("##.#" ).format(G2.basic_w)));
        basic_cg.setText( String.valueOf(new DecimalFormat("##.#" ).format(G2.basic_cg)));
        basic_lat.setText( String.valueOf(new DecimalFormat("##.#" ).format(G2.basic_lat)));
        basic_cg_m.setText( String.valueOf(new DecimalFormat("##.#" ).format(G2.basic_cg_m)));
        basic_lat_m.setText( String.valueOf(new DecimalFormat("##.#" ).format(G2.basic_lat_m)));
        
        //---OTHER---
        zf_w = (TextView) rootView.findViewById(R.id.zf_w);
        zf_cg = (TextView) rootView.findViewById(R.id.zf_cg);
        zf_cg_m = (TextView) rootView.findViewById(R.id.zf_cg_m);
        zf_lat = (TextView) rootView.findViewById(R.id.zf_lat);
        zf_lat_m = (TextView) rootView.findViewById(R.id.zf_lat_m);
        main_w = (TextView) rootView.findViewById(R.id.main_w);
        main_cg = (TextView) rootView.findViewById(R.id.main_cg);
        main_cg_m = (TextView) rootView.findViewById(R.id.main_cg_m);
        main_lat = (TextView) rootView.findViewById(R.id.main_lat);
        main_lat_m = (TextView) rootView.findViewById(R.id.main_lat_m);
        to_w = (TextView) rootView.findViewById(R.id.to_w);
        to_cg = (TextView) rootView.findViewById(R.id.to_cg);
        to_cg_m = (TextView) rootView.findViewById(R.id.to_cg_m);
        to_lat = (TextView) rootView.findViewById(R.id.to_lat);
        to_lat_m = (TextView) rootView.findViewById(R.id.to_lat_m);
        pilot_w = (TextView) rootView.findViewById(R.id.pilot_w);
        pilot_cg = (TextView) rootView.findViewById(R.id.pilot_cg);
        pilot_cg_m = (TextView) rootView.findViewById(R.id.pilot_cg_m);
        pilot_lat = (TextView) rootView.findViewById(R.id.pilot_lat);
        pilot_lat_m = (TextView) rootView.findViewById(R.id.pilot_lat_m);
        co_w = (TextView) rootView.findViewById(R.id.co_w);
        co_cg = (TextView) rootView.findViewById(R.id.co_cg);
        co_cg_m = (TextView) rootView.findViewById(R.id.co_cg_m);
        co_lat = (TextView) rootView.findViewById(R.id.co_lat);
        co_lat_m = (TextView) rootView.findViewById(R.id.co_lat_m);
        Fields = new TextView[] {zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m,
                main_w, main_cg, main_cg_m, main_lat, main_lat_m,
                to_w, to_cg, to_cg_m, to_lat, to_lat_m,
                pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m,
                co_w, co_cg, co_cg_m, co_lat, co_lat_m};
        main_number = (TextView) rootView.findViewById(R.id.main_number);
        co_label = (TextView) rootView.findViewById(R.id.co);

        // Fills the station rows at once, because the timer's first run comes only a second after
        // onResume.
        updateTable();

        return rootView;
    }


    public void onResume(){ //TIMER ON...
        super.onResume();
        mTimer1 = new Runnable() {
            public void run() {
                updateTable();
                // Reposting from inside run keeps a one-second cycle going until onPause removes
                // the callback.
                mHandler.postDelayed( this, 1000 );
            }
        };
        mHandler.postDelayed( mTimer1, 1000 );
    }

    public void onPause(){ //TIMER OFF!
        // Removing the pending callback stops all refreshes while the fragment is paused; onResume
        // starts a new chain.
        mHandler.removeCallbacks( mTimer1 );
        super.onPause();
    }


    private void updateTable()

    {
        //Door off status
        switch (G2.crew_d){
            case "Both ON": crew= "Both doors are installed"; break;
            case "Left OFF": crew= "Only the right door is installed"; break;
            case "Right OFF": crew= "Only the left door is installed"; break;
            case "Both OFF": crew= "No doors are installed"; break;
        }
        // If G2.crew_d matches none of the four cases, crew keeps the text from the previous call.
        doors_label.setText(crew);
        // Any leftseat value other than "ON" marks the seat removed and relabels the co row as
        // cargo. The co cells still show Stations[20] to Stations[24].
        if(G2.leftseat.equals( "ON" )){
            leftseat_label.setText("");
            co_label.setText( "Co-pilot");}
        else {
            leftseat_label.setText("Left seat removed");
            co_label.setText( "Cargo" );
        }

        //Fuel mass...
        main_number.setText("Fuel\n" + G2.main_number + " " + G2.fuel_unit);

        //Update rest...
        int i = 0;
        // Example: to_cg is cell 11 (third row, second column), so it shows G2.Stations[11] with
        // at most one decimal.
        for (TextView x : Fields) {
            x.setText(String.valueOf(new DecimalFormat("##.#").format(G2.Stations[i])));
            i++;}


    }


}
