package com.wa.sdk.social.model;

/**
 * Instances of this class describe an OpenGraph object that represents
 * the content being shared by this app. This is used both as the OpenGraph
 * object "tagged" in the WAShareOpenGraphAction but also used as a means to
 * preview the share if it is linked from the OpenGraph action. <p/>
 *
 * For example, in a photo app you can share that the user took a picture
 * and you could link the picture to the OpenGraph object so that the facebook
 * feed shows the picture in the preview when posted to the timeline.
 */
public final class WAShareOpenGraphObject
        extends WAShareOpenGraphValueContainer<
        WAShareOpenGraphObject,
        WAShareOpenGraphObject.Builder> {

    private WAShareOpenGraphObject(final Builder builder) {
        super(builder);
    }

    /**
     * Helper class used to create instances of the
     * WAShareOpenGraphObject class.
     * <p>
     * By default, when using this builder, the object will be flagged as an
     * OpenGraph object that will be explicitly created as part of sharing.
     */
    public static final class Builder
            extends WAShareOpenGraphValueContainer.Builder<WAShareOpenGraphObject, Builder> {
        public Builder() {
            // Every object starts flagged for creation during sharing. A later putBoolean or
            // putAll with the same key replaces the flag.
            putBoolean("fbsdk:create_object", true);
        }

        @Override
        public WAShareOpenGraphObject build() {
            // The object shares this builder's map, so later puts on the same builder also change
            // objects already built.
            return new WAShareOpenGraphObject(this);
        }
    }
}
