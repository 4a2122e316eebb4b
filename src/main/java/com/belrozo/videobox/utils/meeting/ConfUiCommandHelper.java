/*
 * Registers and unregisters conference handlers with dispatch nodes kept per activity, so views
 * and fragments can subscribe to UI commands, view lifecycle callbacks and inner messages without
 * holding the activity themselves. Each entry point first turns its View or Fragment into the
 * hosting ZMActivity. It then asks the ConfActivityTracker singleton for the node kept for that
 * activity (and, except for lifecycle, for the given session type) and forwards the handler and
 * types to that node. The class keeps no state of its own; all registrations live in the nodes.
 * When a lookup yields nothing, the call throws NullPointerException unless the app runs in SDK
 * mode with full logging off, in which case it returns without doing anything. Removal looks the
 * node up again, so it reaches the node an add used only when both pass the same activity and
 * session type.
 */
package com.belrozo.videobox.utils.meeting;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.context.ConfActivityTracker;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.dispatch.ConfUiEventsNode;
import com.belrozo.videobox.conference.model.dispatch.ConfViewLifeCycleNode;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgListener;
import com.belrozo.videobox.conference.model.listener.ActivityListener;
import com.belrozo.videobox.conference.model.listener.ConfEventHandler;
import com.belrozo.videobox.conference.model.listener.ConfInnerMsgHandler;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.ActivityUtil;

import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

/**
 * Holds only static methods; there are no fields or instances.
 */
public class ConfUiCommandHelper {

