/*
 * Converts int arrays to boxed lists and deep-copies lists by serializing them into memory and
 * reading them back.
 */
package com.mb.library.utils;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    public static List<Integer> toIntegerList(int[] array) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }

    @Nullable
    public static <T> List<T> deepCopyList(List<T> src) {
        List<T> dest = null;
        // The list and each element must be Serializable. Any IO or class-loading failure is
        // swallowed and null is returned, so callers must check.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dest = (List<T>) in.readObject();

        } catch (IOException | ClassNotFoundException e) {

        }
        return dest;
    }
}
