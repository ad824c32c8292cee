/*
 * Manages a list of aircraft rows stored through DBAdapter and starts MainActivity for the row
 * that is tapped. The database opens in onCreate before the list is first filled and closes in
 * onDestroy. Each add, edit or delete goes through myDB and then refreshListView, which rebuilds
 * the adapter from a fresh cursor. Rows are read by column position: 1 imm, 2 type, 3 weight, 4
 * cg, 5 lateral arm, 6 unit. Weight, cg and lateral arm are stored as the typed number plus a unit
 * suffix. A tap strips that text off again to fill the public static basic values.
 */
package com.fenmetix.HeliBalance;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Opened by openDB during onCreate and closed in onDestroy. The click handlers, the dialogs
     * and refreshListView all read or write through it in between.
     */
    DBAdapter myDB;
    /**
     * These statics hold the last selected aircraft for other screens; the aircraft screens read unit
     * from here. If a tap finds no row, they keep the previous selection's values.
     */
    public static long idInDB;
    public static String unit;
    /**
     * Set on each tap from columns 3 to 5 after the unit text is stripped. Each moment is weight
     * times arm, e.g. 1200 × 130 = 156000.
     */
    public static double basic_w, basic_cg, basic_lat, basic_cg_m, basic_lat_m;
    /**
     * Scratch values that the add and edit dialogs build just before insertRow or updateRow. Both
     * dialogs overwrite the same fields.
     */
    String m_imm="", m_type="", m_weight="", m_cg="", m_lat="", m_unit="";


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_launcher, menu);
            // Returning true lets the inflated menu show.
            return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the about item is handled here; every other id goes to the superclass.
        int id = item.getItemId();

        if (id == R.id.about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        //Toolbar setup
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar);
        // Making the toolbar the support action bar lets onCreateOptionsMenu fill it and lets
        // setTitle label it.
        setSupportActionBar(toolbar);
            setTitle(R.string.app_name);
            toolbar.setNavigationIcon(R.mipmap.h_vide_blanc2);

        final ListView lv = (ListView) findViewById(R.id.listview);
        TextView emptyText = (TextView) findViewById(android.R.id.empty);
            // The empty text shows in place of the list whenever the adapter has no rows.
            lv.setEmptyView(emptyText);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater factory = LayoutInflater.from(LauncherActivity.this);
                // A fresh dialog view is inflated on each press, so earlier entries never carry
                // over.
                final View textEntryView = factory.inflate(R.layout.box_dialog, null);
                final EditText box_imm = (EditText) textEntryView.findViewById(R.id.box_imm);
                final Spinner box_type = (Spinner) textEntryView.findViewById(R.id.box_type);
                final EditText box_weight = (EditText) textEntryView.findViewById(R.id.box_weight);
                final EditText box_cg = (EditText) textEntryView.findViewById(R.id.box_cg);
                final EditText box_lat = (EditText) textEntryView.findViewById(R.id.box_lat);
                final Spinner box_unit = (Spinner) textEntryView.findViewById(R.id.box_unit);


                android.support.v7.app.AlertDialog.Builder dialogue = new android.support.v7.app.AlertDialog.Builder(LauncherActivity.this);

                    dialogue.setView(textEntryView);
                    dialogue.setTitle("New Aircraft");
                    dialogue.setNegativeButton("Cancel", null);
                    // The empty listener exists only so the Add button is created; its real
                    // handler is attached after show().
                    dialogue.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                final AlertDialog dialog = dialogue.create();
                    dialog.show();
                    // getButton returns the button only after show(). Replacing its listener keeps
                    // the dialog open on invalid input, and the dialog is dismissed only after a
                    // successful insert.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String weight_suffix = "", cg_suffix = "", lat_suffix = "";
                            String text1 = box_imm.getText().toString().trim();
                            String text3 = box_weight.getText().toString().trim();
                            String text4 = box_cg.getText().toString().trim();
                            String text5 = box_lat.getText().toString().trim();

                            // Each flag is true when the trimmed text is non-empty; all three
                            // tests reduce to that one check. Type and unit come from spinners and
                            // are not checked here.
                            boolean valid1 = !(text1.isEmpty() ||
                                    text1.length() == 0 ||
                                    text1.equals(""));
                            boolean valid3 = !(text3.isEmpty() ||
                                    text3.length() == 0 ||
                                    text3.equals(""));
                            boolean valid4 = !(text4.isEmpty() ||
                                    text4.length() == 0 ||
                                    text4.equals(""));
                            boolean valid5 = !(text5.isEmpty() ||
                                    text5.length() == 0 ||
                                    text5.equals(""));

                            if (valid1 && valid3 && valid4 && valid5) {
                                // Validation used the trimmed text, but the stored values keep any
                                // surrounding spaces as typed.
                                m_imm = box_imm.getText().toString();
                                m_type = box_type.getSelectedItem().toString();
                                String selected_unit = box_unit.getSelectedItem().toString();
                                // Picks the suffix appended to each number. A spinner text that
                                // matches no case leaves all three suffixes empty.
                                switch (selected_unit) {
                                    case "Imperial (lb/in)":
                                        weight_suffix = " lb";
                                        cg_suffix = " in";
                                        lat_suffix = " in";
                                        break;
                                    case "Metric (Kg/cm)":
                                        weight_suffix = " Kg";
                                        cg_suffix = " cm";
                                        lat_suffix = " cm";
                                        break;
                                    case "Imperial (Stone/in)":
                                        weight_suffix = " st.";
                                        cg_suffix = " in";
                                        lat_suffix = " in";
                                        break;

                                }
                                // Example: 1200 typed with "Imperial (lb/in)" selected is stored
                                // as "1200 lb".
                                m_weight = box_weight.getText().toString() + weight_suffix;
                                m_cg = box_cg.getText().toString() + cg_suffix;
                                m_lat = box_lat.getText().toString() + lat_suffix;
                                // The full spinner text is stored. It is later read from cursor
                                // column 6 and compared with these exact strings, both here and in
                                // the aircraft screens.
                                m_unit = box_unit.getSelectedItem().toString();
                                myDB.insertRow(m_imm, m_type, m_weight, m_cg, m_lat, m_unit);
                                dialog.dismiss();
                            } else
                                Toast.makeText(LauncherActivity.this, "Please fill all fields.", Toast.LENGTH_LONG).show();
                            // Runs on both branches, so the list reloads even when only the toast
                            // was shown.
                            refreshListView();
                        }
                    });




            }
        });

        // openDB must come before refreshListView, which queries myDB. The click and long-click
        // handlers are attached last.
        openDB();
        refreshListView();
        registerClickCallBack();
        registerLongClick();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with openDB in onCreate, so the database stays open for the whole life of the
        // activity.
        closeDB();
    }

    // OPEN DATABASE

    private void openDB() { myDB = new DBAdapter(this);
            myDB.open();
    }

    // CLOSE DATABASE

    private void closeDB() {myDB.close();}


    // CALLBACK/CLICK

    private void registerClickCallBack() {
        ListView list = (ListView) findViewById(R.id.listview);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The idInDB parameter is the tapped row's id from the adapter's cursor. It shadows
            // the static field, so the assignment below must be qualified with LauncherActivity.
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long idInDB) {

                // Launch the selected imm:
                Intent selectionIntent = new Intent(LauncherActivity.this, MainActivity.class);
                                        // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = myDB.getRow(idInDB);
                                        // Move to the first row in the Cursor
                if (cursor.moveToFirst()) {

                    // If the cursor has no row, none of these lines run, yet MainActivity still
                    // starts, without the two extras.
                    selectionIntent.putExtra("selection_imm", cursor.getString(1));
                    selectionIntent.putExtra("selection_type", cursor.getString(2));
                    LauncherActivity.idInDB = idInDB;
                    LauncherActivity.unit = cursor.getString(6);
                    // [a-z,A-Z, ] drops letters, commas and spaces, so "1,200 lb" becomes "1200".
                    // Columns 4 and 5 use [a-z, ], which drops lowercase letters, commas and
                    // spaces, so "130 in" becomes "130". Double.parseDouble throws
                    // NumberFormatException if what remains is not a number.
                    LauncherActivity.basic_w = Double.parseDouble(cursor.getString(3).replaceAll("[a-z,A-Z, ]", ""));
                    LauncherActivity.basic_cg = Double.parseDouble(cursor.getString(4).replaceAll("[a-z, ]", ""));
                    LauncherActivity.basic_lat = Double.parseDouble(cursor.getString(5).replaceAll("[a-z, ]", ""));
                    // Here basic_w and basic_cg are the statics just set, so the moments use this
                    // row's values and must be computed after the three parses.
                    LauncherActivity.basic_cg_m = basic_w * basic_cg;
                    LauncherActivity.basic_lat_m = basic_w * basic_lat;

                }
                // Closed before MainActivity starts; every needed value has already been copied
                // out.
                cursor.close();
                startActivity(selectionIntent);
            }});
    }



    // LONGCLICK

    private void registerLongClick() {
        ListView list = (ListView) findViewById(R.id.listview);

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                 // idInDB is the pressed row's id and shadows the static field. It is final so the
                 // nested dialog listeners can use it.
                 public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, final long idInDB) {

                     // EDIT-DELETE dialog
                     final Cursor cursor = myDB.getRow(idInDB);
                     // Text is stripped the same way as on a tap, so the edit boxes show bare
                     // numbers such as "1200".
                     final String old_imm = cursor.getString(1);
                     final String old_type = cursor.getString(2);
                     final String old_weight = cursor.getString(3).replaceAll("[a-z,A-Z, ]", "");
                     final String old_cg = cursor.getString(4).replaceAll("[a-z, ]", "");
                     final String old_lat = cursor.getString(5).replaceAll("[a-z, ]", "");
                     final String old_unit = cursor.getString(6);

                        // In this first dialog, Delete is the positive button and Edit the
                        // negative one.
                        new AlertDialog.Builder(LauncherActivity.this)
                                        .setTitle(old_imm)
                                        .setPositiveButton( "Delete", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Deleting needs a second confirmation; "No" only
                                                // closes that dialog.
                                                new AlertDialog.Builder(LauncherActivity.this)
                                                        .setTitle("Delete")
                                                        .setMessage(old_imm + " will be deleted. Delete?")
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // moveToFirst checks that the row was found before
                                                                // deleteRow removes it by id.
                                                                if (cursor.moveToFirst()) {
                                                                    myDB.deleteRow( idInDB );
                                                                    refreshListView();
                                                                }
                                                            }
                                                        })
                                                        .setNegativeButton("No", new DialogInterface.OnClickListener(){
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                //Nothing happen
                                                            }
                                                        })
                                                        .show();}
                                            })
                                        .setNegativeButton( "Edit", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                LayoutInflater factory = LayoutInflater.from(LauncherActivity.this);
                                                // The edit layout shows type and unit as plain
                                                // TextViews, so only imm, weight, cg and lat can be
                                                // changed.
                                                final View textEntryView = factory.inflate(R.layout.edit_dialog, null);
                                                final EditText box_imm = (EditText) textEntryView.findViewById(R.id.box_imm);
                                                final TextView box_type = (TextView) textEntryView.findViewById(R.id.box_type);
                                                final EditText box_weight = (EditText) textEntryView.findViewById(R.id.box_weight);
                                                final EditText box_cg = (EditText) textEntryView.findViewById(R.id.box_cg);
                                                final EditText box_lat = (EditText) textEntryView.findViewById(R.id.box_lat);
                                                final TextView box_unit = (TextView) textEntryView.findViewById(R.id.box_unit);

                                                box_imm.setText( old_imm );
                                                box_type.setText( old_type );
                                                box_weight.setText( old_weight );
                                                box_cg.setText( old_cg );
                                                box_lat.setText( old_lat );
                                                box_unit.setText( old_unit );

                                                android.support.v7.app.AlertDialog.Builder dialogue = new android.support.v7.app.AlertDialog.Builder( LauncherActivity.this );
                                                        dialogue.setView(textEntryView);
                                                        dialogue.setTitle("Edit aircraft");
                                                        dialogue.setNegativeButton("Cancel", null);
                                                        dialogue.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        });
                                                final AlertDialog dialogue2 = dialogue.create();
                                                        dialogue2.show();
                                                        // Same pattern as Add: the listener is replaced
                                                        // after show(), so invalid input keeps the dialog
                                                        // open.
                                                        dialogue2.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                                            public void onClick(View v) {
                                                                String weight_suffix = "", cg_suffix = "", lat_suffix = "";
                                                                String text1 = box_imm.getText().toString().trim();
                                                                String text3 = box_weight.getText().toString().trim();
                                                                String text4 = box_cg.getText().toString().trim();
                                                                String text5 = box_lat.getText().toString().trim();

                                                                boolean valid1 = !(text1.isEmpty() ||
                                                                        text1.length() == 0 ||
                                                                        text1.equals(""));
                                                                boolean valid3 = !(text3.isEmpty() ||
                                                                        text3.length() == 0 ||
                                                                        text3.equals(""));
                                                                boolean valid4 = !(text4.isEmpty() ||
                                                                        text4.length() == 0 ||
                                                                        text4.equals(""));
                                                                boolean valid5 = !(text5.isEmpty() ||
                                                                        text5.length() == 0 ||
                                                                        text5.equals(""));

                                                                if (valid1 && valid3 && valid4 && valid5) {
                                                                    m_imm = box_imm.getText().toString();
                                                                    // The suffix follows the row's stored unit, not
                                                                    // anything in the dialog, so an edit keeps the
                                                                    // original unit. Type is not passed to updateRow
                                                                    // either, so it also stays as stored.
                                                                    switch (old_unit) {
                                                                        case "Imperial (lb/in)":
                                                                            weight_suffix = " lb";
                                                                            cg_suffix = " in";
                                                                            lat_suffix = " in";
                                                                            break;
                                                                        case "Metric (Kg/cm)":
                                                                            weight_suffix = " Kg";
                                                                            cg_suffix = " cm";
                                                                            lat_suffix = " cm";
                                                                            break;
                                                                        case "Imperial (Stone/in)":
                                                                            weight_suffix = " st.";
                                                                            cg_suffix = " in";
                                                                            lat_suffix = " in";
                                                                            break;
                                                                    }
                                                                    m_weight = box_weight.getText().toString() + weight_suffix;
                                                                    m_cg = box_cg.getText().toString() + cg_suffix;
                                                                    m_lat = box_lat.getText().toString() + lat_suffix;
                                                                        // Example: a weight edited to 1250 on a "Metric
                                                                        // (Kg/cm)" row is written as "1250 Kg".
                                                                        myDB.updateRow(idInDB, m_imm, m_weight, m_cg, m_lat);
                                                                    dialogue2.dismiss();
                                                                }
                                                                else
                                                                    Toast.makeText(LauncherActivity.this, "Please fill all fields.", Toast.LENGTH_LONG).show();
                                                                refreshListView();
                                                            }
                                                        });
                                            }
                                  })
                                  .show();
                 // This runs right after the first dialog appears, before any choice is made; the
                 // delete and apply handlers refresh again after a change.
                 refreshListView();
                 // Returning true consumes the long press, so onItemClick does not also fire.
                 return true;
                 }
        });
    }

    //REFRESH LISTVIEW...
    private void refreshListView() {
            // Get all rows from database as a Cursor
            Cursor cursor = myDB.getAllRows();
            // startManagingCursor ties this cursor to the activity's lifecycle. Each call makes a
            // new cursor and a new adapter.
            startManagingCursor(cursor);
            // Mapping columns with Views
            String[] fromFields = new String[]{"imm", "type", "weight", "cg", "lat"};
            // Matched pairwise with fromFields: imm goes to item_imm, type to item_type, and so on
            // through lat.
            int[] toViews = new int[]{R.id.item_imm, R.id.item_type, R.id.item_weight, R.id.item_cg, R.id.item_lat};

            // Associates objects from fromFields with the toViews objects
            SimpleCursorAdapter myCursorAdapter = new SimpleCursorAdapter(this, R.layout.item_view, cursor, fromFields, toViews);

            // Set "myCursorAdapter" to ListView
            ListView myList = (ListView) findViewById(R.id.listview);
            assert myList != null;
            myList.setAdapter(myCursorAdapter);
    }

}
