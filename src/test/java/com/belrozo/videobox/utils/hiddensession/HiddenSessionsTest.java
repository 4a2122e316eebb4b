/*
 * HiddenSessions keeps hidden session ids in a static in-memory field backed by persistent
 * storage. The tests null that field to stand for a process restart, so every later lookup must
 * reload from storage. This proves that what setHiddenSession wrote survives and that an early
 * failed lookup destroys nothing.
 */
package com.belrozo.videobox.utils.hiddensession;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.VideoBoxApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HiddenSessionsTest {
    /** What a restart of the process does to the in-memory copy. */
    @Before
    @After
    public void restart() throws Exception {
        // Reflection reaches the private static field by name, so renaming hiddenSessions breaks
        // every test here. Running before and after each test keeps a cache from one test out of
        // the next.
        Field cache = HiddenSessions.class.getDeclaredField("hiddenSessions");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void hiddenSessionStaysHiddenAfterRestart() throws Exception {
        HiddenSessions.setHiddenSession("s1", true);
        HiddenSessions.setHiddenSession("s2", true);
        // Setting false removes an id that was hidden, so s2 is not hidden after the reload.
        HiddenSessions.setHiddenSession("s2", false);
        HiddenSessions.setHiddenSession(" ", true);
        restart();
        assertTrue(HiddenSessions.isHiddenSession("s1"));
        assertFalse(HiddenSessions.isHiddenSession("s2"));
        // A blank id is not kept as hidden, and a null id reads as not hidden rather than
        // throwing.
        assertFalse(HiddenSessions.isHiddenSession(" "));
        assertFalse(HiddenSessions.isHiddenSession(null));
    }

    @Test
    public void aLookupBeforeTheApplicationExistsLosesNoHiddenSession() throws Exception {
        HiddenSessions.setHiddenSession("s1", true);
        restart();
        Field app = VideoBoxApplication.class.getDeclaredField("instance");
        app.setAccessible(true);
        Object started = app.get(null);
        // With the application instance cleared, the lookup cannot reach storage and reports
        // false. The stored entry must survive this, which the reload below proves.
        app.set(null, null);
        assertFalse(HiddenSessions.isHiddenSession("s1"));
        // The instance is restored before writing again, so s2 is saved alongside the untouched s1
        // and both are hidden after the next restart.
        app.set(null, started);
        HiddenSessions.setHiddenSession("s2", true);
        restart();
        assertTrue(HiddenSessions.isHiddenSession("s1"));
        assertTrue(HiddenSessions.isHiddenSession("s2"));
    }
}
