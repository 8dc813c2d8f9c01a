/*
 * Stores readings of three values each for the morning, midday and evening of every day, in one
 * text file per month in the MBDDaten folder on external storage, and derives chart points and
 * monthly highs, means and lows from them. onCreate fills blutdruckArray, which mirrors the 32
 * lines of a month file, then calls sefirstinitdaten to load or create the current month file and
 * order all month files, and then sefirstinit to decide from its stored start data whether the
 * 20-day run period is over. Saving in onClick rebuilds today's fixed-width line in
 * blutdruckArray, rewrites the whole file and calls visual, which turns the array into list rows
 * and refreshes the adapter. The arrow buttons move sevirtdatnum through sevirtdatlist and reload
 * through semonhol. The two data menu entries call builddataset, which fills the static arrays and
 * values before starting another activity.
 */
package com.ixdatia.mbd;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The activity is its own click listener; onClick dispatches on the view id to the three
 * time-of-day buttons, the save button and the two month arrows.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    Button butmor, butmit, butabd, butspc;
    ImageButton butvor, butruk;
    TextView sedat, semor, semit, seabd,  sewann, semort, semitt, seabdt, seaktmonanz, searc;
    /**
     * Index of the day slot the last save wrote; only onClick sets it.
     */
    public int seaktarr = 0;
    EditText einsys, eindia, einpul;
    public List blutdruck;
    public ArrayAdapter blutdrucklisteAdapter;
    public ListView blutdruckListView;
    /**
     * Static fields that builddataset sets to fixed values; sedl is the divisor 220 used to scale
     * every plotted value.
     */
    public static Integer sezs, sedl;
    public static Integer sexsbase, seysbase;
    /**
     * sestep counts the points written in the current plot pass; sevirtdatnum is the position of
     * the shown month file in sevirtdatlist.
     */
    public Integer sestep, sevirtdatnum;
    public Integer sexjump;
    public static String seaktmon;
    /**
     * Number of day slots in a month file. The file arrays have one more entry, index 31, for the
     * storage-full marker line, so a month file always has 32 lines.
     */
    public static int semaxmess = 31;
    /**
     * Filled by sefirstinitdaten with the entries of MBDDaten; sefirstinit deletes exactly these
     * files when the run period is over.
     */
    public File[] dateiliste;
    public File verzeichnis;
    public File datei;
    public String sedateiname;
    public int dateinummer;
    public File[] dateilisteall;
    public File[] dateilistework;
    static final int REQUEST_EXTERNAL_STORAGE_RESULT = 2;
    /**
     * Per-month buckets used only to order file paths; sevirtdatlist is their concatenation from
     * January to December.
     */
    public ArrayList    sevirtdatlist = new ArrayList(),
                        sevirtjan = new ArrayList(),
                        sevirtfeb = new ArrayList(),
                        sevirtmar = new ArrayList(),
                        sevirtapr = new ArrayList(),
                        sevirtmai = new ArrayList(),
                        sevirtjun = new ArrayList(),
                        sevirtjul = new ArrayList(),
                        sevirtaug = new ArrayList(),
                        sevirtsep = new ArrayList(),
                        sevirtokt = new ArrayList(),
                        sevirtnov = new ArrayList(),
                        sevirtdez = new ArrayList();
    /**
     * Three parallel arrays of 32 strings: blutdruckArray holds the file lines,
     * blutdruckvisualArray the list rows that back the adapter, and blutdruckhilfsArray the work
     * copy used while visual reorders rows.
     */
    public static String[] blutdruckArray = new String[semaxmess + 1], blutdruckvisualArray = new String[semaxmess + 1], blutdruckhilfsArray = new String[semaxmess + 1];
    /**
     * Chart points for systolic (sesx/sesy), diastolic (sedx/sedy) and pulse (sepx/sepy): 93
     * entries for 31 days times three times of day, with -1 marking an unused entry.
     */
    public static float[] sesx = new float[93], sesy = new float[93], sedx = new float[93], sedy = new float[93], sepx = new float[93], sepy = new float[93];
    /**
     * Date prefix of the record behind each chart point index.
     */
    public static String[] sedatplot = new String[93];
    /**
     * Result of chkspc; onClick saves only when it is true.
     */
    public Boolean spcok = false;
    /**
     * The six lines of MBDInit.txt; index 2 holds the encoded start date and index 3 the UUID
     * whose fourth group is the key for decoding it.
     */
    public String[] sembdidents = new String[6];
    /**
     * Length of the run period in days, added to the start date in sefirstinit.
     */
    public Integer sembd60laufzeit = 20;
    public int sembd60rest;
    public Date sembd60startdatum, sembd60endedatum;
    /**
     * Set to 1 once a day slot of the loaded array holds a record; month navigation and both data
     * menu entries do nothing but show a message while it is 0.
     */
    public Integer segenutzt = 0;



    /**
     * Month summaries from builddataset. The ...dat strings hold the 16-character date prefix plus
     * a time word, and the ...ds strings the matching 11-character reading in the form
     * sss/ddd/ppp.
     */
    public static String  semondiahochds, semondiahochdat, semonpulhochds, semonpulhochdat, semonsyshochds, semonsyshochdat,
                            semonsysmitteldat, semonsystiefds, semonsystiefdat,
                            semondiamitteldat, semondiatiefds, semondiatiefdat,
                            semonpulmitteldat, semonpultiefds, semonpultiefdat;
    /**
     * Month high, mean and low of each value, taken over all three times of day.
     */
    public static Integer   semonsyshoch, semonsysmittel, semonsystief,
                            semondiahoch, semondiamittel, semondiatief,
                            semonpulhoch, semonpulmittel, semonpultief;
    /**
     * Per-day strings indexed by day of month 1 to 31; builddataset fills the mo..., mi... and
     * ab... arrays from the first, second and third reading of each record, and resets every entry
     * to leer first.
     */
    public String[]         sedatum = new String[32], sebem = new String[32], semosyshochdat = new String[32],
                            semosysmitteldat = new String[32], semosystiefdat = new String[32],
                            semodiahochdat = new String[32], semodiamitteldat = new String[32], semodiatiefdat = new String[32],
                            semopulhochdat = new String[32], semopulmitteldat = new String[32], semopultiefdat = new String[32],
                            semisyshochdat = new String[32], semisysmitteldat = new String[32], semisystiefdat = new String[32],
                            semidiahochdat = new String[32], semidiamitteldat = new String[32], semidiatiefdat = new String[32],
                            semipulhochdat = new String[32], semipulmitteldat = new String[32], semipultiefdat = new String[32],
                            seabsyshochdat = new String[32], seabsysmitteldat = new String[32], seabsystiefdat = new String[32],
                            seabdiahochdat = new String[32], seabdiamitteldat = new String[32], seabdiatiefdat = new String[32],
                            seabpulhochdat = new String[32], seabpulmitteldat = new String[32], seabpultiefdat = new String[32];
    /**
     * Per-day integers, reset to 0 in builddataset; 0 means no reading, since a placeholder field
     * parses to 0.
     */
    public Integer[]        semosys = new Integer[32], semosyshoch = new Integer[32], semosysmittel = new Integer[32], semosystief = new Integer[32],
                            semodia = new Integer[32], semodiahoch = new Integer[32], semodiamittel = new Integer[32], semodiatief = new Integer[32],
                            semopul = new Integer[32], semopulhoch = new Integer[32], semopulmittel = new Integer[32], semopultief = new Integer[32],
                            semisys = new Integer[32], semisyshoch = new Integer[32], semisysmittel = new Integer[32], semisystief = new Integer[32],
                            semidia = new Integer[32], semidiahoch = new Integer[32], semidiamittel = new Integer[32], semidiatief = new Integer[32],
                            semipul = new Integer[32], semipulhoch = new Integer[32], semipulmittel = new Integer[32], semipultief = new Integer[32],
                            seabsys = new Integer[32], seabsyshoch = new Integer[32], seabsysmittel = new Integer[32], seabsystief = new Integer[32],
                            seabdia = new Integer[32], seabdiahoch = new Integer[32], seabdiamittel = new Integer[32], seabdiatief = new Integer[32],
                            seabpul = new Integer[32], seabpulhoch = new Integer[32], seabpulmittel = new Integer[32], seabpultief = new Integer[32];



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The request dialog is shown, but sefirstinitdaten below runs at once without waiting for
        // the answer. If storage cannot be used yet, its exceptions are caught and printed and the
        // array keeps its empty slots.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE_RESULT);
        }

        butmor = findViewById(R.id.butmor);
        butmit = findViewById(R.id.butmit);
        butabd = findViewById(R.id.butabd);
        butspc = findViewById(R.id.butspc);
        butvor = findViewById(R.id.butvor);
        butruk = findViewById(R.id.butruk);
        sewann = findViewById(R.id.sewann);
        seaktmonanz = findViewById(R.id.aktmonanz);
        searc = findViewById(R.id.searc);


        einsys = findViewById(R.id.einsys);
        eindia = findViewById(R.id.eindia);
        einpul = findViewById(R.id.einpul);
        sedat = findViewById(R.id.sedat);
        semor = findViewById(R.id.semor);
        semit = findViewById(R.id.semit);
        seabd = findViewById(R.id.seabd);
        semort = findViewById(R.id.semort);
        semitt = findViewById(R.id.semitt);
        seabdt = findViewById(R.id.seabdt);
        // Clears ident slots 0 to 4 before sefirstinit fills all six.
        sembdidents[0] = ""; for (int jj = 0; jj <= 4; jj++) sembdidents[jj] = "";

        // Placeholder rows so the adapter has text for every slot before visual runs.
        for (int ii = 0; ii < semaxmess; ii++) {
            blutdruckvisualArray[ii] = "frei"; blutdruckhilfsArray[ii] = "frei";
        }
        // Index 31 is never rewritten by visual, so this marker text stays the last list row.
        blutdruckvisualArray[semaxmess] = "Vier Wochenspeicher voll";
        blutdruckhilfsArray[semaxmess] = "Vier Wochenspeicher voll";

        // The month file is created from this array when it does not exist yet, so the marker
        // must stand at index 31 before sefirstinitdaten runs.
        for (int ii = 0; ii < semaxmess; ii++) {
            blutdruckArray[ii] = "leer";
        }
        blutdruckArray[semaxmess] = "Vier Wochenspeicher voll";


        // Must run before sefirstinit, which writes MBDInit.txt into the directory this call
        // creates and deletes the files it lists.
        sefirstinitdaten();

        butmor.setOnClickListener(this);
        butmit.setOnClickListener(this);
        butabd.setOnClickListener(this);
        butspc.setOnClickListener(this);
        butvor.setOnClickListener(this);
        butruk.setOnClickListener(this);

        einsys.setOnClickListener(this);
        eindia.setOnClickListener(this);
        einpul.setOnClickListener(this);

        butspc.setEnabled(true);

        semort.setTextColor(0xFFFF4444);
        semitt.setTextColor(0xFF669900);

        // These TextViews are never made visible; visual uses them as scratch fields to build each
        // list row.
        sedat.setVisibility(View.INVISIBLE);
        semor.setVisibility(View.INVISIBLE);
        semit.setVisibility(View.INVISIBLE);
        seabd.setVisibility(View.INVISIBLE);
        semort.setVisibility(View.INVISIBLE);
        semitt.setVisibility(View.INVISIBLE);
        seabdt.setVisibility(View.INVISIBLE);





        ListView blutdruckListView = findViewById(R.id.listview_blutdruckliste);

        // The adapter wraps the static array itself, so visual() can rewrite blutdruckvisualArray
        // in place and then call notifyDataSetChanged.
        blutdrucklisteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, blutdruckvisualArray);

        blutdruckListView.setAdapter(blutdrucklisteAdapter);
        sewann.requestFocus();

        // visual needs the adapter created above, because it ends with notifyDataSetChanged.
        visual();
        // Runs after the buttons are bound, because it may disable them.
        sefirstinit();
        // segenutzt becomes 1 when any of the 31 day slots of the loaded month is not leer; the
        // marker at index 31 is not checked.
        segenutzt = 0;
        for (int kk = 0; kk < semaxmess; kk++) {
            if (!blutdruckArray[kk].equals("leer")) {
                segenutzt = 1;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is handled, and the result only shows a toast; the month file
        // is loaded again on the next save once the permission is granted.
        switch(requestCode) {
            case REQUEST_EXTERNAL_STORAGE_RESULT:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText (MainActivity.this, "Erlaubnis erhalten", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText (MainActivity.this, "Erlaubnis NICHT erhalten", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Loads today's month file into blutdruckArray, or empties the day slots and creates the file
     * from them, then rebuilds the list of month files ordered by month.
     */
    public void sefirstinitdaten() {
        FileOutputStream ausgabestream = null;

        Date aktdatum = new Date();
        // The fixed substring offsets below expect this pattern to give a two-letter weekday plus
        // one character, space, two-digit day, space, four-digit year, space, month; the month
        // comes last because its abbreviation is not always four characters ("Mai", "Sept."),
        // and only its first three letters are taken, "ä" as "a" ("März" gives "Mar").
        SimpleDateFormat sdf = new SimpleDateFormat("EE dd yyyy MMM", Locale.GERMANY);
        String aktdatumkompl = sdf.format(aktdatum);
        // Each part is trimmed again when the date is assembled; the year is read from offsets 7
        // to 10 and the day from 4 to 5, both between single spaces.
        String akttag = aktdatumkompl.substring(0, 2);
        String aktzahl = aktdatumkompl.substring(4,6);
        String akttmon = aktdatumkompl.substring(12, 15).replace("ä", "a");
        String aktyear = aktdatumkompl.substring(7, 11);

        // Builds the 16-character date prefix of a record: two-letter weekday, comma, space,
        // two-digit day, dot, three-letter month, space, four-digit year, space. onClick builds
        // the same string to find today's line.
        String datumheute = akttag.trim() + ", " + aktzahl.trim() + "." + akttmon.trim() + " " + aktyear.trim() + " ";
        // File name such as MBDMar followed by the four-digit year and .txt, always 14 characters.
        // semonlang, semonhol and the sort below read the month at offsets 3 to 6 and the year at
        // 6 to 10.
        sedateiname = "MBD" + akttmon.trim() + aktyear.trim() + ".txt";



        // Needs sedateiname set just above; it shows the month name and year in seaktmonanz.
        semonlang();
        try {
            File verzeichnis = new File(Environment.getExternalStorageDirectory(), "MBDDaten");
            File datei = new File(verzeichnis, sedateiname);

            // An existing file overwrites blutdruckArray line by line from index 0. A shorter file
            // leaves the later entries as they were, and a 33rd line throws an index error, which
            // the outer catch absorbs.
            if (datei.exists()) {
                FileInputStream eingabestream = new FileInputStream(verzeichnis + "/" + sedateiname);
                BufferedReader leser = new BufferedReader( new InputStreamReader(eingabestream));

                String zeile = null;
                int nn = 0;
                while ((zeile = leser.readLine())!= null){
                    blutdruckArray[nn] = zeile;
                    nn++;
                }
                leser.close();
            } else {
                // A new month starts empty, also when the app stayed open since the month before
                // and blutdruckArray still holds that month's records.
                for (int nn = 0; nn < semaxmess; nn++) blutdruckArray[nn] = "leer";
                // Creates MBDDaten on first use, so that createNewFile here and the MBDInit.txt
                // write in sefirstinit have a directory.
                verzeichnis.mkdirs();
                datei.createNewFile();
                try {
                    ausgabestream = new FileOutputStream (datei, false);
                    // Writes all 32 lines, 31 leer slots plus the marker, so later reads find the
                    // full layout.
                    for (int nn = 0; nn <= semaxmess; nn++) {

                        ausgabestream.write((blutdruckArray[nn] + "\n").getBytes());
                    }
                    ausgabestream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText (MainActivity.this, "Daten nicht gespeichert !!!", Toast.LENGTH_SHORT).show();
                }
            }
            // Lists every file in MBDDaten, MBDInit.txt included. When anything above throws, this
            // line is skipped and dateiliste keeps its earlier value, which is null on the first
            // run.
            this.dateiliste = verzeichnis.listFiles();
        }catch (Exception e)
        {e.printStackTrace();}

        // Monatsdateien nach Monat sortiert in sevirtdatlist einreihen
        if(this.dateiliste != null)  {
            sevirtdatlist.clear();
            sevirtjan.clear(); sevirtfeb.clear(); sevirtmar.clear(); sevirtapr.clear();
            sevirtmai.clear(); sevirtjun.clear(); sevirtjul.clear(); sevirtaug.clear();
            sevirtsep.clear(); sevirtokt.clear(); sevirtnov.clear(); sevirtdez.clear();
            for (int m = 0; m <= dateiliste.length - 1; m++)
            {
                // In a path ending in MBDMmmyyyy.txt, the three characters from 11 to 8 before the
                // end are the month. MBDInit.txt yields MBD there and matches no case, so it is
                // left out. Files are grouped by month name only, so the same month of several
                // years shares one bucket, in the order listFiles returned them.
                switch (dateiliste[m].toString().substring(dateiliste[m].toString().length() - 11, dateiliste[m].toString().length() - 8))
                {case "Jan":sevirtjan.add(dateiliste[m].toString());break;
                    case "Feb":sevirtfeb.add(dateiliste[m].toString());break;
                    case "Mar":sevirtmar.add(dateiliste[m].toString());break;
                    case "Apr":sevirtapr.add(dateiliste[m].toString());break;
                    case "Mai":sevirtmai.add(dateiliste[m].toString());break;
                    case "Jun":sevirtjun.add(dateiliste[m].toString());break;
                    case "Jul":sevirtjul.add(dateiliste[m].toString());break;
                    case "Aug":sevirtaug.add(dateiliste[m].toString());break;
                    case "Sep":sevirtsep.add(dateiliste[m].toString());break;
                    case "Okt":sevirtokt.add(dateiliste[m].toString());break;
                    case "Nov":sevirtnov.add(dateiliste[m].toString());break;
                    case "Dez":sevirtdez.add(dateiliste[m].toString());break;
                }
            }
            // Concatenates the buckets from January to December into the order the arrow buttons
            // step through.
            for (int m = 0; m < sevirtjan.size();m++)sevirtdatlist.add(sevirtjan.get(m));
            for (int m = 0; m < sevirtfeb.size();m++)sevirtdatlist.add(sevirtfeb.get(m));
            for (int m = 0; m < sevirtmar.size();m++)sevirtdatlist.add(sevirtmar.get(m));
            for (int m = 0; m < sevirtapr.size();m++)sevirtdatlist.add(sevirtapr.get(m));
            for (int m = 0; m < sevirtmai.size();m++)sevirtdatlist.add(sevirtmai.get(m));
            for (int m = 0; m < sevirtjun.size();m++)sevirtdatlist.add(sevirtjun.get(m));
            for (int m = 0; m < sevirtjul.size();m++)sevirtdatlist.add(sevirtjul.get(m));
            for (int m = 0; m < sevirtaug.size();m++)sevirtdatlist.add(sevirtaug.get(m));
            for (int m = 0; m < sevirtsep.size();m++)sevirtdatlist.add(sevirtsep.get(m));
            for (int m = 0; m < sevirtokt.size();m++)sevirtdatlist.add(sevirtokt.get(m));
            for (int m = 0; m < sevirtnov.size();m++)sevirtdatlist.add(sevirtnov.get(m));
            for (int m = 0; m < sevirtdez.size();m++)sevirtdatlist.add(sevirtdez.get(m));

        }
        // Sets sevirtdatnum to the last list entry whose month equals the current file's month; if
        // none matches it stays 0.
        sevirtdatnum = 0;
        for (int n = 0; n < sevirtdatlist.size();n++)
        {if(sevirtdatlist.get(n).toString().substring(sevirtdatlist.get(n).toString().length()-11,sevirtdatlist.get(n).toString().length()-8).equals(sedateiname.substring(3,6)))sevirtdatnum = n;}
    }

    /**
     * Decides whether the run period is over and, if it is, deletes the month files and disables
     * input. While the internal marker file is absent, the start date comes from MBDInit.txt or is
     * created now. Once the marker exists, every later start goes straight to the end branch.
     */
    public void sefirstinit() {

        FileOutputStream sembd60stream = null;

        // Marker in app-internal storage; this method creates it when the period ends.
        File mbdinit = new File(getFilesDir(), "3d924209146c");


        if (!mbdinit.exists()) {
            File verzeichnis = new File(Environment.getExternalStorageDirectory(), "MBDDaten");
            File datei = new File(verzeichnis + "/MBDInit.txt");
            // When MBDInit.txt is present, the start date is decoded from it instead of being set
            // to today.
            if (datei.exists()) {
                try {
                    FileInputStream mbdfilestream = new FileInputStream(verzeichnis + "/MBDInit.txt");
                    BufferedReader mbdbufferreadstream = new BufferedReader( new InputStreamReader(mbdfilestream));
                    String filezeile = null;
                    Integer zeile = 0;
                    // Reads up to six lines into sembdidents; a seventh line throws, and the empty
                    // catch swallows that after the first six are stored.
                    while ((filezeile = mbdbufferreadstream.readLine())!= null){
                        sembdidents[zeile] = (filezeile);
                        zeile++;
                    }
                } catch (Exception e) {
                }
                // Startdatum aus dem gespeicherten Produkt zurueckrechnen
                Long datumnummer = Long.parseLong(sembdidents[2], 16);
                Long multiplikator = Long.parseLong(sembdidents[3].substring(19, 23), 16);
                String stringdatum = Long.valueOf(datumnummer / multiplikator).toString();
                // A day below 10 gives a seven-digit number, because the leading zero of dd is
                // lost as a number. One zero restores the eight digits before the dots are
                // inserted at offsets 2 and 4.
                if (stringdatum.length() <= 7) {
                    stringdatum = "0" + stringdatum;
                }
                stringdatum = stringdatum.substring(0, 2) + "." + stringdatum.substring(2, 4) + "." + stringdatum.substring(4, 8);
                SimpleDateFormat formatierung = new SimpleDateFormat("dd.MM.yyyy");
                // A parse failure leaves sembd60startdatum at its previous value.
                try {sembd60startdatum = formatierung.parse(stringdatum);} catch (Exception e) {}
            } else {
                // Index 0 is a fixed text and indexes 1, 3, 4 and 5 are fresh random UUIDs; index
                // 3 feeds the date encoding below.
                sembdidents[0] = "bd1f33f2-a02b-4f52-ba05-56ac2a361de7";
                UUID t = UUID.randomUUID();
                sembdidents[1] = t.toString();
                UUID h = UUID.randomUUID();
                sembdidents[3] = h.toString();
                sembd60startdatum = new Date();
                // Startdatum (ddMMyyyy) mit einem Teil der UUID multipliziert als Hex ablegen
                Long datumnummer = Long.parseLong(new SimpleDateFormat("ddMMyyyy").format(sembd60startdatum));
                // Characters 19 to 22 of a UUID string are its fourth hex group. For a random UUID
                // that group starts with 8, 9, a or b, so the multiplier lies between 32768 and
                // 49151 and is never zero. Its product with an eight-digit ddMMyyyy number stays
                // far inside the long range.
                Long multiplikator = Long.parseLong(sembdidents[3].substring(19, 23), 16);
                String hexdatum = Long.toHexString(Long.valueOf(datumnummer * multiplikator));
                sembdidents[2] = hexdatum;
                UUID q = UUID.randomUUID();
                sembdidents[4] = q.toString();
                UUID s = UUID.randomUUID();
                sembdidents[5] = s.toString();
                try {
                    // These are the locals of this block; the directory already exists because
                    // sefirstinitdaten ran first.
                    datei = new File(verzeichnis + "/MBDInit.txt");
                    datei.createNewFile();

                    sembd60stream = new FileOutputStream(datei, false);
                    // Writes six lines, which are read back in the same order on the next start.
                    for (int nn = 0; nn <= 5; nn++) {
                        sembd60stream.write((sembdidents[nn] + "\n").getBytes());
                    }
                    sembd60stream.close();
                } catch (Exception a) {
                    a.printStackTrace();
                }
            }
            // The period ends sembd60laufzeit days after the start date; Calendar rolls over month
            // ends, so 20 days after the 25th falls in the next month.
            Calendar endedatum = new GregorianCalendar();
            endedatum.setTime(sembd60startdatum);
            endedatum.add(Calendar.DAY_OF_MONTH, sembd60laufzeit);
            sembd60endedatum = endedatum.getTime();
        }

        Date heute = new Date();
        // With the marker present the date block above was skipped, so the end date is set to now.
        // The non-short-circuit | below evaluates compareTo in every case and needs a non-null
        // date.
        if(mbdinit.exists())sembd60endedatum = new Date();

        // The end branch runs when the marker exists or when the end date lies before now.
        if (mbdinit.exists() | sembd60endedatum.compareTo(heute) < 0) {
            AlertDialog.Builder ambd = new AlertDialog.Builder(this);
            ambd.setTitle("vitalwerte.example");
            ambd.setMessage("Leider ist die Laufzeit dieser Vorschau-Version nun abgelaufen.\nIch hoffe Ihnen hat die kostenlose und werbefreie Nutzung gefallen und auch geholfen.\nSie sind herzlich eingeladen sich auf der Seite 'www.vitalwerte.example' über die Vollversion zu informieren.\nBleiben Sie Gesund!");
            ambd.setPositiveButton("Bis bald...", null);
            AlertDialog alert = ambd.create();
            alert.show();

            // Deletes every entry from the last sefirstinitdaten listing, month files and
            // MBDInit.txt alike; when that listing failed, dateiliste may be null and nothing is
            // deleted.
            if (this.dateiliste != null) {
                for (int loeschdatei = 0; loeschdatei < dateiliste.length; loeschdatei++){
                    dateiliste[loeschdatei].delete();
                }
            }
            // File.delete removes a directory only when it is empty, so this succeeds only after
            // every file in it was deleted.
            File datei = new File(Environment.getExternalStorageDirectory(), "MBDDaten");
            datei.delete();
            try {
                // Creating the marker sends every later start straight into this branch.
                mbdinit.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Disables all input, so no further reading can be saved or browsed.
            butmor.setEnabled(false);
            butmit.setEnabled(false);
            butabd.setEnabled(false);
            butspc.setEnabled(false);
            butspc.setVisibility(View.INVISIBLE);
            butvor.setEnabled(false);
            butruk.setEnabled(false);

        }
    }

    /**
     * Loads the month file at position sevirtdatnum of sevirtdatlist into blutdruckArray and shows
     * it. A read error is swallowed and the array keeps the lines it had, while sedateiname still
     * switches to the requested month.
     */
    public void semonhol() {
        try {
            FileInputStream eingabestream = new FileInputStream(sevirtdatlist.get(sevirtdatnum).toString());
            BufferedReader leser = new BufferedReader( new InputStreamReader(eingabestream));

            String zeile = null;

            int nn = 0;

            while ((zeile = leser.readLine())!= null){
                blutdruckArray[nn] = zeile;
                nn++;
            }
            leser.close();

        } catch (Exception a) {
        }
        sedateiname = sevirtdatlist.get(sevirtdatnum).toString();
        // The last 14 characters of the path are the bare file name MBDMmmyyyy.txt, which
        // semonlang and the save path expect.
        sedateiname = sedateiname.substring(sedateiname.length()-14);
        visual();
    }

    /**
     * Turns the abbreviation at offsets 3 to 6 of sedateiname into the German month name and
     * appends the year from offsets 6 to 10 on a second line; for example, Okt gives Oktober, a
     * newline and the year. An unknown abbreviation is shown unchanged.
     */
    public void semonlang() {

        seaktmon = sedateiname.substring(3,6);
        if(seaktmon.equals("Jan")) seaktmon = "Januar";
        if(seaktmon.equals("Feb")) seaktmon = "Februar";
        if(seaktmon.equals("Mar")) seaktmon = "März";
        if(seaktmon.equals("Apr")) seaktmon = "April";
        if(seaktmon.equals("Mai")) seaktmon = "Mai";
        if(seaktmon.equals("Jun")) seaktmon = "Juni";
        if(seaktmon.equals("Jul")) seaktmon = "Juli";
        if(seaktmon.equals("Aug")) seaktmon = "August";
        if(seaktmon.equals("Sep")) seaktmon = "September";
        if(seaktmon.equals("Okt")) seaktmon = "Oktober";
        if(seaktmon.equals("Nov")) seaktmon = "November";
        if(seaktmon.equals("Dez")) seaktmon = "Dezember";
        seaktmon = seaktmon+"\n"+sedateiname.substring(6,10);
        seaktmonanz.setText(seaktmon);
    }

    /**
     * Allows saving only when all three values and a time of day are entered.
     */
    public void chkspc() {
        EditText eins = findViewById(R.id.einsys);
        EditText eind = findViewById(R.id.eindia);
        EditText einp = findViewById(R.id.einpul);
        String einschk = eins.getText().toString();
        String eindchk = eind.getText().toString();
        String einpchk = einp.getText().toString();

        // sewann holds the chosen time of day; it reads Wann gemessen? until one of the three time
        // buttons is pressed, and again after each save.
        if (!einschk.equals("") && !eindchk.equals("") && !einpchk.equals("") && !sewann.getText().equals("Wann gemessen?"))
            spcok = true;
        else spcok = false;
    }

    /**
     * Rebuilds the list rows from blutdruckArray. Each day slot becomes a row text through the
     * hidden TextViews; dated rows are then moved to the front in reverse slot order, so the most
     * recently added day is listed first, and the adapter redraws.
     */
    public void visual() {

        for (int ii = 0; ii < semaxmess; ii++) {
            // A leer slot shows as a free date; any other slot content must be a record of at
            // least 76 characters or the marker, because the substring calls below read up to
            // offset 76.
            if(blutdruckArray[ii].equals("leer")) {
                sedat.setText("freies Datum");
                semor.setText("leer");
                semit.setText("leer");
                seabd.setText("leer");
            }
            else
            {
                if(blutdruckArray[ii].equals("Vier Wochenspeicher voll")) {
                    sedat.setText("Der Speicher fuer vier");
                    semor.setText("Wochen ist jetzt");
                    semit.setText("gefüllt.");
                    seabd.setText("");
                }
                else    {
                    // Offsets 0 to 16 give the date prefix, and 25 to 36, 45 to 56 and 65 to 76
                    // give the three 11-character readings. A time with no reading still holds its
                    // placeholder and shows as keine Messung.
                    sedat.setText(blutdruckArray[ii].substring(0,16));
                    if (blutdruckArray[ii].substring(25,36).equals("mos/mod/mop"))  semor.setText("keine Messung");
                    else semor.setText(blutdruckArray[ii].substring(25,36));
                    if (blutdruckArray[ii].substring(45,56).equals("mis/mid/mip"))  semit.setText("keine Messung");
                    else semit.setText(blutdruckArray[ii].substring(45,56));
                    if (blutdruckArray[ii].substring(65,76).equals("abs/abd/abp"))  seabd.setText("keine Messung");
                    else seabd.setText(blutdruckArray[ii].substring(65,76));
                }
            }
            // Both arrays get the same text; the second copy is the one overwritten while
            // reordering.
            blutdruckvisualArray[ii] = "\n" + sedat.getText() + "\n\n" + "  Morgens    " + semor.getText() + "\n\n" + "  Mittags      " + semit.getText() + "\n\n" + "  Abends      " + seabd.getText();
            blutdruckhilfsArray[ii] = "\n" + sedat.getText() + "\n\n" + "  Morgens    " + semor.getText() + "\n\n" + "  Mittags      " + semit.getText() + "\n\n" + "  Abends      " + seabd.getText();
        }
        // belegte Tage in umgekehrter Reihenfolge nach vorne holen
        int jj = 0;
        // Example: dated slots 0, 1 and 2 become rows 0, 1 and 2 taken from slots 2, 1 and 0. Rows
        // 3 to 30 keep their own free-date text from the first loop, because a save always fills
        // the first leer slot, so dated slots have no gaps.
        for (int ii = semaxmess; ii >= 0; ii--)
        {
            // Index 3 is a comma only for dated rows ("\n" plus "Mo, 05..."), not for "\nfreies
            // Datum" or the full-marker text.
            if(blutdruckvisualArray[ii].substring(3,4).equals(",")) {
                blutdruckhilfsArray[jj] = blutdruckvisualArray[ii];
                jj ++;
            }
        }
        // Only 31 rows are copied back; row 31 keeps the marker text.
        for (int ii = 0; ii < semaxmess; ii++){
            blutdruckvisualArray[ii] = blutdruckhilfsArray[ii];
        }





        blutdrucklisteAdapter.notifyDataSetChanged();

        // Refreshes the month heading from sedateiname, which semonhol may have just changed.
        semonlang();
    }

    /**
     * Derives the chart and summary fields from the loaded month: per-day values parsed from
     * blutdruckArray, chart points, running highs, sums and lows per time of day, and the month
     * high, mean and low with their date and full reading. Every output is reset first, so each
     * call reflects only the current array.
     */
    public void builddataset() {
        Integer mopn, minn, abdn;
        for (int mn = 0; mn < 32; mn++) {
            sedatum[mn] = "leer"; sebem[mn] = "leer";
            semosys[mn] = 0; semosyshoch[mn] = 0;semosyshochdat[mn] = "leer";  semosysmittel[mn] = 0; semosysmitteldat[mn] = "leer"; semosystief[mn] = 0; semosystiefdat[mn] = "leer";
            semodia[mn] = 0; semodiahoch[mn] = 0;semodiahochdat[mn] = "leer";  semodiamittel[mn] = 0; semodiamitteldat[mn] = "leer"; semodiatief[mn] = 0; semodiatiefdat[mn] = "leer";
            semopul[mn] = 0; semopulhoch[mn] = 0;semopulhochdat[mn] = "leer";  semopulmittel[mn] = 0; semopulmitteldat[mn] = "leer"; semopultief[mn] = 0; semopultiefdat[mn] = "leer";
            semisys[mn] = 0; semisyshoch[mn] = 0;semisyshochdat[mn] = "leer";  semisysmittel[mn] = 0; semisysmitteldat[mn] = "leer"; semisystief[mn] = 0; semisystiefdat[mn] = "leer";
            semidia[mn] = 0; semidiahoch[mn] = 0;semidiahochdat[mn] = "leer";  semidiamittel[mn] = 0; semidiamitteldat[mn] = "leer"; semidiatief[mn] = 0; semidiatiefdat[mn] = "leer";
            semipul[mn] = 0; semipulhoch[mn] = 0;semipulhochdat[mn] = "leer";  semipulmittel[mn] = 0; semipulmitteldat[mn] = "leer"; semipultief[mn] = 0; semipultiefdat[mn] = "leer";
            seabsys[mn] = 0; seabsyshoch[mn] = 0;seabsyshochdat[mn] = "leer";  seabsysmittel[mn] = 0; seabsysmitteldat[mn] = "leer"; seabsystief[mn] = 0; seabsystiefdat[mn] = "leer";
            seabdia[mn] = 0; seabdiahoch[mn] = 0;seabdiahochdat[mn] = "leer";  seabdiamittel[mn] = 0; seabdiamitteldat[mn] = "leer"; seabdiatief[mn] = 0; seabdiatiefdat[mn] = "leer";
            seabpul[mn] = 0; seabpulhoch[mn] = 0;seabpulhochdat[mn] = "leer";  seabpulmittel[mn] = 0; seabpulmitteldat[mn] = "leer"; seabpultief[mn] = 0; seabpultiefdat[mn] = "leer";
        }
        semonsyshoch = 0;semonsyshochdat = "leer";  semonsysmittel = 0; semonsysmitteldat = "leer"; semonsystief = 0; semonsystiefdat = "leer";
        semondiahoch = 0;semondiahochdat = "leer";  semondiamittel = 0; semondiamitteldat = "leer"; semondiatief = 0; semondiatiefdat = "leer";
        semonpulhoch = 0;semonpulhochdat = "leer";  semonpulmittel = 0; semonpulmitteldat = "leer"; semonpultief = 0; semonpultiefdat = "leer";

        // -1 marks an unused point slot; onOptionsItemSelected counts the entries above -1 to find
        // how many systolic points exist.
        for (int mn = 0; mn < 93; mn++) {
            sesx[mn] = -1; sesy[mn] = -1; sedx[mn] = -1; sedy[mn] = -1; sepx[mn] = -1; sepy[mn] = -1;
        }

        for (int ii = 0; ii <= semaxmess; ii++) {

            boolean tragen = false;
            // A slot counts only when it is neither leer nor the storage-full marker; the test on
            // the first four characters works on every line of at least four characters.
            if(!blutdruckArray[ii].substring(0, 4).equals("leer")) {
                tragen = true;
            }
            if (blutdruckArray[ii].substring(0, 4).equals("Vier")) {
                tragen = false;
            }
            if (tragen) {
                Integer p = 0;
                // The day of month sits at offsets 4 to 6, and a leading zero is removed before
                // parsing, so 07 gives 7. 10, 20 and 30 do not start with 0 and parse unchanged.
                // The day then indexes every per-day array.
                if (blutdruckArray[ii].substring(4, 6).startsWith("0")) {
                    p = Integer.parseInt(blutdruckArray[ii].substring(4, 6).replace("0", ""));
                } else {
                    p = Integer.parseInt(blutdruckArray[ii].substring(4, 6));
                }
                // sedatum keeps the 16-character date prefix of each day; days without a record
                // stay leer.
                sedatum[p] = blutdruckArray[ii].substring(0, 16);
                // Each three-character field is either a placeholder such as mos, which gives 0,
                // or a number padded on the left with spaces, which are removed before parsing, so
                // " 95" gives 95.
                if (blutdruckArray[ii].substring(25, 28).equals("mos"))
                    semosys[p] = 0;
                else semosys[p] = Integer.parseInt(blutdruckArray[ii].substring(25, 28).replace(" ", ""));
                if (blutdruckArray[ii].substring(29, 32).equals("mod"))
                    semodia[p] = 0;
                else
                    semodia[p] = Integer.parseInt(blutdruckArray[ii].substring(29, 32).replace(" ", ""));
                if (blutdruckArray[ii].substring(33, 36).equals("mop"))
                    semopul[p] = 0;
                else
                    semopul[p] = Integer.parseInt(blutdruckArray[ii].substring(33, 36).replace(" ", ""));
                if (blutdruckArray[ii].substring(45, 48).equals("mis"))
                    semisys[p] = 0;
                else
                    semisys[p] = Integer.parseInt(blutdruckArray[ii].substring(45, 48).replace(" ", ""));
                if (blutdruckArray[ii].substring(49, 52).equals("mid"))
                    semidia[p] = 0;
                else
                    semidia[p] = Integer.parseInt(blutdruckArray[ii].substring(49, 52).replace(" ", ""));
                if (blutdruckArray[ii].substring(53, 56).equals("mip"))
                    semipul[p] = 0;
                else
                    semipul[p] = Integer.parseInt(blutdruckArray[ii].substring(53, 56).replace(" ", ""));
                if (blutdruckArray[ii].substring(65, 68).equals("abs"))
                    seabsys[p] = 0;
                else
                    seabsys[p] = Integer.parseInt(blutdruckArray[ii].substring(65, 68).replace(" ", ""));
                if (blutdruckArray[ii].substring(69, 72).equals("abd"))
                    seabdia[p] = 0;
                else
                    seabdia[p] = Integer.parseInt(blutdruckArray[ii].substring(69, 72).replace(" ", ""));
                if (blutdruckArray[ii].substring(73, 76).equals("abp"))
                    seabpul[p] = 0;
                else
                    seabpul[p] = Integer.parseInt(blutdruckArray[ii].substring(73, 76).replace(" ", ""));
            }
        }

        // Fixed chart settings; sedl = 220 is the divisor in the scaling below.
        sexsbase = 0;
        seysbase = 0;
        sezs = 1;
        sedl = 220;

        sestep = 0;
        sexjump = -1;
        // Walks days 1 to 31 and the three times of each day. sexjump advances for every time
        // slot, so a point's x is 3 × (day − 1) + slot, with slot 0 for morning, 1 for midday and
        // 2 for evening; sestep packs only present readings into consecutive indices. Example: a
        // midday value on day 2 gets x = 4.
        for (int mn = 1; mn < 32; mn++) {
            sexjump = sexjump + 1;
            if (!semosys[mn].equals(0)) {
                sesx[sestep] = sexjump;
                // Integer arithmetic scales to percent of 220 and truncates, so 140 × 100 / 220 =
                // 63, stored as 63.0.
                sesy[sestep] = semosys[mn] * 100 / sedl;
                sedatplot[sestep] = sedatum[mn];
                sestep = sestep + 1;
            }
            sexjump = sexjump + 1;
            if (!semisys[mn].equals(0)) {
                sesx[sestep] = sexjump;
                sesy[sestep] = semisys[mn] * 100 / sedl;
                sedatplot[sestep] = sedatum[mn];
                sestep = sestep + 1;
            }
            sexjump = sexjump + 1;
            if (!seabsys[mn].equals(0)) {
                sesx[sestep] = sexjump;
                sesy[sestep] = seabsys[mn] * 100 / sedl;
                sedatplot[sestep] = sedatum[mn];
                sestep = sestep + 1;
            }
        }
        // The same walk for the diastolic values into sedx and sedy. A save always stores all
        // three values together, so the three passes normally fill the same indices and write the
        // same dates into sedatplot.
        sestep = 0;
        sexjump = -1;
        for (int mn = 1; mn < 32; mn++) {
            sexjump = sexjump + 1;
            if (!semodia[mn].equals(0)) {
                sedx[sestep] = sexjump;
                sedy[sestep] = semodia[mn] * 100 / sedl;
                sedatplot[sestep] = sedatum[mn];
                sestep = sestep + 1;
            }
            sexjump = sexjump + 1;
            if (!semidia[mn].equals(0)) {
                sedx[sestep] = sexjump;
                sedy[sestep] = semidia[mn] * 100 / sedl;
                sedatplot[sestep] = sedatum[mn];
                sestep = sestep + 1;
            }



            sexjump = sexjump + 1;
            if (!seabdia[mn].equals(0)) {
                sedx[sestep] = sexjump;
                sedy[sestep] = seabdia[mn] * 100 / sedl;
                sedatplot[sestep] = sedatum[mn];
                sestep = sestep + 1;
            }

        }
        // Pulse pass into sepx and sepy.
        sestep = 0;
        sexjump = -1;
        for (int mn = 1; mn < 32; mn++) {
            sexjump = sexjump + 1;
            if (!semopul[mn].equals(0)) {
                sepx[sestep] = sexjump;
                sepy[sestep] = semopul[mn] * 100 / sedl;
                sedatplot[sestep] = sedatum[mn];
                sestep = sestep + 1;
            }
            sexjump = sexjump + 1;
            if (!semipul[mn].equals(0)) {
                sepx[sestep] = sexjump;
                sepy[sestep] = semipul[mn] * 100 / sedl;
                sedatplot[sestep] = sedatum[mn];
                sestep = sestep + 1;
            }
            sexjump = sexjump + 1;
            if (!seabpul[mn].equals(0)) {
                sepx[sestep] = sexjump;
                sepy[sestep] = seabpul[mn] * 100 / sedl;
                sedatplot[sestep] = sedatum[mn];
                sestep = sestep + 1;
            }
        }






        // Running maxima: entry mn holds the highest value of days 1 to mn and the date where it
        // first occurred, since only a strictly greater value replaces it. Day 1 seeds the chain
        // with its own values, 0 and leer when it has no record.
        semosyshoch[1] = semosys[1]; semosyshochdat[1] = sedatum[1];
        semodiahoch[1] = semodia[1]; semodiahochdat[1] = sedatum[1];
        semopulhoch[1] = semopul[1]; semopulhochdat[1] = sedatum[1];
        semisyshoch[1] = semisys[1]; semisyshochdat[1] = sedatum[1];
        semidiahoch[1] = semidia[1]; semidiahochdat[1] = sedatum[1];
        semipulhoch[1] = semipul[1]; semipulhochdat[1] = sedatum[1];
        seabsyshoch[1] = seabsys[1]; seabsyshochdat[1] = sedatum[1];
        seabdiahoch[1] = seabdia[1]; seabdiahochdat[1] = sedatum[1];
        seabpulhoch[1] = seabpul[1]; seabpulhochdat[1] = sedatum[1];
        for (int mn = 2; mn <= 31; mn++) {
            if (semosys[mn] > semosyshoch[mn - 1]) {
                semosyshoch[mn] = semosys[mn];
                semosyshochdat[mn] = sedatum[mn];
            } else {
                semosyshoch[mn] = semosyshoch[mn - 1];
                semosyshochdat[mn] = semosyshochdat[mn - 1];
            }
            if (semodia[mn] > semodiahoch[mn - 1]) {
                semodiahoch[mn] = semodia[mn];
                semodiahochdat[mn] = sedatum[mn];
            } else {
                semodiahoch[mn] = semodiahoch[mn - 1];
                semodiahochdat[mn] = semodiahochdat[mn - 1];
            }
            if (semopul[mn] > semopulhoch[mn - 1]) {
                semopulhoch[mn] = semopul[mn];
                semopulhochdat[mn] = sedatum[mn];
            } else {
                semopulhoch[mn] = semopulhoch[mn - 1];
                semopulhochdat[mn] = semopulhochdat[mn - 1];
            }



            if (semisys[mn] > semisyshoch[mn - 1]) {
                semisyshoch[mn] = semisys[mn];
                semisyshochdat[mn] = sedatum[mn];
            } else {
                semisyshoch[mn] = semisyshoch[mn - 1];
                semisyshochdat[mn] = semisyshochdat[mn - 1];
            }
            if (semidia[mn] > semidiahoch[mn - 1]) {
                semidiahoch[mn] = semidia[mn];
                semidiahochdat[mn] = sedatum[mn];
            } else {
                semidiahoch[mn] = semidiahoch[mn - 1];
                semidiahochdat[mn] = semidiahochdat[mn - 1];
            }
            if (semipul[mn] > semipulhoch[mn - 1]) {
                semipulhoch[mn] = semipul[mn];
                semipulhochdat[mn] = sedatum[mn];
            } else {
                semipulhoch[mn] = semipulhoch[mn - 1];
                semipulhochdat[mn] = semipulhochdat[mn - 1];
            }



            if (seabsys[mn] > seabsyshoch[mn - 1]) {
                seabsyshoch[mn] = seabsys[mn];
                seabsyshochdat[mn] = sedatum[mn];
            } else {
                seabsyshoch[mn] = seabsyshoch[mn - 1];
                seabsyshochdat[mn] = seabsyshochdat[mn - 1];
            }
            if (seabdia[mn] > seabdiahoch[mn - 1]) {
                seabdiahoch[mn] = seabdia[mn];
                seabdiahochdat[mn] = sedatum[mn];
            } else {
                seabdiahoch[mn] = seabdiahoch[mn - 1];
                seabdiahochdat[mn] = seabdiahochdat[mn - 1];
            }
            if (seabpul[mn] > seabpulhoch[mn - 1]) {
                seabpulhoch[mn] = seabpul[mn];
                seabpulhochdat[mn] = sedatum[mn];
            } else {
                seabpulhoch[mn] = seabpulhoch[mn - 1];
                seabpulhochdat[mn] = seabpulhochdat[mn - 1];
            }

        }
        // Month highs start from the morning maximum; a midday or evening maximum replaces it only
        // when strictly greater, so on a tie the earlier time keeps the label. The appended time
        // word makes each string 24 characters: 16 for the date and 8 for the word with its
        // leading space.
        semonsyshoch = semosyshoch[31]; semonsyshochdat = semosyshochdat[31] + " Morgens";
        semondiahoch = semodiahoch[31]; semondiahochdat = semodiahochdat[31] + " Morgens";
        semonpulhoch = semopulhoch[31]; semonpulhochdat = semopulhochdat[31] + " Morgens";

        if (semosyshoch[31] > semonsyshoch) { semonsyshoch = semosyshoch[31]; semonsyshochdat = semosyshochdat[31] + " Morgens"; }
        if (semisyshoch[31] > semonsyshoch) { semonsyshoch = semisyshoch[31]; semonsyshochdat = semisyshochdat[31] + " Mittags"; }
        if (seabsyshoch[31] > semonsyshoch) { semonsyshoch = seabsyshoch[31]; semonsyshochdat = seabsyshochdat[31] + " Abends "; }
        if (semodiahoch[31] > semondiahoch) { semondiahoch = semodiahoch[31]; semondiahochdat = semodiahochdat[31] + " Morgens"; }
        if (semidiahoch[31] > semondiahoch) { semondiahoch = semidiahoch[31]; semondiahochdat = semidiahochdat[31] + " Mittags"; }
        if (seabdiahoch[31] > semondiahoch) { semondiahoch = seabdiahoch[31]; semondiahochdat = seabdiahochdat[31] + " Abends "; }
        if (semopulhoch[31] > semonpulhoch) { semonpulhoch = semopulhoch[31]; semonpulhochdat = semopulhochdat[31] + " Morgens"; }
        if (semipulhoch[31] > semonpulhoch) { semonpulhoch = semipulhoch[31]; semonpulhochdat = semipulhochdat[31] + " Mittags"; }
        if (seabpulhoch[31] > semonpulhoch) { semonpulhoch = seabpulhoch[31]; semonpulhochdat = seabpulhochdat[31] + " Abends "; }

        // Index 0 is the zero base for the running sums below.
        for(int cc = 0; cc <=31; cc++) {
            semosysmittel[cc] = 0; semodiamittel[cc] = 0; semopulmittel[cc] = 0;
            semisysmittel[cc] = 0; semidiamittel[cc] = 0; semipulmittel[cc] = 0;
            seabsysmittel[cc] = 0; seabdiamittel[cc] = 0; seabpulmittel[cc] = 0;
        }

        // mopn, minn and abdn count the days with a systolic reading at each time, while the sums
        // add every value, with 0 for a missing one.
        mopn = 0; minn = 0; abdn = 0;
        for (int mn = 1; mn <= 31; mn++) {
            if (!semosys[mn].equals(0)) mopn = mopn + 1;
            semosysmittel[mn] = semosysmittel[mn - 1] + semosys[mn];
            semodiamittel[mn] = semodiamittel[mn - 1] + semodia[mn];
            semopulmittel[mn] = semopulmittel[mn - 1] + semopul[mn];
            if (!semisys[mn].equals(0)) minn = minn + 1;
            semisysmittel[mn] = semisysmittel[mn - 1] + semisys[mn];
            semidiamittel[mn] = semidiamittel[mn - 1] + semidia[mn];
            semipulmittel[mn] = semipulmittel[mn - 1] + semipul[mn];
            if (!seabsys[mn].equals(0)) abdn = abdn + 1;
            seabsysmittel[mn] = seabsysmittel[mn - 1] + seabsys[mn];
            seabdiamittel[mn] = seabdiamittel[mn - 1] + seabdia[mn];
            seabpulmittel[mn] = seabpulmittel[mn - 1] + seabpul[mn];
        }

        // Mean over all readings of the month by integer division; for example, 130 + 140 + 150
        // over three readings gives 140. The diastolic and pulse means divide by the systolic
        // count, which matches while the three values are stored together. With no systolic
        // reading at all the divisor is 0 and the division throws.
        semonsysmittel = (semosysmittel[31] + semisysmittel[31] + seabsysmittel[31]) / (mopn + minn + abdn);
        semondiamittel = (semodiamittel[31] + semidiamittel[31] + seabdiamittel[31]) / (mopn + minn + abdn);
        semonpulmittel = (semopulmittel[31] + semipulmittel[31] + seabpulmittel[31]) / (mopn + minn + abdn);

        // When day 1 has a record the running minimum starts from its values; a value missing on
        // day 1, like a missing day, starts from the month highs so that any real value below them
        // replaces the start.
        if(!sedatum[1].equals("leer")) {
            semosystief[1] = semosys[1].equals(0) ? semonsyshoch : semosys[1]; semosystiefdat[1] = semosys[1].equals(0) ? semonsyshochdat : sedatum[1];
            semodiatief[1] = semodia[1].equals(0) ? semondiahoch : semodia[1]; semodiatiefdat[1] = semodia[1].equals(0) ? semondiahochdat : sedatum[1];
            semopultief[1] = semopul[1].equals(0) ? semonpulhoch : semopul[1]; semopultiefdat[1] = semopul[1].equals(0) ? semonpulhochdat : sedatum[1];
            semisystief[1] = semisys[1].equals(0) ? semonsyshoch : semisys[1]; semisystiefdat[1] = semisys[1].equals(0) ? semonsyshochdat : sedatum[1];
            semidiatief[1] = semidia[1].equals(0) ? semondiahoch : semidia[1]; semidiatiefdat[1] = semidia[1].equals(0) ? semondiahochdat : sedatum[1];
            semipultief[1] = semipul[1].equals(0) ? semonpulhoch : semipul[1]; semipultiefdat[1] = semipul[1].equals(0) ? semonpulhochdat : sedatum[1];
            seabsystief[1] = seabsys[1].equals(0) ? semonsyshoch : seabsys[1]; seabsystiefdat[1] = seabsys[1].equals(0) ? semonsyshochdat : sedatum[1];
            seabdiatief[1] = seabdia[1].equals(0) ? semondiahoch : seabdia[1]; seabdiatiefdat[1] = seabdia[1].equals(0) ? semondiahochdat : sedatum[1];
            seabpultief[1] = seabpul[1].equals(0) ? semonpulhoch : seabpul[1]; seabpultiefdat[1] = seabpul[1].equals(0) ? semonpulhochdat : sedatum[1];
        }
        else {semosystief[1] = semonsyshoch; semosystiefdat[1] = semonsyshochdat;
            semodiatief[1] = semondiahoch; semodiatiefdat[1] = semondiahochdat;
            semopultief[1] = semonpulhoch; semopultiefdat[1] = semonpulhochdat;
            semisystief[1] = semonsyshoch; semisystiefdat[1] = semonsyshochdat;
            semidiatief[1] = semondiahoch; semidiatiefdat[1] = semondiahochdat;
            semipultief[1] = semonpulhoch; semipultiefdat[1] = semonpulhochdat;
            seabsystief[1] = semonsyshoch; seabsystiefdat[1] = semonsyshochdat;
            seabdiatief[1] = semondiahoch; seabdiatiefdat[1] = semondiahochdat;
            seabpultief[1] = semonpulhoch; seabpultiefdat[1] = semonpulhochdat;
        }
        // Running minima skip 0, so a missing reading never becomes a low; as with the maxima,
        // only a strictly smaller value moves the date.
        for (int mn = 2; mn <= 31; mn++) {
            if (semosys[mn] < semosystief[mn - 1] & !semosys[mn].equals(0)) {
                semosystief[mn] = semosys[mn];
                semosystiefdat[mn] = sedatum[mn];
            } else {
                semosystief[mn] = semosystief[mn - 1];
                semosystiefdat[mn] = semosystiefdat[mn - 1];
            }
            if (semodia[mn] < semodiatief[mn - 1] & !semodia[mn].equals(0)) {
                semodiatief[mn] = semodia[mn];
                semodiatiefdat[mn] = sedatum[mn];
            } else {
                semodiatief[mn] = semodiatief[mn - 1];
                semodiatiefdat[mn] = semodiatiefdat[mn - 1];
            }
            if (semopul[mn] < semopultief[mn - 1] & !semopul[mn].equals(0)) {
                semopultief[mn] = semopul[mn];
                semopultiefdat[mn] = sedatum[mn];
            } else {
                semopultief[mn] = semopultief[mn - 1];
                semopultiefdat[mn] = semopultiefdat[mn - 1];
            }

            if (semisys[mn] < semisystief[mn - 1] & !semisys[mn].equals(0)) {
                semisystief[mn] = semisys[mn];
                semisystiefdat[mn] = sedatum[mn];
            } else {
                semisystief[mn] = semisystief[mn - 1];
                semisystiefdat[mn] = semisystiefdat[mn - 1];
            }
            if (semidia[mn] < semidiatief[mn - 1] & !semidia[mn].equals(0)) {
                semidiatief[mn] = semidia[mn];
                semidiatiefdat[mn] = sedatum[mn];
            } else {
                semidiatief[mn] = semidiatief[mn - 1];
                semidiatiefdat[mn] = semidiatiefdat[mn - 1];
            }
            if (semipul[mn] < semipultief[mn - 1] & !semipul[mn].equals(0)) {
                semipultief[mn] = semipul[mn];
                semipultiefdat[mn] = sedatum[mn];
            } else {
                semipultief[mn] = semipultief[mn - 1];
                semipultiefdat[mn] = semipultiefdat[mn - 1];
            }

            if (seabsys[mn] < seabsystief[mn - 1] & !seabsys[mn].equals(0)) {
                seabsystief[mn] = seabsys[mn];
                seabsystiefdat[mn] = sedatum[mn];
            } else {
                seabsystief[mn] = seabsystief[mn - 1];
                seabsystiefdat[mn] = seabsystiefdat[mn - 1];
            }
            if (seabdia[mn] < seabdiatief[mn - 1] & !seabdia[mn].equals(0)) {
                seabdiatief[mn] = seabdia[mn];
                seabdiatiefdat[mn] = sedatum[mn];
            } else {
                seabdiatief[mn] = seabdiatief[mn - 1];
                seabdiatiefdat[mn] = seabdiatiefdat[mn - 1];
            }
            if (seabpul[mn] < seabpultief[mn - 1] & !seabpul[mn].equals(0)) {
                seabpultief[mn] = seabpul[mn];
                seabpultiefdat[mn] = sedatum[mn];
            } else {
                seabpultief[mn] = seabpultief[mn - 1];
                seabpultiefdat[mn] = seabpultiefdat[mn - 1];
            }
        }
        // Month lows start from the morning minimum. A seed taken from the month high already ends
        // in a time word, and the appended " Morgens" follows it, so such a string is 32
        // characters long.
        semonsystief = semosystief[31]; semonsystiefdat = semosystiefdat[31] + " Morgens";
        semondiatief = semodiatief[31]; semondiatiefdat = semodiatiefdat[31] + " Morgens";
        semonpultief = semopultief[31]; semonpultiefdat = semopultiefdat[31] + " Morgens";

        if (semosystief[31] < semonsystief & !semosystief[31].equals(0)) { semonsystief = semosystief[31]; semonsystiefdat = semosystiefdat[31] + " Morgens"; }
        // Midday and evening minima replace the low only when strictly smaller and not 0; the
        // morning line above compares the value with itself.
        if (semisystief[31] < semonsystief & !semisystief[31].equals(0)) { semonsystief = semisystief[31]; semonsystiefdat = semisystiefdat[31] + " Mittags"; }
        if (seabsystief[31] < semonsystief & !seabsystief[31].equals(0)) { semonsystief = seabsystief[31]; semonsystiefdat = seabsystiefdat[31] + " Abends "; }
        if (semodiatief[31] < semondiatief & !semodiatief[31].equals(0)) { semondiatief = semodiatief[31]; semondiatiefdat = semodiatiefdat[31] + " Morgens"; }
        if (semidiatief[31] < semondiatief & !semidiatief[31].equals(0)) { semondiatief = semidiatief[31]; semondiatiefdat = semidiatiefdat[31] + " Mittags"; }
        if (seabdiatief[31] < semondiatief & !seabdiatief[31].equals(0)) { semondiatief = seabdiatief[31]; semondiatiefdat = seabdiatiefdat[31] + " Abends "; }
        if (semopultief[31] < semonpultief & !semopultief[31].equals(0)) { semonpultief = semopultief[31]; semonpultiefdat = semopultiefdat[31] + " Morgens"; }
        if (semipultief[31] < semonpultief & !semipultief[31].equals(0)) { semonpultief = semipultief[31]; semonpultiefdat = semipultiefdat[31] + " Mittags"; }
        if (seabpultief[31] < semonpultief & !seabpultief[31].equals(0)) { semonpultief = seabpultief[31]; semonpultiefdat = seabpultiefdat[31] + " Abends "; }

        // zu Hoch-/Tiefwerten die komplette Messung (sys/dia/pul) der Tageszeit heraussuchen
        for (int ii = 0; ii <= semaxmess; ii++) {
            // The date part of a high or low string matches one record. The time word at offsets
            // 17 to 24 is searched in that record, and the reading is taken from 8 to 19
            // characters after its start. Example: Morgens starts at 17, giving 25 to 36; Mittags
            // at 37 gives 45 to 56; "Abends " at 57 gives 65 to 76.
            if (!blutdruckArray[ii].equals("leer") && ((blutdruckArray[ii].substring(0,16)).equals((semonsyshochdat.substring(0,16)))))
            {semonsyshochds = blutdruckArray[ii].substring((blutdruckArray[ii].indexOf(semonsyshochdat.substring(17, 24))) + 8,(blutdruckArray[ii].indexOf(semonsyshochdat.substring(17,24)))+19);}
            if (!blutdruckArray[ii].equals("leer") && ((blutdruckArray[ii].substring(0,16)).equals((semondiahochdat.substring(0,16)))))
            {semondiahochds = blutdruckArray[ii].substring((blutdruckArray[ii].indexOf(semondiahochdat.substring(17,24)))+8,(blutdruckArray[ii].indexOf(semondiahochdat.substring(17,24)))+19);}
            if (!blutdruckArray[ii].equals("leer") && ((blutdruckArray[ii].substring(0,16)).equals((semonpulhochdat.substring(0,16)))))
            {semonpulhochds = blutdruckArray[ii].substring((blutdruckArray[ii].indexOf(semonpulhochdat.substring(17,24)))+8,(blutdruckArray[ii].indexOf(semonpulhochdat.substring(17,24)))+19);}
        }
        for (int ii = 0; ii <= semaxmess; ii++) {
            if (!blutdruckArray[ii].equals("leer") && ((blutdruckArray[ii].substring(0,16)).equals((semonsystiefdat.substring(0,16)))))
            {semonsystiefds = blutdruckArray[ii].substring((blutdruckArray[ii].indexOf(semonsystiefdat.substring(17,24)))+8,(blutdruckArray[ii].indexOf(semonsystiefdat.substring(17,24)))+19);}
            if (!blutdruckArray[ii].equals("leer") && ((blutdruckArray[ii].substring(0,16)).equals((semondiatiefdat.substring(0,16)))))
            {semondiatiefds = blutdruckArray[ii].substring((blutdruckArray[ii].indexOf(semondiatiefdat.substring(17,24)))+8,(blutdruckArray[ii].indexOf(semondiatiefdat.substring(17,24)))+19);}
            if (!blutdruckArray[ii].equals("leer") && ((blutdruckArray[ii].substring(0,16)).equals((semonpultiefdat.substring(0,16)))))
            {semonpultiefds = blutdruckArray[ii].substring((blutdruckArray[ii].indexOf(semonpultiefdat.substring(17,24)))+8,(blutdruckArray[ii].indexOf(semonpultiefdat.substring(17,24)))+19);}
        }

        // Counts the plotted systolic points among the first 31 entries.
        int xx = 0;
        for (int ii = 0; ii < 31;ii++){
            if (sesx[ii] > -1) xx = xx + 1;
        }

        // With a single point, a low seeded from the month high carries two time words; cutting to
        // 24 characters keeps the date and the first word, and leaves a 24-character string
        // unchanged.
        if (xx == 1)
        {
          semonsystiefdat = semonsystiefdat.substring(0,24);
          semondiatiefdat = semondiatiefdat.substring(0,24);
          semonpultiefdat = semonpultiefdat.substring(0,24);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // action1 and action2 open their activities without preparing data.
            case R.id.action1:
                Intent wahl1 = new Intent(this, Main2Activity.class);
                startActivity(wahl1);
                break;
            case R.id.action2:
                Intent wahl2 = new Intent(this, Main3Activity.class);
                startActivity(wahl2);
                break;
            case R.id.actiona:
                Intent wahla = new Intent(this, Main4Activity.class);
                // Main4Activity is started only after builddataset has filled the fields and at
                // least two systolic points exist; with one point only a message appears.
                if(segenutzt == 1) {
                    builddataset();
                    int xx = 0;
                    for (int ii = 0; ii < 31;ii++){
                        if (sesx[ii] > -1)xx = xx + 1;
                    }
                    if(xx<2)Toast.makeText(MainActivity.this, "Es müssen mindestens zwei Einträge vorhanden sein", Toast.LENGTH_SHORT).show();
                    else startActivity(wahla);
                }
                else
                    Toast.makeText(MainActivity.this, "Es sind noch keine Einträge vorhanden", Toast.LENGTH_SHORT).show();
                break;
            case R.id.actionb:
                Intent wahlb = new Intent(this, Main5Activity.class);
                if(segenutzt == 1) {
                    // Main5Activity is started after builddataset with no minimum number of
                    // points.
                    builddataset();
                    startActivity(wahlb);
                }
                else
                    Toast.makeText(MainActivity.this, "Es sind noch keine Einträge vorhanden", Toast.LENGTH_SHORT).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each time button shows itself bold and black, turns the other two grey and puts its
            // time word into sewann. "Abends " keeps a trailing space, so all three words have 7
            // characters and match the text inside the record.
            case R.id.butmor:
                butmor.setTypeface(Typeface.DEFAULT_BOLD);
                butmor.setTextColor(0xFF000000);
                butmit.setTypeface(Typeface.DEFAULT);
                butmit.setTextColor(0xFFCCCCCC);
                butabd.setTypeface(Typeface.DEFAULT);
                butabd.setTextColor(0xFFCCCCCC);
                sewann.setText("Morgens");
                break;
            case R.id.butmit:
                butmor.setTypeface(Typeface.DEFAULT);
                butmor.setTextColor(0xFFCCCCCC);
                butmit.setTypeface(Typeface.DEFAULT_BOLD);
                butmit.setTextColor(0xFF000000);
                butabd.setTypeface(Typeface.DEFAULT);
                butabd.setTextColor(0xFFCCCCCC);
                sewann.setText("Mittags");
                break;
            case R.id.butabd:
                butmor.setTypeface(Typeface.DEFAULT);
                butmor.setTextColor(0xFFCCCCCC);
                butmit.setTypeface(Typeface.DEFAULT);
                butmit.setTextColor(0xFFCCCCCC);
                butabd.setTypeface(Typeface.DEFAULT_BOLD);
                butabd.setTextColor(0xFF000000);
                sewann.setText("Abends ");
                break;
            // Forward moves only when a later entry exists in sevirtdatlist; reaching the last
            // entry shows the save button again and hides searc.
            case R.id.butvor:
                // segenutzt reflects the month loaded at startup and later saves; loading another
                // month does not recompute it.
                if (segenutzt==1) {
                    if (sevirtdatnum == sevirtdatlist.size() - 1) {
                        Toast.makeText(MainActivity.this, "Kein Folgemonat vorhanden", Toast.LENGTH_SHORT).show();
                        butspc.setVisibility(View.VISIBLE);
                        searc.setVisibility(View.INVISIBLE);
                    } else {
                        sevirtdatnum = sevirtdatnum + 1;
                        semonhol();
                        if (sevirtdatnum == sevirtdatlist.size() - 1) {
                            butspc.setVisibility(View.VISIBLE);
                            searc.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                else {
                    Toast.makeText(MainActivity.this, "Es sind noch keine Einträge vorhanden", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.butruk:
                if (segenutzt==1) {
                    // Back loads the previous list entry and hides the save button, which stays
                    // hidden until forward reaches the last entry again.
                    if (sevirtdatnum > 0) {
                        sevirtdatnum = sevirtdatnum - 1;
                        semonhol();
                        butspc.setVisibility(View.INVISIBLE);
                        searc.setVisibility(View.VISIBLE);
                    } else Toast.makeText(MainActivity.this, "Kein Vormonat vorhanden", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(MainActivity.this, "Es sind noch keine Einträge vorhanden", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.butspc:

                // chkspc sets spcok from the three input fields and the time word.
                chkspc();

                if(spcok==true) {
                    // With the permission granted, today's month file is loaded again, or created
                    // when the month has changed, and the run period is checked before the new
                    // value goes in. The save therefore lands in the current month, even after
                    // browsing other months.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        sefirstinitdaten();
                        sefirstinit();
                    }

                    // Pads each entry on the left with spaces to three characters, so every
                    // reading fills exactly the 11 characters of sss/ddd/ppp; for example, 95
                    // becomes " 95".
                    while (einsys.length() < 3) {
                        einsys.setText(" " + einsys.getText());
                    }
                    while (eindia.length() < 3) {
                        eindia.setText(" " + eindia.getText());
                    }
                    while (einpul.length() < 3) {
                        einpul.setText(" " + einpul.getText());
                    }
                    // Same date derivation as in sefirstinitdaten; datumheute is the 16-character
                    // prefix that identifies today's record.
                    Date aktdatum = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("EE dd yyyy MMM", Locale.GERMANY);
                    String aktdatumkompl = sdf.format(aktdatum);
                    String akttag = aktdatumkompl.substring(0, 2);
                    String aktzahl = aktdatumkompl.substring(4, 6);
                    String akttmon = aktdatumkompl.substring(12, 15).replace("ä", "a");
                    String aktyear = aktdatumkompl.substring(7, 11);

                    String datumheute = akttag.trim() + ", " + aktzahl.trim() + "." + akttmon.trim() + " " + aktyear.trim() + " ";
                    sedateiname = "MBD" + akttmon.trim() + aktyear.trim() + ".txt";
                    String mopanz = "mos";
                    String mipanz = "mis";
                    String abpanz = "abs";
                    // Zeile des heutigen Tages anlegen bzw. den Wert der gewaehlten Tageszeit eintragen
                    for (int ii = 0; ii < semaxmess; ii++) {
                        // The first leer slot receives a new 76-character record with placeholders
                        // and the chosen reading, and the today check below then matches it in the
                        // same pass. A slot that already starts with today's prefix gets the
                        // chosen field replaced, and ii = semaxmess ends the loop, so at most one
                        // slot changes. When all 31 slots hold other days, nothing is stored.
                        if (blutdruckArray[ii].equals("leer")) {
                            // Layout by offset: 0 to 16 date, 16 to 25 " Morgens ", 25 to 36 first
                            // reading, 36 to 45 " Mittags ", 45 to 56 second reading, 56 to 65 "
                            // Abends  ", 65 to 76 third reading.
                            blutdruckArray[ii] = datumheute + " Morgens " + mopanz + "/" + "mod" + "/" + "mop" + " Mittags" + " mis/mid/mip" + " Abends " + " abs/abd/abp";
                            // String.replace swaps a placeholder such as mos for the padded value;
                            // each placeholder occurs once in the line.
                            if (sewann.getText().equals("Morgens"))
                            {blutdruckArray[ii] = blutdruckArray[ii].replace(blutdruckArray[ii].substring(25, 28), einsys.getText().toString());
                                // The replacement keeps the three-character width, so the next
                                // offsets still point at the next placeholder.
                                blutdruckArray[ii] = blutdruckArray[ii].replace(blutdruckArray[ii].substring(29, 32), eindia.getText().toString());
                                blutdruckArray[ii] = blutdruckArray[ii].replace(blutdruckArray[ii].substring(33, 36), einpul.getText().toString());}
                            if (sewann.getText().equals("Mittags"))
                            {blutdruckArray[ii] = blutdruckArray[ii].replace(blutdruckArray[ii].substring(45, 48), einsys.getText().toString());
                                blutdruckArray[ii] = blutdruckArray[ii].replace(blutdruckArray[ii].substring(49, 52), eindia.getText().toString());
                                blutdruckArray[ii] = blutdruckArray[ii].replace(blutdruckArray[ii].substring(53, 56), einpul.getText().toString());}
                            if (sewann.getText().equals("Abends "))
                            {blutdruckArray[ii] = blutdruckArray[ii].replace(blutdruckArray[ii].substring(65, 68), einsys.getText().toString());
                                blutdruckArray[ii] = blutdruckArray[ii].replace(blutdruckArray[ii].substring(69, 72), eindia.getText().toString());
                                blutdruckArray[ii] = blutdruckArray[ii].replace(blutdruckArray[ii].substring(73, 76), einpul.getText().toString());}
                            seaktarr = ii;
                        }
                        // Reached only for slots holding a full line, because a leer slot was
                        // turned into a record just above.
                        if (blutdruckArray[ii].substring(0, 16).equals(datumheute)) {
                            // Rebuilds the line around the chosen field: the prefix up to the
                            // field, the new sss/ddd/ppp, and the rest of the line up to offset
                            // 76.
                            if (sewann.getText().equals("Morgens"))
                            {blutdruckArray[ii] = blutdruckArray[ii].substring(0, 25) + einsys.getText() + "/" + eindia.getText() + "/" + einpul.getText() + blutdruckArray[ii].substring(36, 76);}
                            if (sewann.getText().equals("Mittags"))
                            {blutdruckArray[ii] = blutdruckArray[ii].substring(0, 45) + einsys.getText() + "/" + eindia.getText() + "/" + einpul.getText() + blutdruckArray[ii].substring(56, 76);}
                            // The evening field ends the line, so nothing follows it.
                            if (sewann.getText().equals("Abends "))
                            {blutdruckArray[ii] = blutdruckArray[ii].substring(0, 65) + einsys.getText() + "/" + eindia.getText() + "/" + einpul.getText();}
                            seaktarr = ii;
                            ii = semaxmess;
                        }

                    }
                    blutdrucklisteAdapter.notifyDataSetChanged();

                    einsys.setText("");
                    eindia.setText("");
                    einpul.setText("");
                    // Resetting sewann makes chkspc refuse the next save until a time button is
                    // pressed again.
                    sewann.setText("Wann gemessen?");
                    butmor.setTypeface(Typeface.DEFAULT);
                    butmit.setTypeface(Typeface.DEFAULT);
                    butabd.setTypeface(Typeface.DEFAULT);
                    butmor.setTextColor(0xFFCCCCCC);
                    butmit.setTextColor(0xFFCCCCCC);
                    butabd.setTextColor(0xFFCCCCCC);

                    einsys.requestFocus();

                    // Writes all 32 lines of blutdruckArray to the file named by sedateiname,
                    // replacing its content.
                    File verzeichnis = new File(Environment.getExternalStorageDirectory(), "MBDDaten");
                    File datei = new File(verzeichnis.toString(), sedateiname);

                    try {
                        FileOutputStream ausgabestream = new FileOutputStream (datei, false);
                        for (int nn = 0; nn <= semaxmess; nn++) {

                            ausgabestream.write((blutdruckArray[nn]+"\n").getBytes());
                        }
                        ausgabestream.close();
                        // segenutzt is set only after the write succeeded.
                        segenutzt = 1;


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText (MainActivity.this, "Nicht gespeichert !!!", Toast.LENGTH_SHORT).show();
                    }




                    // Rebuilds the list rows and the month heading from the updated array.
                    visual();
                }
                else    {
                    Toast.makeText (MainActivity.this, "Bitte alle Werte eingeben", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


}
