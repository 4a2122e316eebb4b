/*
 * A listener contract for the share-state changes of a conference instance. Every method takes the
 * instance type first, followed by the values the engine sink received, so one listener can serve
 * both the default and the breakout master meeting and tell them apart. The empty default bodies
 * mean a new callback can be added here without breaking existing listeners. Extending IListener
 * lets it be held wherever that listener type is expected.
 */
package com.belrozo.videobox.conference.jni.share;

import us.zoom.androidlib.util.IListener;

/**
 * Share events of a conference instance, as ShareStateMgr forwards them. Every callback defaults
 * to doing nothing, so a listener overrides only what it needs.
 */
public interface IZoomShareUIListener extends IListener {
    /**
     * type is the engine's share setting value.
     */
    default void OnShareSettingTypeChanged(int confInstType, int type) { }

    /**
     * When this is reached through ZmDefaultShareSink, ShareStateMgr has already recorded sharerId
     * as the active source, so queries made inside the callback see the new sharer.
     */
    default void OnActiveShareSourceChanged(int confInstType, long sharerId) { }

    default void OnShareContentSizeChanged(int confInstType, long sharerId) { }

    /**
     * sending is the new send state of userId's share.
     */
    default void OnShareSourceSendStatusChanged(int confInstType, long userId, boolean sending) { }

    default void OnShareSourceContentTypeChanged(int confInstType, long userId, int shareType) { }

    default void OnShareSourceRemoteControlSupportPropertyChanged(int confInstType, long userId, boolean support) { }

    default void OnShareSourceAnnotationSupportPropertyChanged(int confInstType, long userId, boolean support) { }

    default void OnShareSourceAudioSharingPropertyChanged(int confInstType, long userId, boolean support) { }

    default void OnShareSourceVideoSharingPropertyChanged(int confInstType, long userId, boolean support) { }

    default void OnPTStartAppShare(int confInstType, String windowTitle, String owner, String endpoint,
            boolean isPairedDeviceFrom) { }

    default void OnStartSendShare(int confInstType) { }

    default void OnStopSendShare(int confInstType) { }

    /**
     * Carries both status values and a reason code as the sink got them.
     */
    default void OnShareCapturerStatusChanged(int confInstType, int status, int newStatus, int reason) { }

    default void OnNewShareSourceViewable(int confInstType, long sharerId) { }

    /**
     * When this is reached through ZmDefaultShareSink and sharerId was the active source, the
     * active source has already been reset.
     */
    default void OnShareSourceClosed(int confInstType, long sharerId) { }

    default void OnStartReceivingShareContent(int confInstType, long sharerId) { }

    default void OnRemoteControlRequestReceived(int confInstType, long sharerId) { }

    default void OnRemoteControlPrivilegeChanged(int confInstType, long sharerId, long privilege) { }

    /**
     * Names both sides of a remote-control session: the controller first, then the controlled
     * user.
     */
    default void OnRemoteControllingStatusChanged(int confInstType, long controllerId, long controlledId) { }

    default void OnDeclineRemoteControlResponseReceived(int confInstType, long userId) { }

    default void OnGotRemoteControlPrivilege(int confInstType, long sharerId) { }

    default void OnLostRemoteControlPrivilege(int confInstType, long sharerId) { }

    default void OnEnterRemoteControllingStatus(int confInstType, long controllerId) { }

    default void OnLeaveRemoteControllingStatus(int confInstType, long controllerId) { }

    default void OnStopViewPureComputerAudio(int confInstType, long userId) { }

    default void OnStartViewPureComputerAudio(int confInstType, long userId) { }

    default void OnShareSourceVideoMergeStatusChanged(int confInstType, long userId, boolean isMerged) { }

    /**
     * available is the only argument after the instance type.
     */
    default void OnShareToBORoomsAvailableStatusChanged(int confInstType, boolean available) { }
}
