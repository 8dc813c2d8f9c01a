/*
 * Checks the main screen under Robolectric by driving it as a user would, through the Basis
 * helpers. A test may first write a month file into the storage folder, then starts MainActivity
 * with the storage permission granted, taps buttons or fills the three inputs, and reads back both
 * the month file and the list view. A month file is expected to hold 31 day slots and a closing
 * marker line, and the list shows one item per file line. Other tests cover the toasts for
 * incomplete input, browsing between month files, the answer to the permission request, and the
 * locked state after the usage period.
 */
package com.ixdatia.mbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The main screen: start, time of day, saving, browsing, permission answer and the usage period. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends Basis {

    /**
     * Builds the header the screen is expected to show: the full German month name, a line break,
     * then the four-digit year. The quoted '\n' in the pattern becomes a literal newline, so March
     * gives "März", a newline and the year.
     */
    private static String monatskopf(Calendar monat) {
        return new SimpleDateFormat("MMMM'\n'yyyy", Locale.GERMANY).format(monat.getTime());
    }

    @Test
    public void startLegtDieMonatsdateiAnUndZeigtDenMonat() throws Exception {
        // No month file exists beforehand, so starting must create today's month file and the init
        // file.
        MainActivity main = starte();

        assertEquals(monatskopf(Calendar.getInstance()), text(main, R.id.aktmonanz));
        List<String> zeilen = lies(monatsdatei());
        // 32 lines: slots 0 to 30 all "leer" and the marker at index 31.
        assertEquals(32, zeilen.size());
        assertEquals(31, Collections.frequency(zeilen, "leer"));
        assertEquals("Vier Wochenspeicher voll", zeilen.get(31));
        // Only the line count of the init file is checked, not its content.
        assertEquals(6, lies("MBDInit.txt").size());
        ListView liste = main.findViewById(R.id.listview_blutdruckliste);
        // An empty month still gives 32 items, one per file line. Free slots show as items that
        // begin with a newline and "freies Datum", while the marker line is shown unchanged.
        assertEquals(32, liste.getCount());
        assertTrue(liste.getItemAtPosition(30).toString().startsWith("\nfreies Datum"));
        assertEquals("Vier Wochenspeicher voll", liste.getItemAtPosition(31));
    }

    @Test
    public void tageszeitTasteHebtDieGewaehlteHervor() {
        MainActivity main = starte();
        Button[] tasten = {main.findViewById(R.id.butmor), main.findViewById(R.id.butmit), main.findViewById(R.id.butabd)};
        // The third label has a trailing space, and the assertion requires it exactly.
        String[] wann = {"Morgens", "Mittags", "Abends "};

        for (int ii = 0; ii < 3; ii++) {
            tasten[ii].performClick();
            assertEquals(wann[ii], text(main, R.id.sewann));
            for (int jj = 0; jj < 3; jj++) {
                // After each click only the chosen button is black; the other two must turn light
                // grey again. This proves that choosing a second time of day clears the highlight
                // of the first.
                assertEquals(ii == jj ? 0xFF000000 : 0xFFCCCCCC, tasten[jj].getCurrentTextColor());
                // assertSame compares the shared Typeface constants by identity, so each button
                // must be given exactly DEFAULT_BOLD or DEFAULT.
                assertSame(ii == jj ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT, tasten[jj].getTypeface());
            }
        }
    }

    @Test
    public void speichernTraegtDenTagEinUndZeigtIhnZuerst() throws Exception {
        // Slot 0 already holds a record for the first, so today's record must land in slot 1, the
        // first "leer" slot.
        schreibe(monatsdatei(), satz(1, "118/ 78/ 66", null, null));
        MainActivity main = starte();

        // Two saves on the same day fill two times of day in one record rather than adding a
        // second record.
        messe(main, R.id.butmor, "120", "80", "65");
        messe(main, R.id.butabd, "135", "95", "100");

        // Today's day of the month in two digits, as it appears in the stored date.
        String tag = String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        List<String> zeilen = lies(monatsdatei());
        // Each value is padded to three characters after a slash, so 80 is stored as " 80" and 100
        // as "100". Mittags keeps its placeholder, and two spaces precede the Abends values. The
        // weekday and month abbreviation are matched only by their shape.
        assertTrue(zeilen.get(1), zeilen.get(1).matches("\\S\\S, " + tag + "\\.\\S{3} \\d{4}  Morgens 120/ 80/ 65 Mittags mis/mid/mip Abends  135/ 95/100"));
        assertEquals("leer", zeilen.get(2));
        ListView liste = main.findViewById(R.id.listview_blutdruckliste);
        String heute = liste.getItemAtPosition(0).toString();
        // The newest record comes first in the list. Its item must open with the first 16
        // characters of the stored line, and an unmeasured time of day is shown as "keine
        // Messung".
        assertTrue(heute, heute.startsWith("\n" + zeilen.get(1).substring(0, 16)) && heute.contains("120/ 80/ 65") && heute.contains("keine Messung") && heute.contains("135/ 95/100"));
        // The older record follows, and the free slots come after it.
        assertTrue(liste.getItemAtPosition(1).toString().startsWith("\nMo, 01.Dez 2026"));
        assertTrue(liste.getItemAtPosition(2).toString().startsWith("\nfreies Datum"));
        // A successful save empties the inputs and resets the time-of-day label.
        assertEquals("", text(main, R.id.einsys));
        assertEquals("Wann gemessen?", text(main, R.id.sewann));
    }

    @Test
    public void speichernVerlangtAlleWerteUndDieTageszeit() throws Exception {
        MainActivity main = starte();

        // Time of day 0 clicks no button, so only the choice is missing, and the same toast as for
        // an empty value is expected.
        messe(main, 0, "120", "80", "65");
        assertEquals("Bitte alle Werte eingeben", ShadowToast.getTextOfLatestToast());
        messe(main, R.id.butmor, "120", "", "65");
        // The count shows that each refused save raised its own toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Bitte alle Werte eingeben", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may change the file: all 31 slots stay "leer".
        assertEquals(31, Collections.frequency(lies(monatsdatei()), "leer"));
    }

    @Test
    public void speichernVerlangtDieWerteAuchWennDerLetzteTagBelegtIst() throws Exception {
        int heute = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        List<String> tage = new ArrayList<>();
        // 30 records, one for every day but today, leave exactly one free slot, index 30.
        for (int tag = 1; tag <= 31; tag++) if (tag != heute) tage.add(satz(tag, "118/ 78/ 66", null, null));
        schreibe(monatsdatei(), tage.toArray(new String[0]));
        MainActivity main = starte();
        // This first save takes the last free slot, so the next save finds no free slot but an
        // existing record for today.
        messe(main, R.id.butmor, "120", "80", "65");

        // Empty values with a chosen time of day must still be refused in this state.
        messe(main, R.id.butmit, "", "", "");

        assertEquals("Bitte alle Werte eingeben", ShadowToast.getTextOfLatestToast());
        // The last day slot must still hold only the morning values.
        String letzter = lies(monatsdatei()).get(30);
        assertTrue(letzter, letzter.endsWith("Morgens 120/ 80/ 65 Mittags mis/mid/mip Abends  abs/abd/abp"));
    }

    @Test
    public void speichernImNeuenMonatUebernimmtNichtsAusDemAlten() throws Exception {
        schreibe(monatsdatei(), satz(1, "118/ 78/ 66", null, null));
        MainActivity main = starte();
        // The app stays open into a new month: the records loaded before are still held, and the
        // new month's file does not exist yet.
        assertTrue(new File(ordner(), monatsdatei()).delete());

        // Saving now must start a fresh month file, not rewrite the records held from before.
        messe(main, R.id.butmor, "120", "80", "65");

        List<String> zeilen = lies(monatsdatei());
        // The new values sit in slot 0 and 30 slots stay "leer". Had the held record come along,
        // the new one would be in slot 1 and only 29 slots would be free.
        assertTrue(zeilen.get(0), zeilen.get(0).endsWith("Morgens 120/ 80/ 65 Mittags mis/mid/mip Abends  abs/abd/abp"));
        assertEquals(30, Collections.frequency(zeilen, "leer"));
    }

    @Test
    public void blaetternLaedtDenAnderenMonat() throws Exception {
        Calendar anderer = Calendar.getInstance();
        // The month files are ordered by calendar month: in January the other month comes after.
        boolean frueher = anderer.get(Calendar.MONTH) > 0;
        // In January the other month is February; in any other month it is the month before.
        anderer.add(Calendar.MONTH, frueher ? -1 : 1);
        // Only the other month gets a file before start; starting creates today's.
        schreibe(monatsdatei(anderer), satz(1, "118/ 78/ 66", null, null));
        MainActivity main = starte();
        // hin leads to the other month and her leads back to today. When the other month is
        // earlier, hin is the back button, otherwise the forward button.
        View hin = main.findViewById(frueher ? R.id.butruk : R.id.butvor), her = main.findViewById(frueher ? R.id.butvor : R.id.butruk);

        // Before anything is saved, browsing is refused with the no-entries toast. After the one
        // save below, the same click goes through.
        hin.performClick();
        assertEquals("Es sind noch keine Einträge vorhanden", ShadowToast.getTextOfLatestToast());
        messe(main, R.id.butmor, "120", "80", "65");

        hin.performClick();
        assertEquals(monatskopf(anderer), text(main, R.id.aktmonanz));
        assertTrue(((ListView) main.findViewById(R.id.listview_blutdruckliste)).getItemAtPosition(0).toString().startsWith("\nMo, 01.Dez 2026"));
        // One more step the same way finds no month file and shows the toast for that direction.
        hin.performClick();
        assertEquals(frueher ? "Kein Vormonat vorhanden" : "Kein Folgemonat vorhanden", ShadowToast.getTextOfLatestToast());
        if (frueher) {
            // While an earlier month is shown, Speichern is hidden and searc is visible.
            assertEquals(View.INVISIBLE, main.findViewById(R.id.butspc).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.searc).getVisibility());
        }
        // Going back reloads today's month.
        her.performClick();
        assertEquals(monatskopf(Calendar.getInstance()), text(main, R.id.aktmonanz));
        her.performClick();
        assertEquals(frueher ? "Kein Folgemonat vorhanden" : "Kein Vormonat vorhanden", ShadowToast.getTextOfLatestToast());
        if (frueher) {
            // Back on today, Speichern returns and searc hides again.
            assertEquals(View.VISIBLE, main.findViewById(R.id.butspc).getVisibility());
            assertEquals(View.INVISIBLE, main.findViewById(R.id.searc).getVisibility());
        }
    }

    @Test
    public void antwortAufDieBerechtigungZeigtEinenHinweis() {
        // Started without granting the permission, so the activity is expected to request it at
        // start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] recht = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(recht[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The result is passed in directly with the activity's request code, and each answer must
        // raise its own toast.
        main.onRequestPermissionsResult(MainActivity.REQUEST_EXTERNAL_STORAGE_RESULT, recht, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Erlaubnis erhalten", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(MainActivity.REQUEST_EXTERNAL_STORAGE_RESULT, recht, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Erlaubnis NICHT erhalten", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nachDerLaufzeitWirdGeloeschtUndGesperrt() throws Exception {
        // The first start creates the init file that the second start finds.
        schreibe(monatsdatei(), satz(1, "118/ 78/ 66", null, null));
        starte();
        assertTrue(new File(ordner(), "MBDInit.txt").exists());
        // This empty file in the app's private files folder must make the second start treat the
        // usage period as over.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "3d924209146c").createNewFile());

        MainActivity main = starte();

        // The latest dialog must be showing and carry the notice about the period.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String meldung = texte(dialog.getWindow().getDecorView());
        assertTrue(meldung, meldung.contains("vitalwerte.example") && meldung.contains("Laufzeit dieser Vorschau-Version"));
        // The whole storage folder, month files included, must be gone.
        assertFalse(ordner().exists());
        // The time-of-day, save and browse buttons must all be disabled.
        for (int id : new int[]{R.id.butmor, R.id.butmit, R.id.butabd, R.id.butspc, R.id.butvor, R.id.butruk}) {
            assertFalse(main.findViewById(id).isEnabled());
        }
    }
}
