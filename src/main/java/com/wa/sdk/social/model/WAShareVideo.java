/*
 * Holds one video's local Uri, which the nested Builder sets and which is fixed once built;
 * writeToParcel writes only that Uri to the parcel.
 */
package com.wa.sdk.social.model;

import android.net.Uri;
import android.os.Parcel;

public class WAShareVideo {
    private final Uri localUri;

    private WAShareVideo(Builder builder) {
        localUri = builder.localUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.localUri, 0);
    }

    /**
     * build() copies whatever Uri the builder holds at that moment, so a video built without
     * setLocalUri carries a null Uri.
     */
    public static final class Builder implements WAShareContentBuilder<WAShareVideo,Builder> {

        private Uri localUri;

        public Builder setLocalUri(Uri uri){
            localUri = uri;
            return this;
        }

        @Override
        public WAShareVideo build() {
            return new WAShareVideo(this);
        }
    }
}
