/*
 * Tracks a selection status code and a selected count, both starting at 0 and both changeable
 * through public setters.
 */
package com.belrozo.videobox.data;

import androidx.annotation.NonNull;

public final class SelectionState {
    private int selectStatus;
    private int selectedCount;

    /**
     * Status codes 0 to 3; the setters do not check that a value is one of them.
     */
    public interface SelectionStatusCode {
        public static final int STATUS_0 = 0;
        public static final int STATUS_1 = 1;
        public static final int STATUS_2 = 2;
        public static final int STATUS_3 = 3;
    }

    public final int getSelectedCount() {
        return this.selectedCount;
    }

    public final void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public final int getSelectStatus() {
        return this.selectStatus;
    }

    public final void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    @Override
    @NonNull
    public final String toString() {
        // Starts from Object.toString, the class name and hash code, then appends both fields;
        // status 2 and count 5 give "...;\r\nmSelectStatus=2, mSelectedCount=5".
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(";\r\nmSelectStatus=");
        sb.append(this.selectStatus);
        sb.append(", mSelectedCount=");
        sb.append(this.selectedCount);
        return sb.toString();
    }
}
