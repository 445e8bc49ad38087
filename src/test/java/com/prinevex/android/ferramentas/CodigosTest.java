/*
 * Robolectric tests for the Codigos activity, which has two tabs. One is a Gray code table sized
 * by a bit-count spinner; the other is an ASCII converter that shows each character in hex and in
 * 8-bit binary and can send the result by e-mail. The main looper is idled after setup and after
 * each spinner change so that posted selection work has built the table before it is read. convert
 * fills the input and presses the converter button. The e-mail tests either register a mailto
 * handler through OtherApps or expect a toast when none exists.
 */
package com.prinevex.android.ferramentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodigosTest {

    private final Activity activity = Robolectric.buildActivity(Codigos.class).setup().get();

    {
        // An instance initializer runs after the activity field is set, so pending main-thread
        // work, such as the spinner's first selection, is finished before any test reads the
        // table.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String cell(TableLayout table, int row, int column) {
        // Row 0 of the table is the header ("Decimal" in column 0); code rows start at 1.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void convert(String text) {
        ((EditText) activity.findViewById(R.id.ascii_input)).setText(text);
        activity.findViewById(R.id.converter).performClick();
    }

    @Test
    public void grayTableFollowsTheBitsPicked() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Código Gray", tabs.getTabAt(0).getText().toString());
        assertEquals("Código ASCII", tabs.getTabAt(1).getText().toString());

        TableLayout table = activity.findViewById(R.id.tabela);
        assertEquals("2 bits", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem().toString());
        // One header row, 2^2 = 4 code rows and one more row after them.
        assertEquals(1 + 4 + 1, table.getChildCount());
        // Row i holds decimal i and the Gray code i ^ (i >> 1), for example 2 ^ 1 = 3 → "11".
        String[] gray2 = {"00", "01", "11", "10"};
        for (int i = 0; i < 4; i++) {
            assertEquals(String.valueOf(i), cell(table, i + 1, 0));
            assertEquals(gray2[i], cell(table, i + 1, 1));
        }

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        // Spinner position 2 is 4 bits; the idle lets the posted selection rebuild the table with
        // 16 code rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1 + 16 + 1, table.getChildCount());
        assertEquals("Decimal", cell(table, 0, 0));
        assertEquals("0000", cell(table, 1, 1));
        assertEquals("6", cell(table, 7, 0));
        // Decimal 6 → 6 ^ 3 = 5 → "0101"; decimal 15 → 15 ^ 7 = 8 → "1000".
        assertEquals("0101", cell(table, 7, 1));
        assertEquals("15", cell(table, 16, 0));
        assertEquals("1000", cell(table, 16, 1));
    }

    @Test
    public void asciiCodesInHexAndEightBits() {
        convert("Hi");
        // Each character gets two trailing spaces, the last one included: 'H' is 0x48 and 'i' is
        // 0x69.
        assertEquals("48  69  ", text(R.id.ascii_hex));
        assertEquals("01001000  01101001  ", text(R.id.ascii_bin));
        // Empty input clears both outputs instead of leaving the previous codes.
        convert("");
        assertEquals("", text(R.id.ascii_hex));
        assertEquals("", text(R.id.ascii_bin));
    }

    @Test
    public void codesAreSentToTheEmailApp() {
        // Without this registered handler, nothing resolves the ACTION_SENDTO mailto: intent.
        OtherApps.install(Intent.ACTION_SENDTO, "mailto");
        convert("Hi");
        activity.findViewById(R.id.e_mail).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        // The body repeats the input, the hex line and the binary line under bullet headings, with
        // the outputs' trailing spaces kept.
        assertEquals("• Código ASCII referente a informação:\n\nHi\n\n• Hexadecimal:\n\n48  69  \n\n"
                + "• Binário:\n\n01001000  01101001  ", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAnEmailAppAToastShows() {
        convert("Hi");
        activity.findViewById(R.id.e_mail).performClick();
        // No activity was started, since no app handles mailto: in this test; a toast reports it
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Aplicativo de E-mail não encontrado", ShadowToast.getTextOfLatestToast());
    }
}
