/*
 * Runs a render unit through its life: create, attach, resize, remove, destroy. startRunning gets
 * the engine handle from the subclass's createRenderer and attaches the user, updateSize forwards
 * new sizes only while running, and stopRunning detaches the user and destroys the handle.
 * Subclasses supply the engine calls for video or share, while this class keeps the handle, the
 * size and the user. isRunning just means the handle is not zero.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.conference.renderer.ConfRendererUnitBase;

/**
 * One user's stream drawn by the engine into a render group (the GL view of a video view). While
 * running it holds a render handle of the engine's video or share session, sized to the view,
 * with its user attached. The display mode is the aspect mode: 0 fits the whole picture in, 1
 * fills the area and crops.
 */
public abstract class ZmBaseRenderUnit extends ConfRendererUnitBase {
    protected final int mGroupIndex;
    protected final int mDisplayMode;
    protected int mWidth;
    protected int mHeight;
    @Nullable
    private String mId;
    /** The engine's render handle, 0 while not running. */
    private long mRenderInfo;

    protected ZmBaseRenderUnit(int confInstType, int groupIndex, int displayMode) {
        // mConfInstType is inherited; startRunning compares against it to detect a change of
        // conference instance.
        mConfInstType = confInstType;
        mGroupIndex = groupIndex;
        mDisplayMode = displayMode;
    }

    /** The unit's name, as the engine logs it. */
    public void setId(@Nullable String id) {
        mId = id;
    }

    @Nullable
    public String getId() {
        return mId;
    }

    public long getRenderInfo() {
        return mRenderInfo;
    }

    public boolean isRunning() {
        return mRenderInfo != 0;
    }

    /** Shows the user in an area of this size, making the render handle first when needed. */
    public final void startRunning(int confInstType, long userId, int width, int height) {
        // A handle belongs to one conference instance's session, so moving to another instance
        // destroys the old handle first.
        if (isRunning() && confInstType != mConfInstType) {
            stopRunning();
        }
        // A different user is detached before the new one is set; the same user stays attached.
        if (isValidUser() && !isSameUser(confInstType, userId)) {
            removeUser();
        }
        setUser(confInstType, userId);
        mWidth = width;
        mHeight = height;
        if (!isRunning()) {
            // The size is stored first because subclasses read mWidth and mHeight inside
            // createRenderer. If the engine cannot make a unit, the handle stays 0 and the user is
            // set but not attached; a later startRunning tries again.
            mRenderInfo = createRenderer(new RendererUnitInfo(0, 0, width, height));
        }
        // This is a second check, not an else, so a handle made just above also gets its user
        // attached.
        if (isRunning()) {
            attachUser();
        }
    }

    /** Takes the user off and gives the render handle back. */
    public final void stopRunning() {
        // The user is removed first, while the unit still exists to detach from.
        removeUser();
        if (isRunning()) {
            destroyRenderer();
            mRenderInfo = 0;
        }
    }

    /** The view was resized. */
    public final void updateSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        // While stopped only the stored size changes, and the next startRunning replaces it with
        // its own arguments.
        if (isRunning()) {
            onSizeChanged(width, height);
        }
    }

    @NonNull
    public ZmRenderUnitArea getRenderUnitArea() {
        // Returns a new object on each call, holding the last size set by startRunning or
        // updateSize.
        return new ZmRenderUnitArea(mWidth, mHeight);
    }

    /** Has the engine draw the picture over the stream, in this rectangle, at this layer. */
    public abstract void addRenderImage(@NonNull Bitmap bitmap, @NonNull Rect rect, int layer);

    /** For screen readers: whose stream this is. */
    @NonNull
    public CharSequence getAccessibilityDescription() {
        Context context = VideoBoxApplication.getNonNullInstance();
        // Looks the user up in this unit's own conference instance. An unknown user or a missing
        // name puts an empty name in the text.
        CmmUser user = ConfInstMgr.getInstance().getConfInst(mConfInstType).getUserById(mUserId);
        String name = user == null ? null : user.getScreenName();
        return context.getString(getDescriptionRes(), name == null ? "" : name);
    }

    /** Makes the engine's render unit for this area and returns its handle, 0 when it cannot. */
    protected abstract long createRenderer(@NonNull RendererUnitInfo unitInfo);

    protected abstract void attachUser();

    protected abstract void destroyRenderer();

    protected abstract void onSizeChanged(int width, int height);

    /** The description text, with the user's name as its one argument. */
    @StringRes
    protected abstract int getDescriptionRes();
}
