/*
 * Player profile data that Android can pass between components as a Parcel. writeToParcel flattens
 * every field in one fixed sequence, and the private Parcel constructor, reached through CREATOR,
 * reads the fields back in that same sequence, so the two methods must always change together.
 * Each image is held twice, as a Uri and as a deprecated String url, and both forms go through the
 * parcel. Apart from that, the class is plain getters and setters, and platform can also be set
 * through a constructor.
 */
package com.wa.sdk.social.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 玩家信息
 */
public final class WAPlayer implements Parcelable {

    /**
     * Android looks up this static field, named CREATOR, when it unparcels the object;
     * createFromParcel delegates to the private constructor, and newArray only allocates an empty
     * typed array.
     */
    public static final Parcelable.Creator<WAPlayer> CREATOR
            = new Parcelable.Creator<WAPlayer>() {
        public WAPlayer createFromParcel(Parcel source) {
            return new WAPlayer(source);
        }

        public WAPlayer[] newArray(int size) {
            return new WAPlayer[size];
        }
    };
    /**
     * 玩家 id
     */
    private String playerId;
    /**
     * 玩家显示名
     */
    private String displayName;
    /**
     * 玩家昵称
     */
    private String name;
    /**
     * 玩家称号
     */
    @Deprecated
    private String title;

    /**
     * 玩家等级数据
     */
    private WAPlayerLevelInfo levelInfo;
    /**
     * 横向玩家图像 Uri
     */
    private Uri bannerImageLandScapeUri;
    /**
     * 横向玩家图像 url
     */
    @Deprecated
    private String bannerImageLandScapeUrl;
    /**
     * 纵向玩家图像 Uri
     */
    private Uri bannerImagePortraitUri;
    /**
     * 纵向玩家图像 url
     */
    @Deprecated
    private String bannerImagePortraitUrl;
    /**
     * 高清玩家图像 Uri
     */
    private Uri hiResImageUri;
    /**
     * 高清玩家图像 url
     */
    @Deprecated
    private String hiResImageUrl;
    /**
     * 小型玩家图像 Uri
     */
    private Uri iconImageUri;
    /**
     * 小型玩家图像 url
     */
    @Deprecated
    private String iconImageUrl;
    /**
     * 上次与当前玩家共同游戏的时间时间戳
     */
    private long lastPlayedWithTimestamp;
    /**
     * 玩家信息检索时的时间戳
     */
    private long retrievedTimestamp;
    /**
     * 是否有高清玩家图像
     */
    private boolean hasHiResImage;
    /**
     * 是否有小型玩家图像
     */
    private boolean hasIconImage;
    /**
     * 玩家所属平台
     */
    private String platform;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five header values, four
     * Uri and url pairs, two longs, two int flags, then platform. Adding, removing or reordering a
     * read here without the matching write shifts every later value and corrupts the object.
     */
    private WAPlayer(Parcel source) {
        playerId = source.readString();
        displayName = source.readString();
        name = source.readString();
        title = source.readString();
        // The WAPlayerLevelInfo class loader lets readParcelable find that class's creator; a null
        // written on the other side comes back as null.
        levelInfo = source.readParcelable(WAPlayerLevelInfo.class.getClassLoader());

        // Uri's own class loader lets readParcelable rebuild whichever Uri subclass was written.
        bannerImageLandScapeUri = source.readParcelable(Uri.class.getClassLoader());
        bannerImageLandScapeUrl = source.readString();

        bannerImagePortraitUri = source.readParcelable(Uri.class.getClassLoader());
        bannerImagePortraitUrl = source.readString();

        hiResImageUri = source.readParcelable(Uri.class.getClassLoader());
        hiResImageUrl = source.readString();
        iconImageUri = source.readParcelable(Uri.class.getClassLoader());

        iconImageUrl = source.readString();
        // The two timestamps are read as longs in the same order they were written, lastPlayedWith
        // first.
        lastPlayedWithTimestamp = source.readLong();
        retrievedTimestamp = source.readLong();

        // Booleans are sent as ints; only the value 1 reads as true, which matches the 1 or 0 that
        // writeToParcel writes.
        hasHiResImage = source.readInt() == 1;
        hasIconImage = source.readInt() == 1;
        platform = source.readString();
    }

    /**
     * Leaves every field at its default: null references, zero timestamps and false flags.
     */
    public WAPlayer() {
    }

    /**
     * 构造方法
     * @param platform 平台
     */
    public WAPlayer(String platform) {
        // Sets only platform; the other fields keep their defaults until their setters are called.
        this.platform = platform;
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in the order the Parcel constructor reads it, and passes flags unchanged
     * to the nested writeParcelable calls. Null strings and null parcelables are accepted, because
     * Parcel encodes them as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playerId);
        dest.writeString(displayName);
        dest.writeString(name);
        dest.writeString(title);
        // writeParcelable records the class name of levelInfo so the reading side can find its
        // creator.
        dest.writeParcelable(levelInfo, flags);

        dest.writeParcelable(bannerImageLandScapeUri, flags);
        dest.writeString(bannerImageLandScapeUrl);

        dest.writeParcelable(bannerImagePortraitUri, flags);
        dest.writeString(bannerImagePortraitUrl);

