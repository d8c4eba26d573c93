/*
 * Models one type-length-value cell of the gateway protocol: a 2-byte type, a 2-byte length and
 * the value bytes, along with the numeric codes used as cell types, device and node types and
 * action values. Callers set a type with setCellType and a value through one of the setCellVal
 * overloads, then call toBytes, which recomputes the length from the value and writes type, length
 * and value in that order. Received values are read back through the getCellValBy accessors, each
 * of which decodes the same raw array in its own way. The cellLen field is derived from cellVal
 * and is refreshed only when getCellLen runs, so toString, equals and hashCode see the length from
 * the last such call.
 */
package com.garritia.slife.net;

import com.garritia.slife.net.util.DataUtil;

import java.util.Arrays;

/**
 * The constant groups reuse the same numbers in separate spaces. For example, 0x0101 is both
 * TYPE_SERVER_IP and a device type, and 0x0000 and 0xFFFF serve as the ON and OFF codes of many
 * device groups, so a value only has meaning together with the field or device type it is read
 * against.
 */
public class CellPackage {

    /**
     * Written first by toBytes; any short is accepted, and nothing checks it against the constants
     * below.
     */
    private short cellType;//2个字节类型
    /**
     * Callers never set this directly: setCellLen derives it from cellVal, so it can lag behind
     * after setCellVal until getCellLen or toBytes runs.
     */
    private short cellLen;//2个字节的长度表示
    /**
     * May be null; toBytes then writes a 4-byte cell whose length is 0.
     */
    private byte[] cellVal;//内容

    // 协议中设备类型枚举值------------start------------
    /**
     * 开关灯
     */
    public static final short DEVICETYPE_SWITCH_LIGHT = 0x0301;
    /**
     * 调光灯
     */
    public static final short DEVICETYPE_DIMMING_LIGHT = 0x302;

    /**
     * 窗帘
     */
    public static final short DEVICETYPE_CURTAIN = 0x0303;

    /**
     * 移动智能插座
     */
    public static final short DEVICETYPE_MOBILE_SMART_SOCKET = 0x0305;

    /**
     * 智能插座
     */
    public static final short DEVICETYPE_SMART_SOCKET = 0x0304;

    /**
     * 场景
     */
    public static final short DEVICETYPE_SCENE_CONTROL = 0x0306;

    /**
     * 温度采集器
     */
    public static final short DEVICETYPE_TEMPERATURE_COLLECT_DEVICE = 0x0101;

    /**
     * 湿度采集器
     */
    public static final short DEVICETYPE_HUMIDITY_COLLECT_DEVICE = 0x0102;

    /**
     * 气体浓度采集器
     */
    public static final short DEVICETYPE_GAS_CONNCENTRATION_COLLECT_DEVICE = 0x0103;

    /**
     * 亮度采集器
     */
    public static final short DEVICETYPE_LIGHT_INTENSITY_COLLECT_DEVICE = 0x0104;

    /**
     * 人体感应器
     */
    public static final short DEVICETYPE_HUMAN_BODY_INDUCTION_DEVICE = 0x201;

    /**
     * 门磁感应器
     */
    public static final short DEVICETYPE_DOOR_MAGNETIC_INDUCTION_DEVICE = 0x202;

    /**
     * 窗磁感应器
     */
    public static final short DEVICETYPE_WINDOW_MAGNETIC_INDUCTION_DEVICE = 0x203;

    /**
     * 紧急报警按钮
     */
    public static final short DEVICETYPE_EMERGENCY_ALARM_BUTTON = 0x204;

    // ------------------------
    /**
     * 电视红外
     */
    public static final short DEVICETYPE_TV_INFRARED = 0x401;

    /**
     * 机顶盒红外
     */
    public static final short DEVICETYPE_SET_TOP_BOX_INFRARED = 0x402;

    /**
     * 视频矩阵红外
     */
    public static final short DEVICETYPE_VIDEO_MATRIX_INFRARED = 0x403;

    /**
     * 空调红外
     */
    public static final short DEVICETYPE_AIR_CONDITIONING_INFRARED = 0x404;

    /**
     * 背景音乐播放器红外
     */
    public static final short DEVICETYPE_PLAYER_INFRARED = 0x405;

    // ------------------------
    /**
     * 电视串口
     */
    public static final short DEVICETYPE_TV_SERIAL_PORT = 0x501;

