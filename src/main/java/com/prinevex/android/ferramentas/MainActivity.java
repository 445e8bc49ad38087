package com.prinevex.android.ferramentas;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    /**
     * Keys in the "Feedback" preferences file. KEY_RATED true means the user went on to the store
     * page and is never asked again. KEY_ASK_THIS_LAUNCH says whether the rating box shows on this
     * launch. KEY_LAUNCH_COUNT counts launches while the box stays hidden.
     */
    final String
            KEY_RATED = "Avaliou",
            KEY_ASK_THIS_LAUNCH = "NessaExecução",
            KEY_LAUNCH_COUNT = "LaunchCont";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Obter a view dos bootões
        TextView
                button1 = findViewById(R.id.mapa),
                button2 = findViewById(R.id.coversor),
                button3 = findViewById(R.id.codigos);

        //inicia a atividade referente ao botão pressionado
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goTo = new Intent(getBaseContext(), MapaKarnaugh.class);
                startActivity(goTo);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goTo = new Intent(getBaseContext(), Calculadora.class);
                startActivity(goTo);
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goTo = new Intent(getBaseContext(), Codigos.class);
                startActivity(goTo);
            }
        });

        // This editor only collects the counter changes below; the commit at the end of onCreate
        // writes them.
        final SharedPreferences sharedPreferences = getSharedPreferences("Feedback", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        boolean feedback = sharedPreferences.getBoolean(KEY_RATED, false);    //indica se o usuario já dei um feedback
        //quando (1ª) for verdadeiro, informa que o usuário já votou. Portanto, não executa a parte de feedback

        final boolean perguntar = sharedPreferences.getBoolean(KEY_ASK_THIS_LAUNCH, true);    //indica se deve perguntar nessa execução
        //Diz se tenta abrir ou não a caixa

        if(!feedback)   //Se não tiver deado o feedback (!true == false -> executa)
            if(perguntar)   //Se deve perguntar nesse execução (true = faz a pergunta)
            {
                // In the nesting around this block, the first else belongs to if(perguntar) and
                // the last one to if(!feedback).
                final Button sim = findViewById(R.id.sim);
                final Button nao = findViewById(R.id.nao);

                sim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final TextView pergunta = findViewById(R.id.pergunta);

                        // The current question text is the only dialog state. While it equals
                        // R.string.avaliação the first question is showing; otherwise the
                        // follow-up is.
                        if(pergunta.getText().equals(getResources().getString(R.string.avaliação))) {
                            //primeira pergunta
                            pergunta.setText(getResources().getString(R.string.pedido1));

                            //Muda o texto dos botões
                            sim.setText("Ok");
                            nao.setText("Não, obrigado");
                        } else {
                            //segunda pergunta
                            //deleta a caixa e diz que já foi avaliado
                            final SharedPreferences.Editor editor = sharedPreferences.edit();
                            findViewById(R.id.rate).setVisibility(View.GONE);
                            // commit writes synchronously, so the flag is stored before the store
                            // page opens.
                            editor.putBoolean(KEY_RATED, true);
                            editor.commit();

                            final String appPackageName = getPackageName();
                            // The market: scheme needs a store app. Without one,
                            // ActivityNotFoundException is thrown and the web page is opened
                            // instead.
                            try {
                                //tenta abrir a página em um APP da loja
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                //abre a página em uma navegador qualquer
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    }
                });
                nao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final TextView pergunta = findViewById(R.id.pergunta);
                        if(pergunta.getText().equals(getResources().getString(R.string.avaliação))) {
                            //1ª pergunta
                            //envia outra pergunta
                            pergunta.setText(getResources().getString(R.string.pedido2));

                            //Muda o texto dos botões
                            sim.setText("Ok");
                            nao.setText("Mais tarde");
                        } else {
                            //2ª pergunta: não pergunta mais até o contador de execuções reiniciar
                            final SharedPreferences.Editor editor = sharedPreferences.edit();
                            findViewById(R.id.rate).setVisibility(View.GONE);
                            // Declining here leaves KEY_RATED unset, so the user is asked again once
                            // the launch counter runs out.
                            editor.putBoolean(KEY_ASK_THIS_LAUNCH, false);
                            editor.commit();
                        }
                    }
                });
            }
            else    //Se não deve perguntar nessa execução (false = não faz a pergunta)
            {
                //Esconde o dialog
                RelativeLayout rate = findViewById(R.id.rate);
                rate.setVisibility(View.GONE);

                //Aumente contador de Lançamentos do app
                int launchCont = sharedPreferences.getInt(KEY_LAUNCH_COUNT, 0);
                launchCont++;
                if(launchCont < 10)
                    editor.putInt(KEY_LAUNCH_COUNT, launchCont);
                else
                {
                    //após 10 execuções, volta a perguntar ao usuário
                    editor.putBoolean(KEY_ASK_THIS_LAUNCH, true);
                    //Reinicia a contagem geral
                    editor.putInt(KEY_LAUNCH_COUNT, 0);
                }
            }
        else
        {
            //Esconde o dialog
            RelativeLayout rate = findViewById(R.id.rate);
            rate.setVisibility(View.GONE);
        }
        // On the asking path nothing was put in this editor, so this commit writes no change.
        editor.commit();
    }
}
