/*
 * Holds the envelope fields shared by B-data report events. These are the report type, track id,
 * session id, timestamp and event name, plus the page, trace and ad beans that travel with them.
 * The class has only getters and setters, with no validation or derived values, so subclasses such
 * as GameCenterBBean get these fields as plain mutable state.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class BaseBDataEnity extends BaseEntity {
    private static final String TAG = "BaseEntity";
    /**
     * B数据上报json的根路径
     */
    private String type;
    /**
     * 客户端在进程运行期间内部保证唯一的id，例如：时间戳,sql id等
     */
    private String trackId;
    /**
     * 所有动作都应带上uuid，用来构建一次完整上报过程的唯一标志
     * 1. 启动app时生成sessionId，当app切换到后台或者重新启动app时生成一个新的sessionId
     * 2. sessionId仅在B数据进程内生效
     */
    private String sessionId;
    /**
     * 时间戳，毫秒数（毫秒级+个位数加0-对齐服务端的精度不统一问题）
     */
    private long ts;
    /**
     * 事件名
     */
    private String event;

    /**
     * 页面信息，包含页面的id和名字
     */
    private PageBean page;
    /**
     * 记录中途返回、登录打断等事件，用唯一标志串连某页面曝光到触发消失点时长
     */
    private TraceInfoBean traceInfo;


    /**
     * adInfo is declared further down, next to its setter; a Java method body may use a field
     * declared later in the class.
     */
    public AdInfoBean getAdInfo() {
        return adInfo;
    }

    public String getEvent() {
        return event;
    }

    public PageBean getPage() {
        return page;
    }

    public String getSessionId() {
        return sessionId;
    }

    public TraceInfoBean getTraceInfo() {
        return traceInfo;
    }

    public String getTrackId() {
        return trackId;
    }

    /**
     * The value is returned exactly as it was stored. Any millisecond alignment described on the
     * field must be applied by whoever calls setTs.
     */
    public long getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    /**
     * 广告的点滴信息
     */
    private AdInfoBean adInfo;

    /**
     * Stores the reference itself, so later changes to the passed AdInfoBean show up in this
     * event.
     */
    public void setAdInfo(AdInfoBean adInfo) {
        this.adInfo = adInfo;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTraceInfo(TraceInfoBean traceInfo) {
        this.traceInfo = traceInfo;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }
}
