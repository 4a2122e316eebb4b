/*
 * Receives the engine's share callbacks for one conference instance and replays each on the main
 * thread against the shared ShareStateMgr, putting this sink's instance type first so the manager
 * can keep the meetings apart. Delivery reuses ZmConfDefaultCallback.runOnMainThread with this
 * sink as the context, so the sink's own isInit, checked when the event runs, decides whether it
 * is delivered. Two events update ShareStateMgr's active-source record before notifying, so
 * listeners that react to the notification read the updated state. Every other event is a pure
 * pass-through with unchanged arguments.
 */
package com.belrozo.videobox.conference.jni.share;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.confinst.ConfInstContext;
import com.belrozo.videobox.conference.confinst.ShareStateMgr;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;

/**
 * Where the engine's share events for the default meeting (instance type 1) enter the program.
 * Each event is handed to ShareStateMgr on the main thread, as the engine does; a sink that is not
 * initialised drops its events. A new active sharer becomes ShareStateMgr's active source, and a
 * closed active source is reset.
 */
public class ZmDefaultShareSink extends ConfInstContext {
    /**
     * Holds only the type 1 sink; the breakout master subclass keeps its own static.
     */
    @Nullable
    private static ZmDefaultShareSink instance;

    protected ZmDefaultShareSink(int confInstType) {
        super(confInstType);
    }

    /**
     * Lazily builds the type 1 sink under the class lock, so racing first calls share one object.
     */
    @NonNull
    public static synchronized ZmDefaultShareSink getInstance() {
        if (instance == null) {
            instance = new ZmDefaultShareSink(1);
        }
        return instance;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmDefaultShareSink";
    }

    public void OnActiveShareSourceChanged(long sharerId) {
        run(new Runnable() {
            @Override
            public void run() {
                // Recorded before the notification, so listeners that ask ShareStateMgr for the
                // active source inside the callback already get sharerId.
                mgr().setActiveSource(mConfinstType, sharerId);
                mgr().notifyActiveShareSourceChanged(mConfinstType, sharerId);
            }
        });
    }

    public void OnShareSourceClosed(long sharerId) {
        run(new Runnable() {
            @Override
            public void run() {
                // Only closing the active source clears it. For example, with sharer 5 active,
                // closing sharer 7 resets nothing, while closing 5 resets it; both cases still
                // notify.
                if (mgr().isActiveSource(mConfinstType, sharerId)) {
                    // The reset happens before the notification, so listeners already see the
                    // post-reset state.
                    mgr().resetActiveSource();
                }
                mgr().notifyShareSourceClosed(mConfinstType, sharerId);
            }
        });
    }

    public void OnShareSettingTypeChanged(int type) {
        run(new Runnable() {
            @Override
            public void run() {
                // A pure pass-through: no ShareStateMgr state changes here, only the listener
                // notification.
                mgr().notifyShareSettingTypeChanged(mConfinstType, type);
            }
        });
    }

    public void OnShareContentSizeChanged(long sharerId) {
        run(new Runnable() {
            @Override
            public void run() {
                // Passes only the sharer id; the new size itself is not part of the event.
                mgr().notifyShareContentSizeChanged(mConfinstType, sharerId);
            }
        });
    }

    public void OnShareSourceSendStatusChanged(long userId, boolean sending) {
        run(new Runnable() {
            @Override
            public void run() {
                // The sink keeps no record of who is sending; each change is forwarded as it
                // arrives.
                mgr().notifyShareSourceSendStatusChanged(mConfinstType, userId, sending);
            }
        });
    }

    public void OnShareSourceContentTypeChanged(long userId, int shareType) {
        run(new Runnable() {
            @Override
            public void run() {
                // shareType is forwarded as a raw int, unchanged.
                mgr().notifyShareSourceContentTypeChanged(mConfinstType, userId, shareType);
            }
        });
    }

    public void OnShareSourceRemoteControlSupportPropertyChanged(long userId, boolean support) {
        run(new Runnable() {
            @Override
            public void run() {
                // The four property callbacks that follow share one shape: user id plus a boolean,
                // forwarded unchanged.
                mgr().notifyShareSourceRemoteControlSupportPropertyChanged(mConfinstType, userId, support);
            }
        });
    }

