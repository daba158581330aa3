/*
 * Models one page of a media feed as Gson parses it: page-level flags and cursors at the top, and
 * an items array of SeekMediaItem. Each item points to an ImageVersion, which lists ImageCanditate
 * entries that carry the image url and its size, so reaching a picture means walking
 * getSeekItemArray(), then getImageVersion(), then getImageCanditateArray(), then getImageUrl().
 * Every field is bound by @SerializedName, and any key missing from the response leaves null, 0 or
 * false, so each step of that walk can meet null.
 */
package com.zalbevio.data.model;

import com.google.gson.annotations.SerializedName;

public class MediaFeedBean extends BaseServerResponseBean {
    /**
     * Bound to more_available; also false when the key is absent, since Gson leaves the primitive
     * default in place.
     */
    @SerializedName("more_available")
    private boolean moreResultsAvilable;
    @SerializedName("auto_load_more_enabled")
    private boolean autoLoadeMoreFeeds;
    /**
     * Parsed items; null rather than empty when the response has no items key, so check for null
     * before iterating.
     */
    @SerializedName("items")
    private SeekMediaItem[] seekItemArray;
    /**
     * The two cursors, next_max_id and next_min_id, are kept as plain text and returned unchanged
     * by their getters.
     */
    @SerializedName("next_max_id")
    private String nextMaxId;
    @SerializedName("next_min_id")
    private String nextMinId;
    /**
     * Bound to num_results as the server sends it; nothing here checks it against the length of
     * seekItemArray.
     */
    @SerializedName("num_results")
    private int numberResults;


    public boolean isAutoLoadeMoreFeeds() {
        return autoLoadeMoreFeeds;
    }

    public void setAutoLoadeMoreFeeds(boolean autoLoadeMoreFeeds) {
        this.autoLoadeMoreFeeds = autoLoadeMoreFeeds;
    }

    public SeekMediaItem[] getSeekItemArray() {
        return seekItemArray;
    }

    public void setSeekItemArray(SeekMediaItem[] seekItemArray) {
        this.seekItemArray = seekItemArray;
    }

    public boolean isMoreResultsAvilable() {
        return moreResultsAvilable;
    }

    public void setMoreResultsAvilable(boolean moreResultsAvilable) {
        this.moreResultsAvilable = moreResultsAvilable;
    }

    public String getNextMinId() {
        return nextMinId;
    }

    public void setNextMinId(String nextMinId) {
        this.nextMinId = nextMinId;
    }

    public String getNextMaxId() {
        return nextMaxId;
    }

    public void setNextMaxId(String nextMaxId) {
        this.nextMaxId = nextMaxId;
    }

    public int getNumberResults() {
        return numberResults;
    }

    public void setNumberResults(int numberResults) {
        this.numberResults = numberResults;
    }

    /**
     * One feed entry: its id, the has_liked flag, the like_count, the nested image_versions2
     * object and taken_at.
     */
    public class SeekMediaItem {
        @SerializedName("id")
        private String itemMediaId;
        @SerializedName("has_liked")
        private boolean itemMediaHasLiked;
        @SerializedName("like_count")
        private int itemMediaLikeCount;
        @SerializedName("image_versions2")
        private ImageVersion imageVersion;
        /**
         * taken_at is read into a long, which holds numbers beyond the int range without overflow.
         */
        @SerializedName("taken_at")
        private long itemMediaTakenTime;

        public long getItemMediaTakenTime() {
            return itemMediaTakenTime;
        }

        public void setItemMediaTakenTime(long itemMediaTakenTime) {
            this.itemMediaTakenTime = itemMediaTakenTime;
        }

        public ImageVersion getImageVersion() {
            return imageVersion;
        }

        public void setImageVersion(ImageVersion imageVersion) {
            this.imageVersion = imageVersion;
        }

        public boolean isItemMediaHasLiked() {
            return itemMediaHasLiked;
        }

        public void setItemMediaHasLiked(boolean itemMediaHasLiked) {
            this.itemMediaHasLiked = itemMediaHasLiked;
        }

        public int getItemMediaLikeCount() {
            return itemMediaLikeCount;
        }

        public void setItemMediaLikeCount(int itemMediaLikeCount) {
            this.itemMediaLikeCount = itemMediaLikeCount;
        }

        public String getItemMediaId() {
            return itemMediaId;
        }

        public void setItemMediaId(String itemMediaId) {
            this.itemMediaId = itemMediaId;
        }
    }

    /**
     * Content of image_versions2: the original width and height plus the candidates array, which
     * is null when that key is missing.
     */
    public class ImageVersion {
        @SerializedName("original_width")
        private int originalWidth;

        @SerializedName("candidates")
        private ImageCanditate[] imageCanditateArray;

        /**
         * The Java field keeps the underscore of its JSON key, and so do its getter and setter
         * names.
         */
        @SerializedName("original_height")
        private int original_height;


        public int getOriginalWidth() {
            return originalWidth;
        }

        public void setOriginalWidth(int originalWidth) {
            this.originalWidth = originalWidth;
        }

        public ImageCanditate[] getImageCanditateArray() {
            return imageCanditateArray;
        }

        public void setImageCanditateArray(ImageCanditate[] imageCanditateArray) {
            this.imageCanditateArray = imageCanditateArray;
        }

        public int getOriginal_height() {
            return original_height;
        }

        public void setOriginal_height(int original_height) {
            this.original_height = original_height;
        }
    }

    /**
     * One candidate image: its url with its own original_width and original_height; nothing here
     * orders the candidates or picks one.
     */
    public class ImageCanditate {
        @SerializedName("url")
        private String imageUrl;
        @SerializedName("original_height")
        private int original_height;
        @SerializedName("original_width")
        private int originalWidth;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getOriginal_height() {
            return original_height;
        }

        public void setOriginal_height(int original_height) {
            this.original_height = original_height;
        }

        public int getOriginalWidth() {
            return originalWidth;
        }

        public void setOriginalWidth(int originalWidth) {
            this.originalWidth = originalWidth;
        }
    }
}
