package com.wa.sdk.social.model;

/**
 * Describes the action that's being shared from the app.  OpenGraph
 * sharing is designed to allow any app to share this information.
 */
public final class WAShareOpenGraphAction
        extends WAShareOpenGraphValueContainer<WAShareOpenGraphAction, WAShareOpenGraphAction.Builder> {

    /**
     * Constructs a new WAShareOpenGraphAction.
     */
    private WAShareOpenGraphAction(final Builder builder) {
        super(builder);
    }

    /**
     * Gets the action type.
     */
    public String getActionType() {
        // Reads the same key that the Builder's ACTION_TYPE_KEY writes, so the two literals must
        // stay equal. Returns null when the type is unset or is not a String.
        return getString("og:type");
    }

    /**
     * Builder class to construct a new WAShareOpenGraphAction
     * instance.
     */
    public static final class Builder
            extends WAShareOpenGraphValueContainer.Builder<WAShareOpenGraphAction, Builder> {
        private static final String ACTION_TYPE_KEY = "og:type";

        /**
         * Sets the type of action.
         */
        public Builder setActionType(final String actionType) {
            // A null actionType is stored too, so the key exists with a null value.
            putString(ACTION_TYPE_KEY, actionType);
            return this;
        }

        /**
         * Constructs a new WAShareOpenGraphAction.
         */
        @Override
        public WAShareOpenGraphAction build() {
            // The action shares this builder's map, so later puts on the same builder also change
            // actions already built.
            return new WAShareOpenGraphAction(this);
        }
    }
}
