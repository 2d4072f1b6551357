/*
 * Extends the shared report envelope with game-center details. These are the source ad bean, ad
 * lists from the source page, item and position-chain lists of PosBean, a page reference string,
 * and download, video, event-parameter and duration beans. Every field is set and read directly.
 * The getters return the stored objects themselves, so changes made through them show up in this
 * bean.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.concurrent.CopyOnWriteArrayList;

public class GameCenterBBean extends BaseBDataEnity {
    /**
     * 操作的来源信息
     */
    private AdInfoBean ref;
    /**
     * 操作来源页面聚合下载信息
     */
    private CopyOnWriteArrayList<AdInfoBean> fromPage;

    /**
     * CopyOnWriteArrayList copies its backing array on every change, so a loop over the list sees
     * a fixed snapshot even if another thread adds items while it runs.
     */
    private CopyOnWriteArrayList<PosBean> items;

    private CopyOnWriteArrayList<PosBean> posChain;

    private String pageRef;

    /**
     * 用于动作点击上报的下载信息
     */
    private DownloadBean downloadInfo;
    /**
     * 视频播放信息
     */
    private VideoBean video;


    /**
     * 事件参数
     */
    private EventBean eventParam;

    /**
     * 持续时间
     */
    private DurationBean duration;

    public DownloadBean getDownloadInfo() {
        return downloadInfo;
    }

    public DurationBean getDuration() {
        return duration;
    }

    public EventBean getEventParam() {
        return eventParam;
    }

    public CopyOnWriteArrayList<AdInfoBean> getFromPage() {
        return fromPage;
    }

    /**
     * The raw return type gives callers untyped elements, which they must cast to PosBean.
     */
    public CopyOnWriteArrayList getItems() {
        return items;
    }

    public String getPageRef() {
        return pageRef;
    }

    public CopyOnWriteArrayList<PosBean> getPosChain() {
        return posChain;
    }

    public AdInfoBean getRef() {
        return ref;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setDownloadInfo(DownloadBean downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setDuration(DurationBean duration) {
        this.duration = duration;
    }

    public void setEventParam(EventBean eventParam) {
        this.eventParam = eventParam;
    }

    public void setFromPage(CopyOnWriteArrayList<AdInfoBean> fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Takes a raw list, so the compiler does not check that its elements are PosBean.
     */
    public void setItems(CopyOnWriteArrayList items) {
        this.items = items;
    }

    public void setPageRef(String pageRef) {
        this.pageRef = pageRef;
    }

    public void setPosChain(CopyOnWriteArrayList<PosBean> posChain) {
        this.posChain = posChain;
    }

    public void setRef(AdInfoBean ref) {
        this.ref = ref;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }
}
