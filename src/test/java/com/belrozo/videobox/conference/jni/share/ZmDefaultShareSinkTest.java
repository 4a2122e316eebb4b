/*
 * Checks that share events entering ZmDefaultShareSink and ZmBoMasterShareSink reach ShareStateMgr
 * listeners tagged with a conf instance type, 1 from the default sink and 2 from the breakout
 * master sink. Each event also updates the active source kept for that type. A recording listener
 * is added before each test and removed after it.
 */
package com.belrozo.videobox.conference.jni.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.conference.confinst.ConfInstStateMgr;
import com.belrozo.videobox.conference.confinst.ShareStateMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The engine's share events, entering through the share sinks, as share listeners hear them. */
@RunWith(RobolectricTestRunner.class)
public class ZmDefaultShareSinkTest {
    private final ShareStateMgr shares = ShareStateMgr.getInstance();
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each callback as its kind, instance type and sharer id, so order and values can be
     * compared as strings.
     */
    private final IZoomShareUIListener listener = new IZoomShareUIListener() {
        @Override
        public void OnActiveShareSourceChanged(int confInstType, long sharerId) {
            heard.add("active " + confInstType + " " + sharerId);
        }

        @Override
        public void OnShareSourceClosed(int confInstType, long sharerId) {
            heard.add("closed " + confInstType + " " + sharerId);
        }
    };

    @Before
    public void listen() {
        shares.addListener(listener);
    }

    @After
    public void stopListening() {
        shares.removeListener(listener);
        // Only instance 1 is reset to 0; the active source the breakout test leaves for instance 2
        // stays.
        shares.setActiveSource(1, 0);
    }

    @Test
    public void aNewSharerReachesTheListenersAndBecomesTheActiveSource() {
        ZmDefaultShareSink.getInstance().OnActiveShareSourceChanged(42);
        assertEquals(List.of("active 1 42"), heard);
        assertTrue(shares.isActiveSource(1, 42));
    }

    @Test
    public void onlyClosingTheActiveSourceResetsIt() {
        ZmDefaultShareSink.getInstance().OnActiveShareSourceChanged(42);
        // Closing a sharer that is not active is still heard but leaves 42 active.
        ZmDefaultShareSink.getInstance().OnShareSourceClosed(7);
        assertTrue(shares.isActiveSource(1, 42));
        ZmDefaultShareSink.getInstance().OnShareSourceClosed(42);
        assertFalse(shares.isActiveSource(1, 42));
        assertEquals(List.of("active 1 42", "closed 1 7", "closed 1 42"), heard);
    }

    @Test
    public void theBreakoutMasterSinkDropsEventsUntilInitialised() {
        // Sharer 9 is sent before initialisation and is dropped: no entry is heard and it never
        // becomes active.
        ZmBoMasterShareSink.getInstance().OnActiveShareSourceChanged(9);
        // Initialised with the arguments 2 and 3; the finally block undoes this even if the call
        // throws.
        ConfInstStateMgr.getInstance().initConfInstSink(2, 3);
        try {
            ZmBoMasterShareSink.getInstance().OnActiveShareSourceChanged(8);
        } finally {
            ConfInstStateMgr.getInstance().unInitConfInstSink(2, 3);
        }
        assertEquals(List.of("active 2 8"), heard);
        assertTrue(shares.isActiveSource(2, 8));
    }
}
