/*
 * Shows two tabs, Gray code and ASCII, in a ViewPager whose pages come from SectionsPagerAdapter.
 * Each page is a Codes fragment, and the int in its arguments picks the layout to build. Page 0
 * rebuilds a Gray code table each time the spinner selection changes. Any other value gives the
 * ASCII converter, which writes binary and hex strings into TextViews. Its e-mail button reads
 * those same views back through getCodes. onCreate must attach the adapter to the ViewPager before
 * setupWithViewPager, because the tabs take their labels from the adapter's getPageTitle.
 */
package com.prinevex.android.ferramentas;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class Codigos extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codigos);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter uses the support fragment manager, so the pages are support-library Fragment
        // instances created by getItem.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Creates one tab per adapter page and keeps tab selection and swiping in sync.
        tabLayout.setupWithViewPager(mViewPager);

    }

    //Obtém o texto dos campos e retorna em uma string para o envio por e-mail
    private static String getCodes(View root) {
        // Reads whatever the three views hold when the button is pressed; nothing is recomputed.
        // If the converter was never run, the hex and binary parts are the layout's initial text,
        // or the results for older input.
        EditText inputText = root.findViewById(R.id.ascii_input);
        TextView hexCode = root.findViewById(R.id.ascii_hex);
        TextView binCode = root.findViewById(R.id.ascii_bin);

        // The message is a labelled block for the typed text, then hex, then binary, separated by
        // blank lines.
        String message = "• Código ASCII referente a informação:\n\n";
        message += inputText.getText().toString() + "\n\n";

        message += "• Hexadecimal:\n" + "\n" + hexCode.getText().toString() + "\n\n";

        message += "• Binário:\n" + "\n" + binCode.getText().toString();

        return message;
    }

    //gera as tabelas do código Gray e do código ASCII
    public static class Codes extends Fragment {

        /**
         * The code goes into the arguments Bundle under "Código" rather than a field, because
         * onCreateView reads it back from getArguments.
         */
        public static Codes newInstance(int codigo) {
            Bundle arg = new Bundle();
            arg.putInt("Código", codigo);
            Codes fragment = new Codes();
            fragment.setArguments(arg);

            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView;
            // 0 selects the Gray table; every other value falls through to the ASCII layout.
            switch (getArguments().getInt("Código")) {
                case 0: //código Gray
                    rootView = inflater.inflate(R.layout.codigo_grey, container, false);

                    final Spinner bits = rootView.findViewById(R.id.spinner);

                    final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    final ArrayAdapter<CharSequence> adapter = ArrayAdapter
                            .createFromResource(getContext(), R.array.bits, android.R.layout.simple_spinner_dropdown_item);
                    bits.setAdapter(adapter);

                    final TableLayout code = rootView.findViewById(R.id.tabela);

                    // The two cells get width 0 and weight 1, so they split each row's width
                    // equally.
                    final TableLayout.LayoutParams rowsParams = new TableLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    final TableRow.LayoutParams columnParams1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);    //sets layout for 1º column
                    final TableRow.LayoutParams columnParams2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);    //sets layout for 2º column

                    // Converts 1 dp to pixels. The right margin on the first cell plus the left
                    // margin on the second leave about 2 dp between them.
                    final int margin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                    columnParams1.setMargins(0, 0, margin, 0);
                    columnParams2.setMargins(margin, 0, 0, 0);

                    bits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {   //Essa função é chamada sempre que uma nova opção de bit é escolhida
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int bitsSelecionado, long l) {

                            // Child 0 is the header row and is kept. Everything after it is
                            // removed, including the blank padding row added by the previous
                            // build, so rows never pile up across selections.
                            if (code.getChildCount() != 1) {
                                //removendo todas as linhas da tabela, exceto a principal (a 0)
                                code.removeViews(1, code.getChildCount() - 1);
                            }

                            //bitsSelecionado == 0 -> 2²; 1 ->2³; 2 ->2^4
                            for (int i = 0; i < Math.pow(2, bitsSelecionado + 2); i++) {
                                // The loop runs 2^(p+2) times for spinner position p. For example,
                                // position 1 gives 8 rows, for 0 to 7.
                                String text = i + "";
                                TableRow row = new TableRow(getContext());

                                TextView decimal = new TextView(getContext());
                                decimal.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                decimal.setTextColor(getResources().getColor(android.R.color.black));
                                decimal.setBackgroundColor(getResources().getColor(android.R.color.white));
                                decimal.setTextSize(18);
                                decimal.setText(text);

                                TextView grey = new TextView(getContext());
                                grey.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                grey.setTextColor(getResources().getColor(android.R.color.black));
                                grey.setBackgroundColor(getResources().getColor(android.R.color.white));
                                grey.setTextSize(18);

                                // Gray value is i XOR (i/2). For i=6: 110 ^ 011 = 101. Because i <
                                // 2^(p+2), the result never has more than p+2 digits, so the loop
                                // below only adds zeros. With 3 bits, i=1 gives "1", padded to
                                // "001".
                                text = Integer.toBinaryString(i/2 ^ i);
                                int len = text.length();
                                for (int j = bitsSelecionado + 2; j > len; j--) {
                                    //adiciona "0"s a mais para completar os zeros do código
                                    text = "0" + text;
                                }
                                grey.setText(text);

                                // The same two LayoutParams objects are reused for every row, so
                                // changing them would change all cells.
                                row.addView(decimal, columnParams1);
                                row.addView(grey, columnParams2);

                                code.addView(row, rowsParams);
                            }

                            // A blank white row with a minimum height of 150 pixels ends the
                            // table. It is removed again on the next selection by the removeViews
                            // step.
                            TableRow extra = new TableRow(getContext());
                            extra.setMinimumHeight(150);

                            extra.setBackgroundColor(getResources().getColor(android.R.color.white));
                            code.addView(extra, rowsParams);
                        }

                        //valor padrão. Não importante
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    break;
                default:    //código ASCII
                    final View asciiView = inflater.inflate(R.layout.codigo_ascii, container, false);

                    Button converter = asciiView.findViewById(R.id.converter);

                    converter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The text is read on every click, so the output always matches what
                            // is typed at that moment.
                            EditText text = asciiView.findViewById(R.id.ascii_input);
                            CharSequence conv = text.getText();     //obtém o texto digitado

                            // Clearing focus and hiding the keyboard with the clicked button's
                            // window token keeps the keyboard from covering the results.
                            text.clearFocus();
                            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            im.hideSoftInputFromWindow(view.getWindowToken(), 0);

                            String binario = "",
                                    hexa = "";

                            // Each char is taken as its UTF-16 code value. For 'A' (65), binary
                            // "1000001" is padded to "01000001" and hex is "41". Codes above 255
                            // give more than 8 binary digits, and they are kept as they are.
                            for (int i = 0; i < conv.length(); i++) {
                        /*Seleciona o caractere de 'char term' para ser convertido para numérico, depois transforma o valor
                        Decimal em binário de 8 bits e em hexadecimal*/
                                int term = conv.charAt(i);
                                String binTerm = Integer.toBinaryString(term);
                                // Padding only happens when the string is short; longer strings
                                // are never cut.
                                if (binTerm.length() < 8) {
                                    int binLeng = binTerm.length();

                                    for (int j = 8; j > binLeng; j--) {
                                        //adiciona "0"s a mais para completar os zeros do código
                                        binTerm = "0" + binTerm;
                                    }
                                }

                                // Each value is followed by two spaces, so the results keep a
                                // trailing separator.
                                binario += binTerm + "  ";
                                hexa += (Integer.toHexString(term)) + "  ";
                            }

                            TextView asciiBin = asciiView.findViewById(R.id.ascii_bin);
                            TextView asciiHex = asciiView.findViewById(R.id.ascii_hex);
                            asciiBin.setText(binario);
                            asciiHex.setText(hexa);
                        }
                    });

                    Button eMail = asciiView.findViewById(R.id.e_mail);
                    //Enviar os códigos via e-mail. Os dados serão obtidos no text do TextView
                    eMail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_SENDTO with a bare "mailto:" URI targets mail apps only. No
                            // recipient is set, and the body is built by getCodes from the views
                            // at click time.
                            Intent send = new Intent(Intent.ACTION_SENDTO);
                            send.setData(Uri.parse("mailto:"));
                            send.putExtra(Intent.EXTRA_TEXT, getCodes(asciiView));

                            // Checking for a handler first avoids the exception startActivity
                            // would throw when no mail app is installed; a toast is shown instead.
                            if(send.resolveActivity(getActivity().getPackageManager()) != null)
                                startActivity(send);
                            else
                                Toast.makeText(getContext(), "Aplicativo de E-mail não encontrado", Toast.LENGTH_SHORT).show();
                        }
                    });
                    rootView = asciiView;
                    break;
            }
            return rootView;
        }
    }

    /**
     * Non-static, so it belongs to the Codigos activity that created it. Position 0 gets the Gray
     * fragment, and every other position gets ASCII.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = Codes.newInstance(0); //Gray
                    break;
                default:
                    fragment = Codes.newInstance(1); //ASCII
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This count must match the cases in getItem and getPageTitle; the pager only asks for
            // positions 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;

            switch (position) {
                case 0:
                    title = "Código Gray";
                    break;
                case 1:
                    title = "Código ASCII";
                    break;
                // Only reached for positions outside the two pages; it returns no title.
                default:
                    title = null;
            }
            return title;
        }
    }
}
