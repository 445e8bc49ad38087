/*
 * Robolectric tests for the MapaKarnaugh activity. A popup picks 2 to 5 variables, and only the
 * matching grid of cell buttons is shown. Each tap cycles a cell's value, and the solve button
 * fills solution_layout with images. Drawables are identified by the resource entry they were
 * loaded from. solve() flattens the answer into those names, with " | " between the header and
 * each term, so the expected strings are sums of letter images.
 */
package com.prinevex.android.ferramentas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MapaKarnaughTest {

    /**
     * Indexed by variable count minus 2, as in pick and cell.
     */
    private static final int[] GRIDS = {R.id.buttons_map_2, R.id.buttons_map_3, R.id.buttons_map_4, R.id.buttons_map_5};

    private final Activity activity = Robolectric.buildActivity(MapaKarnaugh.class).setup().get();

    private String image(View view) {
        // Robolectric's drawable shadow records the resource id the drawable came from; the entry
        // name is the resource file name.
        return activity.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
    }

    /** Picks "n Variáveis" in the popup menu of variaveis_button. */
    private void pick(int variables) {
        activity.findViewById(R.id.variaveis_button).performClick();
        // The popup menu's content is a ListView, and the latest popup window is the one just
        // opened by the click.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // List position variables - 2, so item 0 is the 2-variable choice.
        items.performItemClick(null, variables - 2, variables - 2);
    }

    private Button cell(int variables, int index) {
        return (Button) ((ViewGroup) activity.findViewById(GRIDS[variables - 2])).getChildAt(index);
    }

    /** Presses the solve button and reads the answer as image names, one term per " | ". */
    private String solve() {
        ArrayList<View> found = new ArrayList<>();
        // The solve button is found by its label text, and the first match is pressed.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.resolver), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ViewGroup solution = activity.findViewById(R.id.solution_layout);
        // Child 0 is the header image (var_n); each later child is one term, either a single image
        // or a group of images.
        StringBuilder text = new StringBuilder(image(solution.getChildAt(0)));
        for (int i = 1; i < solution.getChildCount(); i++) {
            text.append(" |");
            View term = solution.getChildAt(i);
            if (term instanceof ImageView)
                text.append(' ').append(image(term));
            else
                for (int j = 0; j < ((ViewGroup) term).getChildCount(); j++)
                    text.append(' ').append(image(((ViewGroup) term).getChildAt(j)));
        }
        return text.toString();
    }

    @Test
    public void filledMapShowsItsMinimizedSum() {
        assertEquals("karnaugh_4", image(activity.findViewById(R.id.image_karnaugh_table)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttons_map_4).getVisibility());
        cell(4, 5).performClick();
        pick(4);
        // Picking a size, even the one already shown, resets the grid, so the earlier tap on cell
        // 5 is undone.
        assertEquals("0", cell(4, 5).getText().toString());
        // An all-zero map answers with the "zero" image.
        assertEquals("var_4 | zero", solve());

        pick(2);
        assertEquals("karnaugh_2", image(activity.findViewById(R.id.image_karnaugh_table)));
        for (int size = 2; size <= 5; size++)
            assertEquals(size == 2 ? View.VISIBLE : View.GONE, activity.findViewById(GRIDS[size - 2]).getVisibility());
        StringBuilder cycle = new StringBuilder(cell(2, 0).getText());
        for (int i = 0; i < 3; i++) {
            cell(2, 0).performClick();
            cycle.append(cell(2, 0).getText());
        }
        // Starting from 0, each tap moves a cell 0 → 1 → X → 0.
        assertEquals("01X0", cycle.toString());
        cell(2, 2).performClick();
        cell(2, 3).performClick();
        // Cells 2 and 3 at 1 merge into the single term "b".
        assertEquals("var_2 | b", solve());
        assertEquals(View.GONE, activity.findViewById(R.id.info).getVisibility());

        pick(5);
        // Every cell except cell 0 at 1 gives five one-letter terms joined by "mais" images.
        for (int i = 1; i < 32; i++)
            cell(5, i).performClick();
        assertEquals("var_5 | e mais | d mais | c mais | b mais | a", solve());
    }

    @Test
    public void constantMapsSkipTheSolver() {
        pick(3);
        cell(3, 4).performClick();
        // Two taps leave cell 4 at X, and a map of only zeros and an X still answers "zero".
        cell(3, 4).performClick();
        assertEquals("var_3 | zero", solve());
        for (int i = 0; i < 8; i++)
            if (i != 4)
                cell(3, i).performClick();
        // Seven ones and one X make a constant one, shown without any solver term.
        assertEquals("var_3 | one", solve());
    }
}