    /**
     * 机顶盒串口
     */
    public static final short DEVICETYPE_SET_TOP_BOX_SERIAL_PORT = 0x502;

    /**
     * 视频矩阵串口
     */
    public static final short DEVICETYPE_VIDEO_MATRIX_SERIAL_PORT = 0x503;

    /**
     * 空调串口
     */
    public static final short DEVICETYPE_AIR_CONDITIONING_SERIAL_PORT = 0x504;

    /**
     * 背景音乐播放器串口
     */
    public static final short DEVICETYPE_PLAYER_SERIAL_PORT = 0x505;

    /**
     * 协调器Coordinator' Node Type
     */
    public static final short NODETYPE_COORDINATOR = 0x0000;

    /**
     * “温湿度传感器”  的节点类型；
     */
    public static final short NODETYPE_TEMPERATURE_HUMIDITY_SENSOR = 0x0101;

    /**
     * “气敏传感器”  的节点类型；
     */
    public static final short NODETYPE_GAS_SENSOR = 0x0301;

    /**
     * “人体红外感应器”  的节点类型；
     */
    public static final short NODETYPE_HUMAN_INFRARED_SENSOR = 0x0201;

    /**
     * “光照传感器” "Ambient Light Sensor"
     */
    public static final short NODETYPE_LIGNT_SENSOR = 0x0401;

    /**
     * “窗磁感应器”  的节点类型；
     */
    public static final short NODETYPE_DOOR_WINDOWS_MAGNETIC_SENSOR = 0x0501;

    /**
     * 紧急按钮
     */
    public static final short NODETYPE_EMERGENCY_BUTTON = 0x0901;

    /**
     * 可调亮度面板
     */
    public static final short NODETYPE_ADJUSTABLE_LIGHT_PANEL = 0x0801;

    /**
     * 一路开关面板
     */
    public static final short NODETYPE_LIGHT_SWITCH_PANEL_ONE = 0x0701;

    /**
     * 二路开关面板
     */
    public static final short NODETYPE_LIGHT_SWITCH_PANEL_TWO = 0x0702;

    /**
     * 三路开关面板
     */
    public static final short NODETYPE_LIGHT_SWITCH_PANEL_THREE = 0x0703;

    /**
     * 万能学习红外
     */
    public static final short NODETYPE_LEARNING_INFRARED_UNIVERSAL = 0x0601;

    /**
     * 精简学习红外
     */
    public static final short NODETYPE_LEARNING_INFRARED_MINI = 0x0602;

    /**
     * 场景控制面板
     */
    public static final short NODETYPE_SCENE_CONTROL_PANEL_FOUR = 0x1804;

    /**
     * 场景控制面板
     */
    public static final short NODETYPE_SCENE_CONTROL_PANEL_SIX = 0x1806;

    /**
     * 串口控制器节点类型
     */
    public static final short NODETYPE_SERIAL_PORT_CONTROL = 0x0A01;

    /**
     * 窗帘控制器节点类型
     */
    public static final short NODETYPE_CURTAIN_CONTROL = 0x0B01;

    /**
     * 智能插座的节点类型；
     */
    public static final short NODETYPE_SMART_SOCKET = 0x0C01;

    /**
     * 移动智能插座的节点类型；
     */
    public static final short NODETYPE_MOBILE_SMART_SOCKET = 0x0D01;

    // 协议中设备类型枚举值------------end------------

    // 协议定义Cell类型值start-----------------
    /**
     * 服务器ip
     */
    public static final short TYPE_SERVER_IP = 0x0101;
    /**
     * 服务器端口号
     */

    public static final short TYPE_SERVER_PORT = 0x0102;
    /**
     * 云服务器ip
     */
    public static final short TYPE_CLOUD_SERVER_IP = 0x0103;
    /**
     * 云服务器端口号
     */
    public static final short TYPE_CLOUD_SERVER_PORT = 0x0104;
    /**
     * 验证密码
     */
    public static final short TYPE_AUTHENTICATION_PWD = 0x0105;
    /**
     * 更新密码
     */
    public static final short TYPE_UPDATE_PWD = 0x0106;
    /**
     * 网关名称
     */
    public static final short TYPE_GATEWAY_ALIAS = 0x0107;
    /**
     * 家庭id
     */
    public static final short TYPE_HOME_ID = 0x0108;
    /**
     * 防区
     */
    public static final short TYPE_SECURITY_MODEL = 0x0109;
    /**
     * 用模式
     */
    public static final short TYPE_USER_MODEL = 0x010A;
    /**
     * 季节
     */
    public static final short TYPE_SEASON_MODEL = 0x010B;
    /**
     * 消息ID
     */
    public static final short TYPE_MESSAGE_ID = (short) 0x0002;

