/*
 * Reports device states under command 0x0506 as a device count cell of type 0x0301 followed by
 * each DeviceStateData entry's cells. pojoToCell writes the count, recomputed from the list, and
 * then every entry's cells in list order. cellToPojo reads the count, builds that many entries
 * from the shared cell queue, and then resets the count from the list. The main method encodes a
 * two-device sample and prints it as hex.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.pojo.DeviceStateData;
import com.garritia.slife.net.util.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 状态同步（告诉服务器网关所管理的网关设备或模拟网关设备自身的状态）
 * 
 */
public class StateSyncReq extends BaseGatewayDataPackage {
	/**
	 * 设备数（Cell Type：0x0301）
	 */
	private short devNum;
	/**
	 * 相关联的设备状态
	 */
	private List<DeviceStateData> deviceStateList;

	public StateSyncReq() {
		super();
		this.setbMsgCmd((short) 0x0506);
		this.deviceStateList = new ArrayList<DeviceStateData>();
	}
	
	public StateSyncReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public StateSyncReq(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x0506);
		this.deviceStateList = new ArrayList<DeviceStateData>();
		// The list is created before decode(), because cellToPojo appends every decoded entry to
		// it.
		decode();
	}

	public void addDeviceStateData(DeviceStateData deviceStateData) {
		deviceStateList.add(deviceStateData);
	}

	@Override
	protected void pojoToCell() {
		CellPackage cellDevNum = new CellPackage();
		cellDevNum.setCellType((short) 0x0301);
		cellDevNum.setCellVal(this.getDevNum());
		cells.add(cellDevNum);

		// Because of the null check in the loop condition, a null list encodes as the count cell
		// alone, carrying whatever count was last stored.
		for (int i = 0; deviceStateList != null && i < deviceStateList.size(); i++) {
			DeviceStateData deviceStateData = deviceStateList.get(i);
			cells.addAll(deviceStateData.getCellPackages());
		}

	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cells = this.getCellQueue();

		CellPackage cell = cells.poll();
		// The decoded count only sets how many DeviceStateData objects are built, each taking its
		// cells from the front of the queue.
		int size = cell.getCellValByShort();

		for (int j = 0; j < size; j++) {
			DeviceStateData actionData = new DeviceStateData(cells);
			this.addDeviceStateData(actionData);
		}
		this.setDevNum();

	}

	@Override
	public String toString() {
		return "StateSyncReq - {devNum=" + devNum + ", deviceStateList=" + deviceStateList + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + devNum;
		// A null list and an empty list add the same 0 to the hash, which matches equals treating
		// them as equal.
		result = prime * result + ((deviceStateList == null || deviceStateList.isEmpty()) ? 0 : deviceStateList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		StateSyncReq other = (StateSyncReq) obj;
		if (devNum != other.devNum)
			return false;
		// A null or empty list here equals a null or empty list on the other side.
		if (deviceStateList == null || deviceStateList.isEmpty()) {
			if (other.deviceStateList != null && !other.deviceStateList.isEmpty())
				return false;
		} else if (!deviceStateList.equals(other.deviceStateList))
			return false;
		return true;
	}

	public short getDevNum() {
		setDevNum();
		return devNum;
	}

	/**
	 * Copies the list size into devNum; a null list, or one with 65536 or more entries, leaves the
	 * old value.
	 */
	private void setDevNum() {
		if (deviceStateList != null) {
			int size = deviceStateList.size();
			if (size < 65536) {
				this.devNum = (short) size;
			}
		}
	}

	public List<DeviceStateData> getDeviceStateList() {
		return deviceStateList;
	}

	public void setDeviceStateList(List<DeviceStateData> deviceStateList) {
		this.deviceStateList = deviceStateList;
	}

    /**
     * Encodes a sample with two device states whose associated ids are 1 and 2, so the count cell
     * holds 2, and prints the package bytes as hex.
     */
    public static void main(String[] args){
        StateSyncReq g = new StateSyncReq();
        short id = 1;
        short appId = 1;
        String gGwMac = "00002089848FD97F";
        g.setgMsgId(id);
        g.setgGwMac(gGwMac);
        g.setgAppId(appId);

        DeviceStateData data1 = new DeviceStateData();

        data1.setAssociatedDevId((short)1);

        DeviceStateData data2 = new DeviceStateData();
        data2.setAssociatedDevId((short) 2);

        g.addDeviceStateData(data1);
        g.addDeviceStateData(data2);

        try{
            g.encode();
            byte[] data = g.getDataPack();

            String dataStr = DataUtil.bytesToHexString(data);
            System.out.println(dataStr);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
