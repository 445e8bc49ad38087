package com.prinevex.android.ferramentas;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class Calculadora extends AppCompatActivity {
    /**
     * Index of the base being typed: 0 decimal, 1 binary, 2 hexadecimal, 3 octal. Because it is
     * static, it keeps its value across instances of this activity in the same process.
     */
    static int inputType = 0;   //Tabela de converão

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculadora);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //obtém os campos de input
        final EditText input[] = {findViewById(R.id.dec_input),
                findViewById(R.id.bin_input),
                findViewById(R.id.hex_input),
                findViewById(R.id.oct_input)};

        //Esconde os campos de input
        for(EditText i  : input)
            i.setVisibility(View.GONE);


        final TextView number[] = {findViewById(R.id.dec_number),
                findViewById(R.id.bin_number),
                findViewById(R.id.hex_number),
                findViewById(R.id.oct_number)};


        // The array order must match the inputType cases in updateNumbers and convertNumber:
        // decimal, binary, hexadecimal, octal.
        for (int i = 0; i < 4; i++) {
            // Anonymous listeners can only capture effectively final locals, so the loop index is
            // copied.
            final int finalI = i;
            number[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputType = finalI;

                    // Every row is reset first so that only one input field is visible at a time.
                    for (int j = 0; j < 4; j++) {
                        input[j].setVisibility(View.GONE);
                        number[j].setVisibility(View.VISIBLE);
                    }

                    //Mostra o campo de input e esconde o valor do numero na tabela escolhida
                    input[finalI].setVisibility(View.VISIBLE);
                    // Clearing the text fires onTextChanged with an empty string, which sets all
                    // four rows to "0".
                    input[finalI].setText("");
                    number[finalI].setVisibility(View.GONE);

                    //Reequisita o foco do campo de input da tabela escolhida e abre o teclado
                    input[finalI].requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.showSoftInput(input[finalI], InputMethodManager.SHOW_IMPLICIT);
                }
            });

            input[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Empty text is handled separately because there are no digits to parse.
                    if (!charSequence.toString().equals(""))
                        updateNumbers(charSequence);
                    else {
                        for (int j = 0; j < 4; j++)
                            number[j].setText("0");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    void updateNumbers(CharSequence number) {
        int decimal = 0;    //numero base de referencia para converão
        switch (inputType) {
            case 0: //Decimal->outros (inteiro)
                decimal = Integer.parseInt(number.toString());
                //chama a função convertNumber com o valor de decimal
                convertNumber(decimal);
                break;
            case 1: //Binario->outros
                // Digits are read right to left, and the digit at index i weighs
                // base^(length-1-i). Binary "101" gives 4 + 0 + 1 = 5. Subtracting 48, the code of
                // '0', turns a digit character into its value.
                for (int i = number.length() - 1; i >= 0; i--) {
                    char c = number.charAt(i);

                    //converte o valor de caracter para decimal
                    int n = c - 48;
                    // Math.pow returns a double, and the compound assignment casts the sum back to
                    // int.
                    decimal += n * Math.pow(2, (number.length() - 1 - i));
                }
                convertNumber(decimal);
                break;
            case 2: //Hexadecimal->outros
                for (int i = number.length() - 1; i >= 0; i--) {
                    char c = number.charAt(i);

                    //converte o valor de caracter para decimal
                    int n = Character.toUpperCase(c);
                    // Letters are upper-cased, then codes above '9' (57) lose 55, so 'A' (65)
                    // becomes 10 and 'f' becomes 15.
                    // "1F" gives 16 + 15 = 31.
                    if (n > 57) n -= 55;
                    else n -= 48;
                    decimal += n * Math.pow(16, (number.length() - 1 - i));
                }
                convertNumber(decimal);
                break;
            case 3: //Octal->outros
                for (int i = number.length() - 1; i >= 0; i--) {
                    char c = number.charAt(i);

                    //converte o valor de caracter para decimal
                    int n = c - 48;
                    decimal += n * Math.pow(8, (number.length() - 1 - i));
                }
                convertNumber(decimal);
                break;
        }
    }

    //converte o valor decimal para as outras bases, exceto a do campo de input
    void convertNumber(int decimal) {
        // The row of the base being typed is hidden and left untouched; only the other three are
        // rewritten. Integer.toString writes hex letters in lower case, so 31 shows as "1f".
        String num = "";
        if (inputType != 0) {
            num += decimal;
            TextView d = findViewById(R.id.dec_number);
            d.setText(num);
        }
        if (inputType != 1) {
            num = Integer.toString(decimal, 2);
            TextView b = findViewById(R.id.bin_number);
            b.setText(num);
        }
        if (inputType != 2) {
            num = Integer.toString(decimal, 16);
            TextView h = findViewById(R.id.hex_number);
            h.setText(num);
        }
        if (inputType != 3) {
            num = Integer.toString(decimal, 8);
            TextView o = findViewById(R.id.oct_number);
            o.setText(num);
        }
    }
}
