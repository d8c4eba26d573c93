/*
 * Carries a current and a new password as message command 259, written as two string cells of
 * types 261 and 262. cellToPojo takes cells by position from the queue and ignores their types, so
 * a received package must hold the authentication cell first. As in the other requests, the
 * byte-array form decodes at once and the empty form waits for setters.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 网关登录密码修改
 */
public class GatewayPwdUpdateReq extends BaseGatewayDataPackage {

    private String authenPwd;
    private String updatePwd;

    public GatewayPwdUpdateReq() {
        setbMsgCmd((short) 259);
    }

    public GatewayPwdUpdateReq(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public GatewayPwdUpdateReq(byte[] b) throws Exception {
        super(b);
        setbMsgCmd((short) 259);
        decode();
    }


    @Override
    protected void pojoToCell() {
        // Both password cells are built with the same second argument of 8, and the authentication
        // cell goes first because decoding reads by order.
        CellPackage cellauthenPwd = new CellPackage();
        cellauthenPwd.setCellType((short) 261); // Type
        cellauthenPwd.setCellVal(authenPwd, 8); 
        cells.add(cellauthenPwd);
        
        CellPackage cellupdatePwd = new CellPackage();
        cellupdatePwd.setCellType((short) 262); // Type
        cellupdatePwd.setCellVal(updatePwd, 8); 
        cells.add(cellupdatePwd);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();

        // poll returns null on an empty queue, so a package with fewer than two cells throws
        // NullPointerException here or on the next read.
        CellPackage cell = cellsQueue.poll();
        setAuthenPwd(cell.getCellValByTrimStr());

        CellPackage cell1 = cellsQueue.poll();
        setUpdatePwd(cell1.getCellValByTrimStr());

    }

    @Override
    public String toString() {
        return "GatewayPwdUpdateReq - {"
                + "authenPwd=" + authenPwd
                + ", updatePwd=" + updatePwd
                + "}";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null password adds 0, and equal strings add equal hashes, which matches equals below,
        // where two nulls count as equal.
        result = prime * result + ((authenPwd == null) ? 0 : authenPwd.hashCode());
        result = prime * result + ((updatePwd == null) ? 0 : updatePwd.hashCode());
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
        GatewayPwdUpdateReq other = (GatewayPwdUpdateReq) obj;
        if (authenPwd == null) {
            if (other.authenPwd != null)
                return false;
        } else if (!authenPwd.equals(other.authenPwd))
            return false;
        if (updatePwd == null) {
            if (other.updatePwd != null)
                return false;
        } else if (!updatePwd.equals(other.updatePwd))
            return false;
        return true;
    }
    
    

    public String getAuthenPwd() {
        return authenPwd;
    }

    public void setAuthenPwd(String authenPwd) {
        this.authenPwd = authenPwd;
    }

    public String getUpdatePwd() {
        return updatePwd;
    }

    public void setUpdatePwd(String updatePwd) {
        this.updatePwd = updatePwd;
    }

}
