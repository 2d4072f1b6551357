/*
 * Gathers what a post being published needs: the fields sent as JSON and @JsonIgnore local upload
 * state. setLocalMediaInfo picks the content type from the chosen media and builds the files to
 * upload. setPublishSignResult stores the server's sign reply and copies its contentId.
 * updateUploadProcess records the progress counters.
 */
package com.pt.leo.api.model;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pt.leo.ui.data.LocalMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishPostInfo {
    // 0 = video, 1 = pictures, 2 = text only
    public int contentType = 2;
    public int height;
    public int width;
    public String desc;
    public String coverLink;
    public Topic topic;
    public List<Image> pictures;
    public long duration;
    public String contentId;
    @JsonIgnore
    private List<File> localPendingUploadFiles;
    @JsonIgnore
    private List<LocalMediaInfo> localMediaInfoList;
    @JsonIgnore
    private PublishSignResult publishSignResult;
    @JsonIgnore
    public long uploaded;
    @JsonIgnore
    public long total;

    @JsonIgnore
    public void updateUploadProcess(long uploaded, long total) {
        this.uploaded = uploaded;
        this.total = total;
    }

    /**
     * Only the first item decides the type. If it is a video, only that file is queued, with its
     * width, height and duration copied, and any other items are skipped. Otherwise each item
     * becomes an Image whose url is the local path, with a pending file at the same index. Null or
     * empty input marks a text post and returns early, leaving any earlier pending files and
     * pictures in place.
     */
    @JsonIgnore
    public void setLocalMediaInfo(List<LocalMediaInfo> infos) {
        localMediaInfoList = infos;
        if (infos == null || infos.size() <= 0) {
            contentType = 2;
            return;
        }
        localPendingUploadFiles = new ArrayList<>();
        LocalMediaInfo info = infos.get(0);
        if (info.isVideo()) {
            contentType = 0;
            width = info.width;
            height = info.height;
            duration = info.duration;
            localPendingUploadFiles.add(new File(info.filePath));
        } else {
            contentType = 1;
            pictures = new ArrayList<>();
            for (int i = 0, size = infos.size(); i < size; i++) {
                info = infos.get(i);
                Image image = new Image();
                image.url = info.filePath;
                image.width = info.width;
                image.height = info.height;
                // GIFs get format "GIF" and gif set to true; other images keep Image's default
                // values.
                if (info.isGif()) {
                    image.format = "GIF";
                    image.gif = true;
                }
                pictures.add(i, image);
                localPendingUploadFiles.add(i, new File(info.filePath));
            }
        }
    }

    @JsonIgnore
    public List<File> getPendingPublishFiles() {
        return localPendingUploadFiles;
    }

    @JsonIgnore
    public void setPublishSignResult(@NonNull PublishSignResult result) {
        publishSignResult = result;
        contentId = result.contentId;
    }

    @JsonIgnore
    public PublishSignResult getPublishSignResult() {
        return publishSignResult;
    }

    public boolean isTextPost() {
        return contentType == 2;
    }

    public boolean isVideoPost() {
        return contentType == 0;
    }

    public boolean isPicturesPost() {
        return contentType == 1;
    }


    /**
     * Null when nothing is queued; for a video post this is the only file.
     */
    public File getFirstPendingUploadFile() {
        if (localPendingUploadFiles == null || localPendingUploadFiles.size() < 1) {
            return null;
        }
        return localPendingUploadFiles.get(0);
    }

    public LocalMediaInfo getFirstLocalMediaInfo() {
        if (localMediaInfoList == null || localMediaInfoList.size() < 1) {
            return null;
        }
        return localMediaInfoList.get(0);
    }
}
