/*
 * Draws a landscape chart of three series, labelled "systolisch", "diastolisch" and "Puls", whose
 * points sit in static arrays of MainActivity, on a custom View that becomes the activity's
 * content. Each coordinate is written as a percent of the drawing area and turned into pixels by
 * seprox and seproy, which read mpsx and mpsy. onDraw sets those two fields from the display
 * metrics before any conversion, so the converters only work once a draw pass has begun. Each pass
 * redraws the axes, ticks, labels and all three polylines from scratch, and selasti is reused as
 * scratch state by the three series in turn.
 */
package com.ixdatia.mbd;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

public class Main4Activity extends AppCompatActivity {

/**
 * Created in onCreate and set as the content view, so it is the only view shown after that.
 */
DrawView drawView;
/**
 * Drawing width and height in pixels, reassigned at the start of every onDraw; both stay null
 * until the first draw, and the inner converter classes read them.
 */
public Integer mpsx;
public Integer mpsy;
/**
 * Index of the last segment drawn for the series being plotted; each of the three loops in onDraw
 * overwrites it.
 */
public Integer selasti;
seproxclass seprox= new seproxclass();
seproyclass seproy= new  seproyclass();


@Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

       setContentView(R.layout.activity_main4);
      setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    drawView = new DrawView(this);
    drawView.setBackgroundColor(Color.WHITE);
    // Replaces the activity_main4 layout set above, so only drawView is on screen.
    setContentView(drawView);


  }

/**
 * Paints the whole chart; its six Paints differ in color and, once onDraw runs, in text size.
 */
class DrawView extends View {
    Paint paints= new Paint();
    Paint paintd = new Paint();
    Paint paintp = new Paint();
    Paint paintbl= new Paint();
    Paint paintblg= new Paint();
    Paint paintblgg= new Paint();