    /**
     * 解析结果
     */
    public static final short TYPE_RESULT = (short) 0x0001;

    /**
     * 设备编号;
     */
    public static final short TYPE_DEVICE_NUMBER = (short) 0x0301;

    /**
     * 设备ID;
     */
    public static final short TYPE_DEVICE_ID = (short) 0x0302;

    /**
     * 设备图标ID;
     */
    public static final short TYPE_DEVICE_ICON_ID = (short) 0x0303;

    /**
     * 设备类型;
     */
    public static final short TYPE_DEVICE_TYPE = (short) 0x0304;

    /**
     * 设备别名;
     */
    public static final short TYPE_DEVICE_ALIAS = (short) 0x0305;

    /**
     * 关联节点ID;
     */
    public static final short TYPE_ASSOCIATED_NODE_ID = (short) 0x0306;

    /**
     * 场景编号;
     */
    public static final short TYPE_SCENARIO_NUMBER = (short) 0x0601;

    /**
     * 场景ID;
     */
    public static final short TYPE_SCENARIO_ID = (short) 0x0602;

    /**
     * 场景图标ID;
     */
    public static final short TYPE_SCENARIO_ICON_ID = (short) 0x0604;

    /**
     * 场景别名;
     */
    public static final short TYPE_SCENARIO_ALIAS = (short) 0x0603;
    /**
     * 场景执行项编号;
     */
    public static final short TYPE_SCENARIO_ACTION_NUMBER = (short) 0x0605;

    /**
     * 场景执行项ID;
     */
    public static final short TYPE_SCENARIO_ACTION_ID = (short) 0x0606;

    /**
     * 节点编号;
     */
    public static final short TYPE_NODE_NUMBER = (short) 0x0201;

    /**
     * 节点ID;
     */
    public static final short TYPE_NODE_ID = (short) 0x0202;

    /**
     * 节点图标ID;
     */
    public static final short TYPE_NODE_ICON_ID = (short) 0x0203;

    /**
     * 节点类型;
     */
    public static final short TYPE_NODE_TYPE = (short) 0x0204;
    /**
     * 节点Mac;
     */
    public static final short TYPE_NODE_MAC = (short) 0x0205;
    /**
     * 节点别名;
     */
    public static final short TYPE_NODE_ALIAS = (short) 0x0206;

    /**
     * 节点关键值;
     */
    public static final short TYPE_NODE_KEY_VALUE = (short) 0x0207;

    /**
     * 节点当前在线状态;
     */
    public static final short TYPE_NODE_ONLINE_STATE = (short) 0x0208;

    /**
     * 设备状态编号;
     */
    public static final short TYPE_STATE_NUMBER = (short) 0x0502;

    /**
     * 关联设备的id;
     */
    public static final short TYPE_STATE_ASSOCIATED_DEVICE_ID = (short) 0x0501;

    /**
     * 设备状态编码;
     */
    public static final short TYPE_STATE_CODE = (short) 0x0503;

    /**
     * 设备状态值;
     */
    public static final short TYPE_STATE_VALUE = (short) 0x0504;

    /**
     * 动作编号;
     */
    public static final short TYPE_ACTION_NUMBER = (short) 0x0307;

    /**
     * 关联动作设备的id;
     */
    public static final short TYPE_ACTION_ASSOCIATED_DEVICE_ID = (short) 0x0402;

    /**
     * 动作id;
     */
    public static final short TYPE_ACTION_ID = (short) 0x0401;

    /**
     * 动作图标ID;
     */
    public static final short TYPE_ACTION_ICON_ID = (short) 0x0404;

    /**
     * 动作别名;
     */
    public static final short TYPE_ACTION_ALIAS = (short) 0x0403;

    /**
     * 动作编码;
     */
    public static final short TYPE_ACTION_CODE = (short) 0x0405;

    /**
     * 动作参数长度;
     */
    public static final short TYPE_ACTION_PARAMETER_LEN = (short) 0x0406;

    /**
     * 动作参数;
     */
    public static final short TYPE_ACTION_PARAMETER = (short) 0x0407;

    /**
     * 动作延时时间;
     */
    public static final short TYPE_ACTION_DELAY_TIME = (short) 0x0607;

