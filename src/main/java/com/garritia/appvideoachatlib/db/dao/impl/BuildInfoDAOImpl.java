/*
 * Keeps BuildInfo records in t_build_info through a DBManager built from the Context.
 * insertBuildInfo replaces by BuildId: it deletes any row with that BuildId before inserting, so
 * inserting the same building twice leaves a single row. Both queries map cursor columns by name
 * into BuildInfo objects and differ only in the CommunityId filter, while delBuildInfos empties
 * the table.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.BuildInfoDAO;
import com.garritia.appvideoachatlib.db.model.BuildInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuildInfoDAOImpl implements BuildInfoDAO {
    /**
     * Used only by insertBuildInfo, to record the delete count and any failure of the delete.
     */
    private static Logger logger=LoggerFactory.getLogger(BuildInfoDAOImpl.class);
    private DBManager dbManager = null;

    public BuildInfoDAOImpl(Context context) {
        super();
        this.dbManager = new DBManager(context);
    }

    /**
     * 插入楼栋信息，先删除相同BuildId的旧记录
     */
    @Override
    public int insertBuildInfo(BuildInfo buildInfo) {
    	// A failing delete is logged and swallowed, so the insert below still runs and an older
    	// row with the same BuildId can remain.
    	try {
    		int Delresult = 0;
    		 String sqlDel = "delete from t_build_info where BuildId=?";
            Delresult=this.dbManager.execSQL(sqlDel, new String[]{buildInfo.getBuildId()+""});
            logger.debug("insertBuildInfo() - Delresult = "+Delresult);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
        // The returned value is the insert's result alone; the delete count is not added to it.
        String sql = "insert into t_build_info (CommunityId,BuildId,BuildName) values(?,?,?)";
        // A null buildInfo first fails inside the try and is logged, then throws here without
        // being caught.
        Object[] bindArgs = {buildInfo.getCommunityId(), buildInfo.getBuildId(), buildInfo.getBuildName()};
        int result = this.dbManager.execSQL(sql, bindArgs);

        return result;
    }

    @Override
    public List<BuildInfo> queryBuildInfos() {
        List<BuildInfo> list = null;
        String sql = "select * from  t_build_info";
        // The statement has no placeholders, so no arguments are passed; list is null only when no
        // cursor comes back, and an empty table gives an empty list.
        Cursor c = dbManager.queryTheCursor(sql, null);
        if (null != c) {
            list = new ArrayList<BuildInfo>();
            while (c.moveToNext()) {
            	int _id_index = c.getColumnIndex("_id");
                int _id = c.getInt(_id_index);
            	 int CommunityId_index = c.getColumnIndex("CommunityId");
                int CommunityId = c.getInt(CommunityId_index);
        		 
                 int BuildId_index = c.getColumnIndex("BuildId");
                 int BuildId = c.getInt(BuildId_index); 
                 
                 int BuildName_index = c.getColumnIndex("BuildName");
                 String BuildName = c.getString(BuildName_index);
                
               // Argument order is _id, CommunityId, BuildId, BuildName.
               BuildInfo  pi = new  BuildInfo(_id,CommunityId,BuildId,BuildName);
               list.add(pi);
            }
            c.close();
        }
        return list;
    }

	@Override
	public int delBuildInfos() {
		  // The always-true condition deletes every building in every community.
		  String sql = "delete from t_build_info where 1=1";
	        String[] params = {};
	        int result = this.dbManager.execSQL(sql, params);

	        return result;
	}
	
	
	  @Override
	    public List<BuildInfo> queryBuildInfosByCommId(int CommunityId) {
	        List<BuildInfo> list = null;
	        String sql = "select * from  t_build_info where CommunityId=?";
	        String[] params = {CommunityId+""};
	        Cursor c = dbManager.queryTheCursor(sql, params);
	        if (null != c) {
	            list = new ArrayList<BuildInfo>();
	            while (c.moveToNext()) {
	            	int _id_index = c.getColumnIndex("_id");
	                int _id = c.getInt(_id_index);
	            	 int CommunityId_index = c.getColumnIndex("CommunityId");
	                // CommunityId2 is needed because the parameter already uses the name
	                // CommunityId; its value always equals the filter.
	                int CommunityId2 = c.getInt(CommunityId_index);
	        		 
	                 int BuildId_index = c.getColumnIndex("BuildId");
	                 int BuildId = c.getInt(BuildId_index); 
	                 
	                 int BuildName_index = c.getColumnIndex("BuildName");
	                 String BuildName = c.getString(BuildName_index);
	                
	               BuildInfo  pi = new  BuildInfo(_id,CommunityId2,BuildId,BuildName);
	               list.add(pi);
	            }
	            c.close();
	        }
	        return list;
	    }
}
