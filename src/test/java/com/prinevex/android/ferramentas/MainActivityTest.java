package com.prinevex.android.ferramentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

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
        return Robolectric.buildActivity(start, intent).setup().get();
    }

    @Test
    public void menuOpensEachTool() throws Exception {
        Activity menu = launch();
        int[] entries = {R.id.mapa, R.id.coversor, R.id.codigos};
        Class<?>[] tools = {MapaKarnaugh.class, Calculadora.class, Codigos.class};
        for (int i = 0; i < 3; i++) {
            menu.findViewById(entries[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(tools[i].getName(), started.getComponent().getClassName());
            Activity tool = Robolectric.buildActivity(tools[i].asSubclass(Activity.class), started).setup().get();
            assertFalse(tool.isFinishing());
        }
    }

    @Test
    public void upLeadsBackToTheMenu() {
        for (Class<? extends AppCompatActivity> tool : new Class[] {MapaKarnaugh.class, Calculadora.class, Codigos.class}) {
            AppCompatActivity activity = Robolectric.buildActivity(tool).setup().get();
            assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertEquals(MainActivity.class.getName(),
                    NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
        }
    }
}