    /**
     * 动作组延时时间
     */
    public static final short TYPE_ACTION_GROUP_DELAY_TIME = (short) 0x0608;
    /**
     * 区域id
     */
    public static final short TYPE_AREA_ID = (short) 0x308;

    /**
     * 区域坐标x
     */
    public static final short TYPE_AREA_X = (short) 0x0309;

    /**
     * 区域坐标Y
     */
    public static final short TYPE_AREA_Y = (short) 0x030A;

    /**
     * 动作组里动作条数;
     */
    public static final short TYPE_ACTION_GROUP_NUMBER = (short) 0x030B;

    //组合动作start

    /**
     * 组合动作Id
     */
    public static final short TYPE_ACTIONGROUP_ID = 0x0411;

    /**
     * 组合动作别名
     */
    public static final short TYPE_ACTIONGROUP_ALIAS = 0x0412;

    /**
     * 组合动作图标Id
     */
    public static final short TYPE_ACTIONGROUP_ICON_ID = 0x0413;

    /**
     * 组合动作项目数
     */
    public static final short TYPE_COMBINATION_ACTION_NUMBER = 0x0414;


    //组合动作end

    /**
     * 场景组编号
     */
    public static final short TYPE_SCENARIOGROUP_NUMBER = 0x0701;
    /**
     * 场景组Id
     */
    public static final short TYPE_SCENARIOGROUP_ID = 0x0702;
    /**
     * 场景组别名
     */
    public static final short TYPE_SCENARIOGROUP_ALIAS = 0x0703;

    /**
     * 场景组图标ID;
     */
    public static final short TYPE_SCENARIOGROUP_ICON_ID = 0x0704;

    /**
     * The associated scene id;
     */
    public static final short TYPE_ASSOCIATED_SCENARIO_ID = (short) 0x0706;

    /**
     * The scene associated number;
     */
    public static final short TYPE_ASSOCIATED_SCENARIO_NUMBER = (short) 0x0705;
    /**
     *联动条件编号
     */
    public static final short TYPE_CONDITIONS_ID = (short) 0x0801;

    /**
     * 自动触发动作
     */
    public static final short TYPE_AUTO_TRIGGER_ACTION = (short) 0x0808;

    /**
     * 触发的条件项编号
     */
    public static final short TYPE_CONDITIONS_CONSTRAINT_NUMBER = (short) 0x0803;

    /**
     * 触发节点设备id
     */
    public static final short TYPE_INPUT_DEVICE_ID = (short) 0x0804;

    /**
     * 触发节点的状态编码
     */
    public static final short TYPE_INPUT_STATE_CODE = (short) 0x0805;

    /**
     * 触发节点设备的参数编号
     */
    public static final short TYPE_PARAMETER_NUMBER = (short) 0x0806;
    /**
     * 触发条件参数（状态值{下限-上限}）
     */
    public static final short TYPE_PARAMETER = (short) 0x0807;

    /**
     * 关联的动作id
     */
    public static final short TYPE_ASSOCIATED_ACTION_ID = (short) 0x0802;
    /**
     * 场景延时时间
     */

    public static final short TYPE_SCENARIO_DELAYID_TIME = (short) 0x0707;

    // 协议定义Cell类型值end-----------------

    // 电灯action类型-----------------start
    public static final short ACTIONTYPE_LAMP_ON = 0x0000;

    /**
     * (short) 0xFFFF is -1 as a Java short, so a value read with getCellValByShort must be
     * compared against this constant or -1, not the int 0xFFFF (65535).
     */
    public static final short ACTIONTYPE_LAMP_OFF = (short) 0xFFFF;

    // 电灯action类型-----------------end

    // 智能插座action类型-----------------start
    public static final short ACTIONTYPE_SMART_SOCKET_ON = 0x0000;

    /**
     * Same value pair as the lamp constants, 0x0000 and -1, so only the device type tells these
     * codes apart.
     */
    public static final short ACTIONTYPE_SMART_SOCKET_OFF = (short) 0xFFFF;

    // 智能插座action类型-----------------end

    // 移动智能插座action类型-----------------start
    public static final short ACTIONTYPE_MOBILE_SMART_SOCKET_ON = 0x0000;

    /**
     * Equal to ACTIONTYPE_SMART_SOCKET_OFF; the mobile socket has its own name but sends the same
     * code.
     */
    public static final short ACTIONTYPE_MOBILE_SMART_SOCKET_OFF = (short) 0xFFFF;

