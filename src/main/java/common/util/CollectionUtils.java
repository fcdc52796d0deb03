package common.util;

import android.util.ArrayMap;
import android.util.ArraySet;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Factories for unmodifiable collections, with a compact backing type for small sizes.
 */
public abstract class CollectionUtils {

    public static List singletonList(Object e0) {
        return Collections.singletonList(e0);
    }

    /**
     * Creates a immutable {@link List} containing {@code elements} in the order
     * provided.
     *
     * @param elements the elements to be contained in this list.
     */
    @SuppressWarnings("unchecked")
    public static List listOf(Object... elements) {
        // A null varargs array throws here; an empty one gives the shared empty list.
        switch (elements.length) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(elements[0]);
            default:
                // Arrays.asList wraps the caller's array, so later writes to that array show
                // through this list.
                return Collections.unmodifiableList(Arrays.asList(elements));
        }
    }

    /**
     * Creates a immutable {@link Map} containing three specific mappings:
     * {@code key1 -> value1}, {@code key2 -> value2} and
     * {@code key3 -> value3}.
     *
     * @param key1   a key to be contained in the new map.
     * @param value1 a corresponding value.
     * @param key2   another key to be contained in the new map.
     * @param value2 a corresponding value.
     * @param key3   another key to be contained in the new map.
     * @param value3 a corresponding value.
     */
    @SuppressWarnings("unchecked")
    public static Map mapOfPairs(Object key1, Object value1, Object key2, Object value2, Object key3,
                                 Object value3) {
        // Equal keys collapse by the Map contract, and the later value wins.
        Map result = newMapCapacity(3, false);
        result.put(key1, value1);
        result.put(key2, value2);
        result.put(key3, value3);
        return Collections.unmodifiableMap(result);
    }

    /**
     * Creates a immutable {@link Map} using the parameter {@code keys} and {@code values}.
     * The initial keys are mapped to the values in order, e.g. the first item in the given
     * {@code keys} maps to the first item in the given {@code values}.
     *
     * @param keys   the keys to retrieve values from the map
     * @param values the values used to populate the map
     * @throws IllegalArgumentException if the lengths of {@code keys[]} and {@code values[]} differ.
     */
    @SuppressWarnings("unchecked")
    public static Map mapFromArrays(Object[] keys, Object[] values) {
        // Either array being null throws before the length comparison.
        int keySize = keys.length;
        int valueSize = values.length;
        if (keySize != valueSize) {
            throw new IllegalArgumentException("Key and values array lengths not equal: " + keySize
                    + " != " + valueSize);
        }
        switch (keySize) {
            case 0:
                return Collections.emptyMap();
            case 1:
                return Collections.singletonMap(keys[0], values[0]);
            default:
                // With duplicate keys the later pair wins, so the map can be smaller than the
                // arrays.
                Map result = newMapCapacity(keys.length, false);
                for (int i = 0; i < keys.length; i++) {
                    result.put(keys[i], values[i]);
                }
                return Collections.unmodifiableMap(result);
        }
    }

    /**
     * Creates a immutable {@link Set} containing three specific elements.
     *
     * @param e0 an element to be contained in the new set.
     * @param e1 another element to be contained in the new set.
     * @param e2 another element to be contained in the new set.
     */
    @SuppressWarnings("unchecked")
    public static Set setOf3(Object e0, Object e1, Object e2) {
        // Equal elements collapse, so the set may hold fewer than three.
        Set result = newSetCapacity(3, false);
        result.add(e0);
        result.add(e1);
        result.add(e2);
        return Collections.unmodifiableSet(result);
    }

    /**
     * Creates a immutable {@link Set} containing all given elements.
     *
     * @param elements the elements to be contained in this set.
     */
    @SuppressWarnings("unchecked")
    public static Set setOfAll(Object... elements) {
        // Sizes up to four are filled by hand; larger ones go through Collections.addAll.
        switch (elements.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(elements[0]);
            case 2: {
                Object e0 = elements[0];
                Object e1 = elements[1];
                Set result = newSetCapacity(2, false);
                result.add(e0);
                result.add(e1);
                return Collections.unmodifiableSet(result);
            }
            case 3:
                return setOf3(elements[0], elements[1], elements[2]);
            case 4: {
                Object e0 = elements[0];
                Object e1 = elements[1];
                Object e2 = elements[2];
                Object e3 = elements[3];
                Set result = newSetCapacity(4, false);
                result.add(e0);
                result.add(e1);
                result.add(e2);
                result.add(e3);
                return Collections.unmodifiableSet(result);
            }
            default: {
                Set result = newSetCapacity(elements.length, false);
                Collections.addAll(result, elements);
                return Collections.unmodifiableSet(result);
            }
        }
    }

    /**
     * The ordered flag does not change the result; maps of up to 256 entries use ArrayMap.
     */
    private static Map newMapCapacity(int capacity, boolean ordered) {
        if (capacity <= 256) {
            return new ArrayMap(capacity);
        }
        // With load factor 1.0 the table can hold capacity entries without resizing: 300 rounds up
        // to a table of 512 with a threshold of 512.
        return new HashMap(capacity, 1.0F);
    }

    private static Set newSetCapacity(int capacity, boolean ordered) {
        // An ordered request lowers the compact cutoff to 128 and uses load factor 0.75.
        if (capacity <= (ordered ? 128 : 256)) {
            return new ArraySet(capacity);
        }
        return new HashSet(capacity, ordered ? 0.75F : 1.0F);
    }
}
