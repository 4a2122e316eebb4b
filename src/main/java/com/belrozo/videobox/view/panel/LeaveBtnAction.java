/*
 * Lists the buttons the leave-meeting panel can offer and report.
 */
package com.belrozo.videobox.view.panel;

/**
 * The choices of the leave-meeting panel.
 */
public enum LeaveBtnAction {
    /** End all breakout rooms. */
    BO_TYPE_END_ALL_BO_BTN,
    /** Leave the meeting from a breakout room. */
    BO_LEAVE_MEETING_BTN,
    /**
     * Plain leave, with none of the extra steps of the other choices.
     */
    NORMAL_LEAVE_MEETING_BTN,
    /** Leave the meeting and stop presenting to the room. */
    NORMAL_LEAVE_MEETING_AND_ROOM_BTN,
    /** Leave the meeting but keep the phone call. */
    NORMAL_LEAVE_WITH_CALL_BTN
}
