/*
 * Minimizes a Karnaugh map of 2 to 5 variables into a sum of prime implicants using the
 * Quine–McCluskey method. The constructor turns the cells marked 1 or X into 5-digit binary rows.
 * It then keeps merging rows that differ in one digit, marking that digit -1, until no merge
 * happens; the surviving rows are the prime implicants. getMintermsOfSolution builds a chart of
 * the minterms each implicant covers, drops the don't-care columns and picks implicants until
 * every minterm is covered. Most state is static and reset by the constructor, so
 * getMintermsOfSolution must run before another instance is constructed.
 */
package com.prinevex.android.ferramentas;

import java.util.Arrays;

public class McCluskey {

    static int karnaughSize;
    /**
     * Holds the caller's cell array itself, which removeDontCares reads again later. Each value is
     * 0, 1 or -1 per cell position.
     */
    static int[] minterms = new int[32];
    /**
     * Maps a cell position to its minterm number, with one row per map size from 2 to 5 variables.
     * For example, in the 3-variable map, cell 4 is minterm 6.
     */
    static int[][] mintermsSequence = { {0,2,1,3},
            {0,2,1,3,6,7,4,5},
            {0,4,1,5,3,7,2,6,12,8,13,9,15,11,14,10},
            {0,4,1,5,3,7,2,6,12,8,13,9,15,11,14,10,16,20,17,21,19,23,18,22,28,24,29,25,31,27,30,26} };

    static int[][] colum;   //First index represents the implicants and the second their binary digits. Example: 3 is {0,0,0,1,1}

    /**
     * Count of valid rows at the front of colum. Rows past it hold leftover data and are ignored.
     */
    static int numOfMin = 0;
    static boolean isLastColum = false;
    static int[] chart = new int[32];   //Row of the implicant chart being built
    static String[][] petrick;
    /**
     * Number of implicants chosen by solveImplicantChart. It is only meaningful after that method
     * runs.
     */
    int numSolutions;

    /**
     * The static fields are reset first, then the initial column is built, then merge and
     * deduplicate passes repeat until a pass merges nothing. That final pass copies every row
     * unchanged, so colum ends up holding the prime implicants.
     */
    public McCluskey(int size, int min[]){
        colum = new int[(int)Math.pow(2, 5)][5];
        numOfMin = 0;
        isLastColum = false;
        karnaughSize = size;
        minterms = min;

        generateInicialColum();

        while( !isLastColum ){
            colum = makeNextColum();
            removeCopys();
        }
    }

    //Table of exponents, but in decimal, translates to binary
    private static void generateInicialColum(){

        // Only cells whose value is 1 or -1 become rows, so don't-cares take part in merging. Rows
        // always have 5 digits, most significant first, which leaves leading zeros for smaller
        // maps. Any size other than 2, 3 or 4 uses the 5-variable table.
        if (karnaughSize == 2){
            for(int i=0; i<mintermsSequence[0].length; i++){
                if ( (Math.abs(minterms[i])) == 1 ){
                    int[] term = toBinary(mintermsSequence[0][i]);

                    numOfMin++;
                    System.arraycopy(term, 0, colum[numOfMin-1], 0, 5);
                }
            }

        } else if (karnaughSize == 3){
            for(int i=0; i<mintermsSequence[1].length; i++){
                if ( (Math.abs(minterms[i])) == 1 ){
                    int[] term = toBinary(mintermsSequence[1][i]);

                    numOfMin++;
                    System.arraycopy(term, 0, colum[numOfMin-1], 0, 5);
                }
            }


        } else if (karnaughSize == 4){
            for(int i=0; i<mintermsSequence[2].length; i++){
                if ( (Math.abs(minterms[i])) == 1 ){
                    int[] term = toBinary(mintermsSequence[2][i]);

                    numOfMin++;
                    System.arraycopy(term, 0, colum[numOfMin-1], 0, 5);
                }
            }


        } else {
            for(int i=0; i<mintermsSequence[3].length; i++){
                if ( (Math.abs(minterms[i])) == 1 ){
                    int[] term = toBinary(mintermsSequence[3][i]);

                    numOfMin++;
                    System.arraycopy(term, 0, colum[numOfMin-1], 0, 5);
                }
            }
        }

    }

