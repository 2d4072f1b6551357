/*
 * Models a comment as it comes from the API and as it is passed between Android components:
 * Jackson fills the public fields from JSON, ignoring unknown properties and adding no type info.
 * writeToParcel and the Parcel constructor serialize the same fields in one fixed order after the
 * DataItem part, and the copy constructor reuses that pair by writing into a Parcel and reading it
 * back. The nested PictureCommentInfo and VideoCommentInfo wrap image and video lists in the same
 * pattern. The two static factories give Jackson type references for a single comment or a list of
 * them.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

import java.util.List;

/**
 * 评论
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class Comment extends DataItem implements Parcelable {
    public ADMetaData adMetaData;
    public int likeCount;//点赞数
    public int replyCount;
    public boolean isLike;//是否点赞

    public Author author;
    public Author sourceAuthor;//原评论信息

    public Article textCommentInfo;
    public Article sourceTextCommentInfo;//原评论信息
    public PictureCommentInfo pictureCommentInfo;
    public PictureCommentInfo sourcePictureCommentInfo;
    public VideoCommentInfo videoCommentInfo;

    public GodComment godCommentDetail;

    public long createTime;
    public String contentId;//评论所属的文章的ID
    public int contentType;//评论文章的类型 0 ，视频 1， 图片 2，文本
    public boolean isGoodComment;

    public Comment() {

    }

    public Comment(Comment comment) {
        // Copies by round trip: toParcel writes this comment and rewinds, then the Parcel
        // constructor reads every field back, so any field left out of writeToParcel is lost in
        // the copy.
        this(comment.toParcel());
    }

    public int getGodCommentType() {
        // Returns 1 when no godCommentDetail was received, otherwise that detail's type.
        if (godCommentDetail == null) {
            return 1;
        }
        return godCommentDetail.type;
    }

    protected Parcel toParcel() {
        Parcel dest = Parcel.obtain();
        writeToParcel(dest, 0);
        // Writing leaves the position at the end of the data, so it is rewound to 0; without this
        // the reading constructor would start past everything written.
        dest.setDataPosition(0);
        return dest;
    }

    public Author getAuthor() {
        // Never returns null: a missing author yields a fresh empty Author that is not stored
        // back, so each call on a null field makes a new one.
        if (author == null) {
            return new Author();
        }
        return author;
    }

    public Author getSourceAuthor() {
        // Same fallback as getAuthor, for the author of the original comment.
        if (sourceAuthor == null) {
            return new Author();
        }
        return sourceAuthor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The DataItem fields go first, then this class's fields; the Parcel constructor must read
        // in exactly this order, with booleans sent as one byte each and nested objects through
        // writeParcelable.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.replyCount);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.author, flags);
        dest.writeParcelable(this.sourceAuthor, flags);
        dest.writeParcelable(this.textCommentInfo, flags);
        dest.writeParcelable(this.sourceTextCommentInfo, flags);
        dest.writeParcelable(this.pictureCommentInfo, flags);
        dest.writeParcelable(this.sourcePictureCommentInfo, flags);
        dest.writeParcelable(this.videoCommentInfo, flags);
        dest.writeParcelable(this.godCommentDetail, flags);
        dest.writeLong(this.createTime);
        dest.writeString(this.contentId);
        dest.writeInt(this.contentType);
        dest.writeByte(this.isGoodComment ? (byte) 1 : (byte) 0);
    }

    protected Comment(Parcel in) {
        // Reads in writeToParcel's order; each readParcelable gets the class loader of the
        // expected type so the nested object can be recreated.
        super(in);
        this.likeCount = in.readInt();
        this.replyCount = in.readInt();
        this.isLike = in.readByte() != 0;
        this.author = in.readParcelable(Author.class.getClassLoader());
        this.sourceAuthor = in.readParcelable(Author.class.getClassLoader());
        this.textCommentInfo = in.readParcelable(Article.class.getClassLoader());
        this.sourceTextCommentInfo = in.readParcelable(Article.class.getClassLoader());
        this.pictureCommentInfo = in.readParcelable(PictureCommentInfo.class.getClassLoader());
        this.sourcePictureCommentInfo = in.readParcelable(PictureCommentInfo.class.getClassLoader());
        this.videoCommentInfo = in.readParcelable(VideoCommentInfo.class.getClassLoader());
        this.godCommentDetail = in.readParcelable(GodComment.class.getClassLoader());
        this.createTime = in.readLong();
        this.contentId = in.readString();
        this.contentType = in.readInt();
        this.isGoodComment = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public static ResponseBodyMapper<BaseResult<Comment>> createResponseBodyMapper() {
        // The anonymous TypeReference subclass keeps the full generic type BaseResult<Comment> at
        // runtime, which Jackson needs to bind the nested Comment.
        return new ResponseBodyMapper<BaseResult<Comment>>() {
            @Override
            public TypeReference<BaseResult<Comment>> createTypeReference() {
                return new TypeReference<BaseResult<Comment>>() {
                };
            }
        };
    }

    public static ResponseBodyMapper<BaseResult<DataList<Comment>>> createListResponseBodyMapper() {
        // Same as createResponseBodyMapper, but for a response whose payload is a DataList of
        // comments.
        return new ResponseBodyMapper<BaseResult<DataList<Comment>>>() {
            @Override
            public TypeReference<BaseResult<DataList<Comment>>> createTypeReference() {
                return new TypeReference<BaseResult<DataList<Comment>>>() {
                };
            }
        };
    }


    public boolean hasTextComment() {
        // True only when text info exists and its content is neither null nor empty; a comment
        // with only pictures or video gives false.
        return textCommentInfo != null && !TextUtils.isEmpty(textCommentInfo.content);
    }

    @Override
    public String toString() {
        return "Comment{" +
                "likeCount=" + likeCount +
                ", replyCount=" + replyCount +
                ", isLike=" + isLike +
                ", author=" + author +
                ", sourceAuthor=" + sourceAuthor +
                ", textCommentInfo=" + textCommentInfo +
                ", sourceTextCommentInfo=" + sourceTextCommentInfo +
                ", pictureCommentInfo=" + pictureCommentInfo +
                ", sourcePictureCommentInfo=" + sourcePictureCommentInfo +
                ", videoCommentInfo=" + videoCommentInfo +
                ", godCommentDetail=" + godCommentDetail +
                ", createTime=" + createTime +
                ", contentId='" + contentId + '\'' +
                ", contentType=" + contentType +
                ", isGoodComment=" + isGoodComment +
                '}';
    }

    /**
     * Wraps the images of a picture comment; the list crosses the Parcel as a typed list and is
     * rebuilt with Image.CREATOR.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public final static class PictureCommentInfo implements Parcelable {
        public List<Image> pictures;

        public Image getImage(int position) {
            // Returns null when there is no list or the position is at or past its end; with three
            // pictures, position 2 gives the last one and 3 gives null.
            if (pictures != null && position < pictures.size()) {
                return pictures.get(position);
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.pictures);
        }

        public PictureCommentInfo() {
        }

        protected PictureCommentInfo(Parcel in) {
            this.pictures = in.createTypedArrayList(Image.CREATOR);
        }

        public static final Parcelable.Creator<PictureCommentInfo> CREATOR = new Parcelable.Creator<PictureCommentInfo>() {
            @Override
            public PictureCommentInfo createFromParcel(Parcel source) {
                return new PictureCommentInfo(source);
            }

            @Override
            public PictureCommentInfo[] newArray(int size) {
                return new PictureCommentInfo[size];
            }
        };
    }

    /**
     * Wraps the videos of a video comment in the same way as PictureCommentInfo, rebuilt with
     * Video.CREATOR.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public final static class VideoCommentInfo implements Parcelable {
        public List<Video> videos;

        @Override
        public String toString() {
            // Prints only the first video, or video:null when the list is null or empty.
            if (videos != null && !videos.isEmpty()) {
                return "VideoCommentInfo{" +
                        "videos=" + videos.get(0) +
                        '}';
            }
            return "video:null";
        }

        public Video getVideo(int position) {
            // Same bounds rule as PictureCommentInfo.getImage: null for a missing list or a
            // position not below its size.
            if (videos != null && position < videos.size()) {
                return videos.get(position);
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.videos);
        }

        public VideoCommentInfo() {
        }

        protected VideoCommentInfo(Parcel in) {
            this.videos = in.createTypedArrayList(Video.CREATOR);
        }

        public static final Parcelable.Creator<VideoCommentInfo> CREATOR = new Parcelable.Creator<VideoCommentInfo>() {
            @Override
            public VideoCommentInfo createFromParcel(Parcel source) {
                return new VideoCommentInfo(source);
            }

            @Override
            public VideoCommentInfo[] newArray(int size) {
                return new VideoCommentInfo[size];
            }
        };
    }
}
