package com.ixdatia.mbd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Helpers of the tests: month files, starting the app as a user would, menu, measuring. */
abstract class Basis {

    /** The month letters that MainActivity sorts the month files by. */
    static final String[] MONATE = {"Jan", "Feb", "Mar", "Apr", "Mai", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dez"};

    static File ordner() {
        return new File(Environment.getExternalStorageDirectory(), "MBDDaten");
    }

    static String monatsdatei(Calendar monat) {
        return "MBD" + MONATE[monat.get(Calendar.MONTH)] + monat.get(Calendar.YEAR) + ".txt";
    }

    /** Today's month file. */
    static String monatsdatei() {
        return monatsdatei(Calendar.getInstance());
    }

    /** A day record as MainActivity stores it; null leaves a time of day unmeasured. */
    static String satz(int tag, String morgens, String mittags, String abends) {
        return String.format("Mo, %02d.Dez 2026  Morgens %s Mittags %s Abends  %s", tag,
                morgens == null ? "mos/mod/mop" : morgens, mittags == null ? "mis/mid/mip" : mittags,
                abends == null ? "abs/abd/abp" : abends);
    }

    /** Writes a month file: the given records in the first slots, the other slots "leer", then the marker. */
    static void schreibe(String name, String... saetze) throws Exception {
        List<String> zeilen = new ArrayList<>(Arrays.asList(saetze));
        while (zeilen.size() < 31) zeilen.add("leer");
        zeilen.add("Vier Wochenspeicher voll");
        ordner().mkdirs();
        Files.write(new File(ordner(), name).toPath(), zeilen, StandardCharsets.UTF_8);
    }

    static List<String> lies(String name) throws Exception {
        return Files.readAllLines(new File(ordner(), name).toPath(), StandardCharsets.UTF_8);
    }

    /** The user grants the storage permission, and the launcher starts MainActivity. */
    static MainActivity starte() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Chooses an item of the options menu that MainActivity inflates. */
    static void menue(MainActivity main, int id) {
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(id));
    }

    /** Starts the activity that MainActivity asked for, after checking that it is the expected one. */
    static <T extends Activity> T gestartet(MainActivity main, Class<T> klasse) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(klasse.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(klasse, intent).setup().get();
    }

    /** Chooses the time of day (0: none), types the three values and taps Speichern. */
    static void messe(MainActivity main, int tageszeit, String sys, String dia, String pul) {
        if (tageszeit != 0) main.findViewById(tageszeit).performClick();
        ((EditText) main.findViewById(R.id.einsys)).setText(sys);
        ((EditText) main.findViewById(R.id.eindia)).setText(dia);
        ((EditText) main.findViewById(R.id.einpul)).setText(pul);
        main.findViewById(R.id.butspc).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** All texts shown under a view. */
    static String texte(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder alle = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int ii = 0; ii < ((ViewGroup) view).getChildCount(); ii++) alle.append(texte(((ViewGroup) view).getChildAt(ii)));
        }
        return alle.toString();
    }
}
