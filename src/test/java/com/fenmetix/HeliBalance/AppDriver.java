package com.fenmetix.HeliBalance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.Series;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Drives the app as a user would: stores aircraft, taps them in the launcher, types on the tabs. */
class AppDriver {

    /** Stores an aircraft as the launcher's add dialog does, units suffixed. */
    static long store(String imm, String type, String weight, String cg, String lat, String unit) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        long id = db.insertRow(imm, type, weight, cg, lat, unit);
        db.close();
        return id;
    }

    static LauncherActivity launcher() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Taps the launcher's row and starts the MainActivity that the tap asks for. */
    static MainActivity open(LauncherActivity launcher, int position) {
        return openController(launcher, position).get();
    }

    static ActivityController<MainActivity> openController(LauncherActivity launcher, int position) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap(launcher, position)).setup();
        tick(0);
        return main;
    }

    /** Taps the launcher's row and returns the intent that the tap starts. */
    static Intent tap(LauncherActivity launcher, int position) {
        ListView list = launcher.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Opens the aircraft's Options dialog from the menu. */
    static AlertDialog options(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.options);
        return dialog();
    }

    /** The dialog shown last. */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the dialog shown last, and lets its handlers run. */
    static void click(int button) {
        dialog().getButton(button).performClick();
        tick(0);
    }

    /** Shows the tab and returns its fragment. */
    static <T extends Fragment> T page(MainActivity main, int tab, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(tab);
        tick(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " on tab " + tab);
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    static void select(Fragment f, int id, int position) {
        ((Spinner) f.getView().findViewById(id)).setSelection(position);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Lets the fragments' timers run: data tabs every 500 ms, graphs and summaries every 1000 ms. */
    static void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether a series of the graph holds the point, to within 0.01. */
    static boolean hasPoint(GraphView graph, double x, double y) {
        for (DataPoint p : points(graph))
            if (Math.abs(p.getX() - x) < 0.01 && Math.abs(p.getY() - y) < 0.01) return true;
        return false;
    }

    /** Every point of every series of the graph. */
    static List<DataPoint> points(GraphView graph) {
        List<DataPoint> points = new ArrayList<>();
        for (Series<?> s : graph.getSeries()) {
            Iterator<?> values = s.getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
            while (values.hasNext()) points.add((DataPoint) values.next());
        }
        return points;
    }
}
