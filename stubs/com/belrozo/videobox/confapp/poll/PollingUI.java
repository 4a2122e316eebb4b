package com.belrozo.videobox.confapp.poll;

/**
 * Stand-in for the native meeting engine's polling event source: the listener face through which
 * it reports poll events.
 */
public class PollingUI {
    /** Poll events, as the engine reports them. */
    public interface IPollingUIListener {
        void onPollingDocReceived();

        void onPollingStatusChanged(int docStatus, String docId);

        void onPollingResultUpdated(String docId);

        void onPollingActionResult(int result, String lastError, int resultMask);
    }
}
