/*
 * Shows, in portrait, one of three pages of monthly values read from static fields of
 * MainActivity: highest ("Monatshöchstwerte"), mean ("Monatsmittelwerte") and lowest
 * ("Monatstiefstwerte"). seaktbel holds the page as 1, 2 or 3. A touch listener on a blank View
 * added to setest compares the raw x at finger-down and finger-up and steps seaktbel one page. It
 * then calls the matching seausbel method, which rewrites the values, row visibility, arrows and
 * captions for that page. seaktbel is always updated just before its method is called, so the page
 * number and the screen stay in step.
 */
package com.ixdatia.mbd;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Main5Activity extends AppCompatActivity {

   /**
    * Suffixes 1, 2 and 3 pair with the rows of monhochsyswrt, monhochdiawrt and monhochpulwrt; the
    * four widgets of each row are shown on the high and low pages and hidden on the mean page.
    */
   TextView aus1,aus2,aus3,am1,am2,am3,amdat1,amdat2,amdat3,ausds1,ausds2,ausds3;
   TextView monhochtxt,monhochsystxt,monhochsyswrt,monhochdiatxt,monhochdiawrt,monhochpultxt,monhochpulwrt;
   TextView unterpfeiltxtlinks,unterpfeiltxtrechts;
   /**
    * Arrows that show which direction a swipe can still move: right only on page 1, left only on
    * page 3, both on page 2.
    */
   ImageView AuspfeilNR,AuspfeilNL;
   /**
    * Start and end position of the current touch gesture.
    */
   Float sexs,seys,sexe,seye;
   /**
    * Current page: 1 high, 2 mean, 3 low.
    */
   Integer seaktbel;
   RelativeLayout setest;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        monhochtxt= findViewById(R.id.monhochtxt);
        monhochsystxt= findViewById(R.id.monhochsystxt);
        monhochsyswrt= findViewById(R.id.monhochsyswrt);
        am1= findViewById(R.id.am1);
        aus1= findViewById(R.id.aus1);
        amdat1= findViewById(R.id.amdat1);
        ausds1= findViewById(R.id.ausds1);
        monhochdiatxt= findViewById(R.id.monhochdiatxt);
        monhochdiawrt= findViewById(R.id.monhochdiawrt);
        am2= findViewById(R.id.am2);
        aus2= findViewById(R.id.aus2);
        amdat2= findViewById(R.id.amdat2);
        ausds2= findViewById(R.id.ausds2);
        monhochpultxt= findViewById(R.id.monhochpultxt);
        monhochpulwrt= findViewById(R.id.monhochpulwrt);
        am3= findViewById(R.id.am3);
        aus3= findViewById(R.id.aus3);
        amdat3= findViewById(R.id.amdat3);
        ausds3= findViewById(R.id.ausds3);
        unterpfeiltxtlinks= findViewById(R.id.unterpfeiltxtlinks);
        unterpfeiltxtrechts= findViewById(R.id.unterpfeiltxtrechts);
        AuspfeilNR=findViewById(R.id.pfeilrechts);
        AuspfeilNL=findViewById(R.id.pfeillinks);

        setest=findViewById(R.id.setest);
        // Touches go to a plain View added to setest; the listener below is attached to it, not to
        // the layout.
        View v= new View(this);
        setest.addView(v);
        // Page state and screen are set together, so the first swipe starts from the high page.
        seaktbel=1;
        seausbelhoch();
        sexs=0.0f;sexe=0.0f;

        AuspfeilNL.setVisibility(View.INVISIBLE);
        AuspfeilNR.setVisibility(View.VISIBLE);

        // horizontal swipe switches between high, mean and low values
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                final int action = ev.getActionMasked();

                switch (action) {
                    // ACTION_DOWN reaches the final return true; consuming it is what makes
                    // Android deliver the matching ACTION_UP to this view.
                    case MotionEvent.ACTION_DOWN: {
                        sexs = ev.getRawX();
                        seys = ev.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP:{
                        sexe = ev.getRawX();
                        seye = ev.getY();
                        // Finger moved left (end x smaller): step forward from 1 to 2 or from 2 to
                        // 3; on page 3 no case matches and nothing changes. Any difference counts,
                        // even one pixel.
                        if (sexs > sexe) {
                            switch (seaktbel) {
                                case 1:
                                    seaktbel = 2;
                                    seausbelmittel();
                                    break;
                                case 2:
                                    seaktbel = 3;
                                    seausbeltief();
                                    break;

                            }
                        }
                        // Finger moved right: step back from 3 to 2 or from 2 to 1; page 1 stays.
                        // Equal start and end x, as in a plain tap, matches neither branch.
                        if (sexs < sexe) {
                            switch (seaktbel) {
                                case 1:
                                    break;
                                case 2:
                                    seaktbel = 1;
                                    seausbelhoch();
                                    break;
                                case 3:
                                    seaktbel = 2;
                                    seausbelmittel();
                                    break;

                            }
                        }
                    break;
                    }
                    // Other actions such as ACTION_MOVE return false and are not consumed.
                    default:
                        return false;
                }

                return true;
            }
        });


    }
    /**
     * Each value and date goes through toString, so those MainActivity fields must be non-null
     * here. Only the right arrow and its "Mittelwerte" caption show, since page 1 can only move
     * forward.
     */
    public void seausbelhoch(){
        monhochtxt.setText("Monatshöchstwerte");
        monhochsyswrt.setText(MainActivity.semonsyshoch.toString());
        aus1.setVisibility(View.VISIBLE);
        am1.setVisibility(View.VISIBLE);
        amdat1.setVisibility(View.VISIBLE);
        ausds1.setVisibility(View.VISIBLE);
        amdat1.setText(MainActivity.semonsyshochdat.toString());
        ausds1.setText(MainActivity.semonsyshochds);
        monhochdiawrt.setText(MainActivity.semondiahoch.toString());
        aus2.setVisibility(View.VISIBLE);
        am2.setVisibility(View.VISIBLE);
        amdat2.setVisibility(View.VISIBLE);
        ausds2.setVisibility(View.VISIBLE);
        amdat2.setText(MainActivity.semondiahochdat.toString());
        ausds2.setText(MainActivity.semondiahochds);
        monhochpulwrt.setText(MainActivity.semonpulhoch.toString());
        aus3.setVisibility(View.VISIBLE);
        am3.setVisibility(View.VISIBLE);
        amdat3.setVisibility(View.VISIBLE);
        ausds3.setVisibility(View.VISIBLE);
        amdat3.setText(MainActivity.semonpulhochdat.toString());
        ausds3.setText(MainActivity.semonpulhochds);
        AuspfeilNL.setVisibility(View.INVISIBLE);
        AuspfeilNR.setVisibility(View.VISIBLE);
        unterpfeiltxtlinks.setVisibility(View.INVISIBLE);
        unterpfeiltxtrechts.setVisibility(View.VISIBLE);
        unterpfeiltxtrechts.setText("Mittelwerte");

    }
    /**
     * Mirror of the high page using the low fields; only the left arrow and its "Mittelwerte"
     * caption show, since page 3 can only move back to the mean page.
     */
    public void seausbeltief(){
        monhochtxt.setText("Monatstiefstwerte");
        monhochsyswrt.setText(MainActivity.semonsystief.toString());

        aus1.setVisibility(View.VISIBLE);
        am1.setVisibility(View.VISIBLE);
        amdat1.setVisibility(View.VISIBLE);
        ausds1.setVisibility(View.VISIBLE);
        amdat1.setText(MainActivity.semonsystiefdat.toString());
        ausds1.setText(MainActivity.semonsystiefds);

        monhochdiawrt.setText(MainActivity.semondiatief.toString());
        aus2.setVisibility(View.VISIBLE);
        am2.setVisibility(View.VISIBLE);
        amdat2.setVisibility(View.VISIBLE);
        ausds2.setVisibility(View.VISIBLE);
        amdat2.setText(MainActivity.semondiatiefdat.toString());
        ausds2.setText(MainActivity.semondiatiefds);

        monhochpulwrt.setText(MainActivity.semonpultief.toString());
        aus3.setVisibility(View.VISIBLE);
        am3.setVisibility(View.VISIBLE);
        amdat3.setVisibility(View.VISIBLE);
        ausds3.setVisibility(View.VISIBLE);
        amdat3.setText(MainActivity.semonpultiefdat.toString());
        ausds3.setText(MainActivity.semonpultiefds);
        AuspfeilNL.setVisibility(View.VISIBLE);
        AuspfeilNR.setVisibility(View.INVISIBLE);
        unterpfeiltxtlinks.setVisibility(View.VISIBLE);
        unterpfeiltxtrechts.setVisibility(View.INVISIBLE);
        unterpfeiltxtlinks.setText("Mittelwerte");

    }
    /**
     * Hides all twelve row widgets and shows both arrows, with captions naming the pages on each
     * side: highest to the left, lowest to the right.
     */
    public void seausbelmittel(){
        monhochtxt.setText("Monatsmittelwerte");
        monhochsyswrt.setText(MainActivity.semonsysmittel.toString());

        aus1.setVisibility(View.INVISIBLE);
        am1.setVisibility(View.INVISIBLE);
        amdat1.setVisibility(View.INVISIBLE);
        ausds1.setVisibility(View.INVISIBLE);
        monhochdiawrt.setText(MainActivity.semondiamittel.toString());
        aus2.setVisibility(View.INVISIBLE);
        am2.setVisibility(View.INVISIBLE);
        amdat2.setVisibility(View.INVISIBLE);
        ausds2.setVisibility(View.INVISIBLE);
        monhochpulwrt.setText(MainActivity.semonpulmittel.toString());
        aus3.setVisibility(View.INVISIBLE);
        am3.setVisibility(View.INVISIBLE);
        amdat3.setVisibility(View.INVISIBLE);
        ausds3.setVisibility(View.INVISIBLE);
        amdat3.setText(MainActivity.semonpulmitteldat.toString());
        AuspfeilNL.setVisibility(View.VISIBLE);
        AuspfeilNR.setVisibility(View.VISIBLE);
        unterpfeiltxtlinks.setVisibility(View.VISIBLE);
        unterpfeiltxtrechts.setVisibility(View.VISIBLE);
        unterpfeiltxtrechts.setText("Tiefstwerte");
        unterpfeiltxtlinks.setText("Höchstwerte");
    }
}
