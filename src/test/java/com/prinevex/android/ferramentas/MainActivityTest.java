/*
 * Robolectric tests for MainActivity, the menu that opens the three tools, and for its rating box.
 * The box's state lives in the "Feedback" shared preferences under the keys "Avaliou",
 * "NessaExecução" and "LaunchCont". launch() resolves the MAIN/LAUNCHER entry from the manifest
 * and builds it, so calling it again acts as another start of the app. All launches in a test
 * share one application, so the preferences carry over between them. This is what lets the tests
 * count launches and check that a rated or declined box stays hidden.
 */
package com.prinevex.android.ferramentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PACKAGE = "com.prinevex.android.ferramentas";

    /** Starts the app as Android does, through the manifest's MAIN/LAUNCHER activity. */
    private static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is handed to the activity so it starts exactly as it would from the
        // home screen.
        return Robolectric.buildActivity(start, intent).setup().get();
    }

    private static SharedPreferences feedback() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Feedback", Activity.MODE_PRIVATE);
    }

    private static boolean boxShown(Activity activity) {
        return activity.findViewById(R.id.rate).getVisibility() == View.VISIBLE;
    }

    @Test
    public void menuOpensEachTool() throws Exception {
        Activity menu = launch();
        // entries[i] is the menu button that should open tools[i].
        int[] entries = {R.id.mapa, R.id.coversor, R.id.codigos};
        Class<?>[] tools = {MapaKarnaugh.class, Calculadora.class, Codigos.class};
        for (int i = 0; i < 3; i++) {
            menu.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(tools[i].getName(), started.getComponent().getClassName());
            // Building the tool from the started intent checks that it comes up without finishing
            // right away.
            Activity tool = Robolectric.buildActivity(tools[i].asSubclass(Activity.class), started).setup().get();
            assertFalse(tool.isFinishing());
        }
    }

    @Test
    public void upLeadsBackToTheMenu() {
        for (Class<? extends AppCompatActivity> tool : new Class[] {MapaKarnaugh.class, Calculadora.class, Codigos.class}) {
            AppCompatActivity activity = Robolectric.buildActivity(tool).setup().get();
            assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // NavUtils reads the parent from the tool's manifest entry, so this checks that Up
            // returns to the menu.
            assertEquals(MainActivity.class.getName(),
                    NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
        }
    }

    @Test
    public void ratingOpensTheStoreAndIsNeverAskedAgain() throws Exception {
        Activity menu = launch();
        TextView pergunta = menu.findViewById(R.id.pergunta);
        Button sim = menu.findViewById(R.id.sim), nao = menu.findViewById(R.id.nao);
        assertTrue(boxShown(menu));
        assertEquals(menu.getString(R.string.avaliação), pergunta.getText().toString());

        sim.performClick();
        assertEquals(menu.getString(R.string.pedido1), pergunta.getText().toString());
        assertEquals("Ok", sim.getText().toString());
        assertEquals("Não, obrigado", nao.getText().toString());

        // A second "sim" (now labelled "Ok") hides the box, stores "Avaliou" and opens the store
        // page for this package.
        sim.performClick();
        assertFalse(boxShown(menu));
        assertTrue(feedback().getBoolean("Avaliou", false));
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());

        // Eleven more launches pass the ten after which a declined box returns, showing that a
        // rating hides it for good.
        for (int i = 0; i < 11; i++)
            assertFalse(boxShown(launch()));
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() throws Exception {
        // Only a browser is installed: market: resolves to nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        OtherApps.install(Intent.ACTION_VIEW, "https");

        Activity menu = launch();
        menu.findViewById(R.id.sim).performClick();
        menu.findViewById(R.id.sim).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE),
                shadowOf(menu).getNextStartedActivity().getData());
        // Exactly one activity, the web page, was started.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void declinedBoxReturnsAfterTenLaunches() throws Exception {
        Activity menu = launch();
        // The first "não" shows pedido2 and relabels the button "Mais tarde".
        menu.findViewById(R.id.nao).performClick();
        assertEquals(menu.getString(R.string.pedido2), ((TextView) menu.findViewById(R.id.pergunta)).getText().toString());
        assertEquals("Mais tarde", ((Button) menu.findViewById(R.id.nao)).getText().toString());
        // Pressing "Mais tarde" hides the box and sets "NessaExecução" to false.
        menu.findViewById(R.id.nao).performClick();
        assertFalse(boxShown(menu));
        assertFalse(feedback().getBoolean("NessaExecução", true));

        for (int launches = 1; launches <= 10; launches++) {
            assertFalse(boxShown(launch()));
            // The counter reads 1…9 on launches 1–9 and wraps to 0 on the tenth (10 % 10), which
            // also sets "NessaExecução" back to true.
            assertEquals(launches % 10, feedback().getInt("LaunchCont", -1));
        }
        assertTrue(feedback().getBoolean("NessaExecução", false));
        // The eleventh launch shows the box again, and "Avaliou" was never set along the way.
        assertTrue(boxShown(launch()));
        assertFalse(feedback().getBoolean("Avaliou", false));
    }
}
