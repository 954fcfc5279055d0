package com.wa.sdk.social.model;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * WAShareOpenGraphContent describes the content being shared from the
 * app via OpenGraph sharing.  This is meant to be something that
 * is or hosts the content of the app and should not be the app download
 * page.  The properties of the OpenGraph object should be properly
 * filled and reference the current piece of content in focus.
 */
public final class WAShareOpenGraphContent
        extends WAShareContent<WAShareOpenGraphContent, WAShareOpenGraphContent.Builder> {

    private final WAShareOpenGraphAction action;
    private final String previewPropertyName;

    /**
     * Constructs a new WAShareOpenGraphContent
     */
    private WAShareOpenGraphContent(final Builder builder) {
        super(builder);
        action = builder.action;
        previewPropertyName = builder.previewPropertyName;
    }

    /**
     * Gets the WAShareOpenGraphAction to use.
     */
    public WAShareOpenGraphAction getAction() {
        // Returns a fresh action on each call, so callers cannot replace entries of the stored one
        // through it. The copy is shallow: arrays, lists and nested objects are still shared. Null
        // when no action was set. The type set here is then overwritten by putAll with the same
        // map entry.
        if (null == this.action) {
            return null;
        }
        WAShareOpenGraphAction action = new WAShareOpenGraphAction.Builder()
                .setActionType(this.action.getActionType())
                .putAll(this.action.getMap())
                .build();
        return action;
    }

    /**
     * 获取 WAShareOpenGraphAction，不用于外部使用
     */
    public WAShareOpenGraphAction getFBAction() {
        // Returns the stored instance itself, with no copy.
        return action;
    }

    /**
     * The name of the OpenGraph property that should be used as the
     * representation of the shared object. <p/>
     * This is only required if for some reason there are multiple objects
     * "tagged" in the action.  If we need to know which one is the "primary"
     * object to preview, then this property needs to specify the key name for
     * the value in the OpenGraph action.  <p/>
     * For example, if you're sharing the fact that the user went snorkeling,
     * you may tag who the user was with. <p/>
     * values: 'user', 'friend', 'with' and the OpenGraph object is 'user_with'.
     * Now which object is most relevant for the shared content?  The user? Or
     * the person they were with?  You need to set this value in order to determine
     * what object metadata is used to preview the OpenGraph story.  In this case,
     * you specify 'user' and then we can get the metadata for the object specified
     * by this key.
     */
    public String getPreviewPropertyName() {
        return previewPropertyName;
    }

    /**
     * Builder class to construct a new WAShareOpenGraphContent.
     */
    public static final class Builder
            extends WAShareContent.Builder<WAShareOpenGraphContent, Builder> {
        private WAShareOpenGraphAction action;
        private String previewPropertyName;

        /**
         * Sets the WAShareOpenGraphAction of the share.
         */
        public Builder setAction(final WAShareOpenGraphAction action) {
            // A null action, or one with an empty map, is ignored and leaves any action set
            // earlier in place.
            if (null == action) {
                return this;
            }
            Map<String, Object> actionMap = action.getMap();
            if (null == actionMap || actionMap.isEmpty()) {
                return this;
            }

            // Rebuilds the action instead of keeping the caller's instance, so later puts on the
            // caller's builder do not reach this content.
            WAShareOpenGraphAction.Builder builder = new WAShareOpenGraphAction.Builder()
                    .setActionType(action.getActionType());

            Set<String> keys = actionMap.keySet();
            for (String key : keys) {
                Object obj = actionMap.get(key);
                if (null == obj) {
                    continue;
                }
                if (obj instanceof Boolean) {
                    builder.putBoolean(key, (Boolean) obj);
                } else if (obj instanceof boolean[]) {
                    builder.putBooleanArray(key, (boolean[]) obj);
                } else if (obj instanceof Double) {
                    builder.putDouble(key, (Double) obj);
                } else if (obj instanceof double[]) {
                    builder.putDoubleArray(key, (double[]) obj);
                } else if (obj instanceof Integer) {
                    builder.putInt(key, (Integer) obj);
                } else if (obj instanceof int[]) {
                    builder.putIntArray(key, (int[]) obj);
                } else if (obj instanceof Long) {
                    builder.putLong(key, (Long) obj);
                } else if (obj instanceof long[]) {
                    builder.putLongArray(key, (long[]) obj);
                } else if (obj instanceof WAShareOpenGraphObject) {
                    builder.putObject(key, (WAShareOpenGraphObject) obj);
                } else if (obj instanceof WASharePhoto) {
                    builder.putPhoto(key, (WASharePhoto) obj);
                } else if (obj instanceof String) {
                    builder.putString(key, (String) obj);
                } else if (obj instanceof ArrayList<?>) {
                    // A list's element type is judged from its first element only. Empty lists and
                    // lists of other element types are skipped here.
                    ArrayList<?> collection = (ArrayList<?>) obj;
                    if (collection.isEmpty()) {
                        continue;
                    }
                    Object tmpObj = collection.get(0);
                    if (tmpObj instanceof WAShareOpenGraphObject) {
                        // noinspection unchecked
                        builder.putObjectArrayList(key, (ArrayList<WAShareOpenGraphObject>) obj);
                    } else if (tmpObj instanceof WASharePhoto) {
                        // noinspection unchecked
                        builder.putPhotoArrayList(key, (ArrayList<WASharePhoto>) obj);
                    } else if (tmpObj instanceof String) {
                        // noinspection unchecked
                        builder.putStringArrayList(key, (ArrayList<String>) obj);
                    }
                }
            }
            // Copies every original entry afterwards. It replaces what the loop stored under the
            // same keys and brings back entries the loop skipped, such as null values, empty lists
            // and objects that putObject refused.
            builder.putAll(actionMap);

            WAShareOpenGraphAction fbAction = builder.build();

            this.action = fbAction;
            return this;
        }

        /**
         * Sets the preview property name. This is required if more than one
         * OpenGraph object is tagged in the given action.
         */
        public Builder setPreviewPropertyName(final String previewPropertyName) {
            this.previewPropertyName = previewPropertyName;
            return this;
        }

        /**
         * Builds a new WAShareOpenGraphContent from the current set
         * of properties.
         */
        @Override
        public WAShareOpenGraphContent build() {
            return new WAShareOpenGraphContent(this);
        }
    }
}
