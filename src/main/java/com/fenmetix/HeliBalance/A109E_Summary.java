/*
 * Builds a read-only table of weights, arms and moments from values held statically in
 * LauncherActivity and A109E. onCreateView picks unit labels from the unit setting, writes the
 * basic row once, and gathers the per-item cells into the Fields array in the same order as
 * A109E.Stations. updateTable copies the station values into those cells and shows or hides rows
 * from A109E flags. It runs once when the view is built, then once a second through a
 * self-reposting Runnable, which starts in onResume and is cancelled in onPause.
 */
package com.fenmetix.HeliBalance;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;

public class A109E_Summary extends Fragment {

	/**
	 * Handler created on the fragment's construction thread; the timer Runnable is posted to it,
	 * so updateTable runs on that thread's looper.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Set anew on each onResume so that onPause removes exactly the callback that is currently
	 * scheduled.
	 */
	private Runnable mTimer1;

	/**
	 * Copied from LauncherActivity.unit when the fragment is constructed, so a later change to
	 * that static is not seen by this instance.
	 */
	String unit = LauncherActivity.unit;
	/**
	 * Keeps "error" (and so does arm_unit) when unit matches neither recognised string, and that
	 * text then shows up in the column headers.
	 */
	String w_unit = "error";
	String arm_unit = "error";
	
	TextView w_label, cg_label, cg_m_label, lat_label, lat_m_label;
	
	TextView main_number, tanks, apx45_text;
	/**
	 * The position of each view here is the index into A109E.Stations whose value it displays.
	 */
	TextView [] Fields;
	
	TextView basic_w, basic_cg, basic_cg_m, basic_lat, basic_lat_m;
	
	TextView zf_w, zf_cg, zf_cg_m, zf_lat, zf_lat_m;
	TextView main_w, main_cg, main_cg_m, main_lat, main_lat_m;
	TextView to_w, to_cg, to_cg_m, to_lat, to_lat_m;
	TextView pilot_w, pilot_cg, pilot_cg_m, pilot_lat, pilot_lat_m;
	TextView co_w, co_cg, co_cg_m, co_lat, co_lat_m;
	
	TextView pax1a_w, pax1a_cg, pax1a_cg_m, pax1a_lat, pax1a_lat_m;
	/**
	 * Only some rows have a TableRow handle; the pax1b, pax2b, sling and cargo rows are never
	 * hidden by updateTable.
	 */
	TableRow pax1a_row;
	TextView pax1b_w, pax1b_cg, pax1b_cg_m, pax1b_lat, pax1b_lat_m;
	
	TextView pax1c_w, pax1c_cg, pax1c_cg_m, pax1c_lat, pax1c_lat_m;
	TableRow pax1c_row;
	
	TextView pax2a_w, pax2a_cg, pax2a_cg_m, pax2a_lat, pax2a_lat_m;
	TableRow pax2a_row;
	TextView pax2b_w, pax2b_cg, pax2b_cg_m, pax2b_lat, pax2b_lat_m;
	
	TextView pax2c_w, pax2c_cg, pax2c_cg_m, pax2c_lat, pax2c_lat_m;
	TableRow pax2c_row;
	
	TextView hoist_w, hoist_cg, hoist_cg_m, hoist_lat, hoist_lat_m;
	TableRow hoist_row;
	
	TextView leftlitter_w, leftlitter_cg, leftlitter_cg_m, leftlitter_lat, leftlitter_lat_m;
	TableRow leftlitter_row;
	TextView rightlitter_w, rightlitter_cg, rightlitter_cg_m, rightlitter_lat, rightlitter_lat_m;
	TableRow rightlitter_row;
	
	/**
	 * Sling and cargo have no lateral arm or moment, so they contribute three cells each instead
	 * of five.
	 */
	TextView sling_w, sling_cg, sling_cg_m;
	TextView cargo_w, cargo_cg, cargo_cg_m;
	
	public static A109E_Summary newInstance() {
		A109E_Summary fragment = new A109E_Summary();
		return fragment;
	}

