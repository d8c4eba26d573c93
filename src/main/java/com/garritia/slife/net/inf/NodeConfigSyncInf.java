/*
 * Builds and reads the gateway packet with command 5379, which carries a list of NodeData. The
 * packet is one count cell of type 513, followed by the cells of each NodeData in list order.
 * pojoToCell writes that sequence into the inherited cells list. cellToPojo reads the count, then
 * lets each NodeData constructor take its own cells from one shared queue. nodeNum is never set
 * from outside; it is recomputed from the list size whenever getNodeNum or cellToPojo runs.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.pojo.NodeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.collections.CollectionUtils;

/**
 * 设备节点属性同步指令
 * 
 */
public class NodeConfigSyncInf extends BaseGatewayDataPackage {
	/**
	 * 节点数量
	 */
	private short nodeNum;
	/**
	 * 节点属性数据列表
	 */
	private List<NodeData> nodeDataList;

	public NodeConfigSyncInf() {
		setbMsgCmd((short) 5379);
		nodeDataList = new ArrayList<NodeData>();
	}

	public NodeConfigSyncInf(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	/**
	 * The list is created before decode() runs, so that addNodeData has a list to add to while
	 * cells are turned back into objects.
	 */
	public NodeConfigSyncInf(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 5379);
		nodeDataList = new ArrayList<NodeData>();
		this.decode();
	}

	/**
	 * 将数据对象转换成数据单元，用于编码做准备
	 */
	protected void pojoToCell() {
		// The count cell comes first so that a reader knows how many NodeData blocks follow. For
		// example, two nodes give a 513 cell with value 2, then node 1's cells, then node 2's
		// cells.
		CellPackage cellNodeNum = new CellPackage();
		cellNodeNum.setCellType((short) 513);
		cellNodeNum.setCellVal(this.getNodeNum());
		cells.add(cellNodeNum);
		for (int i = 0; i < nodeDataList.size(); i++) {
			NodeData nodeData = nodeDataList.get(i);
			cells.addAll(nodeData.getCellPackages());
		}
	}

	/**
	 * 将数据单元转换成数据对象，用于解码后继续处理
	 */
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		// poll returns null on an empty queue, so the next line would then throw a
		// NullPointerException.
		CellPackage cell = cellsQueue.poll();
		int size = cell.getCellValByShort();
		for (int i = 0; i < size; i++) {
			// Each NodeData removes its own cells from the front of the shared queue, so the loop
			// must read the blocks in the same order pojoToCell wrote them.
			NodeData data = new NodeData(cellsQueue);
			this.addNodeData(data);
		}
		// nodeNum comes from the number of objects actually read, not straight from the count
		// cell.
		this.setNodeNum();
	}

	@Override
	public String toString() {
		return "NodeConfigSyncInf - {nodeNum=" + nodeNum + ", nodeDataList=" + nodeDataList + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((nodeDataList == null) ? 0 : nodeDataList.hashCode());
		result = prime * result + nodeNum;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// CollectionUtils.isEqualCollection ignores order but counts duplicates. Lists [A, B] and
		// [B, A] are equal; [A, A] and [A] are not.
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		NodeConfigSyncInf other = (NodeConfigSyncInf) obj;
		if (nodeDataList == null) {
			if (other.nodeDataList != null) {
				return false;
			}
		} else if (!CollectionUtils.isEqualCollection(nodeDataList, other.nodeDataList)) {
			return false;
		}
		if (nodeNum != other.nodeNum) {
			return false;
		}
		return true;
	}

	public void addNodeData(NodeData nodeData) {
		nodeDataList.add(nodeData);
	}

	/**
	 * The count is refreshed from the list before it is returned, so nodes added with addNodeData
	 * show up here without a separate setter call.
	 */
	public short getNodeNum() {
		this.setNodeNum();
		return nodeNum;
	}

	/**
	 * A null list or a size of 65536 or more leaves nodeNum at its previous value.
	 */
	private void setNodeNum() {
		if (this.nodeDataList != null) {
			int size = this.nodeDataList.size();
			if (size < 65536) {
				this.nodeNum = (short) size;
			}
		}
	}

	public List<NodeData> getNodeDataList() {
		return nodeDataList;
	}

	/**
	 * Setting a null list leaves nodeNum at whatever it last held, because setNodeNum skips null.
	 */
	public void setNodeDataList(List<NodeData> nodeDataList) {
		this.nodeDataList = nodeDataList;
	}
}