    // 移动智能插座action类型-----------------end

    // 调光action类型-----------------start
    public static final short ACTIONTYPE_DIMMING = 0x0000;

    // 调光action类型-----------------end

    // 窗帘action类型-----------------start
    public static final short ACTIONTYPE_CURTAIN_HALF_ON = 0x00FF;
    /**
     * The three curtain codes are 0x0000, 0x00FF and -1 as a short; the half value lies between
     * the other two only when read as unsigned 16-bit (0, 255, 65535).
     */
    public static final short ACTIONTYPE_CURTAIN_FULLY_ON = 0x0000;

    public static final short ACTIONTYPE_CURTAIN_FULLY_OFF = (short) 0xFFFF;

    // 窗帘action类型-----------------end

    /**
     * 场景控制面板
     */
    public static final short ACTIONTYPE_SCENARIO_CONTROL_KEY_ONE = 0x0001;
    /**
     * Key codes run from 1 to 6 in order, so key n maps to value n.
     */
    public static final short ACTIONTYPE_SCENARIO_CONTROL_KEY_TWO = 0x0002;
    public static final short ACTIONTYPE_SCENARIO_CONTROL_KEY_THREE = 0x0003;
    public static final short ACTIONTYPE_SCENARIO_CONTROL_KEY_FOUR = 0x0004;
    public static final short ACTIONTYPE_SCENARIO_CONTROL_KEY_FIVE = 0x0005;
    public static final short ACTIONTYPE_SCENARIO_CONTROL_KEY_SIX = 0x0006;

    // 电视action类型-----------------start
    public static final short ACTIONTYPE_TV_ON = 0x0000;

    /**
     * TV on and off reuse 0x0000 and -1, and none of the TV key codes below takes either value.
     */
    public static final short ACTIONTYPE_TV_OFF = (short) 0xFFFF;

    // 电视仪action类型-----------------end

    //空调
    public static final short ACTIONTYPE_AIR_CONDITIONING_ON = 0x0000;
    /**
     * AIR_CONDITIONING_SLEEP below takes 0x00FF, the same number the curtain group uses for its
     * half position.
     */
    public static final short ACTIONTYPE_AIR_CONDITIONING_OFF = (short) 0xFFFF;

    //空调
    public static final short ACTIONTYPE_AIR_CONDITIONING_SLEEP = 0x00FF;
    /**
     * Temperature up and down are the adjacent codes 0x0051 and 0x0052, clear of the 0x0000,
     * 0x00FF and -1 codes in this group.
     */
    public static final short ACTIONTYPE_AIR_CONDITIONING_TEMPERATURE_ADD = 0x0051;//温度+
    public static final short ACTIONTYPE_AIR_CONDITIONING_TEMPERATURE_REDUCTION = 0x0052;//温度-

    public static final short ACTIONTYPE_AIR_CONDITIONING_WETTED = 0x0031;//加湿
    public static final short ACTIONTYPE_AIR_CONDITIONING_REPLACE_AIR = 0x0041;//换气

    /**
     * 数字键0
     */
    public static final short ACTIONTYPE_TV_NUMBER_ZERO = 0x0010;

    /**
     * 数字键1
     */
    public static final short ACTIONTYPE_TV_NUMBER_ONE = 0x0011;

    /**
     * 数字键2
     */
    public static final short ACTIONTYPE_TV_NUMBER_TWO = 0x0012;

    /**
     * 数字键3
     */
    public static final short ACTIONTYPE_TV_NUMBER_THREE = 0x0013;
    /**
     * 数字键4
     */
    public static final short ACTIONTYPE_TV_NUMBER_FOUR = 0x0014;

    /**
     * 数字键5
     */
    public static final short ACTIONTYPE_TV_NUMBER_FIVE = 0x0015;

    /**
     * 数字键6
     */
    public static final short ACTIONTYPE_TV_NUMBER_SIX = 0x0016;

    /**
     * 数字键7
     */
    public static final short ACTIONTYPE_TV_NUMBER_SEVEN = 0x0017;

    /**
     * 数字键8
     */
    public static final short ACTIONTYPE_TV_NUMBER_EIGHT = 0x0018;

    /**
     * 数字键9
     */
    public static final short ACTIONTYPE_TV_NUMBER_NINE = 0x0019;

    /**
     * 声音+
     */
    public static final short ACTIONTYPE_TV_VOLUME_ADD = 0x0003;

