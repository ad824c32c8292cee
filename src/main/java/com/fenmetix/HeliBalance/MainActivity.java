/*
 * Shows three tab pages for one aircraft type chosen before this activity starts, and lets the
 * user edit per-aircraft options kept in a database row. onCreate opens a DBAdapter, reads the
 * "selection_imm" and "selection_type" extras, and connects a three-page ViewPager to the tabs.
 * SectionsPagerAdapter then picks each page's fragment from the type string. The options menu
 * opens an about screen or a type-specific dialog. Each dialog loads its controls from row idInDB
 * and writes them back through save4_Options when it is dismissed. The database stays open from
 * onCreate until onDestroy.
 */
package com.fenmetix.HeliBalance;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Hosts the three tab pages for the aircraft chosen in the launcher and the per-aircraft options
 * dialogs, keyed by the "selection_type" string.
 */
public class MainActivity extends AppCompatActivity {
	/**
	 * Opened in onCreate and closed in onDestroy; every options dialog reads and writes the
	 * aircraft row through it.
	 */
	DBAdapter myDB;
	/**
	 * Copied from the launcher's static field when this activity instance is constructed, so later
	 * changes to that field do not reach an already-created activity; it selects the row that
	 * every options dialog loads and saves.
	 */
	long idInDB = LauncherActivity.idInDB;
    /**
     * Set from the "selection_type" extra; the pager adapter and both menu dialogs switch on it,
     * and a switch on a null String throws NullPointerException.
     */
    String type;

    /**
     * Static, so one copy is shared across all instances and other classes can read it without a
     * reference to this activity.
     */
    public static double basic_cg;
    public static double basic_lat;
    public static double basic_w;
    public static double basic_cg_m;
    public static double basic_lat_m;

    /**
     * Each holds the value most recently collected by a dismiss listener below, assigned just
     * before the matching save4_Options call.
     */
    String version;
    String apx24_status;
    String apx45_status;
    String apx8_status;
    String apx41_status;
    String fms4_status;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

		openDB();

		// getExtras() is assumed non-null here and below, so the starting intent must carry both
		// "selection_imm" and "selection_type".
		setTitle(getIntent().getExtras().getString("selection_imm"));

		SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
		mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);

        // The adapter reads type only inside getItem, so it has to be set before the pager asks
        // for its first fragment.
        type = getIntent().getExtras().getString("selection_type");

	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Pairs with openDB in onCreate, so the adapter is open for the whole lifetime of the
		// activity.
		closeDB();
	}
	private void openDB(){
		myDB = new DBAdapter(this);
		myDB.open();
	}
	private void closeDB(){
		myDB.close();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids not listed below go to the superclass, and its result is returned unchanged.
		boolean handled = false;
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.about:
				Intent intent = new Intent(this, AboutActivity.class);
				startActivity(intent);
				handled = true;
				break;
			case R.id.options:
				option_dialog();
				handled=true;
				break;
			case R.id.hideshow:
				hideshow_dialog();
				handled=true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	/**
	 * Supplies one fragment per page for the current aircraft type, built through each fragment
	 * class's newInstance factory.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Holds four titles, but getCount returns 3, so only positions 0 to 2 are requested.
		 */
		private String tabTitles[] = new String[] { "Data", "CG", "Summary", "Other" };

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public Fragment getItem(int position) {

			// Chooses a fragment set by aircraft type, then a page by position; pages 0, 1 and 2
			// line up with the titles Data, CG and Summary.
			switch (type) {
				case "Cabri G2":
					switch (position) {
						case 0:
							return G2.newInstance();
						case 1:
							return G2_Graph.newInstance();
						case 2:
							return G2_Summary.newInstance();
						default:
							break;
					}
					break;
				case "Bell 206 L3":
					switch (position) {
						case 0:
							return Long3.newInstance();
						case 1:
							return Long3_Graph.newInstance();
						case 2:
							return Long3_Summary.newInstance();
						default:
							break;
					}
					break;
				// Both names fall through to the same BH06 fragments.
				case "Bell 206 Jet Ranger III":
				case "Bell 206 B3":
					switch (position) {
						case 0:
							return BH06.newInstance();
						case 1:
							return BH06_Graph.newInstance();
						case 2:
							return BH06_Summary.newInstance();
						default:
							break;
					}
					break;
				case "Agusta 109E":
					switch (position) {
						case 0:
							return A109E.newInstance();
						case 1:
							return A109E_Graph.newInstance();
						case 2:
							return A109E_Summary.newInstance();

						default:
							break;
					}
					break;
				case "Robinson R22 Standard and HP":
					switch (position) {
						case 0:
							return R22.newInstance();
						case 1:
							return R22_Graph.newInstance();
						case 2:
							return R22_Summary.newInstance();
						default:
							break;
					}
					break;
				// Shares the R22 data and summary pages with the Standard and HP case; only the
				// graph page differs.
				case "Robinson R22 Alpha, Beta and Beta II":
					switch (position) {
						case 0:
							return R22.newInstance();
						case 1:
							return R22_Beta2_Graph.newInstance();
						case 2:
							return R22_Summary.newInstance();
						default:
							break;
					}
					break;
				case "Robinson R44":
					switch (position) {
						case 0:
							return R44.newInstance();
						case 1:
							return R44_1_Graph.newInstance();
						case 2:
							return R44_Summary.newInstance();
						default:
							break;
					}
					break;
                // Both names share one case, which differs from "Robinson R44" only in its graph
                // page.
                case "R44 Raven II":
                case "Robinson R44 II":
                    switch (position) {
                        case 0:
                            return R44.newInstance();
                        case 1:
                            return R44_2_Graph.newInstance();
                        case 2:
                            return R44_Summary.newInstance();
                        default:
                            break;
                    }
                    break;
                case "Robinson R66":
					switch (position) {
						case 0:
							return R66.newInstance();
						case 1:
							return R66_Graph.newInstance();
						case 2:
							return R66_Summary.newInstance();
						default:
							break;
					}
					break;
				default:
					break;
			}
			// Reached for any type without a case here, such as "Bell 212", or for a position
			// outside 0 to 2.
			return null;
		}
		@Override
		public int getCount() {
			// Show 3 total pages.
			return 3;
		}
	}
	/**
	 * Keeps its section number in the arguments bundle, so the value survives when the framework
	 * recreates the fragment.
	 */
	public static class PlaceholderFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";

		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}
	}

    /**
     * Only "Cabri G2" dispatches to a handler; every other listed type, and any unknown type,
     * simply returns.
     */
    private void hideshow_dialog() {
        switch (type) {
            case "Agusta 109E":
                //no hide/show options for A109E
                break;
            case "Bell 206 Jet Ranger III":
                //no hide/show options for BJR3
                break;
            case "Bell 206 B3":
                //no hide/show options for BH06
                break;
            case "Bell 206 L3":
                //no hide/show options for Long3
                break;
            case "Cabri G2":
                g2_HS();
                break;
            case "Robinson R22 Standard and HP":
                //no hide/show options for R22
                break;
            case "Robinson R22 Alpha, Beta and Beta II":
                //no hide/show options for R22
                break;
            case "Robinson R44":
                break;
            case "R44 Raven II":
            case "Robinson R44 II":
                //no hide/show options for R44
                break;
            case "Robinson R66":
                break;
            case "Bell 212":
                //no hide/show options for B212
                break;
            default:
                break;
        }
    }
    private void g2_HS(){

    }
	/**
	 * Three types open a dialog (Agusta 109E, Bell 206 L3, Bell 212), the other listed types show
	 * a toast, and an unlisted type does nothing.
	 */
	private void option_dialog() {
        switch (type) {
            case "Agusta 109E":
                a109e_options();
                break;
            case "Bell 206 Jet Ranger III":
                Toast.makeText(this, "No options available for this aircraft", Toast.LENGTH_LONG).show();
                break;
            case "Bell 206 B3":
                Toast.makeText(this, "No options available for this aircraft", Toast.LENGTH_LONG).show();
                break;
            case "Bell 206 L3":
                long3_options();
                break;
            case "Cabri G2":
                Toast.makeText(this, "No options available for this aircraft", Toast.LENGTH_LONG).show();
                break;
            case "Robinson R22 Standard and HP":
                Toast.makeText(this, "No options available for this aircraft", Toast.LENGTH_LONG).show();
                break;
            case "Robinson R22 Alpha, Beta and Beta II":
                Toast.makeText(this, "No options available for this aircraft", Toast.LENGTH_LONG).show();
                break;
            case "Robinson R44":
                Toast.makeText(this, "No options available for this aircraft", Toast.LENGTH_LONG).show();
                break;
            case "R44 Raven II":
            case "Robinson R44 II":
                Toast.makeText(this, "No options available for this aircraft", Toast.LENGTH_LONG).show();
                break;
            case "Robinson R66":
                Toast.makeText(this, "No options available for this aircraft", Toast.LENGTH_LONG).show();
                break;
            case "Bell 212":
                b212_options();
                break;
            default:
                break;
        }
    }
	private void a109e_options(){

		// get a109e_options.xml view
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.a109e_options, null);

        final CheckBox apx24_cb = (CheckBox) textEntryView
				.findViewById(R.id.apx24_cb);
        final CheckBox apx45_cb = (CheckBox) textEntryView
                .findViewById(R.id.apx45_cb);
        final Spinner apx8_spinner = (Spinner) textEntryView
                .findViewById(R.id.apx8_spinner);
        final Spinner apx41_spinner = (Spinner) textEntryView
                .findViewById(R.id.apx41_spinner);

		// Loads the aircraft's row, where columns 22 to 25 hold the four option values; if no row
		// is found, the controls keep their layout defaults.
		Cursor cursor = myDB.getRow(idInDB);
		if (cursor.moveToFirst()){

            // Boolean.valueOf is true only for "true" in any letter case, so null or any other
            // text leaves the box unchecked; this matches the "true" or "false" written on
            // dismiss.
            boolean xapx24 = Boolean.valueOf(cursor.getString(22));
            apx24_cb.setChecked(xapx24);

            // Any non-null value checks the box, even an empty string, which matches the "1" or
            // null written on dismiss.
            String xapx45 = cursor.getString(23);
            if (xapx45 == null){apx45_cb.setChecked(false);}
            else{apx45_cb.setChecked(true);}

            String xapx8 = cursor.getString(24);
            // Null or empty means no stored choice, so the spinner keeps its first item; otherwise
            // the text is a position, e.g. "2" selects the third entry. Non-numeric text throws
            // NumberFormatException.
            if(xapx8==null || xapx8.isEmpty() || xapx8.length()==0 || xapx8.equals("") ) { }
            else {
                int xapx8_val=Integer.parseInt(xapx8);
                apx8_spinner.setSelection(xapx8_val);
            }

            String xapx41 = cursor.getString(25);
            if(xapx41==null || xapx41.isEmpty() || xapx41.length()==0 || xapx41.equals("") ) { }
            else {
                int xapx41_val=Integer.parseInt(xapx41);
                apx41_spinner.setSelection(xapx41_val);
            }

		}
		// Closed before the dialog is built, because only the values already copied into the
		// controls are needed from here on.
		cursor.close();

		// build alert dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(	this);
		alertDialogBuilder.setTitle("More options");
		// Done has no click listener of its own and only dismisses the dialog; saving happens in
		// the dismiss listener, which also runs when the dialog is closed with back or an outside
		// touch.
		alertDialogBuilder.setPositiveButton("Done", null);
        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

				apx24_status = String.valueOf(apx24_cb.isChecked());

				if (apx45_cb.isChecked()) {
					apx45_status = "1";
                } else {
                    apx45_status = null;
                }

                // Positions are saved as decimal strings, e.g. position 3 is stored as "3", and
                // parseInt restores it the next time the dialog opens.
                apx8_status= String.valueOf(apx8_spinner.getSelectedItemPosition());
                apx41_status= String.valueOf(apx41_spinner.getSelectedItemPosition());

                // Passes the four values in the same order that columns 22 to 25 were read above.
                myDB.save4_Options(idInDB,apx24_status,apx45_status,apx8_status,apx41_status);


            }
        });
		alertDialogBuilder.setView(textEntryView);
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}
	private void long3_options(){

		// get long3_options.xml view
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.long3_options, null);

		final Spinner version_spinner = (Spinner) textEntryView
				.findViewById(R.id.version_spinner);

		Cursor cursor = myDB.getRow(idInDB);
		if (cursor.moveToFirst()){
			// This aircraft reuses the first option column to hold its version spinner position.
			String xversion = cursor.getString(22); //APX24!!
			if(xversion==null || xversion.isEmpty() || xversion.length()==0 || xversion.equals("") ) {}
			else{
				int xversion_val=Integer.parseInt(xversion);
				version_spinner.setSelection(xversion_val);
			}
		}
		cursor.close();


		// build alert dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(	this);
		alertDialogBuilder.setTitle("More options");
		alertDialogBuilder.setPositiveButton("Done", null);
		alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Stored as the selected position, so reopening the dialog restores the same entry
				// through parseInt.
				version = String.valueOf(version_spinner.getSelectedItemPosition());
				// Passes empty strings for the other three slots, and the spinner checks in this
				// class treat an empty string as no stored choice.
				myDB.save4_Options(idInDB,version,"","","");
			}
		});
		alertDialogBuilder.setView(textEntryView);
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}
    private void b212_options(){

        // get b212_options.xml view
        View textEntryView = LayoutInflater.from(this).inflate(
                R.layout.b212_options, null);

        final Spinner version_spinner = (Spinner) textEntryView
                .findViewById(R.id.version_spinner);
        final Spinner fms4_spinner = (Spinner) textEntryView
                .findViewById(R.id.fms4_spinner);

		Cursor cursor = myDB.getRow(idInDB);
		if (cursor.moveToFirst()){

			// Columns 22 and 23 hold the version and fms4 spinner positions; null or empty leaves
			// that spinner on its first item.
			String xversion = cursor.getString(22); //APX24!!
			if(xversion==null || xversion.isEmpty() || xversion.length()==0 || xversion.equals("") ) {}
			else{
				int xversion_val=Integer.parseInt(xversion);
                version_spinner.setSelection(xversion_val);
            }

			String xfms4 = cursor.getString(23); //APX45!!
			if(xfms4==null || xfms4.isEmpty() || xfms4.length()==0 || xfms4.equals("") ) {}
			else{
				int xfms4_val=Integer.parseInt(xfms4);
				fms4_spinner.setSelection(xfms4_val);
			}

        }
        cursor.close();

        // build alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(	this);
        alertDialogBuilder.setTitle("More options");
        alertDialogBuilder.setPositiveButton("Done", null);
        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                version = String.valueOf(version_spinner.getSelectedItemPosition());

				fms4_status = String.valueOf(fms4_spinner.getSelectedItemPosition());
				// Saves the two positions in the first two slots and empty strings in the
				// remaining two, matching the columns read above.
				myDB.save4_Options(idInDB,version,fms4_status,"","");

            }
        });
        alertDialogBuilder.setView(textEntryView);
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }



}
