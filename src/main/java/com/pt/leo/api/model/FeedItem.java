/*
 * Feed content item with an author, counters and like, favorite and dislike flags. It also holds
 * video, picture and article payloads, best comments, share, topic and optional ad metadata.
 * getType ranks the payloads, areContentsTheSame extends the base check with counters and content,
 * and fromADMetaData builds a picture-style item from ad metadata. The Parcel constructor reads
 * back the writeToParcel layout in the same order, and the copy constructor reuses it through
 * toParcel. Two static factories return response mappers for a single item and for a list page
 * inside BaseResult.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class FeedItem extends DataItem implements Parcelable {
    public Author author;
    public long likeCount;
    public long commentCount;
    public long shareCount;
    public long favoriteCount;
    public long playCount;
    public boolean isLike;
    public boolean isFavorite;
    public boolean isDislike;
    public long dislikeCount;

    public Article articleInfo;//文字
    public Pictures pictureInfo;
    public Video videoInfo;

    public String createTime;
    public List<Comment> bestComment;
    public Share share;    //分享数据
    public Topic topic;
    public int entranceType;

    public ADMetaData adMetaData;

    /**
     * 0：视频，1：图片，2：文字
     */
    public int getType() {
        // Video wins over pictures, and pictures win over article. An item with both videoInfo and
        // pictureInfo reports 0, and one with no payload at all still reports 2.
        if (videoInfo != null) {
            return 0;
        } else if (pictureInfo != null) {
            return 1;
        } else if (articleInfo != null) {
            return 2;
        }
        return 2;
    }

    public boolean hasTopicGuide() {
        // Matches any ui type containing topic_guide as a substring, not only an exact value.
        return uiType != null && uiType.type != null && uiType.type.contains("topic_guide");
    }

    @Override
    public boolean areContentsTheSame(DataItem other) {
        boolean isSame = super.areContentsTheSame(other);
        if (isSame) {
            // The cast relies on a base match meaning that other is also a FeedItem.
            FeedItem griNews = (FeedItem) other;
            // playCount, the dislike fields, share, topic and entranceType are not compared, so
            // changes to them alone leave the contents the same.
            isSame = this.likeCount == griNews.likeCount
                    && this.commentCount == griNews.commentCount
                    && this.shareCount == griNews.shareCount
                    && this.favoriteCount == griNews.favoriteCount
                    && this.isLike == griNews.isLike
                    && this.isFavorite == griNews.isFavorite
                    && Objects.equals(this.author, griNews.author)
                    && Objects.equals(this.articleInfo, griNews.articleInfo)
                    && Objects.equals(this.pictureInfo, griNews.pictureInfo)
                    && Objects.equals(this.videoInfo, griNews.videoInfo)
                    && Objects.equals(this.createTime, griNews.createTime)
                    && Objects.equals(this.bestComment, griNews.bestComment);
        }
        return isSame;
    }

    public FeedItem() {

    }

    public FeedItem(FeedItem feedItem) {
        // Copies by writing this item to a Parcel and reading it back, so only fields that
        // writeToParcel writes reach the copy; adMetaData stays null.
        this(feedItem.toParcel());
    }

    public static FeedItem fromADMetaData(ADMetaData adMetaData) {
        // The ad title becomes the author name and the logo becomes the avatar. The subtitle
        // becomes the picture description and the image URL the single picture, so getType reports
        // 1.
        FeedItem item = new FeedItem();
        item.adMetaData = adMetaData;
        item.author = new Author();
        item.author.authorName = adMetaData.getTitle();
        item.author.authorAvatarUrl = adMetaData.getLogoUrl();
        item.pictureInfo = new Pictures();
        item.pictureInfo.desc = adMetaData.getSubTitle();
        Image image = new Image();
        image.url = adMetaData.getImgUrl();
        item.pictureInfo.pictures = new ArrayList<>();
        item.pictureInfo.pictures.add(image);
        return item;
    }

    protected Parcel toParcel() {
        // Rewinding to position 0 lets the constructor read from the start of what was just
        // written.
        Parcel dest = Parcel.obtain();
        writeToParcel(dest, 0);
        dest.setDataPosition(0);
        return dest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is the wire format, and the Parcel constructor reads the same fields in this
        // exact order. Any new field must go at the same point in both, as isDislike and
        // dislikeCount do at the end.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.author, flags);
        dest.writeLong(this.likeCount);
        dest.writeLong(this.commentCount);
        dest.writeLong(this.shareCount);
        dest.writeLong(this.favoriteCount);
        dest.writeLong(this.playCount);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.articleInfo, flags);
        dest.writeParcelable(this.pictureInfo, flags);
        dest.writeParcelable(this.videoInfo, flags);
        dest.writeString(this.createTime);
        // bestComment is written as a typed list and read back with Comment.CREATOR.
        dest.writeTypedList(this.bestComment);
        dest.writeParcelable(this.share, flags);
        dest.writeParcelable(this.topic, flags);
        dest.writeInt(this.entranceType);
        dest.writeByte(this.isDislike ? (byte) 1 : (byte) 0);
        dest.writeLong(this.dislikeCount);
    }

    protected FeedItem(Parcel in) {
        // Reads the base fields first, matching super.writeToParcel.
        super(in);
        this.author = in.readParcelable(Author.class.getClassLoader());
        this.likeCount = in.readLong();
        this.commentCount = in.readLong();
        this.shareCount = in.readLong();
        this.favoriteCount = in.readLong();
        this.playCount = in.readLong();
        this.isLike = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        this.articleInfo = in.readParcelable(Article.class.getClassLoader());
        this.pictureInfo = in.readParcelable(Pictures.class.getClassLoader());
        this.videoInfo = in.readParcelable(Video.class.getClassLoader());
        this.createTime = in.readString();
        this.bestComment = in.createTypedArrayList(Comment.CREATOR);
        this.share = in.readParcelable(Share.class.getClassLoader());
        this.topic = in.readParcelable(Topic.class.getClassLoader());
        this.entranceType = in.readInt();
        this.isDislike = in.readByte() != 0;
        this.dislikeCount = in.readLong();
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel source) {
            return new FeedItem(source);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };

    /**
     * Supplies a TypeReference that keeps the full generic type BaseResult<FeedItem>, which
     * erasure would otherwise lose.
     */
    public static ResponseBodyMapper<BaseResult<FeedItem>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<FeedItem>>() {
            @Override
            public TypeReference<BaseResult<FeedItem>> createTypeReference() {
                return new TypeReference<BaseResult<FeedItem>>() {
                };
            }
        };
    }

    /**
     * Does the same for a list page: a BaseResult wrapping a DataList of FeedItem.
     */
    public static ResponseBodyMapper<BaseResult<DataList<FeedItem>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<FeedItem>>>() {
            @Override
            public TypeReference<BaseResult<DataList<FeedItem>>> createTypeReference() {
                return new TypeReference<BaseResult<DataList<FeedItem>>>() {
                };
            }
        };
    }
}