    /**
     * 声音-
     */
    public static final short ACTIONTYPE_TV_VOLUME_REDUCTION = 0x0004;

    /**
     * 静音
     */
    public static final short ACTIONTYPE_TV_MUTE = 0x0005;

    /**
     * 频道+
     */
    public static final short ACTIONTYPE_TV_CHANNEL_ADD = 0x0001;

    /**
     * 频道-
     */
    public static final short ACTIONTYPE_TV_CHANNEL_REDUCTION = 0x0002;

    /**
     * TV键
     */
    public static final short ACTIONTYPE_TV_TV = 0x0021;

    /**
     * AV键
     */
    public static final short ACTIONTYPE_TV_AV = 0x0022;

    /**
     * HDMI键
     */
    public static final short ACTIONTYPE_TV_HDMI = 0x0023;
    // 机顶盒btn类型-----------------start
    public static final short ACTIONTYPE_SET_TOP_BOX_ON = 0x0000;

    /**
     * The set-top box group repeats the TV codes 0x0001 to 0x0019 one for one, but 0x0021 to
     * 0x0023 are MENU, UP and DOWN here instead of TV, AV and HDMI.
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_OFF = (short) 0xFFFF;

    /**
     * 数字键0
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_NUMBER_ZERO = 0x0010;

    /**
     * 数字键1
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_NUMBER_ONE = 0x0011;

    /**
     * 数字键2
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_NUMBER_TWO = 0x0012;

    /**
     * 数字键3
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_NUMBER_THREE = 0x0013;
    /**
     * 数字键4
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_NUMBER_FOUR = 0x0014;

    /**
     * 数字键5
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_NUMBER_FIVE = 0x0015;

    /**
     * 数字键6
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_NUMBER_SIX = 0x0016;

    /**
     * 数字键7
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_NUMBER_SEVEN = 0x0017;

    /**
     * 数字键8
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_NUMBER_EIGHT = 0x0018;

    /**
     * 数字键9
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_NUMBER_NINE = 0x0019;

    /**
     * 声音+
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_VOLUME_ADD = 0x0003;

    /**
     * 声音-
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_VOLUME_REDUCTION = 0x0004;

    /**
     * 静音
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_MUTE = 0x0005;

    /**
     * 频道+
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_CHANNEL_ADD = 0x0001;

    /**
     * 频道-
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_CHANNEL_REDUCTION = 0x0002;

    /**
     * MENU键
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_MENU = 0x0021;

    /**
     * UP键
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_UP = 0x0022;

    /**
     * DOWN键
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_DOWN = 0x0023;

    /**
     * LEFT键
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_LEFT = 0x0024;
    /**
     * RIGHT键
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_RIGHT = 0x0025;

    /**
     * OK键
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_OK = 0x0026;

    /**
     * BACK键
     */
    public static final short ACTIONTYPE_SET_TOP_BOX_BACK = 0x0027;

    // 机顶盒btn类型-----------------end

    // 视频矩阵action类型-------------start

    /**
     * 输入1
     */
    public static final short ACTIONTYPE_VIDEO_MATRIX_INPUT_ONE = 0x0001;

    /**
     * 输入2
     */
    public static final short ACTIONTYPE_VIDEO_MATRIX_INPUT_TWO = 0x0002;

    /**
     * 输入3
     */
    public static final short ACTIONTYPE_VIDEO_MATRIX_INPUT_THREE = 0x0003;

    /**
     * 输入4
     */
    public static final short ACTIONTYPE_VIDEO_MATRIX_INPUT_FOUR = 0x0004;

    /**
     * 输出1
     */
    public static final short ACTIONTYPE_VIDEO_MATRIX_OUTPUT_ONE = 0x0011;

    /**
     * 输出2
     */
    public static final short ACTIONTYPE_VIDEO_MATRIX_OUTPUT_TWO = 0x0012;

    /**
     * 输出3
     */
    public static final short ACTIONTYPE_VIDEO_MATRIX_OUTPUT_THREE = 0x0013;

    /**
     * 输出4
     */
    public static final short ACTIONTYPE_VIDEO_MATRIX_OUTPUT_FOUR = 0x0014;

    /**
     * OK
     */
    public static final short ACTIONTYPE_VIDEO_MATRIX_OK = 0x0020;

    // 视频矩阵action类型-------------end

    // 背景音乐action类型-----------------start

