/*
 * Runs a Karnaugh-map screen for 2 to 5 variables. A popup menu picks which of four button grids
 * is shown, and each tap on a button cycles its cell among 0, 1 and X. The cell states are stored
 * in the array min, indexed by the button's position in its grid. resolveKarnaugh takes a View, as
 * a click handler does. It clears the solution area and draws the function label. It then draws
 * either a constant 0 or 1, or the sum of products that McCluskey computes from min, in rows that
 * wrap to the screen width. karnaughSize and min must stay in step, and setKarnaughMapTo resets
 * both together.
 */
package com.prinevex.android.ferramentas;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Arrays;

public class MapaKarnaugh extends AppCompatActivity{
    /**
     * Number of variables of the visible map. It starts at 4 to match the grid that onCreate shows
     * first, and it selects the lookup table, drawables and widths used when solving.
     */
    int karnaughSize = 4;
    TextView texto;
    /**
     * One entry per cell position of the visible grid: 0, 1, or -1 for a don't-care shown as X. It
     * has 32 slots to fit the 5-variable map. Slots past the current map's cell count stay 0
     * because every map switch refills the whole array. The solver receives this array itself, not
     * a copy.
     */
    int min [] = new int[32];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_karnaugh);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        Arrays.fill(min, 0);

        GridLayout kar2 = findViewById(R.id.buttons_map_2);
        GridLayout kar3 = findViewById(R.id.buttons_map_3);
        GridLayout kar4 = findViewById(R.id.buttons_map_4);
        GridLayout kar5 = findViewById(R.id.buttons_map_5);

        kar2.setVisibility(View.GONE);
        kar3.setVisibility(View.GONE);
        // Only the 4-variable grid starts visible, which matches the initial value of
        // karnaughSize.
        kar4.setVisibility(View.VISIBLE);
        kar5.setVisibility(View.GONE);


        //Popup menu
        final Button button = findViewById(R.id.variaveis_button);
        assert button != null;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MapaKarnaugh.this, button);

                popup.getMenuInflater().inflate(R.menu.variaveis_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // The item's title text is the selector, so it must equal one of the case
                        // labels in setKarnaughMapTo exactly. Any other title changes nothing.
                        setKarnaughMapTo(item.getTitle().toString());
                        return true;
                    }
                });
                popup.show();
            }
        });


        // Every grid gets listeners, hidden ones included, and they all write to the same min
        // array by cell position.
        setKarnaughListeners(kar2);
        setKarnaughListeners(kar3);
        setKarnaughListeners(kar4);
        setKarnaughListeners(kar5);


    }

    /**
     * Shows the grid whose label matches str, hides the other three and swaps the background table
     * image. It then resets that grid and all of min to 0 before updating karnaughSize, so no cell
     * values from the previous map reach the solver.
     */
    public void setKarnaughMapTo(String str){

        ImageView karnaughTable = findViewById(R.id.image_karnaugh_table);
        GridLayout kar2 = findViewById(R.id.buttons_map_2);
        GridLayout kar3 = findViewById(R.id.buttons_map_3);
        GridLayout kar4 = findViewById(R.id.buttons_map_4);
        GridLayout kar5 = findViewById(R.id.buttons_map_5);

        switch (str){
            case "2 Variáveis":
                kar2.setVisibility(View.VISIBLE);
                kar3.setVisibility(View.GONE);
                kar4.setVisibility(View.GONE);
                kar5.setVisibility(View.GONE);
                karnaughTable.setImageResource(R.drawable.karnaugh_2);
                clearKarnaughMap(kar2);
                karnaughSize = 2;
                break;

            case "3 Variáveis":
                kar2.setVisibility(View.GONE);
                kar3.setVisibility(View.VISIBLE);
                kar4.setVisibility(View.GONE);
                kar5.setVisibility(View.GONE);
                karnaughTable.setImageResource(R.drawable.karnaugh_3);
                clearKarnaughMap(kar3);
                karnaughSize = 3;
                break;

            case "4 Variáveis":
                kar2.setVisibility(View.GONE);
                kar3.setVisibility(View.GONE);
                kar4.setVisibility(View.VISIBLE);
                kar5.setVisibility(View.GONE);
                karnaughTable.setImageResource(R.drawable.karnaugh_4);
                clearKarnaughMap(kar4);
                karnaughSize = 4;
                break;

            case "5 Variáveis":
                kar2.setVisibility(View.GONE);
                kar3.setVisibility(View.GONE);
                kar4.setVisibility(View.GONE);
                kar5.setVisibility(View.VISIBLE);
                karnaughTable.setImageResource(R.drawable.karnaugh_5);
                clearKarnaughMap(kar5);
                karnaughSize = 5;
                break;

        }
    }

    private void setKarnaughListeners(GridLayout kar){
        int count = kar.getChildCount();
        for(int i=0; i<count; i++) {
            // Assumes every child of the grid is a Button. The child index doubles as the cell's
            // position in min.
            final Button b1 = (Button) kar.getChildAt(i);
            final int finalI = i;
            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap moves the cell from X to 0, from 0 to 1, and from 1 back to X. Any
                    // value other than -1 or 0 is treated as 1 and becomes X.
                    if ( min[finalI] == -1 ){
                        b1.setText("0");
                        min[finalI] = 0;

                    } else if ( min[finalI] == 0 ){
                        b1.setText("1");
                        min[finalI] = 1;

                    } else {
                        b1.setText("X");
                        min[finalI] = -1;

                    }
                }
            });
        }
    }

    private void clearKarnaughMap(GridLayout kar){
        int count = kar.getChildCount();
        for(int i=0; i<count; i++) {
            final Button b1 = (Button) kar.getChildAt(i);
            // Only this grid's labels are reset. Hidden grids keep their old labels until they are
            // selected, which clears them at that point.
            b1.setText("0");

        }
        Arrays.fill(min, 0);
    }

    /**
     * Order matters here: the function image gets id 1 before isSpecificCase or showSolution runs,
     * because both place their views relative to that id.
     */
    public void resolveKarnaugh(View v){

        texto = findViewById(R.id.info);
        texto.setVisibility(View.GONE);

        ScrollView sView = findViewById(R.id.scroll_mapa);
        int width = 0;

        RelativeLayout displaySolution = findViewById(R.id.solution_layout);
        // Removes the previous answer so repeated presses do not stack results.
        displaySolution.removeAllViews();


        ImageView function = new ImageView(this);
        function.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Id 1 is the anchor that later views reference with RIGHT_OF and BELOW. Term lines take
        // ids from 2 upward, so they never clash with it.
        function.setId(1);
        switch (karnaughSize){

            case 2:
                function.setImageResource(R.drawable.var_2);
                // width holds the label's width in pixels, converted from dp with the display
                // density, and showSolution starts its first row's running width from it. For
                // example, at density 2, 99 dp gives 198 px.
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 99, getResources().getDisplayMetrics());
                break;

            case 3:
                function.setImageResource(R.drawable.var_3);
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics());
                break;

            case 4:
                function.setImageResource(R.drawable.var_4);
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156, getResources().getDisplayMetrics());
                break;

            case 5:
                function.setImageResource(R.drawable.var_5);
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 184, getResources().getDisplayMetrics());
                break;

        }

        displaySolution.addView(function);

        // Constant functions are drawn by isSpecificCase and skip the solver.
        if( !isSpecificCase() ){

            McCluskey solver = new McCluskey(karnaughSize, min);
            // Each returned row holds five digits of 0, 1 or -1, and only the last karnaughSize of
            // them are used for this map.
            int solution[][] = solver.getMintermsOfSolution();

            showSolution(solution, width);
            System.gc();
        }
        // A very large offset asks the scroll view to move toward the bottom of its content.
        sView.setScrollY(999999999);

    }

    /**
     * Detects constant functions and draws 0 or 1 to the right of the label when it finds one. The
     * map counts as 0 when no slot of all 32 is 1, so a map of only X cells also shows 0. It
     * counts as 1 when every cell of the current map is 1 or X; Math.abs lets -1 pass. For
     * example, the 2-variable map {1, X, 1, 1} shows 1.
     */
    private boolean isSpecificCase(){
        RelativeLayout displaySolution = findViewById(R.id.solution_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 1);

        boolean isSpecific = false;
        int equalsZero = 0;

        for (int i : min){
            if (i == 0 || i == -1){
                equalsZero++;
            }
        }

        if (equalsZero == 32){
            ImageView resultZero = new ImageView(this);
            resultZero.setImageResource(R.drawable.zero);
            displaySolution.addView(resultZero, params);
            isSpecific = true;

        } else {
            int equalsOne = 0;

            for(int i=0; i<(Math.pow(2, karnaughSize)); i++){
                if ( (Math.abs(min[i])) == 1 ){
                    equalsOne++;
                }
            }

            if (equalsOne == Math.pow(2, karnaughSize)){
                ImageView resultOne = new ImageView(this);
                resultOne.setImageResource(R.drawable.one);
                displaySolution.addView(resultOne, params);
                isSpecific = true;
            }
        }


        return isSpecific;
    }

    /**
     * Draws each implicant as a horizontal line of variable images, with a plus sign after every
     * line but the last. Lines are placed in rows that wrap once the summed pixel width passes the
     * screen width minus a 16 dp margin. totalWidth enters as the label's width and tracks the
     * current row. firstOfLine holds the id of the view that starts the current row, beginning
     * with the label's id 1.
     */
    private void showSolution(int solution[][], int totalWidth){

        int symbolWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());
        int firstOfLine = 1;
        int lineWidth = 0;

        int maxWidth = getWindowManager().getDefaultDisplay().getWidth();
        int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        maxWidth -= margins;

        RelativeLayout displaySolution = findViewById(R.id.solution_layout);

        // The typed array must be recycled after use, which happens at the end of the method.
        TypedArray images = getResources().obtainTypedArray(R.array.solutions_images);

        for(int i=0; i<solution.length; i++){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout line = new LinearLayout(this);
            line.setOrientation(LinearLayout.HORIZONTAL);

            // Only the last karnaughSize digits are read, so the variable number v = j - 5 +
            // karnaughSize runs from 0 to karnaughSize - 1 for any map size.
            for(int j=(5-karnaughSize); j<5; j++) {

                int t;
                ImageView term = new ImageView(this);
                term.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Digit 0 picks image index 2v + 1 and digit 1 picks 2v. A -1 marks a variable
                // absent from the term and adds nothing. For instance, with 3 variables, digit 0
                // at j = 3 gives v = 1 and image index 3.
                if(solution[i][j] == 0) {
                    t = ((j - 5 + karnaughSize) * 2) + 1;
                    term.setImageResource(images.getResourceId(t, -1));
                    line.addView(term, params);
                    lineWidth += symbolWidth;

                } else if(solution[i][j] == 1) {
                    t = ((j - 5 + karnaughSize) * 2);
                    term.setImageResource(images.getResourceId(t, -1));
                    line.addView(term, params);
                    lineWidth += symbolWidth;
                }
            }

            //Plus Sign
            if(i != (solution.length-1)) {
                ImageView term = new ImageView(this);
                term.setScaleType(ImageView.ScaleType.CENTER_CROP);
                term.setImageResource(R.drawable.mais);
                line.addView(term);
                // The plus sign counts as 18 dp, against 22 dp for each variable symbol.
                lineWidth += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
            }

            // Ids start at 2, so the first line can sit RIGHT_OF the label (id 1) and each later
            // line RIGHT_OF its predecessor via i + 1.
            line.setId(i+2);

            totalWidth+= lineWidth;

            // Example at density 1 on a 360 px screen: maxWidth is 344. After a 156 px 4-variable
            // label, a line of three symbols and a plus (84 px) brings the total to 240 and stays
            // on the row, and a second line brings it to 324. A third would reach 408, so it goes
            // below the row's first view and starts a new row with a total of 84.
            if (totalWidth > maxWidth){
                params.addRule(RelativeLayout.BELOW, firstOfLine);
                displaySolution.addView(line, params);

                // The wrapped line now heads its row, so the lines that follow align their tops
                // with it.
                firstOfLine = i+2;
                totalWidth = lineWidth;

            } else {
                params.addRule(RelativeLayout.ALIGN_TOP, firstOfLine);
                params.addRule(RelativeLayout.RIGHT_OF, i+1);
                displaySolution.addView(line, params);
            }

            lineWidth = 0;

        }
        images.recycle();
    }

}
