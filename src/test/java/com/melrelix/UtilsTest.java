/*
 * Checks two app helpers under Robolectric with no backend running. The first test checks that
 * MessageBox shows a dialog carrying its message, and that either the OK button or the cancel
 * image closes it. The second checks that a search inserted into DBHelper's search table reads
 * back.
 */
package com.melrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrelix.Utils.DBHelper;
import com.melrelix.Utils.MessageBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void messageBoxShowsItsMessageAndOkOrCancelClosesIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A new box is shown for each button because the first click dismisses the dialog;
        // getLatestDialog then returns the new one.
        for (int button : new int[]{R.id.btnOk, R.id.imgCancel}) {
            MessageBox.getmessage(activity, "Title", "Saved..!");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // dialogMessage is static and does not touch the backend, so it can be used without
            // extending ShopTest.
            assertEquals("Saved..!", ShopTest.dialogMessage());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void searchHistoryKeepsASearch() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).openDB(null);
        ContentValues values = new ContentValues();
        values.put(DBHelper.SEARCH, "running shoes");
        db.insert(DBHelper.TABLE_AUTOCOMPLETEP_SEARCH, null, values);

        // With no selection every row comes back, and only the first is checked;
        // try-with-resources closes the cursor.
        try (Cursor cursor = db.query(DBHelper.TABLE_AUTOCOMPLETEP_SEARCH, new String[]{DBHelper.SEARCH}, null, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("running shoes", cursor.getString(0));
        }
    }
}
