/*
 * Registers RNZoomUsVideoView with React Native: the framework calls createViewInstance for each
 * view and passes the JavaScript layout prop, which may be null, straight to the view's
 * setZoomLayout.
 */
package ch.melmetra.reactnative;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RNZoomUsVideoViewManager extends ViewGroupManager<RNZoomUsVideoView> {

    public static final String REACT_CLASS = "RNZoomUsVideoView";

    @Override
    protected RNZoomUsVideoView createViewInstance(ThemedReactContext reactContext) {
        return new RNZoomUsVideoView(reactContext);
    }

    @ReactProp(name = "layout")
    public void setZoomLayout(RNZoomUsVideoView view, @Nullable ReadableArray layout) {
        view.setZoomLayout(layout);
    }

    @Override
    public String getName() {
        // Must match the component name used on the JavaScript side.
        return REACT_CLASS;
    }
}
