/*
 * Base renderer unit that records which user, within which conference instance type, it renders;
 * subclasses decide how to remove a user.
 */
package com.belrozo.videobox.conference.renderer;

import com.belrozo.videobox.confapp.IRendererUnit;

public abstract class ConfRendererUnitBase implements IRendererUnit {

    protected int mConfInstType = 1;
    protected long mUserId = 0;

    public void setUser(int confInstType, long userId) {
        this.mConfInstType = confInstType;
        this.mUserId = userId;
    }

    public int getConfInstType() {
        return mConfInstType;
    }

    /**
     * Matches only when both the instance type and the user id are equal.
     */
    public boolean isSameUser(int confInstType, long userId) {
        return confInstType == this.mConfInstType && this.mUserId == userId;
    }

    public long getUser() {
        return mUserId;
    }

    /**
     * A user id of zero means no user; it is the initial value and what resetUser sets.
     */
    public boolean isValidUser() {
        return mUserId != 0;
    }

    protected void resetUser() {
        this.mUserId = 0;
    }

    public abstract void removeUser();

}