	/**
	 * Empty public no-argument constructor, which the framework needs to recreate the fragment
	 * after a configuration change or process restart.
	 */
	public A109E_Summary() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.a109e_summary, container,
				false);
		
		if (unit.equals("Imperial (lb/in)")) {
			w_unit = "lb";
			arm_unit = "in";
		}
		else if (unit.equals("Metric (Kg/cm)")) {
			w_unit = "Kg";
			arm_unit = "cm";
		}
		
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
		
		// Moment headers join the two units, e.g. "Moment\n(in-lb)" for the imperial setting.
		w_label.setText("(" + w_unit + ")\n");
		cg_label.setText("Arm\n(" + arm_unit + ")");
		lat_label.setText("Arm\n(" + arm_unit + ")");
		cg_m_label.setText("Moment\n(" + arm_unit + "-" + w_unit + ")");
		lat_m_label.setText("Moment\n(" + arm_unit + "-" + w_unit + ")");
		
		// The "##.#" pattern has no minimum integer digits and an optional single decimal, so
		// 1234.56 shows as "1234.6", 12.0 as "12" and 0.5 as ".5"; rounding is half-even. The
		// basic row is set only here and is not refreshed by the timer.
		basic_w.setText(String.valueOf(new DecimalFormat("##.#").format(LauncherActivity.basic_w)));
		basic_cg.setText(String.valueOf(new DecimalFormat("##.#").format(LauncherActivity.basic_cg)));
		basic_lat.setText(String.valueOf(new DecimalFormat("##.#").format(LauncherActivity.basic_lat)));
		basic_cg_m.setText(String.valueOf(new DecimalFormat("##.#").format(LauncherActivity.basic_cg_m)));
		basic_lat_m.setText(String.valueOf(new DecimalFormat("##.#").format(LauncherActivity.basic_lat_m)));
		
		// Fourteen groups of five cells plus two groups of three give 76 views. updateTable reads
		// A109E.Stations[0..75] in this order, so inserting, removing or reordering an entry here
		// shifts every later cell onto the wrong station.
		Fields = new TextView[] {

		zf_w = (TextView) rootView.findViewById(R.id.zf_w),
		zf_cg = (TextView) rootView.findViewById(R.id.zf_cg),
		zf_cg_m = (TextView) rootView.findViewById(R.id.zf_cg_m),
		zf_lat = (TextView) rootView.findViewById(R.id.zf_lat),
		zf_lat_m = (TextView) rootView.findViewById(R.id.zf_lat_m),
		
		main_w = (TextView) rootView.findViewById(R.id.main_w),
		main_cg = (TextView) rootView.findViewById(R.id.main_cg),
		main_cg_m = (TextView) rootView.findViewById(R.id.main_cg_m),
		main_lat = (TextView) rootView.findViewById(R.id.main_lat),
		main_lat_m = (TextView) rootView.findViewById(R.id.main_lat_m),
		
		to_w = (TextView) rootView.findViewById(R.id.to_w),
		to_cg = (TextView) rootView.findViewById(R.id.to_cg),
		to_cg_m = (TextView) rootView.findViewById(R.id.to_cg_m),
		to_lat = (TextView) rootView.findViewById(R.id.to_lat),
		to_lat_m = (TextView) rootView.findViewById(R.id.to_lat_m),
		
		pilot_w = (TextView) rootView.findViewById(R.id.pilot_w),
		pilot_cg = (TextView) rootView.findViewById(R.id.pilot_cg),
		pilot_cg_m = (TextView) rootView.findViewById(R.id.pilot_cg_m),
		pilot_lat = (TextView) rootView.findViewById(R.id.pilot_lat),
		pilot_lat_m = (TextView) rootView.findViewById(R.id.pilot_lat_m),

		co_w = (TextView) rootView.findViewById(R.id.co_w),
		co_cg = (TextView) rootView.findViewById(R.id.co_cg),
		co_cg_m = (TextView) rootView.findViewById(R.id.co_cg_m),
		co_lat = (TextView) rootView.findViewById(R.id.co_lat),
		co_lat_m = (TextView) rootView.findViewById(R.id.co_lat_m),
		
		pax1a_w = (TextView) rootView.findViewById(R.id.pax1a_w),
		pax1a_cg = (TextView) rootView.findViewById(R.id.pax1a_cg),
		pax1a_cg_m = (TextView) rootView.findViewById(R.id.pax1a_cg_m),
		pax1a_lat = (TextView) rootView.findViewById(R.id.pax1a_lat),
		pax1a_lat_m = (TextView) rootView.findViewById(R.id.pax1a_lat_m),
		
		pax1b_w = (TextView) rootView.findViewById(R.id.pax1b_w),
		pax1b_cg = (TextView) rootView.findViewById(R.id.pax1b_cg),
		pax1b_cg_m = (TextView) rootView.findViewById(R.id.pax1b_cg_m),
		pax1b_lat = (TextView) rootView.findViewById(R.id.pax1b_lat),
		pax1b_lat_m = (TextView) rootView.findViewById(R.id.pax1b_lat_m),
		
		pax1c_w = (TextView) rootView.findViewById(R.id.pax1c_w),
		pax1c_cg = (TextView) rootView.findViewById(R.id.pax1c_cg),
		pax1c_cg_m = (TextView) rootView.findViewById(R.id.pax1c_cg_m),
		pax1c_lat = (TextView) rootView.findViewById(R.id.pax1c_lat),
		pax1c_lat_m = (TextView) rootView.findViewById(R.id.pax1c_lat_m),
		
		pax2a_w = (TextView) rootView.findViewById(R.id.pax2a_w),
		pax2a_cg = (TextView) rootView.findViewById(R.id.pax2a_cg),
		pax2a_cg_m = (TextView) rootView.findViewById(R.id.pax2a_cg_m),
		pax2a_lat = (TextView) rootView.findViewById(R.id.pax2a_lat),
		pax2a_lat_m = (TextView) rootView.findViewById(R.id.pax2a_lat_m),
		
		pax2b_w = (TextView) rootView.findViewById(R.id.pax2b_w),
		pax2b_cg = (TextView) rootView.findViewById(R.id.pax2b_cg),
		pax2b_cg_m = (TextView) rootView.findViewById(R.id.pax2b_cg_m),
		pax2b_lat = (TextView) rootView.findViewById(R.id.pax2b_lat),
		pax2b_lat_m = (TextView) rootView.findViewById(R.id.pax2b_lat_m),
		
		pax2c_w = (TextView) rootView.findViewById(R.id.pax2c_w),
		pax2c_cg = (TextView) rootView.findViewById(R.id.pax2c_cg),
		pax2c_cg_m = (TextView) rootView.findViewById(R.id.pax2c_cg_m),
		pax2c_lat = (TextView) rootView.findViewById(R.id.pax2c_lat),
		pax2c_lat_m = (TextView) rootView.findViewById(R.id.pax2c_lat_m),
		
		hoist_w = (TextView) rootView.findViewById(R.id.hoist_w),
		hoist_cg = (TextView) rootView.findViewById(R.id.hoist_cg),
		hoist_cg_m = (TextView) rootView.findViewById(R.id.hoist_cg_m),
		hoist_lat = (TextView) rootView.findViewById(R.id.hoist_lat),
		hoist_lat_m = (TextView) rootView.findViewById(R.id.hoist_lat_m),
		
		leftlitter_w = (TextView) rootView.findViewById(R.id.leftlitter_w),
		leftlitter_cg = (TextView) rootView.findViewById(R.id.leftlitter_cg),
		leftlitter_cg_m = (TextView) rootView.findViewById(R.id.leftlitter_cg_m),
		leftlitter_lat = (TextView) rootView.findViewById(R.id.leftlitter_lat),
		leftlitter_lat_m = (TextView) rootView.findViewById(R.id.leftlitter_lat_m),
		
		rightlitter_w = (TextView) rootView.findViewById(R.id.rightlitter_w),
		rightlitter_cg = (TextView) rootView.findViewById(R.id.rightlitter_cg),
		rightlitter_cg_m = (TextView) rootView.findViewById(R.id.rightlitter_cg_m),
		rightlitter_lat = (TextView) rootView.findViewById(R.id.rightlitter_lat),
		rightlitter_lat_m = (TextView) rootView.findViewById(R.id.rightlitter_lat_m),
		
		sling_w = (TextView) rootView.findViewById(R.id.sling_w),
		sling_cg = (TextView) rootView.findViewById(R.id.sling_cg),
		sling_cg_m = (TextView) rootView.findViewById(R.id.sling_cg_m),
		
		cargo_w = (TextView) rootView.findViewById(R.id.cargo_w),
		cargo_cg = (TextView) rootView.findViewById(R.id.cargo_cg),
		cargo_cg_m = (TextView) rootView.findViewById(R.id.cargo_cg_m),

		};
		
		// These must be looked up before updateTable runs, because it calls setVisibility on them.
		pax1a_row = (TableRow) rootView.findViewById(R.id.pax1a_row);
		pax1c_row = (TableRow) rootView.findViewById(R.id.pax1c_row);
		pax2a_row = (TableRow) rootView.findViewById(R.id.pax2a_row);
		pax2c_row = (TableRow) rootView.findViewById(R.id.pax2c_row);
		hoist_row = (TableRow) rootView.findViewById(R.id.hoist_row);
		leftlitter_row = (TableRow) rootView.findViewById(R.id.leftlitter_row);
		rightlitter_row = (TableRow) rootView.findViewById(R.id.rightlitter_row);
		
		main_number = (TextView) rootView.findViewById(R.id.main_number);
		tanks = (TextView) rootView.findViewById(R.id.tanks);
		apx45_text = (TextView) rootView.findViewById(R.id.apx45_text);
		
		// Fills the table right away, since the timer's first tick comes only one second after
		// onResume.
		updateTable();
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The Runnable reposts itself after each update, giving a refresh about once a second
		// until onPause removes it.
		mTimer1 = new Runnable() {
			@Override
			public void run() {
				updateTable();
				mHandler.postDelayed(this, 1000);
			}
		};
		mHandler.postDelayed(mTimer1, 1000);
	}
	@Override
	public void onPause() {
		// Removing the callback before the superclass pause stops updates to views while the
		// fragment is not in the foreground.
		mHandler.removeCallbacks(mTimer1);
		super.onPause();
	}
	
	private void updateTable() {

		int index = 0;
		// index moves in step with the loop over Fields, so Fields[i] always shows Stations[i].
		for (TextView x:Fields) {
			x.setText(String.valueOf(new DecimalFormat("##.#").format(A109E.Stations[index])));
			index++;
		}
		

		
		// The fuel cell shows a two-line label, e.g. "Fuel\n80 lb" when main_number is 80 and
		// fuel_unit is "lb".
		main_number.setText("Fuel\n" + A109E.main_number + " " + A109E.fuel_unit);
		tanks.setText(A109E.apx8_text);
		
		// The hoist row shows only while A109E.apx24 is true and is collapsed otherwise.
		if (A109E.apx24) {
			hoist_row.setVisibility(View.VISIBLE);
		}
		else {
			hoist_row.setVisibility(View.GONE);
		}
		
		// apx41 picks one of three row layouts. Mode 0 shows all four pax rows and neither litter;
		// mode 1 hides pax1a and pax2a and shows the left litter only; mode 2 hides all four and
		// shows both litters. Any other value leaves the rows as they were last set.
		if (A109E.apx41 == 0) {
			pax1a_row.setVisibility(View.VISIBLE);
			pax1c_row.setVisibility(View.VISIBLE);
			pax2a_row.setVisibility(View.VISIBLE);
			pax2c_row.setVisibility(View.VISIBLE);
			leftlitter_row.setVisibility(View.GONE);
			rightlitter_row.setVisibility(View.GONE);
		}
		else if (A109E.apx41 == 1) {
			pax1a_row.setVisibility(View.GONE);
			pax1c_row.setVisibility(View.VISIBLE);
			pax2a_row.setVisibility(View.GONE);
			pax2c_row.setVisibility(View.VISIBLE);
			leftlitter_row.setVisibility(View.VISIBLE);
			rightlitter_row.setVisibility(View.GONE);
		}
		else if (A109E.apx41 == 2) {
			pax1a_row.setVisibility(View.GONE);
			pax1c_row.setVisibility(View.GONE);
			pax2a_row.setVisibility(View.GONE);
			pax2c_row.setVisibility(View.GONE);
			leftlitter_row.setVisibility(View.VISIBLE);
			rightlitter_row.setVisibility(View.VISIBLE);
		}
		
		// GONE collapses the text without keeping its space in the layout, unlike INVISIBLE.
		if (A109E.apx45) {
			apx45_text.setVisibility(View.VISIBLE);
		}
		else {
			apx45_text.setVisibility(View.GONE);
		}
		
	}

}
