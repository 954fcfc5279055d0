package com.wa.sdk.social.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class that makes up the parts of an Open Graph object.  For example,
 * the Action consists of fields like the Subject and the Object, and those
 * could be any Open Graph object, which is represented by this class.
 */
public abstract class WAShareOpenGraphValueContainer<P extends WAShareOpenGraphValueContainer,
        B extends WAShareOpenGraphValueContainer.Builder> {

    private final Map<String, Object> map;

    protected WAShareOpenGraphValueContainer(final Builder<P, B> builder) {
        // Keeps a copy of the builder's map, so puts made on the builder after build() do not
        // reach instances already built from it.
        this.map = new HashMap<String, Object>(builder.map);
    }

    /**
     * Returns null both for a missing key and for a key stored with null.
     */
    public Object get(String key) {
        return map.get(key);
    }

    /**
     * Gets a boolean associated with a key
     */
    public boolean getBoolean(final String key, final boolean defaultVal) {
        // A missing key, a stored null (unboxing throws) and a value of another type (the cast
        // throws) all yield defaultVal. The exception is printed, not rethrown.
        if (map.containsKey(key)) {
            try {
                return (Boolean) map.get(key);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        }
        return defaultVal;
    }

    /**
     * Gets an array of booleans associated with a key
     */
    public boolean[] getBooleanArray(final String key) {
        // Unlike the scalar getters there is no default. This and the other array and list getters
        // below return null when the key is absent and throw ClassCastException when the value has
        // another type.
        return (boolean[]) map.get(key);
    }

    /**
     * Gets a double associated with a key
     */
    public double getDouble(final String key, final double defaultVal) {
        if (map.containsKey(key)) {
            try {
                return (Double) map.get(key);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        }
        return defaultVal;
    }

    /**
     * Gets an array of doubles associated with a key
     */
    public double[] getDoubleArray(final String key) {
        return (double[]) map.get(key);
    }

    /**
     * Gets an int associated with a key
     */
    public int getInt(final String key, final int defaultVal) {
        if (map.containsKey(key)) {
            try {
                return (Integer) map.get(key);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        }
        return defaultVal;
    }

    /**
     * Gets an array of integers associated with a key
     */
    public int[] getIntArray(final String key) {
        return (int[]) map.get(key);
    }

    /**
     * Gets an long associated with a key
     */
    public long getLong(final String key, final long defaultVal) {
        if (map.containsKey(key)) {
            try {
                return (Long) map.get(key);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        }
        return defaultVal;
    }

    /**
     * Gets an array of longs associated with a key
     */
    public long[] getLongArray(final String key) {
        return (long[]) map.get(key);
    }

    /**
     * Gets an WAShareOpenGraphObject associated with a key
     */
    public WAShareOpenGraphObject getObject(final String key) {
        // Returns a rebuilt copy, never the stored object. The new builder sets its create flag
        // first, and putAll then replaces it with the stored map's entry. Null when the key is
        // absent or holds another type.
        Object value = map.get(key);
        if (null != value && value instanceof WAShareOpenGraphObject) {
            WAShareOpenGraphObject fbObject = (WAShareOpenGraphObject) value;
            return new WAShareOpenGraphObject.Builder()
                    .putAll(fbObject.getMap())
                    .build();
        }
        return null;
    }

    /**
     * Gets an ArrayList<WAShareOpenGraphObject> associated with a key
     */
    @SuppressWarnings("unchecked")
    public ArrayList<WAShareOpenGraphObject> getObjectArrayList(final String key) {
        return (ArrayList<WAShareOpenGraphObject>) map.get(key);
    }

    /**
     * Gets an WASharePhoto associated with a key
     */
    public WASharePhoto getPhoto(final String key) {
        // Unlike getObject, this returns the stored photo itself.
        Object value = map.get(key);
        if (null != value && value instanceof WASharePhoto) {
            return (WASharePhoto) value;
        }
        return null;
    }

    /**
     * Gets an ArrayList<WASharePhoto> associated with a key
     */
    @SuppressWarnings("unchecked")
    public ArrayList<WASharePhoto> getPhotoArrayList(final String key) {
        return (ArrayList<WASharePhoto>) map.get(key);
    }

    /**
     * Gets a String associated with a key
     */
    public String getString(final String key) {
        if (map.containsKey(key)) {
            Object obj = map.get(key);
            if (obj instanceof String) {
                return (String) obj;
            }
        }
        return null;
    }

    /**
     * Gets an ArrayList<String> associated with a key
     */
    @SuppressWarnings("unchecked")
    public ArrayList<String> getStringArrayList(final String key) {
        // Any ArrayList qualifies because element types are not checked, so a list of other
        // elements comes back typed as strings.
        if (map.containsKey(key)) {
            Object obj = map.get(key);
            if (obj instanceof ArrayList<?>) {
                return (ArrayList<String>) obj;
            }
        }
        return null;
    }

    /**
     * Shallow copy. Changing the returned map leaves this container alone, but array, list and
     * object values are shared.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> result = new HashMap<String, Object>();
        result.putAll(map);
        return result;
    }

    /**
     * Live view of the internal map. Removing through it changes this container.
     */
    public Set<String> keySet() {
        return map.keySet();
    }

    /**
     * Builder class for the Open Graph Value container.
     */
    public static abstract class Builder<P extends WAShareOpenGraphValueContainer,
            B extends Builder>
            implements WAShareContentBuilder<P, B> {

        /**
         * One value per key. A later put for the same key replaces the earlier value, whatever its
         * type.
         */
        private final Map<String, Object> map = new HashMap<String, Object>();

        /**
         * Sets a boolean associated with a key
         */
        public B putBoolean(final String key, final boolean value) {
            map.put(key, value);
            // Unchecked cast to the concrete builder type so that calls chain on subclasses. B
            // must be the subclass itself.
            return (B) this;
        }

        /**
         * Sets a boolean[] associated with a key
         */
        public B putBooleanArray(final String key, final boolean[] value) {
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a double associated with a key
         */
        public B putDouble(final String key, final double value) {
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a double[] associated with a key
         */
        public B putDoubleArray(final String key, final double[] value) {
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a int associated with a key
         */
        public B putInt(final String key, final int value) {
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a int[] associated with a key
         */
        public B putIntArray(final String key, final int[] value) {
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a long associated with a key
         */
        public B putLong(final String key, final long value) {
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a long[] associated with a key
         */
        public B putLongArray(final String key, final long[] value) {
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a WAShareOpenGraphObject associated with a key
         */
        public B putObject(final String key, final WAShareOpenGraphObject value) {
            // Null objects and objects with an empty map are not stored, which leaves any earlier
            // value for the key in place. The object reference itself is stored, not a copy.
            if (null == value) {
                return (B) this;
            }
            Map<String, Object> map = value.getMap();
            if (null == map || map.isEmpty()) {
                return (B) this;
            }

            this.map.put(key, value);

            return (B) this;
        }

        /**
         * Sets a ArrayList<WAShareOpenGraphObject> associated with a key
         */
        public B putObjectArrayList(
                final String key,
                final ArrayList<WAShareOpenGraphObject> value) {

            // Null or empty lists are ignored. The list itself is stored, not a copy.
            if (null == value || value.isEmpty()) {
                return (B) this;
            }
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a WAShareOpenGraphPhoto associated with a key
         */
        public B putPhoto(final String key, final WASharePhoto value) {
            // There is no null check here, so a null photo is stored under the key.
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a ArrayList<WASharePhoto> associated with a key
         */
        public B putPhotoArrayList(final String key, final ArrayList<WASharePhoto> value) {
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a String associated with a key
         */
        public B putString(final String key, final String value) {
            map.put(key, value);
            return (B) this;
        }

        /**
         * Sets a ArrayList<String> associated with a key
         */
        public B putStringArrayList(final String key, final ArrayList<String> value) {
            map.put(key, value);
            return (B) this;
        }

        /**
         * Puts all elements of a given bundle into a key.
         */
        public B putAll(final Map<String, Object> map) {
            // A null map is ignored. Entries are copied by reference and replace existing keys,
            // including og:type and the create flag.
            if (null != map) {
                this.map.putAll(map);
            }
            return (B) this;
        }
    }
}
