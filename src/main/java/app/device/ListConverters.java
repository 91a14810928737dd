/*
 * Converts between arrays, SparseArray and lists of Integer or String, keeping element order. Most
 * results are raw-typed ArrayLists.
 */
package app.device;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListConverters {
    public static List intArrayToList(int[] array) {
        List<Integer> list = new ArrayList<>();
        for (int i : array) {
            list.add(i);
        }
        return list;
    }

    public static List stringArrayToIntegerList(String[] array) {
        List<Integer> list = new ArrayList<>(array.length);
        for (String item : array) {
            // Integer.valueOf throws NumberFormatException on any non-numeric element, and then no
            // list is returned.
            list.add(Integer.valueOf(item));
        }
        return list;
    }

    public static Integer[] listToIntegerArray(List<Integer> list) {
        int index = 0;
        Integer[] integerArray = new Integer[list.size()];
        for (Integer item : list) {
            integerArray[index++] = item;
        }
        return integerArray;
    }

    public static List sparseArrayToList(SparseArray array) {
        if (array != null) {
            List list = new ArrayList(array.size());
            for (int i = 0; i < array.size(); i++) {
                // Values come out in ascending key order and the keys are dropped. A null array
                // gives null, not an empty list.
                list.add(array.valueAt(i));
            }
            return list;
        }
        return null;
    }

    public static List integerListToStringList(List<Integer> integerList) {
        List<String> stringList = new ArrayList<>(integerList.size());
        for (Integer item : integerList) {
            // A null element becomes the string "null".
            stringList.add(String.valueOf(item));
        }
        return stringList;

    }

    public static List stringArrayToList(String[] array) {
        List list = new ArrayList(array.length);
        Collections.addAll(list, array);
        return list;
    }
}