    /**
     * Writes num as five binary digits, most significant first. For example, 6 becomes
     * {0,0,1,1,0}. Values from 0 to 31 fit.
     */
    private static int[] toBinary(int num){
        int[] binary = new int[5];

        for(int m=1; m<=5; m++){
            binary[5-m] = num % 2;
            num /= 2;
        }

        return binary;
    }

    /**
     * Merges every pair of rows that differ in exactly one digit into a copy of the first row with
     * that digit set to -1. For example, 1 {0,0,0,0,1} and 3 {0,0,0,1,1} give {0,0,0,-1,1}. Rows
     * that joined no pair are carried over unchanged. numOfMin changes only when a merge happened;
     * otherwise the same rows come back and isLastColum stops the loop. The output has room for
     * 140 rows.
     */
    private static int[][] makeNextColum(){

        int[][] nextColum = new int[140][5];
        isLastColum = true;
        boolean lastColumFound = true;

        int newNumOfMin = 0;

        boolean[] used = new boolean[numOfMin];     //Marks the minterms of this generation that were combined
        Arrays.fill(used, false);
        int numOfDif;

        for (int i=0; i<numOfMin; i++){
            for (int j=i+1; j<numOfMin; j++){
                //Compares two lines
                numOfDif = 0;
                int position = 0;

                for(int k=0; k<5; k++) {
                    if (colum[i][k] != colum[j][k]) {
                        numOfDif++;
                        position = k;
                    }
                }

                if (numOfDif == 1) {

                    System.arraycopy(colum[i], 0, nextColum[newNumOfMin], 0, 5);
                    nextColum[newNumOfMin][position] = -1;
                    lastColumFound = false;
                    used[i] = true;
                    used[j] = true;
                    newNumOfMin++;
                }
            }
        }

        //Copies unused minterms to the next colum
        for(int i=0; i<used.length; i++){
            if (!used[i]) {

                System.arraycopy(colum[i], 0, nextColum[newNumOfMin], 0, 5);
                newNumOfMin++;
            }
        }
        
        isLastColum = lastColumFound;
        if (!isLastColum) {
            numOfMin = newNumOfMin;
        }
        return nextColum;
    }

    /**
     * Deletes repeated rows, which appear when the same group is formed from different pairs, such
     * as 0-1 with 2-3 and 0-2 with 1-3. Later rows shift up one place, and j steps back so the row
     * moved into j is compared as well.
     */
    private void removeCopys(){

        for (int i=0; i<numOfMin; i++){
            for (int j=i+1; j<numOfMin; j++){
                if (Arrays.equals(colum[i], colum[j])){
                    //Shifts the matrix
                    for(int k=j; k<numOfMin-1; k++){
                        System.arraycopy(colum[k+1], 0, colum[k], 0, 5);
                    }
                    numOfMin--;
                    j--;
                }
            }
        }
    }

    /**
     * Marks in chart every minterm an implicant covers. It expands each -1 digit into 0 and 1
     * recursively and weights the digits by 16, 8, 4, 2 and 1, so {0,0,0,-1,1} marks 1 and 3. Each
     * -1 is restored after its branches, so the row in colum is unchanged on return.
     */
    private static void makeImplicantChartRow(int[] prime){
        int n = 0;
        boolean hasMinusOne = false;

        for(int i=0; i<5; i++){
            if( prime[i] != -1 ){
                n += ( (int) Math.pow(2, 4-i) )*(prime[i]);
            } else {
                prime[i] = 0;
                makeImplicantChartRow(prime);
                prime[i] = 1;
                makeImplicantChartRow(prime);
                prime[i] = -1;
                hasMinusOne = true;
                break;
            }
        }
        if (!hasMinusOne) {
            chart[n] = 1;
        }
    }