    /**
     * Stroke width and anti-aliasing are set once here; text sizes depend on the display and are
     * set in onDraw instead.
     */
    public DrawView(Context context) {
        super(context);
        paints.setColor(Color.RED);
        paintd.setColor(Color.GREEN);
        paintp.setColor(Color.BLUE);
        paintbl.setColor(Color.BLACK);
        paintblg.setColor(Color.BLACK);
        paintblgg.setColor(Color.BLACK);

        paints.setStrokeWidth(2);
        paintd.setStrokeWidth(2);
        paintp.setStrokeWidth(2);
        paintbl.setStrokeWidth(2);
        paintblg.setStrokeWidth(2);
        paintblgg.setStrokeWidth(2);

        paints.setAntiAlias(true);
        paintd.setAntiAlias(true);
        paintp.setAntiAlias(true);
        paintbl.setAntiAlias(true);
        paintblg.setAntiAlias(true);
        paintblgg.setAntiAlias(true);


    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the full display metrics, not this view's own size, so the chart scales to the
        // screen.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 10 px is taken off the width and 150 px off the height; a 1920x1080 display gives mpsx
        // 1910 and mpsy 930.
        mpsx=displayMetrics.widthPixels-10;
        mpsy=displayMetrics.heightPixels-150;

        // Integer division truncates: with mpsy 930 this gives 4650/100 = 46, the small axis text
        // 27 and the large heading 93.
        paints.setTextSize((mpsy*5)/100);
        paintd.setTextSize((mpsy*5)/100);
        paintp.setTextSize((mpsy*5)/100);
        paintbl.setTextSize((mpsy*3)/100);
        paintblg.setTextSize((mpsy*5)/100);
        paintblgg.setTextSize((mpsy*10)/100);

        // Heading at 25 percent across and 20 percent down in the largest paint; toString throws
        // if seaktmon is null.
        canvas.drawText(MainActivity.seaktmon.toString(), seprox.topix(25), seproy.topix(20), paintblgg);
        // Vertical axis at 15 percent across, running from 20 to 80 percent down.
        canvas.drawLine (seprox.topix(15), seproy.topix(20), seprox.topix(15), seproy.topix(80), paintbl);
        // 30 ticks along the x axis; tick i sits at 15+i*2.096774 percent, so tick 7 is near 29.7
        // and tick 30 near 77.9, short of the axis end at 80.
        for (int i = 1; i <31; i++) {
            canvas.drawLine (seprox.topix(15+i*2.096774f), seproy.topix(79), seprox.topix(15+i*2.096774f), seproy.topix(82), paintbl);
            if (i==1){
             // Only ticks 1, 7, 14, 21 and 28 get a label at 87 percent down. Each label starts 2
             // percent left of its tick, or 2.5 for two-digit days; day 7's label starts near
             // 27.7.
             canvas.drawText(i+".", seprox.topix((15+i*2.096774f)-2f), seproy.topix(87), paintblg);
            }
            if (i==7){
                canvas.drawText(i+".", seprox.topix((15+i*2.096774f)-2), seproy.topix(87), paintblg);
            }
            if (i==14){
                canvas.drawText(i+".", seprox.topix((float) ((15+i*2.096774f)-2.5)), seproy.topix(87), paintblg);
            }
            if (i==21){
                canvas.drawText(i+".", seprox.topix((float)((15+i*2.096774f)-2.5)), seproy.topix(87), paintblg);
            }
            if (i==28){
                canvas.drawText(i+".", seprox.topix((float) ((15+i*2.096774f)-2.5)), seproy.topix(87), paintblg);
            }
        }
        canvas.drawLine (seprox.topix(15), seproy.topix(80), seprox.topix(80),seproy.topix(80), paintbl);

        // 21 ticks on the y axis at 20+i*2.7272727 percent down, from about 22.7 for i=1 to 77.3
        // for i=21. Ticks 1, 7, 12, 17 and 21 carry fixed labels set 1.5 percent below the tick.
        for (int i = 1; i <22; i++) {
            canvas.drawLine (seprox.topix(14), seproy.topix(20+i*2.7272727f), seprox.topix((float)(15+0.5)),seproy.topix(20+i*2.7272727f), paintbl);// Y-Achse
            if (i==1){
                canvas.drawText("220", seprox.topix(9), seproy.topix((float)(20+i*2.7272727f+1.5)), paintblg);
            }
            if (i==7){
                canvas.drawText("150", seprox.topix(9), seproy.topix((float)(20+i*2.7272727f+1.5)), paintblg);
            }
            if (i==12){
                canvas.drawText("100", seprox.topix(9), seproy.topix((float)(20+i*2.7272727f+1.5)), paintblg);
            }
            if (i==17){
                canvas.drawText(" 50", seprox.topix(9), seproy.topix((float)(20+i*2.7272727f+1.5)), paintblg);
            }
            if (i==21){
                canvas.drawText(" 10", seprox.topix(9), seproy.topix((float)(20+i*2.7272727f+1.5)), paintblg);
            }
        }
        // Unit captions above the y axis, and on the next line beside the end of the x axis.
        canvas.drawText("[mm/hg]", seprox.topix(12),seproy.topix(14),paintbl);
        canvas.drawText("[bpm]", seprox.topix(13),seproy.topix(18),paintbl);

        canvas.drawText("[Tag]", seprox.topix(81),seproy.topix(81),paintbl);

        // connect consecutive points; selasti ends on the last segment, the final point gets the label
        for (int i = 0; i <92; i++) {
            // A point counts as present when either coordinate is not -1, and the single |
            // evaluates both sides. The loop reads index i+1 up to 92, so each array needs at
            // least 93 entries.
            if(MainActivity.sesx[i+1]!=-1|MainActivity.sesy[i+1]!=-1 ){
                selasti = i;
                // Values map to x = 15 + 0.698924731*value and y = 80 - 0.6*value percent; an x
                // value of 31 lands near 36.7 percent and a y value of 50 at 50 percent.
                canvas.drawCircle(seprox.topix(15+0.698924731f*MainActivity.sesx[i]), seproy.topix(80-(MainActivity.sesy[i]*0.6f)), 4, paints);
                canvas.drawLine (seprox.topix(15+0.698924731f*MainActivity.sesx[i]), seproy.topix(80-(MainActivity.sesy[i]*0.6f)), seprox.topix(15+0.698924731f*MainActivity.sesx[i+1]),seproy.topix(80-(MainActivity.sesy[i+1]*0.6f)), paints);
            }
        }
        // No loop pass draws a circle at selasti+1, the last present point, so it is drawn here.
        // If no point in this series was present, selasti still holds the value left by the
        // previous series or an earlier draw.
        canvas.drawCircle(seprox.topix(15+0.698924731f*MainActivity.sesx[selasti+1]), seproy.topix(80-(MainActivity.sesy[selasti+1]*0.6f)), 4, paints);
        // The label starts a quarter of the text size, in pixels, right of the point; the
        // textSize/16 vertical offset is added in percent before topix scales it.
        canvas.drawText("systolisch",seprox.topix(15+0.698924731f*MainActivity.sesx[selasti+1])+(paints.getTextSize()/4),seproy.topix(80-(MainActivity.sesy[selasti+1]*0.6f)+(paints.getTextSize()/16)),paints);
        // Same scheme as the first series in green; this loop resets selasti for its own last
        // segment.
        for (int i = 0; i <92; i++) {
            if(MainActivity.sedx[i+1]!=-1|MainActivity.sedy[i+1]!=-1 ){
                selasti = i;
                canvas.drawCircle(seprox.topix(15+0.698924731f*MainActivity.sedx[i]), seproy.topix(80-(MainActivity.sedy[i]*0.6f)), 4, paintd);
                canvas.drawLine (seprox.topix(15+0.698924731f*MainActivity.sedx[i]), seproy.topix(80-(MainActivity.sedy[i]*0.6f)), seprox.topix(15+0.698924731f*MainActivity.sedx[i+1]),seproy.topix(80-(MainActivity.sedy[i+1]*0.6f)), paintd);
            }
        }
        canvas.drawCircle(seprox.topix(15+0.698924731f*MainActivity.sedx[selasti+1]), seproy.topix(80-(MainActivity.sedy[selasti+1]*0.6f)), 4, paintd);
        canvas.drawText("diastolisch",seprox.topix(15+0.698924731f*MainActivity.sedx[selasti+1])+(paintd.getTextSize()/4),seproy.topix(80-(MainActivity.sedy[selasti+1]*0.6f)+(paintp.getTextSize()/16)),paintd);
        // Same scheme again for the third series in blue, labelled "Puls" below.
        for (int i = 0; i <92; i++) {
            if(MainActivity.sepx[i+1]!=-1|MainActivity.sepy[i+1]!=-1 ){
                selasti = i;
                canvas.drawCircle(seprox.topix(15+0.698924731f*MainActivity.sepx[i]), seproy.topix(80-(MainActivity.sepy[i]*0.6f)), 4, paintp);
                canvas.drawLine (seprox.topix(15+0.698924731f*MainActivity.sepx[i]), seproy.topix(80-(MainActivity.sepy[i]*0.6f)), seprox.topix(15+0.698924731f*MainActivity.sepx[i+1]),seproy.topix(80-(MainActivity.sepy[i+1]*0.6f)), paintp);
            }
        }
        canvas.drawCircle(seprox.topix(15+0.698924731f*MainActivity.sepx[selasti+1]), seproy.topix(80-(MainActivity.sepy[selasti+1]*0.6f)), 4, paintp);
        canvas.drawText("Puls",seprox.topix((15+(0.698924731f*MainActivity.sepx[selasti+1])))+(paintp.getTextSize()/4),seproy.topix(80-(MainActivity.sepy[selasti+1]*0.6f)+(paintp.getTextSize()/16)),paintp);

       }

}
    // percent of the drawing width to pixels
    class seproxclass{
        /**
         * mpsx is unboxed and multiplied by a float, so the fraction is kept: with mpsx 1910,
         * topix(25) gives 477.5. Unboxing throws if onDraw has not yet set mpsx.
         */
        public float topix(float t) {
            return (mpsx * t / 100);
        }
    }
    // percent of the drawing height to pixels
    class seproyclass{
        /**
         * Same as the x converter but over mpsy; mpsy 930 with t 80 gives 744.
         */
        public float topix(float t) {
            return (mpsy * t / 100);
        }
    }
}
