/*
 * Carries one home ID as message command 1281: it becomes a single cell of type 264 when a package
 * is built and is read back from a received one. The byte-array and package constructors parse at
 * once, while the no-argument constructor leaves fields at defaults for the caller to fill before
 * encoding.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

/**
 * 终端网关登录请求
 */
public class GatewayLoginReq extends BaseGatewayDataPackage {

    private int homeId;

    public GatewayLoginReq(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    /**
     * The command code is assigned after the superclass takes the bytes and before decode runs.
     */
    public GatewayLoginReq(byte[] b) throws Exception {
        super(b);
        setbMsgCmd((short) 1281);
        decode();
    }

    public GatewayLoginReq() {
        setbMsgCmd((short) 1281);
    }

    @Override
    protected void pojoToCell() {
        CellPackage cellHomeId = new CellPackage();
        cellHomeId.setCellType((short) 264); // Type
        cellHomeId.setCellVal(homeId); // 属性值
        cells.add(cellHomeId);
    }

    @Override
    protected void cellToPojo() {
        // An empty cell list, or a first cell of any type other than 264, leaves homeId unchanged,
        // which is 0 on a new object; cells after the first are ignored.
        if (cells.size() > 0) {
            CellPackage cell = cells.get(0);
            if (cell.getCellType() == 264) {
                homeId = cell.getCellValByInt();
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GatewayLoginReq - {");
        builder.append(super.toString()).append(", ");
        builder.append("homeId=");
        builder.append(homeId);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Folds homeId into the base hash; with a base hash h and homeId 1 the result is 31 * h +
        // 1.
        int result = super.hashCode();
        result = prime * result + homeId;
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
        GatewayLoginReq other = (GatewayLoginReq) obj;
        if (homeId != other.homeId)
            return false;
        return true;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public static void main(String[] args) {
        GatewayLoginReq g = new GatewayLoginReq();
        short id = 10;
        short appId = 101;
        String gGwMac = "00002089848FD97F";
        int homeId = 1;
        g.setgMsgId(id);
        g.setgGwMac(gGwMac);
        g.setgAppId(appId);
        g.setHomeId(homeId);

        try {
            g.encode();

            byte[] dataPack = g.getDataPack();

            System.out.println(DataUtil.bytesToHexString(dataPack));

            // Reads the printed bytes back through setDataPack and decode on a fresh instance,
            // rather than through the byte-array constructor.
            GatewayLoginReq g1 = new GatewayLoginReq();
            g1.setDataPack(dataPack);
            g1.decode();

            System.out.println(g1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
