package com.fenmetix.HeliBalance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a fixed layout with no timer or refresh, unlike the other graph fragments.
 */
public class AS350_Graph extends Fragment {

	public static AS350_Graph newInstance() {
		AS350_Graph fragment = new AS350_Graph();
		return fragment;
	}

	public AS350_Graph() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.as350_graph, container,
				false);
		return rootView;
	}

}
