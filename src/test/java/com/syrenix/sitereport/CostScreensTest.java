/*
 * Drives three cost screens through one shared scenario: a project is stored, the screen is
 * started with intent extras for project "1" and report "4", and after each step the table behind
 * the screen is counted through a supplier. The scenario checks the title shown and refuses a row
 * with no unit. It then saves and clears a complete row, lists it with its cost in dollars, and
 * deletes it once the dialog is confirmed.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.sitereport.database.SqliteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.function.Supplier;

/** A report's material, manpower and machinery screens, each as ReportAdapter opens it. */
@RunWith(RobolectricTestRunner.class)
public class CostScreensTest {

    private final SqliteDatabase db = db();

    @Before
    public void usLocaleAndAProject() {
        // The US locale fixes the currency text: 1234.5 must render as "$1,234.50", which another
        // default locale would format differently.
        Locale.setDefault(Locale.US);
        db.addProject(new ModelProject(0, "Harbour Bridge", "", "", "0", "0", ""));
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Saves a row, refuses one without a unit, lists the saved row with its cost in dollars, and
     * deletes it after the confirmation; rows reports how many the table holds.
     */
    private void savesListsRefusesAndDeletes(Class<? extends Activity> screen, int descId, int costId, Supplier<Integer> rows) {
        // The ids travel as strings, and the suppliers count rows by the same "1" and "4".
        Intent intent = new Intent().putExtra("PROID", "1").putExtra("REPID", "4").putExtra("PROTITLE", "Harbour Bridge");
        Activity info = start(screen, intent);
        assertEquals("Harbour Bridge", text(info.getWindow().getDecorView(), R.id.tvProTitle));

        type(info, R.id.etDesc, "Item");
        type(info, R.id.etCost, "5");
        // Description and cost are filled but the unit is not, so the save must put an error on
        // the unit field and write nothing.
        menu(info, R.id.save);
        assertNotNull(((EditText) info.findViewById(R.id.etUnit)).getError());
        assertEquals(0, (int) rows.get());

        type(info, R.id.etUnit, "20 bags");
        type(info, R.id.etCost, "1234.5");
        menu(info, R.id.save);
        // A successful save also empties the description field, ready for the next row.
        assertEquals(1, (int) rows.get());
        assertEquals("", ((EditText) info.findViewById(R.id.etDesc)).getText().toString());

        RecyclerView list = info.findViewById(R.id.list_detail);
        View row = row(list, 0);
        assertEquals("Item", text(row, descId));
        // 1234.5 becomes "$1,234.50": a grouping comma for the thousands and two decimals.
        assertEquals("$1,234.50", text(row, costId));

        click(row.findViewById(R.id.ivDelete));
        // The row is removed only on the confirmation dialog's positive button.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, (int) rows.get());
    }

    @Test
    public void material() {
        savesListsRefusesAndDeletes(MatInfo.class, R.id.matdesc, R.id.matcost, () -> db.findMaterial("1", "4").size());
    }

    @Test
    public void manpower() {
        savesListsRefusesAndDeletes(ManInfo.class, R.id.mandesc, R.id.mancost, () -> db.findManpower("1", "4").size());
    }

    @Test
    public void machinery() {
        savesListsRefusesAndDeletes(MachInfo.class, R.id.machdesc, R.id.machcost, () -> db.findMachine("1", "4").size());
    }
}
