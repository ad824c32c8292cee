/*
 * Prints the launcher title, then one line for each list row built from five of the row's text
 * views, then the empty-list text if that view is visible. It asserts nothing, so it fails only if
 * something throws.
 */
package com.fenmetix.HeliBalance;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, the Android host here, and prints what the launcher screen
 * shows. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("== " + launcher.getTitle());
        ListView list = launcher.findViewById(R.id.listview);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // With a null convertView, each position gets a newly made row view.
            View row = rows.getView(i, null, list);
            StringBuilder line = new StringBuilder();
            // The fields come out in this id order, each followed by two spaces, and trim drops
            // the last pair.
            for (int id : new int[]{R.id.item_imm, R.id.item_type, R.id.item_weight, R.id.item_cg, R.id.item_lat})
                line.append(((TextView) row.findViewById(id)).getText()).append("  ");
            System.out.println(line.toString().trim());
        }
        TextView empty = launcher.findViewById(android.R.id.empty);
        if (empty.getVisibility() == View.VISIBLE) System.out.println(empty.getText());
    }
}