        dest.writeParcelable(hiResImageUri, flags);
        dest.writeString(hiResImageUrl);

        dest.writeParcelable(iconImageUri, flags);
        dest.writeString(iconImageUrl);

        dest.writeLong(lastPlayedWithTimestamp);
        dest.writeLong(retrievedTimestamp);

        // Both image flags are encoded as 1 for true and 0 for false.
        dest.writeInt(hasHiResImage ? 1 : 0);
        dest.writeInt(hasIconImage ? 1 : 0);
        // platform is written last, so it must also stay the last value read in the constructor.
        dest.writeString(platform);
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WAPlayerLevelInfo getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(WAPlayerLevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    public Uri getBannerImageLandScapeUri() {
        return bannerImageLandScapeUri;
    }

    public void setBannerImageLandScapeUri(Uri bannerImageLandScapeUri) {
        this.bannerImageLandScapeUri = bannerImageLandScapeUri;
    }

    /**
     * Use getBannerImageLandScapeUri instead.
     */
    @Deprecated
    public String getBannerImageLandScapeUrl() {
        return bannerImageLandScapeUrl;
    }

    /**
     * Use setBannerImageLandScapeUri instead.
     */
    @Deprecated
    public void setBannerImageLandScapeUrl(String bannerImageLandScapeUrl) {
        this.bannerImageLandScapeUrl = bannerImageLandScapeUrl;
    }

    public Uri getBannerImagePortraitUri() {
        return bannerImagePortraitUri;
    }

    public void setBannerImagePortraitUri(Uri bannerImagePortraitUri) {
        this.bannerImagePortraitUri = bannerImagePortraitUri;
    }

    /**
     * Use getBannerImagePortraitUri instead.
     */
    @Deprecated
    public String getBannerImagePortraitUrl() {
        return bannerImagePortraitUrl;
    }

    /**
     * Use setBannerImagePortraitUri instead.
     */
    @Deprecated
    public void setBannerImagePortraitUrl(String bannerImagePortraitUrl) {
        this.bannerImagePortraitUrl = bannerImagePortraitUrl;
    }

    public Uri getHiResImageUri() {
        return hiResImageUri;
    }

    public void setHiResImageUri(Uri hiResImageUri) {
        this.hiResImageUri = hiResImageUri;
    }

    /**
     * Use getHiResImageUri instead.
     */
    @Deprecated
    public String getHiResImageUrl() {
        return hiResImageUrl;
    }

    /**
     * Use setHiResImageUri instead.
     */
    @Deprecated
    public void setHiResImageUrl(String hiResImageUrl) {
        this.hiResImageUrl = hiResImageUrl;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }

    public void setIconImageUri(Uri iconImageUri) {
        this.iconImageUri = iconImageUri;
    }

    /**
     * Use getIconImageUri instead.
     */
    @Deprecated
    public String getIconImageUrl() {
        return iconImageUrl;
    }

    /**
     * Use setIconImageUri instead.
     */
    @Deprecated
    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    /**
     * The timestamp is stored and returned as given, with no unit conversion in this class.
     */
    public long getLastPlayedWithTimestamp() {
        return lastPlayedWithTimestamp;
    }

    public void setLastPlayedWithTimestamp(long lastPlayedWithTimestamp) {
        this.lastPlayedWithTimestamp = lastPlayedWithTimestamp;
    }

    public long getRetrievedTimestamp() {
        return retrievedTimestamp;
    }

    public void setRetrievedTimestamp(long retrievedTimestamp) {
        this.retrievedTimestamp = retrievedTimestamp;
    }

    public boolean isHasHiResImage() {
        return hasHiResImage;
    }

    public void setHasHiResImage(boolean hasHiResImage) {
        this.hasHiResImage = hasHiResImage;
    }

    public boolean isHasIconImage() {
        return hasIconImage;
    }

    public void setHasIconImage(boolean hasIconImage) {
        this.hasIconImage = hasIconImage;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Lists every field, the deprecated url strings included, and wraps string values in single
     * quotes, so a null string appears as 'null'.
     */
    @Override
    public String toString() {
        return "WAPlayer{" +
                "playerId='" + playerId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", levelInfo=" + levelInfo +
                ", bannerImageLandScapeUri=" + bannerImageLandScapeUri +
                ", bannerImageLandScapeUrl='" + bannerImageLandScapeUrl + '\'' +
                ", bannerImagePortraitUri=" + bannerImagePortraitUri +
                ", bannerImagePortraitUrl='" + bannerImagePortraitUrl + '\'' +
                ", hiResImageUri=" + hiResImageUri +
                ", hiResImageUrl='" + hiResImageUrl + '\'' +
                ", iconImageUri=" + iconImageUri +
                ", iconImageUrl='" + iconImageUrl + '\'' +
                ", lastPlayedWithTimestamp=" + lastPlayedWithTimestamp +
                ", retrievedTimestamp=" + retrievedTimestamp +
                ", hasHiResImage=" + hasHiResImage +
                ", hasIconImage=" + hasIconImage +
                ", platform='" + platform + '\'' +
                '}';
    }
}
