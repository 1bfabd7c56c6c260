/*
 * Returns a random permutation of the indices 0 to size-1, shuffled Fisher–Yates style from an
 * identity array with a time-seeded Random. A non-positive size returns null, and size 1 returns
 * {0}.
 */
package com.mb.library.utils;

import java.util.Random;

public class ShuffleUtils {
    public static int[] shuffledIndices(int size) {
        if (size <= 0) {
            return null;
        }
        if (size == 1) {
            return new int[]{0};
        }

        int[] arr = new int[size];
        for (int i = 0; i < size; i++) arr[i] = i;

        Random rnd = new Random(System.currentTimeMillis());
        // Fisher–Yates
        for (int i = size - 1; i > 0; i--) {
            // j is drawn from 0 to i inclusive, so an element may stay in place.
            int j = rnd.nextInt(i + 1);
            if (i != j) {
                int t = arr[i];
                arr[i] = arr[j];
                arr[j] = t;
            }
        }
        return arr;
    }
}
