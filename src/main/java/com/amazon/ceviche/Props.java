package com.amazon.ceviche;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.nuts.and.bolts.Pre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Props is a property bag that wraps JSONObject and validates the keys and values put into it.
 */
public class Props {
    private static final String TAG = "Props";

    private static final KeyValidator DEFAULT_KEY_VALIDATOR = new KeyValidator();

    private final JSONObject delegate;

    private final KeyValidator keyValidator;

    public Props() {
        this(new JSONObject(), DEFAULT_KEY_VALIDATOR);
    }

    /**
     * Wraps the given JSONObject without copying it, so later changes on either side are seen by
     * both. from() makes an independent copy.
     */
    public Props(JSONObject delegate) {
        this(delegate, DEFAULT_KEY_VALIDATOR);
    }

    public Props(final KeyValidator keyValidator) {
        this(new JSONObject(), keyValidator);
    }

    /**
     * Lets subclasses pair an existing JSONObject with a different KeyValidator.
     */
    protected Props(JSONObject delegate, final KeyValidator keyValidator) {
        this.delegate = delegate;
        this.keyValidator = keyValidator;
    }

    /** Copies the contents of a given Props to a new Props. */
    public static Props from(final Props props) {
        JSONObject jsonObject;
        try {
            // Round-trips through JSON text to deep-copy nested arrays and objects. The copy
            // always uses the default key validator.
            jsonObject = new JSONObject(props.delegate.toString());
        } catch (JSONException e) {
            Logg.e(TAG, "Error copying JSON from original to internal representation", e);
            // If parsing fails, the copy is empty instead of the error reaching the caller.
            jsonObject = new JSONObject();
        }

        return new Props(jsonObject);
    }

    /**
     * Inserts a (key, value) pair into props. If the key already exists, its value is overwritten.
     *
     * @param key string to identify the value being inserted
     * @param value boolean value to insert
     * @return this object so this method may be chained
     */
    public Props put(final String key, final boolean value) {
        // The key is checked before any write. A JSONException is only logged, and the chain
        // continues.
        keyValidator.validate(key);
        try {
            delegate.put(key, value);
        } catch (JSONException e) {
            Logg.e(TAG, "Unexpected exception", e);
        }

        return this;
    }

    /**
     * Inserts a (key, value) pair into props. If the key already exists, its value is overwritten.
     *
     * @param key string to identify the value being inserted
     * @param value int value to insert
     * @return this object so this method may be chained
     */
    public Props put(final String key, final int value) {
        keyValidator.validate(key);
        try {
            delegate.put(key, value);
        } catch (JSONException e) {
            Logg.e(TAG, "Unexpected exception", e);
        }

        return this;
    }

    /**
     * Inserts a (key, value) pair into props. If the key already exists, its value is overwritten.
     *
     * @param key string to identify the value being inserted
     * @param value long value to insert
     * @return this object so this method may be chained
     */
    public Props put(final String key, final long value) {
        keyValidator.validate(key);
        try {
            delegate.put(key, value);
        } catch (JSONException e) {
            Logg.e(TAG, "Unexpected exception", e);
        }

        return this;
    }

    /**
     * Inserts a (key, value) pair into props. If the key already exists, its value is overwritten.
     *
     * @param key   string to identify the value being inserted
     * @param value string value to insert
     * @return this object so this method may be chained
     */
    public Props put(final String key, final String value) {
        // The value must be non-null, in addition to the key check.
        keyValidator.validate(key);
        validateValue(value);
        try {
            delegate.put(key, value);
        } catch (JSONException e) {
            Logg.e(TAG, "Unexpected exception", e);
        }

        return this;
    }

    /**
     * Inserts a (key, List({@link String})) pair into props. If the key already exists, its value is
     * overwritten.
     *
     * @param key       string to identify the List being inserted
     * @param stringList list of strings to insert
     * @return this object so this method may be chained
     */
    public Props putStrings(final String key, final List<String> stringList) {
        keyValidator.validate(key);
        validateValue(stringList);
        JSONArray value = new JSONArray();
        // The array is stored only after the loop, once every item has passed validateValue.
        for (String item : stringList) {
            validateValue(item);
            value.put(item);
        }

        try {
            delegate.put(key, value);
        } catch (JSONException e) {
            Logg.e(TAG, "Unexpected exception", e);
        }

        return this;
    }

    /**
     * Inserts a (key, Map({@link String}, {@link String})) into props. If the key already exists,
     * its value is overwritten.
     *
     * @param key       The string identifying the Map being inserted
     * @param stringMap The Map of Strings to add
     * @return this object so this method may be chained
     */
    public Props putStringMap(final String key, final Map<String, String> stringMap) {
        keyValidator.validate(key);
        validateValue(stringMap);
        try {
            JSONObject value = new JSONObject();
            // Each map key and value is checked before the nested object is stored in delegate.
            for (String mapKey : stringMap.keySet()) {
                String mapValue = stringMap.get(mapKey);
                validateKeyAndValue(mapKey, mapValue);
                value.put(mapKey, mapValue);
            }

            delegate.put(key, value);
        } catch (JSONException e) {
            Logg.e(TAG, "Unexpected exception", e);
        }

        return this;
    }

    /**
     * Clears contents of Props' internal JSONObject delegate.
     */
    public void clear() {
        // Keys are collected first, because removing from delegate while walking its keys()
        // iterator would change the map under that iterator.
        Iterator<String> iterator = delegate.keys();
        List<String> keys = new ArrayList<>();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        for (String key : keys) {
            delegate.remove(key);
        }
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Props)) {
            return false;
        }
        // Compares JSON text, so two Props are equal only when their serialized strings match
        // exactly.
        return this.delegate.toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        // From the same JSON text that equals compares.
        return this.delegate.toString().hashCode();
    }

    /**
     * Retrieves the value corresponding to the key from Props' backing JSONObject.
     *
     * @param key The key whose value the caller asks for
     * @return the value of corresponding key
     */
    public Object get(final String key) {
        // A missing key returns null.
        if (!delegate.has(key)) {
            return null;
        }
        Object obj = delegate.opt(key);
        // Arrays come back as a new List<String>; optString gives the text form of items that are
        // not strings.
        if (obj instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) obj;
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                stringList.add(jsonArray.optString(i));
            }
            return stringList;
        } else if (obj instanceof JSONObject) {
            // Nested objects come back as a new HashMap, so changing the returned collection does
            // not change this Props.
            JSONObject jsonObject = (JSONObject) obj;
            Map<String, String> stringMap = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()) {
                String stringMapKey = iterator.next();
                String stringMapValue = (String) jsonObject.opt(stringMapKey);
                stringMap.put(stringMapKey, stringMapValue);
            }
            return stringMap;
        } else {
            return obj;
        }
    }

    /**
     * Returns delegate's own key iterator, not a copy.
     */
    public Iterator<String> keys() {
        return delegate.keys();
    }

    /**
     * Used for map entries: both the key and its value must be non-null.
     */
    private void validateKeyAndValue(final String key, final Object value) {
        Pre.isTrue(key != null, "key must not be null");

        Pre.isTrue(value != null, "value must not be null");
    }

    private void validateValue(final Object value) {
        Pre.isTrue(value != null, "value must not be null");
    }

    /**
     * Validates that a key is not null and starts with 'cev_'.
     */
    public static class KeyValidator {
        /**
         * Example: "cev_count" passes, while "count" and null fail.
         */
        public void validate(final String key) {
            Pre.isTrue(
                    key != null && !key.startsWith("_") && key.startsWith("cev_"),
                    "key must start with 'cev_'");
        }
    }
}
