// Stand-in for the Facebook SDK's SharePhotoContent: the pictures to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    private SharePhotoContent() {
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static final class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        /**
         * Later addPhoto calls still change this object; the Facebook SDK copies.
         */
        public SharePhotoContent build() {
            return content;
        }
    }
}