    public static final short ACTIONTYPE_PLAYER_ON = 0x0000;
    /**
     * Player codes 0x0001 to 0x0009 overlap the TV and set-top box codes with other meanings;
     * 0x0003, for example, is STOP here but volume up for the TV.
     */
    public static final short ACTIONTYPE_PLAYER_OFF = (short) 0xFFFF;

    /**
     * 播放
     */
    public static final short ACTIONTYPE_PLAYER_PLAY = 0x0001;

    /**
     * 暂停
     */
    public static final short ACTIONTYPE_PLAYER_PAUSE = 0x0002;

    /**
     * 停止
     */
    public static final short ACTIONTYPE_PLAYER_STOP = 0x0003;
    /**
     * 音轨+
     */
    public static final short ACTIONTYPE_PLAYER_TRACK_ADD = 0x0004;

    /**
     * 音轨-
     */
    public static final short ACTIONTYPE_PLAYER_TRACK_REDUCTION = 0x0005;

    /**
     * 音量+
     */
    public static final short ACTIONTYPE_PLAYER_VOLUME_ADD = 0x0006;

    /**
     * 音量-
     */
    public static final short ACTIONTYPE_PLAYER_VOLUME_REDUCTION = 0x0007;

    /**
     * 出仓
     */
    public static final short ACTIONTYPE_PLAYER_OUT_WAREHOUSE = 0x0008;

    /**
     * 关仓
     */
    public static final short ACTIONTYPE_PLAYER_CLOSE_WAREHOUSE = 0x0009;

    // 背景音乐action类型-----------------end

    /**
     * 网关温度采集数据
     */
    public static final short STATETYPE_GATEWAY_TEMPERATURE_COLLECT_TEMPERATURE = 0x0000;

    /**
     * Leaves every field at its default, type 0 and value null, so toBytes on a fresh instance
     * yields a 4-byte array holding only type and length.
     */
    public CellPackage() {
    }

    /**
     * 2个字节的类型 + 2个字节的长度 + 内容；
     */
    public byte[] toBytes() {
        // Calling getCellLen here also refreshes the cellLen field from cellVal, and the length
        // bytes written below depend on that; reading the field directly could write a stale
        // length. A 3-byte value gives packageLen 7.
        int packageLen = 4 + getCellLen();
        // The built array is also kept in dataPack, replacing anything set by setDataPack, so
        // getDataPack afterwards returns this encoding.
        dataPack = new byte[packageLen];
        int offset = 0;
        // The header size of 4 in packageLen relies on each shortToByteForBE call returning 2
        // bytes; copyToData then moves the offset from 0 to 2 to 4, where the value starts.
        byte[] tempData = DataUtil.shortToByteForBE(cellType);
        offset = copyToData(tempData, dataPack, offset);
        tempData = DataUtil.shortToByteForBE(cellLen);
        offset = copyToData(tempData, dataPack, offset);
        // A null value copies nothing, which leaves the 4-byte header as the whole cell.
        tempData = cellVal;
        copyToData(tempData, dataPack, offset);
        return dataPack;
    }

    /**
     * Copies fromData into toData at startFlag and returns the offset after the copied bytes.
     */
    protected int copyToData(byte[] fromData, byte[] toData, int startFlag) {
        // Returns startFlag unchanged for a null source, so callers can chain optional parts. A
        // non-null source longer than the room left in toData makes System.arraycopy throw
        // IndexOutOfBoundsException.
        int len = 0;
        if (fromData != null) {
            len = fromData.length;
            System.arraycopy(fromData, 0, toData, startFlag, len);
        }
        return startFlag + len;
    }

    @Override
    public java.lang.String toString() {
        // Prints the cellLen field as last derived, so it can disagree with the real length of
        // cellVal if setCellVal ran after the last getCellLen or toBytes call.
        return "CellPackage - " + "{cellType=" + DataUtil.shortToHexString(cellType) + ", cellLen=" + cellLen
                + ", cellVal=" + DataUtil.bytesToHexString(cellVal) + "}";
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, using Arrays.hashCode on the value
        // contents, so equal cells hash equally; a null value contributes 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + cellLen;
        result = prime * result + cellType;
        result = prime * result + Arrays.hashCode(cellVal);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain CellPackage.
        if (getClass() != obj.getClass())
            return false;
        CellPackage other = (CellPackage) obj;
        // cellLen is compared as stored, so two cells with the same type and value bytes can still
        // differ here if only one has had its length refreshed.
        if (cellLen != other.cellLen)
            return false;
        if (cellType != other.cellType)
            return false;
        // Arrays.equals compares contents and treats two null values as equal.
        if (!Arrays.equals(cellVal, other.cellVal))
            return false;
        return true;
    }

