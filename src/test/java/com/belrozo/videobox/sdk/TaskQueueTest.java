/*
 * Checks the TaskQueue singleton. While ready, a submitted NamedTask runs at once on the caller's
 * thread; while not ready, tasks are held until setReady(true). Each task appends its label to
 * ran, so the list records the order the tasks actually ran in.
 */
package com.belrozo.videobox.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TaskQueueTest {
    private final List<String> ran = new ArrayList<>();

    @After
    public void readyAgain() {
        // The queue is shared by every test, so ready is restored here; otherwise a test that
        // turned it off would hold the next test's tasks.
        TaskQueue.getInstance().setReady(true);
    }

    @Test
    public void runsAtOnceWhileReady() {
        TaskQueue.getInstance().submit(task("a", "a"));
        assertEquals(List.of("a"), ran);
    }

    @Test
    public void holdsOneTaskPerNameUntilReadyThenRunsInOrder() {
        TaskQueue queue = TaskQueue.getInstance();
        queue.setReady(false);
        queue.submit(task("a", "a1"));
        queue.submit(task(null, "x1"));
        queue.submit(task("b", "b"));
        queue.submit(task(null, "x2"));
        // This second task named "a" replaces the held a1, which never runs, while unnamed tasks
        // are never merged. Traced: a1, x1, b, x2, a2 are submitted, and x1, b, x2, a2 run, with
        // the replacement at its own place in the queue.
        queue.submit(task("a", "a2"));
        assertEquals(List.of(), ran);

        queue.setReady(true);
        assertEquals(List.of("x1", "b", "x2", "a2"), ran);
    }

    private NamedTask task(String name, String label) {
        return new NamedTask(name) {
            @Override
            public void run() {
                ran.add(label);
            }
        };
    }
}
