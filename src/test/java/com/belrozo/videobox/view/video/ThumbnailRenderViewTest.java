/*
 * Robolectric tests of the thumbnail video view in ConfActivityNormal on a 1080x1920 px (360x640
 * dp at 3x) screen. setUp puts myself and a peer into the shared ConfMgr singleton before the
 * activity is built. The tests then drive the view with synthetic touch events and read its layout
 * params and the video units recorded by ConfMgr's video object. The main looper is idled after
 * each change so posted work has run before the asserts. tearDown destroys the activity and clears
 * the singleton, so no user or unit carries over to the next test.
 */
package com.belrozo.videobox.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import us.zoom.internal.SDKVideoUnit;
import us.zoom.videomeetings.R;

/** On a 1080x1920 display, the speaker scene runs the thumbnail with my video when I am in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class ThumbnailRenderViewTest {
    /**
     * Node ids of myself and the peer; any two different values work, as they are only compared
     * with getUserId and the unit's userId.
     */
    private static final long ME = 10;
    private static final long PEER = 20;
    private ActivityController<ConfActivityNormal> controller;
    private ConfActivityNormal activity;
    private ThumbnailRenderView thumbnail;

    @Before
    public void setUp() {
        // The users must be in place before buildActivity, because setup() takes the activity
        // through create, start and resume, and the view is set up then.
        ConfMgr conf = ConfMgr.getInstance();
        conf.userList.myself = user(ME);
        conf.userList.peerUser = user(PEER);
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        activity = controller.get();
        thumbnail = activity.findViewById(R.id.thumbnailRenderView);
        idle();
    }

    @After
    public void tearDown() {
        // Runs the rest of the lifecycle before the singleton is cleared, so the activity lets go
        // of ConfMgr while it still exists.
        controller.pause().stop().destroy();
        ConfMgr.clearInstance();
    }

    @Test
    public void thumbnailRunsMyVideoSizedAndPlacedTopRight() {
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertEquals(ME, thumbnail.getUserId());
        assertEquals(ME, attachedUnit().userId);
        FrameLayout.LayoutParams lp = params();
        // Pixels at xxhdpi (3 px per dp): 278 x 371 px is about 92.7 x 123.7 dp.
        assertEquals(278, lp.width);
        assertEquals(371, lp.height);
        assertEquals(Gravity.RIGHT | Gravity.TOP, lp.gravity);
        // 48 px is 16 dp at 3x; the bottom floor of 78 px is 26 dp.
        assertEquals(48, lp.rightMargin);
        // The top margin is the larger of the top bar's visible height plus 10 and 48, so the
        // thumbnail stays below the bar when it is shown. The bottom margin does the same with the
        // toolbar.
        assertEquals(Math.max(activity.getTopBarVisibleHeight() + 10, 48), lp.topMargin);
        assertEquals(Math.max(activity.getToolbarVisibleHeight() + 10, 78), lp.bottomMargin);
    }

    @Test
    public void slowDragSnapsToTheNearestCornerAndFlingToItsDirection() {
        // Slow drag: the view moves (-700, 1400) in four steps of (-175, 350), 1000 ms apart.
        // Starting top right, the centre x is 1080 - 48 - 139 = 893, and it ends at 193, left of
        // the 540 midline. The centre y also moves well past 960, so the nearest corner is bottom
        // left.
        drag(-700, 1400, 1000);
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, params().gravity);
        // After the snap the drag offset is gone and the position comes only from gravity and
        // margins.
        assertEquals(0f, thumbnail.getTranslationX(), 0f);

        // Fling: 300 px up in 40 ms of moves. From the bottom-left corner the centre y is at most
        // 1920 - 78 - 185 = 1657, so it ends near 1357, still in the bottom half. TOP therefore
        // comes from the fling direction and not from the nearest corner.
        drag(0, -300, 10);
        assertEquals(Gravity.LEFT | Gravity.TOP, params().gravity);
    }

    @Test
    public void clickSwapsTheSceneThumbnailToTheSpeaker() {
        // A down and an up at the same point 50 ms apart, with no move between them, form a click.
        // The point (50, 50) lies inside the 278 x 371 view.
        long now = SystemClock.uptimeMillis();
        touch(now, MotionEvent.ACTION_DOWN, 50, 50);
        touch(now + 50, MotionEvent.ACTION_UP, 50, 50);
        idle();
        // After the click, both the view and its running video unit belong to the peer.
        assertEquals(PEER, thumbnail.getUserId());
        assertEquals(PEER, attachedUnit().userId);
    }

    @Test
    public void theGlStepsOfTheThumbnailAreHandedToTheVideoSession() throws InterruptedException {
        // The GL view is the thumbnail's first child.
        GLTextureView gl = (GLTextureView) thumbnail.getChildAt(0);
        SurfaceTexture surface = new SurfaceTexture(0);
        // Calls the listener directly, as the texture view would once its surface is ready. The
        // view's 278 x 371 size is passed so the sizing step sees real numbers.
        gl.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 278, 371);
        final CountDownLatch stepped = new CountDownLatch(1);
        // The queued runnable only opens the latch; the wait below bounds the test to 5 seconds if
        // the GL thread never runs queued events.
        gl.queueEvent(new Runnable() {
            @Override
            public void run() {
                stepped.countDown();
            }
        });
        assertTrue(stepped.await(5, TimeUnit.SECONDS));
        // Surface made, sized and first frame, all of render group 1: the screen's only GL view.
        assertEquals(List.of(1, 1, 1), ConfMgr.getInstance().getVideoObj().glRunGroups);
        // Reports the surface as gone so the GL work started above is ended.
        gl.getSurfaceTextureListener().onSurfaceTextureDestroyed(surface);
    }

    /** Drags the view by (dx, dy) from its centre in four moves, stepMs apart. */
    private void drag(float dx, float dy, long stepMs) {
        // The start point is the view's centre in screen coordinates, taken from its location and
        // current size.
        int[] at = new int[2];
        thumbnail.getLocationOnScreen(at);
        float x = at[0] + thumbnail.getWidth() / 2f;
        float y = at[1] + thumbnail.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, y);
        // Move i lands at i/4 of the offset, at time t + i * stepMs. With dx = -700 the x offsets
        // are -175, -350, -525 and -700.
        for (int i = 1; i <= 4; i++) {
            touch(t + i * stepMs, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        // The up comes one step after the last move at the final point, so stepMs alone decides
        // the release speed.
        touch(t + 5 * stepMs, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    private void touch(long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        thumbnail.dispatchTouchEvent(event);
        // Events from obtain go back to the pool once dispatched.
        event.recycle();
    }

    private FrameLayout.LayoutParams params() {
        return (FrameLayout.LayoutParams) thumbnail.getLayoutParams();
    }

    /**
     * Returns the first unit named "ThumbnailRenderVideo" that is created. Units with created
     * false are skipped, so only a running unit counts. If none is found, the AssertionError fails
     * the test with a message.
     */
    private static SDKVideoUnit attachedUnit() {
        for (SDKVideoUnit unit : ConfMgr.getInstance().getVideoObj().videoUnits) {
            if ("ThumbnailRenderVideo".equals(unit.unitName) && unit.created) {
                return unit;
            }
        }
        throw new AssertionError("no running thumbnail unit");
    }

    private static void idle() {
        // Runs every task already due on the main looper, including those posted while handling
        // touches or lifecycle steps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only nodeId is set, which is all the tests compare.
     */
    private static CmmUser user(long nodeId) {
        CmmUser user = new CmmUser();
        user.nodeId = nodeId;
        return user;
    }
}
