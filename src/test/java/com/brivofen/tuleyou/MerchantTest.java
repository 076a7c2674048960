/*
 * Runs the special-channel flow, where the home screen asks for a merchant key. An unknown key is
 * refused and the popup stays; a known key is stored under CDKEY and closes the popup. A stored
 * key the server rejects is cleared and the popup appears again.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MerchantTest extends AppTestCase {
    @Test
    public void bindsAKnownKeyAndAsksAgainWhenTheStoredOneIsRejected() throws Exception {
        // The flag is static and is reset in the finally block, so tests that run later in the
        // same process keep the normal channel.
        AppConstant.DeviceType.IS_SPECIAL_CHANNEL = true;
        try {
            Robolectric.buildActivity(MainTVActivity.class).setup();
            // Advancing the clock by 800 ms lets the home screen show the key popup that it posts
            // with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            PopupWindow popup = popupAfter(null);
            // The server accepts only keys listed under merchantKeys in its data, so this one gets
            // code 1 and the app shows the message.
            enter(popup, "MK-UNKNOWN");
            assertEquals("激活码无效", nextToast());
            assertTrue(popup.isShowing());
            // After a known key the popup closes and the key is saved.
            enter(popup, "MK-2026-0001");
            assertEquals("激活码绑定成功", nextToast());
            assertFalse(popup.isShowing());
            assertEquals("MK-2026-0001", SpUtil.readString("CDKEY", ""));

            // A key not in the server list stands in storage, so the verify call on the next home
            // screen fails.
            SpUtil.writeString("CDKEY", "MK-REVOKED");
            Robolectric.buildActivity(MainTVActivity.class).setup();
            // A failed verify clears the stored key first; the popup follows after the same 800 ms
            // delay.
            waitFor(() -> SpUtil.readString("CDKEY", "").isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            // Passing the old popup makes the wait ignore it, so only a new popup window passes.
            popupAfter(popup);
        } finally {
            AppConstant.DeviceType.IS_SPECIAL_CHANNEL = false;
        }
    }
}
