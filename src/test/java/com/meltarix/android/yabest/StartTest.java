/*
 * Launches the main activity under Robolectric with native graphics, then polls until the home
 * banner and goods grid have their first images. It renders the whole window into a PNG and checks
 * that the file is not empty. The screen size comes from the class's qualifiers, so the picture's
 * size follows them.
 */
package com.meltarix.android.yabest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: with the server replacement up, starts the launcher as a user would and draws the
 * first (home) screen into home.png in the build folder (target/ unless -Dbuild.dir says otherwise).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp-hdpi")
public class StartTest {

    @Test
    public void drawsHomeScreen() throws Exception {
        EcmobileMainActivity activity = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        ViewPager banner = (ViewPager) activity.findViewById(R.id.viewPager);
        GridView grid = (GridView) activity.findViewById(R.id.my_GridView);
        // Both images must be loaded first, or the picture would show empty slots; the casts
        // assume the first banner page and grid cell image are ImageViews.
        TestSupport.await(() -> banner.getAdapter().getCount() > 0 && grid.getChildCount() > 0
                && ((ImageView) banner.getChildAt(0)).getDrawable() != null
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.gv_image)).getDrawable() != null);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the shop.build system property, else target.
        File png = new File(System.getProperty("shop.build", "target"), "home.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only a non-empty file is checked, not what it shows.
        assertTrue(png.length() > 0);
    }
}
