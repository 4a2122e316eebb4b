/*
 * Picks the k smallest elements of a list with a max-heap kept in the first k slots of an array
 * copy, then heap-sorts those slots into ascending order. Lists of fewer than 100 elements are
 * fully sorted. siftDown restores the heap order within a given prefix of the array.
 */
package com.belrozo.videobox.util;

import java.util.Arrays;
import java.util.List;

/**
 * TopN 二叉堆排序
 */
public final class TopKSorter {

    public static final int ORDER_ASC = 1;
    public static final int ORDER_DESC = -1;

    /**
     * 用大顶堆选出最小的 k 个元素，按升序放在返回列表的前 k 位；
     * 元素少于 100 个时对整个列表排序。
     */
    public static <T extends Comparable<? super T>> List<T> topK(List<T> src, int k) {
        // Sorting works on an array copy, so the source list is left unchanged.
        final T[] arr = src.toArray((T[]) new Comparable[src.size()]);

        // Below 100 elements k becomes the list size, so the whole list is heap-sorted, e.g.
        // [5,1,4] gives [1,4,5].
        if (100 > src.size()) {
            k = src.size();
        }

        // 用前 k 个元素构造大顶堆
        for (int i = k / 2 - 1; i >= 0; i--) {
            siftDown(arr, k, i);
        }
        // Each later element smaller than the heap's largest replaces it, so the heap ends up
        // holding the k smallest elements. The displaced elements stay after slot k in no set
        // order.
        for (int i = k; i < arr.length; i++) {
            if (arr[0].compareTo(arr[i]) * ORDER_ASC > 0) { // 只有比arr[0]小的元素才能进入大顶堆
                // swap arr[0], arr[i]
                T tmp = arr[0];
                arr[0] = arr[i];
                arr[i] = tmp;
                siftDown(arr, k, 0);
            }
        }

        // Moves the current maximum to slot i and re-heaps the shorter prefix, leaving slots 0 to
        // k-1 ascending.
        for (int i = k - 1; i >= 0; i--) {
            // swap arr[0], arr[i]
            T tmp = arr[0];
            arr[0] = arr[i];
            arr[i] = tmp;
            siftDown(arr, i, 0);
        }

        // Arrays.asList wraps the array in a fixed-size list, so add and remove throw.
        return Arrays.asList(arr);
    }

    /**
     * Moves arr[i] down until neither child inside the first k slots is larger. The children of i
     * are 2i+1 and 2i+2, e.g. 1 and 2 for the root.
     */
    private static <T extends Comparable<? super T>> void siftDown(T[] arr, int k, int i) {
        while(true) {
            int L = i * 2 + 1;
            int R = (i + 1) * 2;

            int largest = i;
            if (L < k && arr[L].compareTo(arr[i]) * ORDER_ASC > 0) { // 找到比arr[i]大的最大值
                largest = L;
            }
            if (R < k && arr[R].compareTo(arr[largest]) * ORDER_ASC > 0) {
                largest = R;
            }
            // 无大于arr[i]的最大值
            if (largest == i) {
                return;
            }

            // swap arr[largest], arr[i]
            T tmp = arr[i];
            arr[i] = arr[largest];
            arr[largest] = tmp;

            i = largest;
        }
    }
}
