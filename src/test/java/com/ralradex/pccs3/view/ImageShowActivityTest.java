package com.ralradex.pccs3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The customer-service picture viewer: the picture loads from its url under a spinner, two fingers
 * zoom it, and a tap closes the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    /** One event of up to two fingers at (x, y) pairs. */
    private static MotionEvent fingers(long down, long time, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsThePictureZoomsAndATapCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
                .putExtra("url", "http://account.sdkvendor.example/logo/logo.png");
        final ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        final ImageView picture = (ImageView) viewer.findViewById(ResourceUtil.getIdentifier(viewer, "id", "jodoplay_service_gestureImageView"));
        assertTrue("loaded", Host.runUntil(() -> picture.getDrawable() != null, 10000));
        assertEquals(48, picture.getDrawable().getIntrinsicWidth());
        assertEquals("the spinner goes", View.GONE, viewer.progressBar.getVisibility());

        // two fingers spread: the picture zooms
        long start = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(fingers(start, start, MotionEvent.ACTION_DOWN, 200, 200));
        picture.dispatchTouchEvent(fingers(start, start + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 200, 300, 300));
        for (int i = 1; i <= 5; i++) {
            picture.dispatchTouchEvent(fingers(start, start + 10 + 20 * i, MotionEvent.ACTION_MOVE, 200 - 20 * i, 200 - 20 * i, 300 + 20 * i, 300 + 20 * i));
        }
        assertTrue("zoomed: " + picture.getScaleX(), picture.getScaleX() > 1.5f);
        picture.dispatchTouchEvent(fingers(start, start + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 400, 400));
        picture.dispatchTouchEvent(fingers(start, start + 210, MotionEvent.ACTION_UP, 100, 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertFalse("a pinch is no tap", viewer.isFinishing());

        long now = SystemClock.uptimeMillis() + 1000;
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertTrue(viewer.isFinishing());
    }
}
