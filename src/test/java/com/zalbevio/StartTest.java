/*
 * Starts the app with native graphics, checks that the login screen opens with the bottom bar
 * hidden, and saves a PNG of the whole window.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.LoginFrg;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

public class StartTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startOpensLoginScreenWithBottomBarHidden() throws Exception {
        WorkActivity activity = startApp().get();
        waitForScreen(activity, LoginFrg.class);
        assertEquals(View.GONE, find(activity, R.id.button_bar).getVisibility());

        View decor = activity.getWindow().getDecorView();
        // The decor must be laid out first, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist
        // or FileOutputStream throws.
        File out = new File("target/screenshot-start.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
    }
}
