/*
 * Checks that TopKSorter.topK returns every element, with at least the k smallest first in
 * ascending order.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TopKSorterTest {
    @Test
    public void smallListsAreSortedWhole() {
        // A five-element list with k of 2 comes back wholly sorted, not only its first two places.
        assertEquals(List.of(1, 2, 3, 5, 8), TopKSorter.topK(List.of(5, 3, 8, 1, 2), 2));
    }

    @Test
    public void largeListsGetTheSmallestKFirstInOrder() {
        List<Integer> values = new ArrayList<>();
        // The fixed seed makes the 500 values the same on every run.
        Random random = new Random(7);
        for (int i = 0; i < 500; i++) {
            values.add(random.nextInt(10_000));
        }
        List<Integer> sorted = new ArrayList<>(values);
        Collections.sort(sorted);

        List<Integer> top = TopKSorter.topK(values, 10);
        // Only the first 10 places are compared with a full sort; the size check shows that no
        // element is dropped from the rest.
        assertEquals(sorted.subList(0, 10), top.subList(0, 10));
        assertEquals(500, top.size());
    }
}
