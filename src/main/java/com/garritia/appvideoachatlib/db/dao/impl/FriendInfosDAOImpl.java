/*
 * Stores friend entries in t_friends_info, where a row is found by the pair (userId,
 * friendUserId). insertFriendInfo works as an upsert: it looks the pair up with
 * queryFriendInfosById. If a row exists, it rewrites that row through updateFriendInfo using the
 * stored _id; otherwise it inserts a new row. Other calls list every row, change only the alias
 * for a pair, or delete by pair. Reads turn each cursor row into a FriendInfos through a long
 * constructor, and that constructor's argument order differs from the column order in the SQL.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.FriendInfosDAO;
import com.garritia.appvideoachatlib.db.model.FriendInfos;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendInfosDAOImpl implements FriendInfosDAO {

	private static Logger logger = LoggerFactory.getLogger(FriendInfosDAOImpl.class);
    private DBManager dbManager=null;
	
	
	public FriendInfosDAOImpl(Context context) {
		dbManager = new DBManager(context);
	}
	
	@Override
	public int insertFriendInfo(FriendInfos friendInfos){
		
		// Stays 0 when friendInfos is null, in which case nothing is written.
		int i=0;
		if( friendInfos != null ){
			// The lookup by pair decides between update and insert, so inserting the same pair
			// twice leaves one row.
			FriendInfos friendInfo = queryFriendInfosById( friendInfos.getUserId(),friendInfos.getFriendUserId());
			if(friendInfo!=null){
				// Copies every new value but keeps the existing row's _id, because
				// updateFriendInfo picks its target row by _id. The constructor takes type, basic,
				// expand, level in that order.
				i = updateFriendInfo(new FriendInfos(friendInfo.getId(), friendInfos.getUserId(), friendInfos.getFriendUserId(),
						friendInfos.getIconResId(), friendInfos.getNickName(), friendInfos.getAliasName(), friendInfos.getSipUserName(),
						friendInfos.getAddress(), friendInfos.getSignature(), friendInfos.getLabel(), friendInfos.getRecentNews(),
						friendInfos.getNewsCount(), friendInfos.getState(), friendInfos.getType(), friendInfos.getBasic(),
						friendInfos.getExpand(), friendInfos.getLevel()));
			}else {
				// The 16 placeholders match the 16 values bound below. Here expands comes before
				// basic, the reverse of the constructor's order.
				String sql = " insert into t_friends_info ( userId , friendUserId , iconResId  , nickName , aliasName , sipUserName , address , signature ,  label  ,recentNews ,  newsCount  ,  state , type  , expands , basic ,  level )  values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
	            i = dbManager.execSQL(sql, new Object[]{
	            		friendInfos.getUserId(),
	            		friendInfos.getFriendUserId(),
	            		friendInfos.getIconResId(),
	            		friendInfos.getNickName(),
	            		friendInfos.getAliasName(),
	            		friendInfos.getSipUserName(),
	            		friendInfos.getAddress(),
	            		friendInfos.getSignature(),
	            		friendInfos.getLabel(),
	            		friendInfos.getRecentNews(),
	            		friendInfos.getNewsCount(),
	            		friendInfos.getState(),
	            		friendInfos.getType(),
	            		friendInfos.getExpand(),
	            		friendInfos.getBasic(),
	            		friendInfos.getLevel()
	            });
			}
		}
		
        return i;
	}

	@Override
	public int updateFriendInfo(FriendInfos friendInfos){
       // Every column is overwritten, including userId and friendUserId. The row is chosen by _id,
       // so getId() must hold an id already stored in the table.
       String sql = "update t_friends_info set userId=?,friendUserId=?,iconResId=?,nickName=?,aliasName=?,sipUserName=?,address=?,signature=?,label=?,recentNews=?,newsCount=?,state=?,type=?,expands=?,basic=?,level=? where _id=?";
       // All values are bound as strings, and numbers become text by concatenation, e.g. a
       // newsCount of 3 becomes "3". A String field that is null goes into the array as null.
       int i = dbManager.execSQL(sql, new String[] {
    		   ""+friendInfos.getUserId(),
    		   ""+friendInfos.getFriendUserId(),
    		   friendInfos.getIconResId()+"",
    		   friendInfos.getNickName(),
    		   friendInfos.getAliasName(),
    		   friendInfos.getSipUserName(),
    		   friendInfos.getAddress(),
    		   friendInfos.getSignature(),
    		   friendInfos.getLabel(),
    		   friendInfos.getRecentNews(),
    		   friendInfos.getNewsCount()+"",
    		   friendInfos.getState()+"",
    		   friendInfos.getType()+"",
    		   friendInfos.getExpand()+"",
    		   friendInfos.getBasic(),
    		   friendInfos.getLevel()+"",
    		   friendInfos.getId()+""
    		   
           });
	   // Logs the count that execSQL returned.
	   logger.debug("--FriendInfosDAOImpl - updateFriendInfo() - i:{}", i);
	   return i;
	}

	@Override
	public List<FriendInfos> queryAllFriendInfos(){
		// Returns null when the cursor is null and an empty list when no friends are stored.
		List<FriendInfos> friendInfoss = null;
        String sql = "select * from t_friends_info";
        Cursor cursor = dbManager.queryTheCursor(sql, null);
        if (cursor != null) {
            friendInfoss = new ArrayList<FriendInfos>();
            FriendInfos friendInfos;
            while (cursor.moveToNext()) {
                // Columns are read by name, so the physical column order does not matter.
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                int iconResId = cursor.getInt(cursor.getColumnIndex("iconResId"));
                int userId = cursor.getInt(cursor.getColumnIndex("userId"));
                int friendUserId = cursor.getInt(cursor.getColumnIndex("friendUserId"));
                String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                String aliasName = cursor.getString(cursor.getColumnIndex("aliasName"));
                String sipUserName = cursor.getString(cursor.getColumnIndex("sipUserName"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String signature = cursor.getString(cursor.getColumnIndex("signature"));
                String label = cursor.getString(cursor.getColumnIndex("label"));
                String recentNews = cursor.getString(cursor.getColumnIndex("recentNews"));
                int newsCount = cursor.getInt(cursor.getColumnIndex("newsCount"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String basic = cursor.getString(cursor.getColumnIndex("basic"));
                int expands = cursor.getInt(cursor.getColumnIndex("expands"));
                int level = cursor.getInt(cursor.getColumnIndex("level"));
                // The constructor order is type, basic, expands, level, so basic (text) comes
                // before expands (int) here.
                friendInfos = new FriendInfos(id, userId, friendUserId, iconResId, nickName, 
                		aliasName, sipUserName, address, signature, label, recentNews, newsCount, state, type, basic, expands,level);
                friendInfoss.add(friendInfos);
            }
            cursor.close();
        }
        return friendInfoss;
	}
	
	@Override
	public FriendInfos queryFriendInfosById(int userId,int friendUserId){
		// Stays null when no row matches the pair or the cursor is null.
		FriendInfos friendInfos = null;
        String sql = "select * from t_friends_info where userId=? and friendUserId = ? ";
        Cursor cursor = dbManager.queryTheCursor(sql, new String[] {userId+"",friendUserId+""});
        if (cursor != null && cursor.moveToFirst()) {
        	// userId and friendUserId are not read from the row. The method's arguments are reused
        	// because the WHERE clause already matched them.
        	int iconResId = cursor.getInt(cursor.getColumnIndex("iconResId"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
            String aliasName = cursor.getString(cursor.getColumnIndex("aliasName"));
            String sipUserName = cursor.getString(cursor.getColumnIndex("sipUserName"));
            String address = cursor.getString(cursor.getColumnIndex("address"));
            String signature = cursor.getString(cursor.getColumnIndex("signature"));
            String label = cursor.getString(cursor.getColumnIndex("label"));
            String recentNews = cursor.getString(cursor.getColumnIndex("recentNews"));
            int newsCount = cursor.getInt(cursor.getColumnIndex("newsCount"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String basic = cursor.getString(cursor.getColumnIndex("basic"));
            int expands = cursor.getInt(cursor.getColumnIndex("expands"));
            int level = cursor.getInt(cursor.getColumnIndex("level"));
            // Uses the same constructor order as queryAllFriendInfos: type, basic, expands, level.
            friendInfos = new FriendInfos(id, userId, friendUserId, iconResId, nickName, 
            		aliasName, sipUserName, address, signature, label, recentNews, newsCount, state, type, basic, expands,level);
        }
        // The close is outside the row check, so a cursor that matched nothing is still closed.
        if (cursor != null) {
            cursor.close();
        }
        return friendInfos;
	}

	@Override
	public int updateFriendRemark(int userId,int friendUserId,String Remark){
		// Only aliasName changes, and every row matching the pair gets the Remark text.
		String sql = "update t_friends_info set aliasName=? where userId=? and friendUserId=?";
		int i = dbManager.execSQL(sql, new String[]{Remark,userId+"",friendUserId+""});
		return i;
	}
	
	@Override
	public int deleteFriendInfo(int userId,int friendUserId){
		// Removes all rows matching the pair. The result of execSQL is logged and returned.
		String sql = "delete from t_friends_info where userId=? and friendUserId=?";
        int i = dbManager.execSQL(sql, new String[]{userId+"",friendUserId+""});
        logger.debug("--FriendInfosDAOImpl - deleteCallLogInfo() - i:{}", i);
        return i;
	}
	
}
