/*
 * Checks the chart and statistics screens opened from MainActivity's menu, using month files
 * written before start. The chart is drawn into an 800 by 480 bitmap under a fixed landscape
 * configuration and is checked by the colours of its pixels. The statistics screen is paged by
 * horizontal swipes from the highest values through the means to the lowest values. Some tests
 * read MainActivity's static fields directly after the statistics item is chosen, and check ties,
 * missing values and means there.
 */
package com.ixdatia.mbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The month chart (Main4Activity), the month statistics (Main5Activity) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatistikTest extends Basis {

    /**
     * Four measurements on three days. Every other slot holds a placeholder or "leer", and none of
     * these may count.
     */
    private static void monat() throws Exception {
        schreibe(monatsdatei(),
                satz(3, "120/ 80/ 65", null, "140/ 90/ 70"),
                satz(5, "130/ 85/ 60", null, null),
                satz(9, null, "110/ 75/ 72", null));
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    public void grafikZeichnetDieDreiKurven() throws Exception {
        monat();
        MainActivity main = starte();
        menue(main, R.id.actiona);
        Main4Activity grafik = gestartet(main, Main4Activity.class);

        Bitmap bild = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        grafik.drawView.draw(new Canvas(bild));
        // Counts pixels of exactly red, green, blue and black, and each colour must cover more
        // than 50 pixels.
        int[] farben = new int[4];
        for (int xx = 0; xx < 800; xx++) {
            for (int yy = 0; yy < 480; yy++) {
                int farbe = bild.getPixel(xx, yy);
                if (farbe == Color.RED) farben[0]++;
                if (farbe == Color.GREEN) farben[1]++;
                if (farbe == Color.BLUE) farben[2]++;
                if (farbe == Color.BLACK) farben[3]++;
            }
        }
        for (int anzahl : farben) assertTrue(anzahl > 50);
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    public void morgensUndAbendsUeber32MessungenZeigtGrafikUndStatistikBisZumLetztenTag() throws Exception {
        String[] saetze = new String[17];
        // 16 days with morning and evening give 32 points. Day 17 adds two more, 34 in all, and
        // its evening systolic of 200 becomes the month's highest.
        for (int tag = 1; tag <= 16; tag++) saetze[tag - 1] = satz(tag, "125/ 80/ 60", null, "135/ 85/ 70");
        saetze[16] = satz(17, "125/ 80/ 60", null, "200/ 95/ 75");
        schreibe(monatsdatei(), saetze);
        MainActivity main = starte();
        menue(main, R.id.actiona);
        Main4Activity grafik = gestartet(main, Main4Activity.class);

        // The 34th point (the 17th, Abends: x 50 of 93) ends each line with its dot.
        Bitmap bild = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        grafik.drawView.draw(new Canvas(bild));
        // Each check reads a single pixel, so the end dot must land exactly on this rounded
        // position.
        int xx = Math.round(790 * (15 + 0.698924731f * 50) / 100);
        assertEquals(Color.RED, bild.getPixel(xx, Math.round(330 * (80 - 90 * 0.6f) / 100)));
        assertEquals(Color.GREEN, bild.getPixel(xx, Math.round(330 * (80 - 43 * 0.6f) / 100)));
        assertEquals(Color.BLUE, bild.getPixel(xx, Math.round(330 * (80 - 34 * 0.6f) / 100)));

        // The highest values come from the last record and the lowest from the first. This shows
        // that the 33rd and 34th measurements count.
        menue(main, R.id.actionb);
        Main5Activity statistik = gestartet(main, Main5Activity.class);
        seite(statistik, "Monatshöchstwerte", "200 Mo, 17.Dez 2026  Abends  200/ 95/ 75",
                "95 Mo, 17.Dez 2026  Abends  200/ 95/ 75", "75 Mo, 17.Dez 2026  Abends  200/ 95/ 75");
        // Two swipes from right to left go from the highest values through the means to the lowest
        // values.
        wische(statistik, 250, 50);
        wische(statistik, 250, 50);
        seite(statistik, "Monatstiefstwerte", "125 Mo, 01.Dez 2026  Morgens 125/ 80/ 60",
                "80 Mo, 01.Dez 2026  Morgens 125/ 80/ 60", "60 Mo, 01.Dez 2026  Morgens 125/ 80/ 60");
    }

    @Test
    public void grafikVerlangtZweiEintraege() throws Exception {
        MainActivity leer = starte();
        menue(leer, R.id.actiona);
        assertEquals("Es sind noch keine Einträge vorhanden", ShadowToast.getTextOfLatestToast());
        menue(leer, R.id.actionb);
        // The statistics item also refuses an empty month with a toast.
        assertEquals(2, ShadowToast.shownToastCount());

        schreibe(monatsdatei(), satz(3, "120/ 80/ 65", null, null));
        MainActivity main = starte();
        menue(main, R.id.actiona);
        // A single record is not enough for the chart, and no activity may be started.
        assertEquals("Es müssen mindestens zwei Einträge vorhanden sein", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * A swipe is a down event and an up event 100 ms apart at height 300. Going from 250 to 50
     * moves to the next page, and from 50 to 250 moves back.
     */
    private static void wische(Main5Activity statistik, float von, float bis) {
        long zeit = SystemClock.uptimeMillis();
        statistik.dispatchTouchEvent(MotionEvent.obtain(zeit, zeit, MotionEvent.ACTION_DOWN, von, 300, 0));
        statistik.dispatchTouchEvent(MotionEvent.obtain(zeit, zeit + 100, MotionEvent.ACTION_UP, bis, 300, 0));
    }

    /**
     * Each row is checked as its value, then the date with the time of day, then the whole record
     * text, joined by spaces.
     */
    private static void seite(Main5Activity statistik, String titel, String sys, String dia, String pul) {
        assertEquals(titel, text(statistik, R.id.monhochtxt));
        assertEquals(sys, text(statistik, R.id.monhochsyswrt) + " " + text(statistik, R.id.amdat1) + " " + text(statistik, R.id.ausds1));
        assertEquals(dia, text(statistik, R.id.monhochdiawrt) + " " + text(statistik, R.id.amdat2) + " " + text(statistik, R.id.ausds2));
        assertEquals(pul, text(statistik, R.id.monhochpulwrt) + " " + text(statistik, R.id.amdat3) + " " + text(statistik, R.id.ausds3));
    }

    /**
     * Each arrow and its caption share one visibility. The first page hides the left arrow and the
     * last page hides the right one.
     */
    private static void pfeile(Main5Activity statistik, int links, int rechts) {
        assertEquals(links, statistik.findViewById(R.id.pfeillinks).getVisibility());
        assertEquals(links, statistik.findViewById(R.id.unterpfeiltxtlinks).getVisibility());
        assertEquals(rechts, statistik.findViewById(R.id.pfeilrechts).getVisibility());
        assertEquals(rechts, statistik.findViewById(R.id.unterpfeiltxtrechts).getVisibility());
    }

    @Test
    public void statistikZeigtHoechstMittelUndTiefstwerte() throws Exception {
        monat();
        MainActivity main = starte();
        menue(main, R.id.actionb);
        Main5Activity statistik = gestartet(main, Main5Activity.class);

        // The highest systolic and diastolic values come from day 3 evening, but the highest pulse
        // comes from day 9 midday, so each value keeps its own record.
        seite(statistik, "Monatshöchstwerte", "140 Mo, 03.Dez 2026  Abends  140/ 90/ 70",
                "90 Mo, 03.Dez 2026  Abends  140/ 90/ 70", "72 Mo, 09.Dez 2026  Mittags 110/ 75/ 72");
        pfeile(statistik, View.INVISIBLE, View.VISIBLE);
        assertEquals("Mittelwerte", text(statistik, R.id.unterpfeiltxtrechts));

        wische(statistik, 250, 50);
        assertEquals("Monatsmittelwerte", text(statistik, R.id.monhochtxt));
        // The means are taken over the four measurements. Systolic is 500/4 = 125, diastolic 330/4
        // = 82.5 shown as 82, and pulse 267/4 = 66.75 shown as 66, so fractions are dropped, not
        // rounded.
        assertEquals("125 82 66", text(statistik, R.id.monhochsyswrt) + " " + text(statistik, R.id.monhochdiawrt) + " " + text(statistik, R.id.monhochpulwrt));
        // The means page hides the date views.
        assertEquals(View.INVISIBLE, statistik.findViewById(R.id.amdat1).getVisibility());
        pfeile(statistik, View.VISIBLE, View.VISIBLE);

        wische(statistik, 250, 50);
        seite(statistik, "Monatstiefstwerte", "110 Mo, 09.Dez 2026  Mittags 110/ 75/ 72",
                "75 Mo, 09.Dez 2026  Mittags 110/ 75/ 72", "60 Mo, 05.Dez 2026  Morgens 130/ 85/ 60");
        pfeile(statistik, View.VISIBLE, View.INVISIBLE);

        // Swiping from left to right walks the pages back in the same order.
        wische(statistik, 50, 250);
        assertEquals("Monatsmittelwerte", text(statistik, R.id.monhochtxt));
        wische(statistik, 50, 250);
        assertEquals("Monatshöchstwerte", text(statistik, R.id.monhochtxt));
    }

    @Test
    public void gleicheWerteBehaltenDenFruehestenTagUndDieFruehesteTageszeit() throws Exception {
        // Equal highs fall on day 2 morning, day 2 evening and day 4 morning. Equal lows fall on
        // day 6 midday, day 6 evening and day 8 midday.
        schreibe(monatsdatei(),
                satz(2, "150/ 90/ 70", null, "150/ 90/ 70"),
                satz(4, "150/ 90/ 70", null, null),
                satz(6, null, "100/ 60/ 50", "100/ 60/ 50"),
                satz(8, null, "100/ 60/ 50", null));
        menue(starte(), R.id.actionb);

        // For equal values the earliest day wins, and within that day the earliest time of day.
        assertEquals("150 Mo, 02.Dez 2026  Morgens", MainActivity.semonsyshoch + " " + MainActivity.semonsyshochdat);
        assertEquals("100 Mo, 06.Dez 2026  Mittags", MainActivity.semonsystief + " " + MainActivity.semonsystiefdat);
        // The lowest pulse, 50, follows the same rule as the lowest systolic.
        assertEquals("50 Mo, 06.Dez 2026  Mittags", MainActivity.semonpultief + " " + MainActivity.semonpultiefdat);
    }

    @Test
    public void fehlendeWerteZaehlenWederAlsTiefstwertNochImMittel() throws Exception {
        schreibe(monatsdatei(),
                satz(1, null, null, "140/ 90/ 70"),
                satz(2, "120/ 80/ 60", null, null),
                satz(3, null, "110/ 70/ 65", null));
        menue(starte(), R.id.actionb);

        // Placeholders are not read as low values, so the lowest systolic is the real 110.
        assertEquals("110 Mo, 03.Dez 2026  Mittags", MainActivity.semonsystief + " " + MainActivity.semonsystiefdat);
        assertEquals("70 Mo, 03.Dez 2026  Mittags", MainActivity.semondiatief + " " + MainActivity.semondiatiefdat);
        assertEquals("60 Mo, 02.Dez 2026  Morgens", MainActivity.semonpultief + " " + MainActivity.semonpultiefdat);
        // Means over the three real measurements only: systolic 370/3 = 123.3 shown as 123,
        // diastolic 240/3 = 80, pulse 195/3 = 65.
        assertEquals("123 80 65", MainActivity.semonsysmittel + " " + MainActivity.semondiamittel + " " + MainActivity.semonpulmittel);
    }
}