    /**
     * Holds the most recent toBytes output or whatever setDataPack stored; toBytes never reads it
     * and always rebuilds from the cell fields.
     */
    private byte[] dataPack;


    public byte[] getDataPack() {
        // Returns null until toBytes or setDataPack has run.
        return dataPack;
    }

    /**
     * @param dataPack the dataPack to set
     */
    public void setDataPack(byte[] dataPack) {
        // Does not parse the bytes back into type, length and value; the cell fields stay as they
        // were.
        this.dataPack = dataPack;
    }

    /**
     * @return the cellType
     */
    public short getCellType() {
        return cellType;
    }

    /**
     * @param cellType the cellType to set
     */
    public void setCellType(short cellType) {
        this.cellType = cellType;
    }

    /**
     * @return the cellLen
     */
    public short getCellLen() {
        // Recomputes before returning, so this getter follows the current cellVal within the range
        // setCellLen accepts.
        setCellLen();
        return cellLen;
    }

    /**
     * Derives cellLen from the length of the value array: null counts as 0, and a 3-byte value
     * stores 3.
     */
    private void setCellLen() {
        int length = 0;
        if (cellVal != null) {
            length = cellVal.length;
        }
        // Lengths of 0x10000 and up leave cellLen untouched, so it keeps its earlier value.
        // Lengths from 0x8000 to 0xFFFF pass this check but become negative as a Java short;
        // 40000, for example, stores -25536.
        if (length < 0x10000) {
            this.cellLen = (short) length;
        }
    }

    /**
     * @param cellVal the cellVal to set
     */
    public void setCellVal(byte[] cellVal) {
        // Stores the caller's array reference as is, so later writes to that array show up in
        // toBytes, equals and hashCode.
        this.cellVal = cellVal;
    }

    public void setCellVal(String cellVal) {
        // The byte form, and so the cell length, comes from DataUtil.StringToBytes, and the
        // encoding is whatever that helper uses.
        this.cellVal = DataUtil.StringToBytes(cellVal);
    }

    public void setCellVal(String cellVal, int len) {
        // The len argument goes straight to DataUtil.StringToBytes, which decides how the string
        // is fitted to that length.
        this.cellVal = DataUtil.StringToBytes(cellVal, len);
    }

    public void setCellVal(short cellVal) {
        // For the numeric overloads, the value width is the length of the array the DataUtil
        // helper returns, and getCellLen reports it afterwards.
        this.cellVal = DataUtil.shortToByteForBE(cellVal);
    }

    public void setCellVal(int cellVal) {
        this.cellVal = DataUtil.intToByteForBE(cellVal);
    }

    public void setCellVal(long cellVal) {
        this.cellVal = DataUtil.longToByteForBE(cellVal);
    }

    /**
     * @return the cellVal
     */
    public byte[] getCellVal() {
        // Returns the internal array itself, not a copy, so writing into it changes this cell.
        return cellVal;
    }

    /**
     * @return the cellVal
     */
    public short getCellValByShort() {
        // Assumes the value was stored with the matching width; none of the numeric getters checks
        // cellLen or cellType before converting.
        return DataUtil.byteToShortForBE(cellVal);
    }

    public int getCellValByInt() {
        return DataUtil.byteToIntForBE(cellVal);
    }

    public long getCellValByLong() {
        return DataUtil.byteToLongForBE(cellVal);
    }

    /**
     * @return the cellVal
     */
    public String getCellValByTrimStr() {
        // A null result from DataUtil.BytesToString is passed on as null. Otherwise String.trim
        // drops every char up to U+0020 at both ends, NUL padding included.
        String str = DataUtil.BytesToString(cellVal);
        if (str != null) {
            return str.trim();
        }
        return null;
    }

    /**
     * @return the cellVal
     */
    public String getCellValByStr() {
        // Same decode without trimming, so any padding characters stay in the result.
        return DataUtil.BytesToString(cellVal);
    }

    /**
     * @return the cellVal
     */
    public String getCellValByHexStr() {
        // Returns the raw value as hex text, the same form toString prints.
        return DataUtil.bytesToHexString(cellVal);
    }
}
