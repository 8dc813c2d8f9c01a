/*
 * Opens each of the two menu items from a started MainActivity and checks that the expected
 * activity was requested. It then starts that activity with the same intent and searches all texts
 * of its window for key phrases.
 */
package com.ixdatia.mbd;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The menu items Anleitung (Main2Activity) and Info (Main3Activity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenueTest extends Basis {

    @Test
    public void anleitungZeigtDieBedienung() {
        MainActivity main = starte();
        menue(main, R.id.action1);
        // texte walks the whole decor view, so text from any nested layout counts.
        String text = texte(gestartet(main, Main2Activity.class).getWindow().getDecorView());
        assertTrue(text, text.contains("Anleitung") && text.contains("Morgens, Mittags oder Abends") && text.contains("Speichern"));
    }

    @Test
    public void infoZeigtDieVorschauVersion() {
        MainActivity main = starte();
        menue(main, R.id.action2);
        String text = texte(gestartet(main, Main3Activity.class).getWindow().getDecorView());
        assertTrue(text, text.contains("Vorschau-Version") && text.contains("www.vitalwerte.example"));
    }
}
