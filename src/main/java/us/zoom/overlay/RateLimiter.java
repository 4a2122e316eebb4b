/*
 * Throttles named actions by remembering, per action in a static map, the time each was last
 * allowed.
 */
package us.zoom.overlay;

import java.util.HashMap;

/**
 * A general rate limiter utility.
 */
public final class RateLimiter {
    private static HashMap<String, Long> lastTimes =
            new HashMap<String, Long>();

    private static boolean tryAcquire(String action, long consecutive) {
        long lastTime;
        Long lastTimeObj = lastTimes.get(action);

        if (lastTimeObj == null) {
            lastTimes.put(action, System.currentTimeMillis());
            return true;
        } else {
            lastTime = lastTimeObj.longValue();
            // Example: last allowed at 1000 ms with consecutive 500, a call at 1500 is refused and
            // one at 1501 passes; refusals keep the old time.
            if (System.currentTimeMillis() <= lastTime + consecutive) {
                return false;
            }

            lastTimes.put(action, System.currentTimeMillis());
            return true;
        }
    }
}
