/*
 * Contact record linking a user to one friend or service entry: display data, recent-message
 * summary, state and type. The state and type constants name the values that the state and type
 * fields are meant to hold, but no setter checks against them. Every field is a boxed type, so
 * with the no-arg constructor everything is null rather than 0. The two constructors differ only
 * in whether they set id.
 */
package com.garritia.appvideoachatlib.db.model;

// 联系人实体类
public class FriendInfos {
    /**
     * These constants are Integer objects. Compare them with equals, because == on boxed values
     * compares identity and only happens to match for small cached values.
     */
    public static final Integer CONTACTS_STATE_DEFAULT = 0;// 无状态
    public static final Integer CONTACTS_STATE_ATTENTION = 1;// 标记为特别关注
    public static final Integer CONTACTS_STATE_PULL_BLACK = 2;// 黑名单（对方）

    /**
     * Each text label pairs with the type code of the same kind below, 1 for friend and 2 for
     * service. No method maps between a label and its code.
     */
    public static final String CONTACTS_TYPE_FRIEND_TEXT = "左邻右舍";// 好友类型，左邻右舍
    public static final String CONTACTS_TYPE_SERVICE_TEXT = "一呼百应";// 好友类型，一呼百应
    public static final Integer CONTACTS_TYPE_FRIEND = 1;// 好友类型，左邻右舍
    public static final Integer CONTACTS_TYPE_SERVICE = 2;// 好友类型，一呼百应

    /**
     * This id is an Integer, so it stays null, not 0, when the sixteen-argument constructor is
     * used.
     */
    private Integer id; // 主键
    private Integer userId; // 用户id
    private Integer friendUserId; // 好友用户id
    private Integer iconResId; // 好友头像id(资源id)
    private String nickName; // 好友昵称
    private String aliasName; // 备注（名字）
    private String sipUserName; // 好友手机号
    private String address; // 好友地址
    private String signature; // 个性签名
    private String label; // 标签
    private String recentNews; // 最近消息
    /**
     * This count is boxed and null by default. Arithmetic on it, such as incrementing it, unboxes
     * it and throws if it was never set.
     */
    private Integer newsCount; // 最近消息条数
    /**
     * Meant to hold one of the CONTACTS_STATE_* values, but setState accepts any Integer,
     * including null.
     */
    private Integer state;// 状态（是否标记为特别关注，黑名单对方）
    /**
     * Meant to hold CONTACTS_TYPE_FRIEND or CONTACTS_TYPE_SERVICE. Nothing here enforces that.
     */
    private Integer type;// 联系人类型（联系人还是百应服务）
    private String basic; // 基本信息
    /**
     * Here expand is an Integer with accessors, whereas CallLogInfo uses a public boolean field of
     * the same name.
     */
    private Integer expand; // 扩展
    private Integer level; // 等级

    public FriendInfos() {
    }

    /**
     * Takes all sixteen fields except id, leaving id null.
     */
    public FriendInfos(Integer userId, Integer friendUserId, Integer iconResId, String nickName, String aliasName, String sipUserName,
                       String address, String signature, String label, String recentNews, Integer newsCount, Integer state, Integer type, String basic, Integer expand, Integer level) {
        super();
        this.userId = userId;
        this.friendUserId = friendUserId;
        this.iconResId = iconResId;
        this.nickName = nickName;
        this.aliasName = aliasName;
        this.sipUserName = sipUserName;
        this.address = address;
        this.signature = signature;
        this.label = label;
        this.recentNews = recentNews;
        this.newsCount = newsCount;
        this.state = state;
        this.type = type;
        this.basic = basic;
        this.expand = expand;
        this.level = level;
    }

    /**
     * Same as above, with id as the extra first argument, for seventeen in all.
     */
    public FriendInfos(Integer id, Integer userId, Integer friendUserId, Integer iconResId, String nickName, String aliasName,
                       String sipUserName, String address, String signature, String label, String recentNews, Integer newsCount, Integer state, Integer type, String basic, Integer expand, Integer level) {
        super();
        this.id = id;
        this.userId = userId;
        this.friendUserId = friendUserId;
        this.iconResId = iconResId;
        this.nickName = nickName;
        this.aliasName = aliasName;
        this.sipUserName = sipUserName;
        this.address = address;
        this.signature = signature;
        this.label = label;
        this.recentNews = recentNews;
        this.newsCount = newsCount;
        this.state = state;
        this.type = type;
        this.basic = basic;
        this.expand = expand;
        this.level = level;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(Integer friendUserId) {
        this.friendUserId = friendUserId;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public void setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSipUserName() {
        return sipUserName;
    }

    public void setSipUserName(String sipUserName) {
        this.sipUserName = sipUserName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRecentNews() {
        return recentNews;
    }

    public void setRecentNews(String recentNews) {
        this.recentNews = recentNews;
    }

    public Integer getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(Integer newsCount) {
        this.newsCount = newsCount;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getExpand() {
        return expand;
    }

    public void setExpand(Integer expand) {
        this.expand = expand;
    }

    /**
     * The output begins with "ContactsInfo [", so log lines from this class carry that label. It
     * also prints basic before recentNews, which differs from the field order.
     */
    @Override
    public String toString() {
        return "ContactsInfo [id=" + id + ", userId=" + userId + ", friendUserId=" + friendUserId + ", iconResId=" + iconResId + ", nickName=" + nickName + ", aliasName=" + aliasName + ", sipUserName=" + sipUserName + ", address=" + address + ", signature=" + signature + ", label=" + label + ", basic=" + basic + ", recentNews=" + recentNews + ", newsCount=" + newsCount + ", state=" + state + ", type=" + type + ", expand=" + expand + ", level=" + level + "]";
    }

    /**
     * The accessors for basic, level and aliasName sit after toString; their position has no
     * effect.
     */
    public String getBasic() {
        return basic;
    }

    public void setBasic(String basic) {
        this.basic = basic;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
