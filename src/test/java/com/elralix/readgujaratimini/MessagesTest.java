/*
 * Checks MainActivity's list of saved messages: the empty start, how a saved message is shown, and
 * the copy and delete items of its long-press menu. listWith launches once, saves through
 * MainActivity.saveMessage, and reads the list of a second launch, so the saved row is in it. Each
 * test reads only the first row.
 */
package com.elralix.readgujaratimini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static MainActivity launch() {
        // setup() runs create, start, postCreate, resume and visible; idling the main looper then
        // runs posted work, so toasts and service starts can be checked right after.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView listWith(String message) {
        launch();
        MainActivity.saveMessage(RuntimeEnvironment.getApplication(), message);
        return launch().findViewById(R.id.listview);
    }

    // Long press on the first row, then the context menu item at the given position.
    private static void chooseOnFirstRow(ListView list, int item) {
        // Uses the first laid-out row, so the list must hold at least one; listWith makes sure of
        // that.
        View row = list.getChildAt(0);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        list.showContextMenuForChild(row);
        // The context menu shows as an AlertDialog here, and clickOnItem picks by position: 0
        // copies and 1 deletes, as the tests below use.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(item);
    }

    @Test
    public void emptyTableSaysSoAndStartsThePopupService() {
        launch();
        // Even with an empty table, launching starts ClipboardPopupService.
        assertEquals("No message found", ShadowToast.getTextOfLatestToast());
        assertEquals(ClipboardPopupService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void listsSavedMessagesInTheGujaratiFaceWithTheirDate() {
        View row = listWith("નમસ્તે").getChildAt(0);
        TextView text = row.findViewById(R.id.textview);
        assertEquals("નમસ્તે", text.getText().toString());
        // Only checks that the face is not the default; which face is used is not checked.
        assertNotSame(Typeface.DEFAULT, text.getTypeface());
        // The row's date is the day the message was saved, formatted dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                ((TextView) row.findViewById(R.id.dateTextview)).getText().toString());
    }

    @Test
    public void copyPutsTheMessageOnTheClipboard() {
        chooseOnFirstRow(listWith("મિત્ર"), 0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("મિત્ર", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheMessageFromTableAndList() {
        ListView list = listWith("પાણી");
        chooseOnFirstRow(list, 1);
        assertEquals(0, list.getAdapter().getCount());
        // Delete must empty the messages table too, not only the adapter.
        assertEquals(0, MainActivity.database.rawQuery("SELECT * FROM messages", null).getCount());
    }
}