    public void OnShareSourceAnnotationSupportPropertyChanged(long userId, boolean support) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyShareSourceAnnotationSupportPropertyChanged(mConfinstType, userId, support);
            }
        });
    }

    public void OnShareSourceAudioSharingPropertyChanged(long userId, boolean support) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyShareSourceAudioSharingPropertyChanged(mConfinstType, userId, support);
            }
        });
    }

    public void OnShareSourceVideoSharingPropertyChanged(long userId, boolean support) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyShareSourceVideoSharingPropertyChanged(mConfinstType, userId, support);
            }
        });
    }

    /**
     * The strings are forwarded without null checks, so whatever the engine passes reaches
     * listeners.
     */
    public void OnPTStartAppShare(String windowTitle, String owner, String endpoint, boolean isPairedDeviceFrom) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyPTStartAppShare(
                        mConfinstType, windowTitle, owner, endpoint, isPairedDeviceFrom);
            }
        });
    }

    /**
     * Takes no engine arguments, so the instance type is all that listeners receive besides the
     * event itself.
     */
    public void OnStartSendShare() {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyStartSendShare(mConfinstType);
            }
        });
    }

    /**
     * Unpaired with the start event in any state here; the sink tracks no sending flag.
     */
    public void OnStopSendShare() {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyStopSendShare(mConfinstType);
            }
        });
    }

    /**
     * Both status values and the reason are forwarded as raw ints, in the engine's order.
     */
    public void OnShareCapturerStatusChanged(int status, int newStatus, int reason) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyShareCapturerStatusChanged(mConfinstType, status, newStatus, reason);
            }
        });
    }

    /**
     * Forwarded as is; unlike an active-source change, it does not touch ShareStateMgr's
     * active-source record.
     */
    public void OnNewShareSourceViewable(long sharerId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyNewShareSourceViewable(mConfinstType, sharerId);
            }
        });
    }

    /**
     * Does not change the active source; only the notification goes out.
     */
    public void OnStartReceivingShareContent(long sharerId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyStartReceivingShareContent(mConfinstType, sharerId);
            }
        });
    }

    /**
     * The request is forwarded only; any reply happens elsewhere and not in this sink.
     */
    public void OnRemoteControlRequestReceived(long sharerId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyRemoteControlRequestReceived(mConfinstType, sharerId);
            }
        });
    }

    /**
     * privilege is a raw long passed unchanged to listeners.
     */
    public void OnRemoteControlPrivilegeChanged(long sharerId, long privilege) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyRemoteControlPrivilegeChanged(mConfinstType, sharerId, privilege);
            }
        });
    }

    /**
     * Argument order matters: controller first, controlled second, matching the listener
     * signature.
     */
    public void OnRemoteControllingStatusChanged(long controllerId, long controlledId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyRemoteControllingStatusChanged(mConfinstType, controllerId, controlledId);
            }
        });
    }

    /**
     * The id of the user who declined is forwarded as is.
     */
    public void OnDeclineRemoteControlResponseReceived(long userId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyDeclineRemoteControlResponseReceived(mConfinstType, userId);
            }
        });
    }

    /**
     * Got and lost privilege are separate events; the sink holds no privilege state between them.
     */
    public void OnGotRemoteControlPrivilege(long sharerId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyGotRemoteControlPrivilege(mConfinstType, sharerId);
            }
        });
    }

    public void OnLostRemoteControlPrivilege(long sharerId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyLostRemoteControlPrivilege(mConfinstType, sharerId);
            }
        });
    }

    /**
     * Enter and leave carry only the controller id.
     */
    public void OnEnterRemoteControllingStatus(long controllerId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyEnterRemoteControllingStatus(mConfinstType, controllerId);
            }
        });
    }

    public void OnLeaveRemoteControllingStatus(long controllerId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyLeaveRemoteControllingStatus(mConfinstType, controllerId);
            }
        });
    }

    /**
     * Start and stop are separate notifications, and the sink keeps no record of which users are
     * in pure computer audio.
     */
    public void OnStartViewPureComputerAudio(long userId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyStartViewPureComputerAudio(mConfinstType, userId);
            }
        });
    }

    public void OnStopViewPureComputerAudio(long userId) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyStopViewPureComputerAudio(mConfinstType, userId);
            }
        });
    }

    /**
     * isMerged is forwarded unchanged with the user id.
     */
    public void OnShareSourceVideoMergeStatusChanged(long userId, boolean isMerged) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyShareSourceVideoMergeStatusChanged(mConfinstType, userId, isMerged);
            }
        });
    }

    /**
     * There is no user id; the instance type and the flag are all that is forwarded.
     */
    public void OnShareToBORoomsAvailableStatusChanged(boolean available) {
        run(new Runnable() {
            @Override
            public void run() {
                mgr().notifyShareToBORoomsAvailableStatusChanged(mConfinstType, available);
            }
        });
    }

    /**
     * Looked up on every call rather than cached, so events reach whatever
     * ShareStateMgr.getInstance returns at run time.
     */
    @NonNull
    private static ShareStateMgr mgr() {
        return ShareStateMgr.getInstance();
    }

    /**
     * Passes this sink, not the conference callback, as the context, so the sink's own init state
     * gates its events.
     */
    private void run(@NonNull Runnable event) {
        ZmConfDefaultCallback.runOnMainThread(this, event);
    }
}
