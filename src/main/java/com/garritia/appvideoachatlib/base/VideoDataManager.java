/*
 * Gives the app one shared object for its local data: it creates a set of DAO implementations from
 * a Context and forwards user, SIP, system config, authority, machine and alarm calls to them. It
 * also turns server pojos into local model objects, downloads notice items through ApiClient2 and
 * inserts them one at a time through the notice DAO. Getters expose the DAOs, and setters swap
 * them, which changes what the forwarding methods use from then on. logout clears the user, SIP,
 * system config and authority data in a fixed order.
 */
package com.garritia.appvideoachatlib.base;

import android.content.Context;

import com.garritia.appportallib.aidl.AuthorityInfo;
import com.garritia.appportallib.aidl.SystemConfigInfo;
import com.garritia.appportallib.aidl.UserInfo;
import com.garritia.appvideoachatlib.db.dao.AuthorityInfoDAO;
import com.garritia.appvideoachatlib.db.dao.BuildInfoDAO;
import com.garritia.appvideoachatlib.db.dao.CommunityDAO;
import com.garritia.appvideoachatlib.db.dao.CommunityDeviceInfoDAO;
import com.garritia.appvideoachatlib.db.dao.DeviceInfoDAO;
import com.garritia.appvideoachatlib.db.dao.FloorInfoDAO;
import com.garritia.appvideoachatlib.db.dao.LableDao;
import com.garritia.appvideoachatlib.db.dao.MachineInfoDAO;
import com.garritia.appvideoachatlib.db.dao.MachineNoticeInfoDAO;
import com.garritia.appvideoachatlib.db.dao.PhoneInfoDAO;
import com.garritia.appvideoachatlib.db.dao.ShSecurityAlarmDAO;
import com.garritia.appvideoachatlib.db.dao.SipInfoDao;
import com.garritia.appvideoachatlib.db.dao.SystemConfigInfoDAO;
import com.garritia.appvideoachatlib.db.dao.UnitInfoDAO;
import com.garritia.appvideoachatlib.db.dao.UserInfoDAO;
import com.garritia.appvideoachatlib.db.dao.impl.AuthorityDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.BuildInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.CommunityDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.DeviceInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.FloorInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.LableDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.MachineInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.MachineNoticeInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.PhoneInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.ShSecurityAlarmDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.SipInfoDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.SystemConfigInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.UnitInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appvideoachatlib.db.model.BuildInfo;
import com.garritia.appvideoachatlib.db.model.CommunityInfo;
import com.garritia.appvideoachatlib.db.model.DeviceInfo;
import com.garritia.appvideoachatlib.db.model.FloorInfo;
import com.garritia.appvideoachatlib.db.model.MachineInfo;
import com.garritia.appvideoachatlib.db.model.MachineNoticeInfo;
import com.garritia.appvideoachatlib.db.model.SipInfo;
import com.garritia.appvideoachatlib.db.model.UnitInfo;
import com.garritia.appvideoachatlib.net.ApiClient2;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.smartcommunity.houseMgr.app.pojo.Build;
import com.garritia.smartcommunity.houseMgr.app.pojo.BuildFloor;
import com.garritia.smartcommunity.houseMgr.app.pojo.BuildUnit;
import com.garritia.smartcommunity.houseMgr.app.pojo.Community;
import com.garritia.smartcommunity.houseMgr.app.pojo.CommunityDevice;
import com.garritia.smartcommunity.infoMgr.app.pojo.Info;
import com.garritia.smartcommunity.shMgr.app.pojo.ShSecurityAlarm;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoDataManager {

    /**
     * Only queryAllMachineNoticeInfo logs here, when it catches an exception.
     */
    private static Logger logger = LoggerFactory.getLogger( VideoDataManager.class);

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VideoDataManager instance = null;

    private SipInfoDao sipInfoDAO = null;

    private UserInfoDAO userInfoDAO = null;

    private SystemConfigInfoDAO systemConfigInfoDAO = null;

    private AuthorityInfoDAO authorityInfoDAO = null;

    private MachineInfoDAO machineInfoDAO = null;

    private CommunityDAO communityDAO = null;

    private BuildInfoDAO buildInfoDAO = null;

    private UnitInfoDAO unitInfoDAO = null;

    private FloorInfoDAO floorInfoDAO = null;

    /**
     * The constructor does not assign this, so getCommunityDeviceInfoDAO returns null until
     * setCommunityDeviceInfoDAO is called.
     */
    private CommunityDeviceInfoDAO communityDeviceInfoDAO = null;

    /**
     * Exposed as getDeviceInfoDAO and setDeviceInfoDAO, despite the field's different name.
     */
    private DeviceInfoDAO deviceInfoNewDAO = null;

    private MachineNoticeInfoDAO machineNoticeInfoDAO = null;

    private ShSecurityAlarmDAO shSecurityAlarmDAO = null;//报警信息表

    private LableDao lableDao = null;//标签表

    private PhoneInfoDAO phoneInfoDAO = null;

    /**
     * The Context from the first call builds every DAO. Later calls return the same instance and
     * ignore their context argument.
     */
    public static VideoDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDataManager(context);
        }

        return instance;
    }

    /**
     * Private so that instances come only from getInstance. Each DAO implementation gets the same
     * context.
     */
    private VideoDataManager(Context context) {
        sipInfoDAO = new SipInfoDaoImpl(context);
        userInfoDAO = new UserInfoDAOImpl(context);
        systemConfigInfoDAO = new SystemConfigInfoDAOImpl(context);
        authorityInfoDAO = new AuthorityDAOImpl(context);
        machineInfoDAO = new MachineInfoDAOImpl(context);
        //小区楼栋信息
        communityDAO = new CommunityDAOImpl(context);
        buildInfoDAO = new BuildInfoDAOImpl(context);
        unitInfoDAO = new UnitInfoDAOImpl(context);
        floorInfoDAO = new FloorInfoDAOImpl(context);
        deviceInfoNewDAO = new DeviceInfoDAOImpl(context);
        machineNoticeInfoDAO = new MachineNoticeInfoDAOImpl(context);
        shSecurityAlarmDAO = new ShSecurityAlarmDAOImpl(context);
        lableDao = new LableDaoImpl(context);
        phoneInfoDAO = new PhoneInfoDAOImpl(context);
    }

    /**
     * 查询用户信息
     * @return
     */
    public UserInfo queryUserInfo() {
        return userInfoDAO.queryUserInfo();
    }

    /**
     * 插入SIP用户信息
     * @param sipUserInfo
     * @return
     */
    public int insertSipInfo(SipInfo sipUserInfo) {
        return sipInfoDAO.insertSipInfo(sipUserInfo);
    }

    /**
     * 查询Sip用户信息
     * @return
     */
    public SipInfo querySipInfo() {
        return sipInfoDAO.querySipInfo();
    }

    /**
     * 插入用户信息
     * @param info
     * @return
     */
    public int insertUserInfo(UserInfo info) {
        return userInfoDAO.insertUserInfo(info);
    }

    /**
     * 插入用户权限信息
     * @param info
     * @return
     */
    public int insertAuthorityInfo(AuthorityInfo info) {
        return authorityInfoDAO.insertAuthorityInfo(info);
    }

    /**
     * 插入小区系统配置信息
     * @param info
     * @return
     */
    public int insertSystemConfigInfo(SystemConfigInfo info) {
        return systemConfigInfoDAO.insertSystemConfigInfo(info);
    }

    /**
     * 查询系统配置数据信息
     * @param key
     * @return
     */
    public SystemConfigInfo querySystemConfigInfoByKey(String key) {
        return systemConfigInfoDAO.querySystemConfigInfoByKey(key);
    }

    /**
     * 查询小区系统配置信息
     * @param communityType
     * @return
     */
    public List<SystemConfigInfo> queryAllSystemConfigInfo(int communityType) {
        return systemConfigInfoDAO.queryAllSystemConfigInfo(communityType);
    }

    /**
     * 查询权限信息
     * @param communityType
     * @return
     */
    public List<AuthorityInfo> queryAllAuthorityInfo(int communityType) {
        return authorityInfoDAO.queryAllAuthorityInfo(communityType);
    }

    /**
     * 插入门口主机或者室内机
     * @param info
     * @return
     */
    public int insertMachineInfo(MachineInfo info) {
        return machineInfoDAO.insertMachineInfo(info);
    }

    /**
     * 查询所有栋号
     * @return
     */
    public List<String> queryAllRidgepoleNumber() {
        // Like the other query and insert methods, this returns whatever the current
        // machineInfoDAO returns, with no extra filtering or caching.
        return machineInfoDAO.queryAllRidgepoleNumber();
    }

    /**
     * 根据栋号查询单元号
     * @param ridgepoleNumber
     * @return
     */
    public List<String> queryAllUnitNumberByRidgepoleNumber(String ridgepoleNumber) {
        return machineInfoDAO.queryAllUnitNumberByRidgepoleNumber(ridgepoleNumber);
    }

    /**
     * 根据栋号、单元查询设备信息
     * @param ridgepoleNumber
     * @param unitNumber
     * @return
     */
    public List<MachineInfo> queryAllMachineInfoByRidgepoleNumberAndUnitNumber(
            String ridgepoleNumber, String unitNumber) {
        return machineInfoDAO.queryAllMachineInfoByRidgepoleNumberAndUnitNumber(
                ridgepoleNumber, unitNumber);
    }

    public SipInfoDao getSipInfoDAO() {
        return sipInfoDAO;
    }

    /**
     * Replaces the DAO behind insertSipInfo, querySipInfo and the SIP step of logout.
     */
    public void setSipInfoDAO(
            SipInfoDao sipInfoDAO) {
        this.sipInfoDAO = sipInfoDAO;
    }

    public UserInfoDAO getUserInfoDAO() {
        return userInfoDAO;
    }

    /**
     * Replaces the DAO behind queryUserInfo, insertUserInfo and the first step of logout.
     */
    public void setUserInfoDAO(
            UserInfoDAO userInfoDAO) {
        this.userInfoDAO = userInfoDAO;
    }

    public SystemConfigInfoDAO getSystemConfigInfoDAO() {
        return systemConfigInfoDAO;
    }

    /**
     * Replaces the DAO behind insertSystemConfigInfo, querySystemConfigInfoByKey,
     * queryAllSystemConfigInfo and the config step of logout.
     */
    public void setSystemConfigInfoDAO(
            SystemConfigInfoDAO systemConfigInfoDAO) {
        this.systemConfigInfoDAO = systemConfigInfoDAO;
    }

    public AuthorityInfoDAO getAuthorityInfoDAO() {
        return authorityInfoDAO;
    }

    /**
     * Replaces the DAO behind insertAuthorityInfo, queryAllAuthorityInfo and the last step of
     * logout.
     */
    public void setAuthorityInfoDAO(
            AuthorityInfoDAO authorityInfoDAO) {
        this.authorityInfoDAO = authorityInfoDAO;
    }

    public MachineInfoDAO getMachineInfoDAO() {
        return machineInfoDAO;
    }

    /**
     * Replaces the DAO behind insertMachineInfo and all three machine query methods.
     */
    public void setMachineInfoDAO(
            MachineInfoDAO machineInfoDAO) {
        this.machineInfoDAO = machineInfoDAO;
    }

    public CommunityDAO getCommunityDAO() {
        return communityDAO;
    }

    public void setCommunityDAO(CommunityDAO communityDAO) {
        this.communityDAO = communityDAO;
    }

    public BuildInfoDAO getBuildInfoDAO() {
        return buildInfoDAO;
    }

    public void setBuildInfoDAO(BuildInfoDAO buildInfoDAO) {
        this.buildInfoDAO = buildInfoDAO;
    }

    public UnitInfoDAO getUnitInfoDAO() {
        return unitInfoDAO;
    }

    public void setUnitInfoDAO(UnitInfoDAO unitInfoDAO) {
        this.unitInfoDAO = unitInfoDAO;
    }

    public FloorInfoDAO getFloorInfoDAO() {
        return floorInfoDAO;
    }

    public void setFloorInfoDAO(FloorInfoDAO floorInfoDAO) {
        this.floorInfoDAO = floorInfoDAO;
    }

    public CommunityDeviceInfoDAO getCommunityDeviceInfoDAO() {
        return communityDeviceInfoDAO;
    }

    public void setCommunityDeviceInfoDAO(
            CommunityDeviceInfoDAO communityDeviceInfoDAO) {
        this.communityDeviceInfoDAO = communityDeviceInfoDAO;
    }

    public void setDeviceInfoDAO(DeviceInfoDAO deviceInfoDAO) {
        this.deviceInfoNewDAO = deviceInfoDAO;
    }

    public DeviceInfoDAO getDeviceInfoDAO() {
        return deviceInfoNewDAO;
    }



    public MachineNoticeInfoDAO getMachineNoticeInfoDAO() {
        return machineNoticeInfoDAO;
    }

    /**
     * queryAllMachineNoticeInfo reads this through getMachineNoticeInfoDAO, so a DAO set here
     * receives the downloaded notices.
     */
    public void setMachineNoticeInfoDAO(
            MachineNoticeInfoDAO machineNoticeInfoDAO) {
        this.machineNoticeInfoDAO = machineNoticeInfoDAO;
    }

    /**
     * Copies only the id and name. Calling intValue on a null id throws NullPointerException.
     */
    public CommunityInfo getLocalCommunityInfo(Community community) {
        CommunityInfo communityInfo = new CommunityInfo(community.getCommunityId().intValue(),
                community.getCommunityName());
        return communityInfo;
    }

    public BuildInfo getLocalBuildInfo(Build build) {
        // The constructor takes the community id first, then the build id.
        BuildInfo buildInfo = new BuildInfo(build.getCommunityId().intValue(),
                build.getBuildId().intValue(), build.getBuildName());
        return buildInfo;
    }

    public UnitInfo getLocalUnitInfo(BuildUnit buildUnit) {
        // Argument order is parent build id, then unit id, then name, matching how BuildInfo puts
        // the parent id first.
        UnitInfo unitInfo = new UnitInfo(buildUnit.getBuildId().intValue(),
                buildUnit.getUnitId().intValue(), buildUnit.getUnitName());
        return unitInfo;
    }

    public FloorInfo getLocalFloorInfo(BuildFloor buildFloor) {
        // Unit and floor ids are passed without conversion. The floor number string is parsed, so
        // "12" gives 12, while null or non-numeric text throws NumberFormatException.
        FloorInfo floorInfo = new FloorInfo(buildFloor.getUnitId(), buildFloor.getFloorId(),
                Integer.parseInt(buildFloor.getFloorNum()), buildFloor.getFloorName());
        return floorInfo;
    }

    public DeviceInfo getLocalDeviceInfo(CommunityDevice communityDevice) {
        // The parent build-floor id comes first, ahead of the device's own id. The name, type,
        // status, SIP user name and IP address are passed through unchanged.
        DeviceInfo deviceInfo = new DeviceInfo(communityDevice.getBuildFloorId().intValue(),
                communityDevice.getCommunityDeviceId().intValue(), communityDevice.getDeviceName(),
                communityDevice.getDeviceType(),communityDevice.getDeviceStatus(),
                communityDevice.getSipUserName(),communityDevice.getDeviceIpAddr());
        return deviceInfo;
    }



    /**
     * Returns nothing, so the caller cannot tell a failed download from an empty one. On a failure
     * it only logs.
     */
    public void queryAllMachineNoticeInfo(VideoApplication application){
       try {
           ListOperateResult<Info> result = null;
           // A network call, so the caller must not run this on a thread that may not block.
           result = ApiClient2.queryMachineNoticeInfos(application);

           // Items are stored only when a result exists, its code is non-null and its code equals
           // RESULT_CODE_SUCCEED. The intValue comparison compares numbers rather than the
           // references of two boxed objects.
           if (result != null
                   && result.getResultCode() != null
                   && ListOperateResult.RESULT_CODE_SUCCEED
                   .intValue() == result.getResultCode().intValue()) {
               List<Info> list = result.getList();

               if (list != null) {
                   // Each item is inserted as soon as it is converted. If item 3 of 5 throws,
                   // items 1 and 2 stay stored while 4 and 5 are skipped.
                   for (int i = 0; i < list.size(); i++) {
                       Info machineNoticeItem = list.get(i);
                       MachineNoticeInfo machineNoticeInfo = getLocalMachineNoticeInfo(machineNoticeItem);
                       if (machineNoticeInfo != null) {
                           this.getMachineNoticeInfoDAO().insertMachineNoticeInfo(machineNoticeInfo);
                       }
                   }
               }
           }
       }catch (Exception e){
           logger.error(e.getMessage(), e);
       }
    }
    /**
     * Maps id, content, logo image URL, title and creation time. A null id throws
     * NullPointerException, which inside queryAllMachineNoticeInfo ends the loop.
     */
    public MachineNoticeInfo getLocalMachineNoticeInfo(Info machineNoticeItem){
        MachineNoticeInfo machineNoticeInfo = new MachineNoticeInfo(machineNoticeItem.getId().intValue(),machineNoticeItem.getContent(),
                machineNoticeItem.getLogoImgUrl(),
                machineNoticeItem.getInfoTitle(),machineNoticeItem.getCreateTime());
        return machineNoticeInfo;
    }

    /**
     * 添加一条报警信息到数据库
     * @param shSecurityAlarm
     * @return
     */
    public int insertShSecurityAlarm(ShSecurityAlarm shSecurityAlarm) {
        // Forwards the server alarm pojo to the alarm DAO as is, with no conversion to a local
        // model.
        return shSecurityAlarmDAO.insertShSecurityAlarm(shSecurityAlarm);
    }

    /**
     * 删除报警信息
     * @return
     */
    public int delShSecurityAlarm() {
        // Takes no filter, so which alarm records are removed is decided entirely by
        // deleteShSecurityAlarm.
        return shSecurityAlarmDAO.deleteShSecurityAlarm();
    }

    /**
     * 查询所有的报警数据
     * @return
     */
    public List<ShSecurityAlarm> queryShSecurityAlarm() {
        return shSecurityAlarmDAO.queryShSecurityAlarm();
    }

    /**
     * 获取lableDao层的接口
     * @return
     */
    public LableDao getLableDao() {
        return lableDao;
    }

    public void setLableDao(LableDao lableDao) {
        this.lableDao = lableDao;
    }


    public PhoneInfoDAO getPhoneInfoDAO() {
        return phoneInfoDAO;
    }

    public void setPhoneInfoDAO(PhoneInfoDAO phoneInfoDAO) {
        this.phoneInfoDAO = phoneInfoDAO;
    }

    /**
     * Clears only user, SIP, system config and authority data. Machine, notice, alarm, label and
     * phone data are left in place.
     */
    public void logout() {
        // None of these calls is caught. If one throws, the deletes after it do not run.
        userInfoDAO.deleteUserInfo();
        sipInfoDAO.deleteSipInfo();
        systemConfigInfoDAO.deleteSystemConfigInfo();
        authorityInfoDAO.deleteAuthorityInfo();
    }
}