    /**
     * Finds the ZMActivity behind the view and delegates to the activity overload; the view serves
     * only to locate that activity.
     */
    public static void addConfUICommands(@NonNull View anyView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull HashSet<ZmConfUICmdType> cmdTypes) {
        ZMActivity zmActivity = ActivityUtil.getActivity(anyView);
        if (zmActivity != null) {
            addConfUICommands(zmActivity, sessionType, eventHandler, cmdTypes);
        } else {
            // Error rule shared by every method here: throw when not in SDK mode or when full
            // logging is on. For example, SDK mode true with full logging false skips the throw
            // and the call returns having registered nothing, while SDK mode false throws whatever
            // the log flag says.
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommands activity is null");
            }
        }
    }

    /**
     * getActivity() is null while the fragment is not attached, and null fails the instanceof
     * check. A detached fragment therefore lands in the error branch, just like one hosted by a
     * FragmentActivity that is not a ZMActivity.
     */
    public static void addConfUICommands(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull HashSet<ZmConfUICmdType> cmdTypes) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ZMActivity) {
            addConfUICommands((ZMActivity) activity, sessionType, eventHandler, cmdTypes);
        } else {
            // Only this overload logs before applying the throw rule. In SDK mode with full
            // logging off, the failure still leaves a log entry that carries the activity value,
            // which may print as null.
            ZMLog.e(ConfUiCommandHelper.class.getName(), "addConfUICommands activity=" + activity);
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommands activity=" + activity);
            }
        }
    }

    /**
     * Final step for UI command sets: looks up the ConfUiEventsNode for this activity and session
     * type and hands it the handler with the whole set in one call. The set is forwarded as given,
     * so an empty set is passed through unchanged.
     */
    public static void addConfUICommands(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull HashSet<ZmConfUICmdType> cmdTypes) {
        // The node is fetched fresh on each call rather than cached, so the result reflects what
        // the tracker holds for this activity at this moment; null means it holds nothing for this
        // pair.
        ConfUiEventsNode confUIEventsNode = ConfActivityTracker.getInstance().getConfUiEventsNode(activity, sessionType);
        if (confUIEventsNode != null) {
            confUIEventsNode.addConfUICommands(eventHandler, cmdTypes);
        } else {
            // A missing node is reported with the same exception type as an unresolved activity,
            // so a caller catching it cannot tell the two cases apart by type.
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommands confUIEventsNode is null");
            }
        }
    }

    /**
     * Shortcut that fixes ignoreError to false, so a missing node falls under the throw rule.
     */
    private static void removeConfUICommands(@NonNull View anyView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull HashSet<ZmConfUICmdType> cmdTypes) {
        removeConfUICommands(anyView, sessionType, eventHandler, cmdTypes, false);
    }

    /**
     * ignoreError reaches only the node lookup in the activity overload. If the view yields no
     * activity, the throw rule below applies even when ignoreError is true.
     */
    public static void removeConfUICommands(@NonNull View anyView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull HashSet<ZmConfUICmdType> cmdTypes, boolean ignoreError) {
        ZMActivity zmActivity = ActivityUtil.getActivity(anyView);
        if (zmActivity != null) {
            removeConfUICommands(zmActivity, sessionType, eventHandler, cmdTypes, ignoreError);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommands activity is null");
            }
        }
    }

    /**
     * Same as the five-argument form with ignoreError set to false.
     */
    public static void removeConfUICommands(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull HashSet<ZmConfUICmdType> cmdTypes) {
        removeConfUICommands(fragment, sessionType, eventHandler, cmdTypes, false);
    }

    /**
     * As with the view form, ignoreError does not cover a detached fragment or a host that is not
     * a ZMActivity; only a missing node on a resolved activity is excused.
     */
    public static void removeConfUICommands(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull HashSet<ZmConfUICmdType> cmdTypes, boolean ignoreError) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ZMActivity) {
            removeConfUICommands((ZMActivity) activity, sessionType, eventHandler, cmdTypes, ignoreError);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommands activity=" + activity);
            }
        }
    }

    /**
     * Strict form: delegates with ignoreError set to false.
     */
    public static void removeConfUICommands(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull HashSet<ZmConfUICmdType> cmdTypes) {
        removeConfUICommands(activity, sessionType, eventHandler, cmdTypes, false);
    }

    /**
     * Final step for removing UI command sets; it repeats the add path's lookup by activity and
     * session type before calling the node.
     */
    public static void removeConfUICommands(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull HashSet<ZmConfUICmdType> cmdTypes, boolean ignoreError) {
        ConfUiEventsNode confUIEventsNode = ConfActivityTracker.getInstance().getConfUiEventsNode(activity, sessionType);
        if (confUIEventsNode != null) {
            confUIEventsNode.removeConfUICommands(eventHandler, cmdTypes);
        } else {
            // With ignoreError true, a missing node becomes a silent no-op whatever the SDK mode
            // or log flag; with false, the shared throw rule applies.
            if (!ignoreError) {
                if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                    throw new NullPointerException("removeConfUICommands confUIEventsNode is null");
                }
            }
        }
    }

    /**
     * Single-command counterpart of the set form: finds the view's activity and registers one
     * ZmConfUICmdType.
     */
    private static void addConfUICommand(@NonNull View eventView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull ZmConfUICmdType cmdType) {
        ZMActivity zmActivity = ActivityUtil.getActivity(eventView);
        if (zmActivity != null) {
            addConfUICommand(zmActivity, sessionType, eventHandler, cmdType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommand activity is null");
            }
        }
    }

    /**
     * Fragment route to the single-command add, with the same handling for a detached fragment as
     * the set form.
     */
    public static void addConfUICommand(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull ZmConfUICmdType cmdType) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ZMActivity) {
            addConfUICommand((ZMActivity) activity, sessionType, eventHandler, cmdType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommands activity=" + activity);
            }
        }
    }

    /**
     * Calls the node's single-command add. There is no ignoreError here, so a missing node always
     * goes through the throw rule.
     */
    private static void addConfUICommand(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull ZmConfUICmdType cmdType) {
        ConfUiEventsNode confUIEventsNode = ConfActivityTracker.getInstance().getConfUiEventsNode(activity, sessionType);
        if (confUIEventsNode != null) {
            confUIEventsNode.addConfUICommand(eventHandler, cmdType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommand");
            }
        }
    }

    /**
     * Finds the view's activity and removes one command with ignoreError fixed to false, following
     * the same steps as the View overload of removeConfUICommand.
     */
    private static void removeConfUICommand2(@NonNull View eventView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull ZmConfUICmdType cmdType) {
        ZMActivity zmActivity = ActivityUtil.getActivity(eventView);
        if (zmActivity != null) {
            removeConfUICommand(zmActivity, sessionType, eventHandler, cmdType, false);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("removeConfUICommand activity is null");
            }
        }
    }

    /**
     * Strict single-command remove with ignoreError set to false.
     */
    public static void removeConfUICommand(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull ZmConfUICmdType cmdType) {
        removeConfUICommand(fragment, sessionType, eventHandler, cmdType, false);
    }

    /**
     * ignoreError is forwarded only to the node lookup; a host that cannot be resolved still
     * follows the throw rule.
     */
    public static void removeConfUICommand(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull ZmConfUICmdType cmdType, boolean ignoreError) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ZMActivity) {
            removeConfUICommand((ZMActivity) activity, sessionType, eventHandler, cmdType, ignoreError);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommands activity=" + activity);
            }
        }
    }

    /**
     * Activity-level shortcut with ignoreError set to false.
     */
    private static void removeConfUICommand(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull ZmConfUICmdType cmdType) {
        removeConfUICommand(activity, sessionType, eventHandler, cmdType, false);
    }

    /**
     * Final step for removing one command: fetches the ConfUiEventsNode for the activity and
     * session type and removes only this type for this handler.
     */
    private static void removeConfUICommand(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfEventHandler eventHandler, @NonNull ZmConfUICmdType cmdType, boolean ignoreError) {
        ConfUiEventsNode confUIEventsNode = ConfActivityTracker.getInstance().getConfUiEventsNode(activity, sessionType);
        if (confUIEventsNode != null) {
            confUIEventsNode.removeConfUICommand(eventHandler, cmdType);
        } else {
            // Same rule as the set form: ignoreError true skips the throw entirely when no node
            // exists.
            if (!ignoreError) {
                if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                    throw new NullPointerException("removeConfUICommand");
                }
            }

        }
    }

    /**
     * Lifecycle registration takes no session type, because the tracker looks up the
     * ConfViewLifeCycleNode by activity alone.
     */
    public static void addConfViewLifeCycle(@NonNull View eventView, @NonNull ActivityListener activityListener) {
        ZMActivity zmActivity = ActivityUtil.getActivity(eventView);
        if (zmActivity != null) {
            addConfViewLifeCycle(zmActivity, activityListener);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommands activity is null");
            }
        }
    }

    /**
     * Adds the listener to the activity's lifecycle node; a missing node goes through the throw
     * rule.
     */
    private static void addConfViewLifeCycle(@NonNull ZMActivity activity, @NonNull ActivityListener activityListener) {
        ConfViewLifeCycleNode confViewLifeCycleNode = ConfActivityTracker.getInstance().getConfViewLifeCycleNode(activity);
        if (confViewLifeCycleNode != null) {
            confViewLifeCycleNode.addConfViewLifeCycle(activityListener);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfViewLifeCycle");
            }
        }
    }

    /**
     * Unlike the other removes, this one skips a missing lifecycle node silently in every mode;
     * only an activity that cannot be resolved can throw.
     */
    public static void removeConfViewLifeCycle(@NonNull View eventView, @NonNull ActivityListener activityListener) {
        ZMActivity zmActivity = ActivityUtil.getActivity(eventView);
        if (zmActivity != null) {
            ConfViewLifeCycleNode confViewLifeCycleNode = ConfActivityTracker.getInstance().getConfViewLifeCycleNode(zmActivity);
            // The null check has no else branch, so removal on an activity with no lifecycle node
            // returns quietly.
            if (confViewLifeCycleNode != null) {
                confViewLifeCycleNode.removeConfViewLifeCycle(activityListener);
            }
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommands activity is null");
            }
        }
    }

    /**
     * Activity form with an ignoreError flag: when false, a missing node goes through the throw
     * rule; when true, the call returns quietly.
     */
    private static void removeConfViewLifeCycle(@NonNull ZMActivity activity, @NonNull ActivityListener activityListener, boolean ignoreError) {
        ConfViewLifeCycleNode confViewLifeCycleNode = ConfActivityTracker.getInstance().getConfViewLifeCycleNode(activity);
        if (confViewLifeCycleNode != null) {
            confViewLifeCycleNode.removeConfViewLifeCycle(activityListener);
        } else {
            if (!ignoreError) {
                if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                    throw new NullPointerException("removeConfViewLifeCycle");
                }
            }
        }
    }

    /**
     * Inner-message registration has the same shape as UI commands but goes through the
     * InnerMsgListener that the tracker keeps per activity and session type.
     */
    public static void addConfInnerMsgTypes(@NonNull View eventView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull HashSet<ZmConfInnerMsgType> innerMsgTypeSet) {
        ZMActivity zmActivity = ActivityUtil.getActivity(eventView);
        if (zmActivity != null) {
            addConfInnerMsgTypes(zmActivity, sessionType, innerMsgHandler, innerMsgTypeSet);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfInnerMsgTypes activity is null");
            }
        }
    }

    /**
     * Fragment route for inner-message sets; a detached host or one that is not a ZMActivity hits
     * the throw rule.
     */
    public static void addConfInnerMsgTypes(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull HashSet<ZmConfInnerMsgType> innerMsgTypeSet) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ZMActivity) {
            addConfInnerMsgTypes((ZMActivity) activity, sessionType, innerMsgHandler, innerMsgTypeSet);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfUICommands activity=" + activity);
            }
        }
    }

    /**
     * Final step for adding inner-message sets: the whole set is handed to the listener in one
     * call.
     */
    public static void addConfInnerMsgTypes(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull HashSet<ZmConfInnerMsgType> innerMsgTypeSet) {
        // A null result means the tracker holds no listener for this activity and session type;
        // none is created here as a fallback.
        InnerMsgListener innerMsgListener = ConfActivityTracker.getInstance().getInnerMsgListener(activity, sessionType);
        if (innerMsgListener != null) {
            innerMsgListener.addConfInnerMsgTypes(innerMsgHandler, innerMsgTypeSet);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfInnerMsgTypes");
            }
        }
    }

    /**
     * Shortcut that fixes ignoreError to false.
     */
    private static void removeConfInnerMsgTypes(@NonNull View eventView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull HashSet<ZmConfInnerMsgType> innerMsgTypeSet) {
        removeConfInnerMsgTypes(eventView, sessionType, innerMsgHandler, innerMsgTypeSet, false);
    }

    /**
     * As with UI commands, ignoreError is passed on but cannot excuse a view that yields no
     * activity.
     */
    public static void removeConfInnerMsgTypes(@NonNull View eventView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull HashSet<ZmConfInnerMsgType> innerMsgTypeSet, boolean ignoreError) {
        ZMActivity zmActivity = ActivityUtil.getActivity(eventView);
        if (zmActivity != null) {
            removeConfInnerMsgTypes(zmActivity, sessionType, innerMsgHandler, innerMsgTypeSet, ignoreError);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfInnerMsgTypes activity is null");
            }
        }
    }

    /**
     * Fragment shortcut with ignoreError set to false.
     */
    public static void removeConfInnerMsgTypes(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull HashSet<ZmConfInnerMsgType> innerMsgTypeSet) {
        removeConfInnerMsgTypes(fragment, sessionType, innerMsgHandler, innerMsgTypeSet, false);
    }

    /**
     * Finds the host the same way the add path does; only the listener lookup sees ignoreError.
     */
    public static void removeConfInnerMsgTypes(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull HashSet<ZmConfInnerMsgType> innerMsgTypeSet, boolean ignoreError) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ZMActivity) {
            removeConfInnerMsgTypes((ZMActivity) activity, sessionType, innerMsgHandler, innerMsgTypeSet, ignoreError);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("removeConfInnerMsgTypes activity=" + activity);
            }
        }
    }

    /**
     * Strict activity form with ignoreError set to false.
     */
    public static void removeConfInnerMsgTypes(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull HashSet<ZmConfInnerMsgType> innerMsgTypeSet) {
        removeConfInnerMsgTypes(activity, sessionType, innerMsgHandler, innerMsgTypeSet, false);
    }

    /**
     * Final step for removing inner-message sets; it repeats the lookup by activity and session
     * type.
     */
    public static void removeConfInnerMsgTypes(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull HashSet<ZmConfInnerMsgType> innerMsgTypeSet, boolean ignoreError) {
        InnerMsgListener innerMsgListener = ConfActivityTracker.getInstance().getInnerMsgListener(activity, sessionType);
        if (innerMsgListener != null) {
            innerMsgListener.removeConfInnerMsgTypes(innerMsgHandler, innerMsgTypeSet);
        } else {
            // With ignoreError true, a missing listener is a no-op regardless of mode.
            if (!ignoreError) {
                if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                    throw new NullPointerException("removeConfInnerMsgTypes");
                }
            }
        }
    }

    /**
     * View route for a single inner-message type: finds the activity, then registers that one
     * type.
     */
    private static void addConfInnerMsgType(@NonNull View eventView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull ZmConfInnerMsgType innerMsgType) {
        ZMActivity zmActivity = ActivityUtil.getActivity(eventView);
        if (zmActivity != null) {
            addConfInnerMsgType(zmActivity, sessionType, innerMsgHandler, innerMsgType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfInnerMsgTypes activity is null");
            }
        }
    }

    /**
     * Fragment route for a single inner-message type; it fails the same way as the set form when
     * the host is not a ZMActivity.
     */
    private static void addConfInnerMsgType(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull ZmConfInnerMsgType innerMsgType) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ZMActivity) {
            addConfInnerMsgType((ZMActivity) activity, sessionType, innerMsgHandler, innerMsgType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfInnerMsgType activity=" + activity);
            }
        }
    }

    /**
     * Final step for adding a single inner-message type. There is no ignoreError, so a missing
     * listener is always subject to the throw rule.
     */
    private static void addConfInnerMsgType(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull ZmConfInnerMsgType innerMsgType) {
        InnerMsgListener innerMsgListener = ConfActivityTracker.getInstance().getInnerMsgListener(activity, sessionType);
        if (innerMsgListener != null) {
            innerMsgListener.addConfInnerMsgType(innerMsgHandler, innerMsgType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfInnerMsgType");
            }
        }
    }

    /**
     * Fragment route into removing a single inner-message type; no level of this path takes an
     * ignoreError flag.
     */
    private static void removeConfInnerMsgType2(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull ZmConfInnerMsgType innerMsgType) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ZMActivity) {
            removeConfInnerMsgType2((ZMActivity) activity, sessionType, innerMsgHandler, innerMsgType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfInnerMsgType activity=" + activity);
            }
        }
    }

    /**
     * View route into the same removal of a single inner-message type.
     */
    private static void removeConfInnerMsgType2(@NonNull View eventView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull ZmConfInnerMsgType innerMsgType) {
        ZMActivity zmActivity = ActivityUtil.getActivity(eventView);
        if (zmActivity != null) {
            removeConfInnerMsgType2(zmActivity, sessionType, innerMsgHandler, innerMsgType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfInnerMsgTypes activity is null");
            }
        }
    }

    /**
     * Forwards straight to removeConfInnerMsgType2 for the activity, so both names do the same
     * work.
     */
    private static void removeConfInnerMsgType(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull ZmConfInnerMsgType innerMsgType) {
        removeConfInnerMsgType2(activity, sessionType, innerMsgHandler, innerMsgType);
    }

    /**
     * Final step for removing a single inner-message type. Unlike the set removal, it has no
     * ignoreError, so a missing listener always follows the throw rule; for example, it throws
     * whenever the app is outside SDK mode.
     */
    private static void removeConfInnerMsgType2(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull ZmConfInnerMsgType innerMsgType) {
        InnerMsgListener innerMsgListener = ConfActivityTracker.getInstance().getInnerMsgListener(activity, sessionType);
        if (innerMsgListener != null) {
            innerMsgListener.removeConfInnerMsgType(innerMsgHandler, innerMsgType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("removeConfInnerMsgType");
            }
        }
    }

    /**
     * View overload of removing a single command: finds the activity and removes with ignoreError
     * false, the same steps as removeConfUICommand2.
     */
    private static void removeConfUICommand(@NonNull View eventView, @NonNull ZmUISessionType sessionType, @NonNull ConfEventHandler eventHandler, @NonNull ZmConfUICmdType cmdType) {
        ZMActivity zmActivity = ActivityUtil.getActivity(eventView);
        if (zmActivity != null) {
            removeConfUICommand(zmActivity, sessionType, eventHandler, cmdType, false);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("removeConfUICommand activity is null");
            }
        }
    }

    /**
     * Fragment route that calls removeConfInnerMsgType2 on the activity directly, so it behaves
     * like the Fragment overload of removeConfInnerMsgType2.
     */
    private static void removeConfInnerMsgType(@NonNull Fragment fragment, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull ZmConfInnerMsgType innerMsgType) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ZMActivity) {
            removeConfInnerMsgType2((ZMActivity) activity, sessionType, innerMsgHandler, innerMsgType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfInnerMsgType activity=" + activity);
            }
        }
    }

    /**
     * View route that follows the same steps as the View overload of removeConfInnerMsgType2.
     */
    private static void removeConfInnerMsgType(@NonNull View eventView, @NonNull ZmUISessionType sessionType,
            @NonNull ConfInnerMsgHandler innerMsgHandler, @NonNull ZmConfInnerMsgType innerMsgType) {
        ZMActivity zmActivity = ActivityUtil.getActivity(eventView);
        if (zmActivity != null) {
            removeConfInnerMsgType2(zmActivity, sessionType, innerMsgHandler, innerMsgType);
        } else {
            if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                throw new NullPointerException("addConfInnerMsgTypes activity is null");
            }
        }
    }
}
