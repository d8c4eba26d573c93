/*
 * Carries three mode values, security, user and season, as message command 260, each sent as a
 * short cell of types 265, 266 and 267.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 主模式修改请求
 */
public class HomeModelUpdateReq extends BaseGatewayDataPackage {
	
	private short securityModel;// 安防模式
	private short userModel;// 使用者模式
	private short seasonModel;// 季节模式

	public HomeModelUpdateReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public HomeModelUpdateReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 260);
		decode();
	}
	
	public HomeModelUpdateReq() {
		setbMsgCmd((short) 260);
	}

	@Override
	protected void pojoToCell() {
		// Cells are appended in security, user, season order, which cellToPojo depends on because
		// it reads by position and never checks the cell types.
		CellPackage cellSecurityModel = new CellPackage();
		cellSecurityModel.setCellType((short) 265); // Type
		cellSecurityModel.setCellVal(securityModel); // 属性值
		cells.add(cellSecurityModel);
		
		CellPackage cellUserModel = new CellPackage();
		cellUserModel.setCellType((short) 266); // Type
		cellUserModel.setCellVal(userModel); // 属性值
		cells.add(cellUserModel);
		
		CellPackage cellSeasonModel = new CellPackage();
		cellSeasonModel.setCellType((short) 267); // Type
		cellSeasonModel.setCellVal(seasonModel); // 属性值
		cells.add(cellSeasonModel);
	}

	public short getSecurityModel() {
		return securityModel;
	}

	public void setSecurityModel(short securityModel) {
		this.securityModel = securityModel;
	}

	public short getUserModel() {
		return userModel;
	}

	public void setUserModel(short userModel) {
		this.userModel = userModel;
	}

	public short getSeasonModel() {
		return seasonModel;
	}

	public void setSeasonModel(short seasonModel) {
		this.seasonModel = seasonModel;
	}

	@Override
	protected void cellToPojo() {
		// Each poll removes the head of the queue; a package with fewer than three cells yields
		// null and throws NullPointerException on the next value read.
		Queue<CellPackage> cellsQueue = getCellQueue();

		CellPackage cell = cellsQueue.poll();
        setSecurityModel(cell.getCellValByShort());

        CellPackage cell1 = cellsQueue.poll();
        setUserModel(cell1.getCellValByShort());
        
        CellPackage cell2 = cellsQueue.poll();
        setSeasonModel(cell2.getCellValByShort());
	}

}
