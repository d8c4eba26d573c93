/*
 * Carries a login request under command code 1281 whose only payload is the authentication
 * password. A request built empty and filled through setAuthenPwd is encoded by pojoToCell as a
 * single cell of type 261. One built from bytes, or from another package's bytes, is decoded at
 * once, and cellToPojo reads that one cell back as a string.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class APPLoginReq extends BaseGatewayDataPackage {

    private String authenPwd;

    /**
     * Outgoing form: only the command code is set, and authenPwd stays null until setAuthenPwd is
     * called.
     */
    public APPLoginReq() {
        super();
        this.setbMsgCmd((short) 1281);
    }

    public APPLoginReq(BaseGatewayDataPackage pack) throws Exception {
        // Reads the other package's raw bytes again as a login request, so the same decode path
        // applies as for the byte constructor.
        this(pack.getDataPack());
    }

    public APPLoginReq(byte[] b) throws Exception {
        super(b);
        // Overwrites whatever command code the base constructor read, then decodes.
        this.setbMsgCmd((short) 1281);
        this.decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cell = new CellPackage();
        cell.setCellType((short) 261);
        cell.setCellVal(authenPwd, 8);//string固定长度8
        cells.add(cell);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = this.getCellQueue();
        // Takes only the first queued cell, and any further cells stay in the queue unread; on an
        // empty queue poll returns null and the next call throws a NullPointerException.
        CellPackage cell = cellsQueue.poll();
        // Read back through the trimming accessor, which pairs with the fixed-width write in
        // pojoToCell.
        this.setAuthenPwd(cell.getCellValByTrimStr());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((authenPwd == null) ? 0 : authenPwd.hashCode());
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
        APPLoginReq other = (APPLoginReq) obj;
        if (authenPwd == null) {
            if (other.authenPwd != null)
                return false;
        }
        else if (!authenPwd.equals(other.authenPwd))
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("APPLoginReq - {authenPwd=");
        builder.append(authenPwd);
        builder.append("}");
        return builder.toString();
    }

    public String getAuthenPwd() {
        return authenPwd;
    }

    public void setAuthenPwd(String authenPwd) {
        this.authenPwd = authenPwd;
    }

}
