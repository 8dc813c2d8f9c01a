package com.ixdatia.mbd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user would, not a test: grants the storage permission, launches MainActivity,
 * prints the month header and the list's first items, and saves a picture of the window to
 * target/start.png. Run: mvn -q test -Dtest=MainStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStart {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        System.out.println(((TextView) activity.findViewById(R.id.aktmonanz)).getText());
        ListView liste = activity.findViewById(R.id.listview_blutdruckliste);
        for (int ii = 0; ii < 3; ii++) System.out.println(liste.getAdapter().getItem(ii));

        View fenster = activity.getWindow().getDecorView();
        Bitmap bild = Bitmap.createBitmap(fenster.getWidth(), fenster.getHeight(), Bitmap.Config.ARGB_8888);
        fenster.draw(new Canvas(bild));
        try (FileOutputStream aus = new FileOutputStream("target/start.png")) {
            bild.compress(Bitmap.CompressFormat.PNG, 100, aus);
        }
        System.out.println("Bild: target/start.png");
    }
}
