/*
 * Holds one call log entry as a plain data object with no logic of its own. Values go in through
 * the fifteen-argument constructor or the setters and come back out through the getters. With the
 * no-arg constructor every int field starts at 0, every String at null, and expand at false. The
 * timestamps and the media and photo data are stored exactly as given, with no parsing or
 * checking.
 */
package com.garritia.appvideoachatlib.db.model;

public class CallLogInfo {
    /**
     * This flag is public and has no accessors. Neither constructor takes it and toString leaves
     * it out, so only direct field access ever changes it from its default of false.
     */
    public boolean expand;
    private int id; // 主键
    private String usernameAlias;
    private String address;
    private String srcPhone; // 发起呼叫的手机号
    private String toPhone; // 发起对方的手机号
    /**
     * Both codes are plain ints that nothing in this class validates. Any value is accepted, so
     * callers must agree among themselves on what each number means.
     */
    private int callType; //呼叫类型
    private int callState; // 呼叫的状态
    /**
     * All the time values in this class are Strings and none is parsed. Sorting or comparing them
     * works only as well as the format the caller writes allows.
     */
    private String callTime; // 通话的时间
    private int fileType; // 临时拍照，上传的文件类型
    private String fileUrl;    // 临时拍照，返回的url
    private int mediaId; // 拨出界面推送的图片的id（百应服务）

    public String getUsernameAlias() {
        return usernameAlias;
    }

    public void setUsernameAlias(String usernameAlias) {
        this.usernameAlias = usernameAlias;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * This field is declared below some accessors but is still an ordinary instance field. The
     * full constructor sets it right after mediaId.
     */
    private String mediaUrl; // 拨出界面推送的图片的地址（百应服务）

    private String startCallTime; // 发起请求的时间
    private String endCallTime; // 结束请求的时间
    private String syncTime; // 同步到客户端的时间（用于哪一天同步的标识）

    public CallLogInfo() {
    }

    /**
     * The parameter order does not follow the field declaration order; fileType, fileUrl, address
     * and usernameAlias come last. Several String parameters sit next to each other, so swapping
     * two of them still compiles and silently stores values in the wrong fields.
     */
    public CallLogInfo(int id, String srcPhone, String toPhone, int callType, int callState, String callTime,
                       String startCallTime, String endCallTime, int mediaId, String mediaUrl, String syncTime, int fileType, String fileUrl, String address, String usernameAlias) {
        super();
        this.id = id;
        this.srcPhone = srcPhone;
        this.toPhone = toPhone;
        this.callType = callType;
        this.callState = callState;
        this.callTime = callTime;
        this.startCallTime = startCallTime;
        this.endCallTime = endCallTime;
        this.mediaId = mediaId;
        this.mediaUrl = mediaUrl;
        this.syncTime = syncTime;
        this.fileType = fileType;
        this.fileUrl = fileUrl;
        this.address = address;
        this.usernameAlias = usernameAlias;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSrcPhone() {
        return srcPhone;
    }

    public void setSrcPhone(String srcPhone) {
        this.srcPhone = srcPhone;
    }

    public String getToPhone() {
        return toPhone;
    }

    public void setToPhone(String toPhone) {
        this.toPhone = toPhone;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getStartCallTime() {
        return startCallTime;
    }

    public void setStartCallTime(String startCallTime) {
        this.startCallTime = startCallTime;
    }

    public String getEndCallTime() {
        return endCallTime;
    }

    public void setEndCallTime(String endCallTime) {
        this.endCallTime = endCallTime;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * The output lists every field in the same order as the full constructor, except expand, which
     * it omits.
     */
    @Override
    public String toString() {
        return "CallLogInfo [id=" + id + ", srcPhone=" + srcPhone + ", toPhone=" + toPhone + ", callType=" + callType + ", callState=" + callState + ", callTime=" + callTime + ", startCallTime=" + startCallTime + ", endCallTime=" + endCallTime + ", mediaId=" + mediaId + ", mediaUrl=" + mediaUrl + ", syncTime=" + syncTime + ", fileType=" + fileType + ", fileUrl=" + fileUrl + ", address=" + address + ", usernameAlias=" + usernameAlias + "]";
    }

}
