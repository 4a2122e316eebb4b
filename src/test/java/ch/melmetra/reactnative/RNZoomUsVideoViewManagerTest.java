/*
 * Builds the RNZoomUsVideoView through the view manager that RNZoomUsPackage registers, gives its
 * layout prop a two-entry array, and checks that the view lays out one child per entry, sized in
 * percent of its own size. It also checks that each entry starts a matching video unit in
 * ConfMgr's video object. The view is hosted in a Robolectric activity and the main looper is
 * idled, so layout and unit start run before the asserts. Setting the layout to null afterwards
 * removes the children and leaves the preview unit no longer created. array() answers the
 * ReadableArray calls the manager makes, using plain Java values.
 */
package ch.melmetra.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

import us.zoom.internal.SDKVideoUnit;

/** The README's example: the host's part, then what it lays out. */
@RunWith(RobolectricTestRunner.class)
public class RNZoomUsVideoViewManagerTest {
    private ActivityController<Activity> host;

    @After
    public void tearDown() {
        host.close();
        // ConfMgr.getInstance() is shared by the whole process and unit() reads the units recorded
        // on it, so clearing it after the activity closes keeps this test's units out of later
        // tests.
        ConfMgr.clearInstance();
    }

    @Test
    public void layoutPropLaysOutOneVideoUnitPerEntry() {
        host = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = host.get();

        ReactApplicationContext reactContext = new ReactApplicationContext(activity) {
            @Override public CatalystInstance getCatalystInstance() { return null; } // no JS bridge here
        };
        // initializeWithInstance is made a no-op, so the null catalyst instance returned above is
        // never passed on to set up this context.
        ThemedReactContext context = new ThemedReactContext(reactContext, activity) {
            @Override public void initializeWithInstance(CatalystInstance instance) { }
        };
        RNZoomUsVideoViewManager manager = null;
        // The manager is picked by its registered name, not by its position in the package's list;
        // if no name matches, manager stays null and createView throws NullPointerException.
        for (ViewManager candidate : new RNZoomUsPackage().createViewManagers(reactContext)) {
            if (candidate.getName().equals("RNZoomUsVideoView")) {
                manager = (RNZoomUsVideoViewManager) candidate;
            }
        }
        RNZoomUsVideoView view = manager.createView(context, null);
        // There are two entries: "active" has no box and fills the whole view, while "preview"
        // sits 70% across and 5% down and is 25% wide and 25% high, as the asserts below check.
        manager.setZoomLayout(view, array(array("active"), array("preview", 70, 5, 25, 25)));
        // Setting the view as content gives it the window's size; until then getWidth and
        // getHeight are 0.
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle(); // the main looper lays the view out and starts the units

        // The sizes come from the window, so every expected value below is derived from w and h
        // rather than fixed.
        int w = view.getWidth();
        int h = view.getHeight();
        assertTrue(w > 0 && h > 0);
        assertEquals(2, view.getChildCount());
        View active = view.getChildAt(0);
        View preview = view.getChildAt(1);
        assertEquals(w, active.getWidth());
        assertEquals(h, active.getHeight());
        // The expected values use integer division like the layout does: for a w of 480, the left
        // edge is 480 * 70 / 100 = 336 pixels.
        assertEquals(w * 70 / 100, preview.getLeft());
        assertEquals(h * 5 / 100, preview.getTop());
        assertEquals(w * 25 / 100, preview.getWidth());
        assertEquals(h * 25 / 100, preview.getHeight());
        assertTrue(unit("ActiveVideo_").created);
        // The preview unit's renderer area must match the child's pixel size, a quarter of each
        // side.
        RendererUnitInfo previewArea = unit("MyPreview_").unitInfo;
        assertEquals(w * 25 / 100, previewArea.width);
        assertEquals(h * 25 / 100, previewArea.height);

        // A null layout removes every child and tears down the units the entries started.
        manager.setZoomLayout(view, null);
        assertEquals(0, view.getChildCount());
        assertFalse(unit("MyPreview_").created);
    }

    /**
     * Returns the first unit whose name starts with the prefix and skips unnamed ones; finding
     * none fails the test instead of returning null.
     */
    private static SDKVideoUnit unit(String namePrefix) {
        for (SDKVideoUnit unit : ConfMgr.getInstance().getVideoObj().videoUnits) {
            if (unit.unitName != null && unit.unitName.startsWith(namePrefix)) {
                return unit;
            }
        }
        throw new AssertionError("no unit " + namePrefix);
    }

    // React Native 0.20.1 has the Java interface ReadableArray, but its only implementations are
    // backed by native code; a native-free one is missing, so this one stands in for the JS "layout" prop.
    static ReadableArray array(Object... items) {
        // Each call on the proxy is answered by method name: size() takes no argument, and every
        // other method is treated as a lookup with the index in args[0]; an index outside items
        // throws ArrayIndexOutOfBoundsException.
        return (ReadableArray) Proxy.newProxyInstance(ReadableArray.class.getClassLoader(),
                new Class<?>[] {ReadableArray.class}, (proxy, method, args) -> {
                    if (method.getName().equals("size")) {
                        return items.length;
                    }
                    // The item is read before the switch, so getInt truncates any Number:
                    // array("preview", 70.9, ...) would lay out at 70.
                    Object item = items[(Integer) args[0]];
                    switch (method.getName()) {
                        case "getInt":
                            return ((Number) item).intValue();
                        case "getDouble":
                            return ((Number) item).doubleValue();
                        case "isNull":
                            return item == null;
                        // getString, getArray and the rest return the stored object as it is, so a
                        // nested array() comes back as the ReadableArray the manager expects.
                        default:
                            return item;
                    }
                });
    }
}
