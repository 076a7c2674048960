/*
 * Logs in, opens the all-categories screen, checks its first page and its two tabs, then picks a
 * game on the second page and expects the cloud-game activity to start with that game.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.data.bean.HmOpenGameBean;
import com.brivofen.tuleyou.function.hmcloud.HmCloudMainActivity;
import com.brivofen.tuleyou.function.maintable.view.AllCategoriesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AllCategoriesTest extends AppTestCase {
    @Test
    public void showsTheLowerCategoriesAndStartsAGameFromThem() throws Exception {
        // The permission is granted first because GameStartTest shows that starting a game without
        // it only produces a denial toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login("player", "123456");
        AllCategoriesActivity more = Robolectric.buildActivity(AllCategoriesActivity.class).setup().get();
        ViewPager vp = more.findViewById(R.id.vp);
        GridView tabs = more.findViewById(R.id.tab_layout);
        // games() waits until the page's grid has loaded items from the backend, so this assertion
        // does not race the network call.
        assertEquals("极速狂飙", games(vp, 0).getItemAtPosition(0));
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("体育运动", tabTitle(tabs, 1));

        // The second page is selected before its grid is read, and its first item is clicked. The
        // started intent must carry the game bean for that item.
        vp.setCurrentItem(1);
        games(vp, 1).performItemClick(null, 0, 0);
        Intent game = started(more);
        assertEquals(HmCloudMainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("com.example.basketball", ((HmOpenGameBean) game.getSerializableExtra("hmOpenGameBean")).getPackageName());
    }
}
