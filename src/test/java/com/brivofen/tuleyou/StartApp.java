/*
 * Starts the home screen on a 960×540 dp television configuration, then visits every page and
 * waits for each page's games. It prints the tab titles and each page's items, draws the window
 * with native graphics into a bitmap and writes it to target/screen.png.
 */
package com.brivofen.tuleyou;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app on its host and prints the home screen: mvn -B test -Dtest=StartApp */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        MainTVActivity activity = Robolectric.buildActivity(MainTVActivity.class).setup().get();
        ViewPager vp = activity.findViewById(R.id.vp);
        GridView tabs = activity.findViewById(R.id.tab_layout);
        // The tab row has no adapter until the categories arrive from the server.
        waitFor(() -> tabs.getAdapter() != null);
        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            screen.append(" [").append(tabTitle(tabs, i)).append(']');
        }
        for (int page = 0; page < vp.getAdapter().getCount(); page++) {
            // Selecting each page in turn triggers its load, since a page fetches its games only
            // when selected; games() then waits for the items.
            vp.setCurrentItem(page);
            ListAdapter games = games(vp, page).getAdapter();
            screen.append("\nPage ").append(vp.getAdapter().getPageTitle(page)).append(':');
            for (int i = 0; i < games.getCount(); i++) screen.append(" [").append(games.getItem(i)).append(']');
        }
        // Going back to the first page without animation, then idling one second, lets layout
        // settle before the window is drawn.
        vp.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println(screen);
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, which comes from the configured screen
        // size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/screen.png");
    }
}
