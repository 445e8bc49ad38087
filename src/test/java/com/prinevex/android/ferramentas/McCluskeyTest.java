/*
 * Plain JUnit tests of the McCluskey solver. Its constructor takes a variable count and a 32-cell
 * map (1, 0 or -1 for don't care) in grid order. getMintermsOfSolution returns terms of five
 * positions, each 0, 1 or -1 for an eliminated variable. mintermsSequence maps a grid cell index
 * to its minterm number, and covers tests a term against a minterm. The tests check that random
 * maps are covered exactly and that each single cell yields its own minterm.
 */
package com.prinevex.android.ferramentas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Random;

public class McCluskeyTest {

    /** Whether a term (5 positions, -1 eliminated) takes the value 1 at minterm m of n variables. */
    private static boolean covers(int[] term, int n, int m) {
        // Only positions 5 - n to 4 hold variables, most significant first: for n = 3 and m = 5
        // (101), positions 2, 3 and 4 must match 1, 0 and 1.
        for (int p = 5 - n; p < 5; p++) {
            int bit = (m >> (4 - p)) & 1;
            if (term[p] != -1 && term[p] != bit)
                return false;
        }
        return true;
    }

    @Test
    public void dontCaresWidenGroupsButNeedNoCover() {
        // 3 variables: minterm 0 at 1; minterms 1, 5 and 7 (cells 2, 7 and 5) don't care.
        int[] cells = new int[32];
        cells[0] = 1;
        cells[2] = cells[7] = cells[5] = -1;
        int[][] solution = new McCluskey(3, cells).getMintermsOfSolution();
        assertEquals(1, solution.length);
        // Positions 2–4 read 0, 0, -1, so the term covers minterms 0 and 1: the don't care at 1
        // widens it, and 5 and 7 are left out.
        assertArrayEquals(new int[] {0, 0, 0, 0, -1}, solution[0]);
    }

    @Test
    public void termsCoverEveryOneAndOnlyOnesOrDontCares() {
        // A fixed seed makes the same 2000 maps per size on every run.
        Random random = new Random(7);
        for (int n = 2; n <= 5; n++) {
            int[] sequence = McCluskey.mintermsSequence[n - 2];
            for (int map = 0; map < 2000; map++) {
                int[] cells = new int[32];
                boolean anyOne = false, anyZero = false;
                for (int i = 0; i < sequence.length; i++) {
                    // nextInt(3) - 1 gives -1, 0 or 1 with equal chance.
                    cells[i] = random.nextInt(3) - 1;
                    anyOne |= cells[i] == 1;
                    anyZero |= cells[i] == 0;
                }
                if (!anyOne || !anyZero)
                    continue;   // constant maps never reach the solver
                // The checks read this copy, so they use the map as built whatever the solver does
                // with the array it gets.
                int[] given = cells.clone();
                int[][] solution = new McCluskey(n, cells).getMintermsOfSolution();
                for (int i = 0; i < sequence.length; i++) {
                    boolean covered = false;
                    for (int[] term : solution)
                        covered |= covers(term, n, sequence[i]);
                    if (given[i] == 0)
                        assertTrue("cell " + i + " at 0 is covered", !covered);
                    if (given[i] == 1)
                        assertTrue("cell " + i + " at 1 is left out", covered);
                }
            }
        }
    }

    @Test
    public void eachCellIsItsOwnMinterm() {
        for (int n = 2; n <= 5; n++) {
            // seen marks which minterms occur, confirming that the sequence reaches each minterm
            // from exactly one cell.
            boolean[] seen = new boolean[1 << n];
            for (int i = 0; i < (1 << n); i++) {
                int[] cells = new int[32];
                cells[i] = 1;
                int[][] solution = new McCluskey(n, cells).getMintermsOfSolution();
                // A single 1 has nothing to merge with, so the answer is one term covering only
                // that minterm.
                assertEquals(1, solution.length);
                int m = McCluskey.mintermsSequence[n - 2][i];
                for (int other = 0; other < (1 << n); other++)
                    assertEquals(other == m, covers(solution[0], n, other));
                seen[m] = true;
            }
            for (boolean s : seen)
                assertTrue(s);
        }
    }
}
