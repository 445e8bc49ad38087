/*
 * Robolectric tests for the Calculadora activity's four linked rows, indexed 0 decimal, 1 binary,
 * 2 hex and 3 octal. typeIn taps one row's number view, which the first test shows hides that view
 * and reveals an editable input. It then appends the text one character at a time, as typing
 * would, and reads the typed row from its input and the other three from their number views.
 * assertRows compares all four at once, so every check covers conversion into each base.
 */
package com.prinevex.android.ferramentas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculadoraTest {

    /**
     * Both arrays share the row order decimal, binary, hex, octal, so the same base index picks a
     * row's number view and its input.
     */
    private static final int[] NUMBERS = {R.id.dec_number, R.id.bin_number, R.id.hex_number, R.id.oct_number};
    private static final int[] INPUTS = {R.id.dec_input, R.id.bin_input, R.id.hex_input, R.id.oct_input};

    /**
     * JUnit makes a new test instance per test method, so each test starts from a freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Calculadora.class).setup().get();

    /** Taps row base's number and types text key by key into its input; returns the four rows. */
    private String[] typeIn(int base, String text) {
        activity.findViewById(NUMBERS[base]).performClick();
        EditText input = activity.findViewById(INPUTS[base]);
        for (char c : text.toCharArray())
            input.getText().append(c);
        String[] rows = new String[4];
        for (int i = 0; i < 4; i++)
            rows[i] = i == base ? input.getText().toString() : ((TextView) activity.findViewById(NUMBERS[i])).getText().toString();
        return rows;
    }

    private static void assertRows(String[] rows, String... expected) {
        // Joining with spaces puts all four rows into one string, so a failure shows every row
        // together.
        assertEquals(String.join(" ", expected), String.join(" ", rows));
    }

    @Test
    public void otherRowsFollowWhatIsTyped() {
        assertRows(typeIn(2, ""), "0", "0", "", "0");
        assertEquals(View.GONE, activity.findViewById(R.id.hex_number).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hex_input).getVisibility());

        assertRows(typeIn(2, "1F"), "31", "11111", "1F", "37");
        ((EditText) activity.findViewById(R.id.hex_input)).setText("");
        assertRows(typeIn(2, ""), "0", "0", "", "0");

        // Moving to binary hides the hex input again; "101" is 5, which is also 5 in hex and
        // octal.
        assertRows(typeIn(1, "101"), "5", "101", "5", "5");
        assertEquals(View.GONE, activity.findViewById(R.id.hex_input).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hex_number).getVisibility());

        // The other rows print hex in lower case ("ff"), while the typed row keeps what was typed.
        assertRows(typeIn(0, "255"), "255", "11111111", "ff", "377");
    }

    @Test
    public void eachInputWeighsItsDigitsInItsBaseAndStopsAtAnInt() {
        // As the expected rows show, each input keeps only as many digits as always fit in an int:
        // 9 decimal (999999999), 7 hex (0xFFFFFFF) and 10 octal. So "0", "12" and "8" are not
        // kept, even though 1234567890 itself would fit. For example, 0x7aA3F0C = 128597772.
        assertRows(typeIn(0, "1234567890"), "123456789", "111010110111100110100010101", "75bcd15", "726746425");
        assertRows(typeIn(1, "1101"), "13", "1101", "d", "15");
        assertRows(typeIn(2, "7aA3F0C12"), "128597772", "111101010100011111100001100", "7aA3F0C", "752437414");
        assertRows(typeIn(3, "76543210128"), "1051828746", "111110101100011010001000001010", "3eb1a20a", "7654321012");
    }
}
