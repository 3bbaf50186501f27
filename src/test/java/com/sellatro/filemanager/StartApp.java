/*
 * Runs the full start on a real folder and saves Main's rendered window as target/main-screen.png.
 * It asserts nothing itself, so it fails only through Host's checks or an exception.
 */
package com.sellatro.filemanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): Robolectric as the host launches SplashScreen on the device storage
 * folder given as -Dstorage, and saves a picture of Main's screen once its counters finish.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dstorage, getProperty gives null and the File constructor throws
        // NullPointerException.
        Host.storage(new File(System.getProperty("storage")).getAbsoluteFile());
        Main main = Host.start();
        View screen = main.getWindow().getDecorView();
        // Measuring and laying out at the window's own size makes the bitmap match the view, and
        // native graphics mode draws real pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // This path is relative to the working directory, and the stream fails if target is
        // missing there.
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main's screen: " + png);
    }
}