    /**
     * Builds one 32-column row per prime implicant, indexed by minterm number. chart is cleared
     * before each row because the recursion only sets entries.
     */
    private static int[][] makeImplicantChart(){
        int[][] implicantChart = new int[numOfMin][32];

        for (int i=0; i<numOfMin; i++){
            Arrays.fill(chart, 0);
            makeImplicantChartRow(colum[i]);
            System.arraycopy(chart, 0, implicantChart[i], 0, chart.length);
        }

        return implicantChart;
    }

    /**
     * Each pass scans the map's minterm columns, counting covering rows but stopping at 2. When a
     * column's count equals minColumnSum, its last counted row is chosen and every column that row
     * covers is cleared; later columns in the same pass already see the cleared chart.
     * minColumnSum starts at 1 and rises only after a pass picks nothing. Example: if A covers 1
     * and 3 and B covers 3 and 7, column 1 picks A and clears 1 and 3, then column 7 picks B.
     */
    private int[] solveImplicantChart(int[][] implicantsChart){
        int[] result = new int[implicantsChart.length];
        int columnTotal = 1;
        int minColumnSum = 1;
        int pos = 0;
        boolean thereWasPrime = true;

        while (columnTotal != 0){
            if (!thereWasPrime) {
                minColumnSum++;
            }

            thereWasPrime = false;
            columnTotal = 0;

            for (int i=0; i<Math.pow(2, karnaughSize); i++){
                int columnSum = 0;
                int j, index = 0;

                for(j=0; j<numOfMin && columnSum < 2; j++){
                    columnSum += implicantsChart[j][i];
                    if ( implicantsChart[j][i] == 1 ){
                        index = j;
                    }
                }

                columnTotal += columnSum;

                if (columnSum == minColumnSum){

                    thereWasPrime = true;

                    //Remove the minterms covered by the chosen implicant
                    for(j=0; j<Math.pow(2, karnaughSize); j++){
                        if (implicantsChart[index][j] == 1){
                            for (int k=0; k<numOfMin; k++){
                                implicantsChart[k][j] = 0;
                            }
                        }
                    }
                    result[pos]=index;
                    pos++;
                }

            }

        }

        numSolutions = pos;
        return result;

    }

    /**
     * Zeroes the columns of cells marked X so they need no cover. It translates each cell position
     * to its minterm number through mintermsSequence.
     */
    private int[][] removeDontCares(int[][] implicantChart){
        switch (karnaughSize) {

            case 2:
                for (int i = 0; i < 4; i++) {
                    if (minterms[i] == -1) {
                        for(int j = 0; j < numOfMin; j++) {
                            implicantChart[j][mintermsSequence[0][i]] = 0;
                        }
                    }
                }
                break;


            case 3:
                for (int i = 0; i < 8; i++) {
                    if (minterms[i] == -1) {
                        for(int j = 0; j < numOfMin; j++) {
                            implicantChart[j][mintermsSequence[1][i]] = 0;
                        }
                    }
                }
                break;


            case 4:
                for (int i = 0; i < 16; i++) {
                    if (minterms[i] == -1) {
                        for(int j = 0; j < numOfMin; j++) {
                            implicantChart[j][mintermsSequence[2][i]] = 0;
                        }
                    }
                }
                break;


            case 5:
                for (int i = 0; i < 32; i++) {
                    if (minterms[i] == -1) {
                        for(int j = 0; j < numOfMin; j++) {
                            implicantChart[j][mintermsSequence[3][i]] = 0;
                        }
                    }
                }
                break;

        }

        return implicantChart;
    }

    /**
     * Reads the prime implicants left by the most recent construction. The returned rows are the
     * rows of colum themselves, not copies. Each row has 5 digits of 0, 1 or -1, where -1 marks a
     * variable absent from the term.
     */
    public int[][] getMintermsOfSolution(){


        int[][] implicantChart = makeImplicantChart();

        implicantChart = removeDontCares(implicantChart);

        int[] primeImplicantsIndex = solveImplicantChart(implicantChart);

        //Transforms the exponents to mintermns
        int[][] mintermsOfSolution = new int[numSolutions][];

        for (int i=0; i<numSolutions; i++){
            mintermsOfSolution[i] = colum[primeImplicantsIndex[i]];
        }

        return mintermsOfSolution;
    }

}
