/*
 * Carries an announcement's id, title, content, image id, link and creation date as plain fields.
 * It is built either directly or from a Notice entity through the static NoticeToNoticePojo. That
 * converter copies the five notice fields but stamps createTime with the current date, and it
 * returns null instead of throwing when copying fails.
 */
package com.garritia.appbackfencelib.db.model;

import com.garritia.backfence.infoMgr.app.pojo.Notice;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticePojo {

    /**
     * A single static logger shared by all instances and used only by the converter.
     */
    private static Logger logger = LoggerFactory.getLogger(NoticePojo.class);

    private Integer noticeID;

    private String noticeTitle;

    private String noticeContext;

    private Integer noticeImgID;

    private String noticeURL;
    
    /**
     * A plain string; the converter writes it as a four-digit year, then month and day padded to
     * two digits, so month 3 appears as 03.
     */
    private String createTime;
    

    public NoticePojo (){
        super();
    }

    /**
     * Takes createTime as given, with no check of its format.
     */
    public NoticePojo(Integer noticeID, String noticeTitle, String noticeContext, Integer noticeImgID,
            String noticeURL,String createTime) {
        super();
        this.noticeID = noticeID;
        this.noticeTitle = noticeTitle;
        this.noticeContext = noticeContext;
        this.noticeImgID = noticeImgID;
        this.noticeURL = noticeURL;
        this.createTime = createTime;
    }

    public Integer getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(Integer noticeID) {
        this.noticeID = noticeID;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContext() {
        return noticeContext;
    }

    public void setNoticeContext(String noticeContext) {
        this.noticeContext = noticeContext;
    }

    public Integer getNoticeImgID() {
        return noticeImgID;
    }

    public void setNoticeImgID(Integer noticeImgID) {
        this.noticeImgID = noticeImgID;
    }

    public String getNoticeURL() {
        return noticeURL;
    }

    public void setNoticeURL(String noticeURL) {
        this.noticeURL = noticeURL;
    }



    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "NoticePojo [noticeID=" + noticeID + ", noticeTitle=" + noticeTitle + ", noticeContext="
                + noticeContext + ", noticeImgID=" + noticeImgID + ", noticeURL=" + noticeURL
                + ", createTime=" + createTime + "]";
    }


    /**
     * Function:
     *          将公告实体（Notice）转化为公告POJO
     * 
     * @param notice
     * @return
     */
    public static NoticePojo NoticeToNoticePojo(Notice notice) {
        // Starts as null so a failure leaves the method returning null.
        NoticePojo noticePojo = null;
        try {
            // A new formatter on each call; SimpleDateFormat keeps mutable state, so one shared
            // across threads would need synchronization.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            noticePojo = new NoticePojo();
           
            
            noticePojo.setNoticeID(notice.getNoticeID());
            // The date is taken at conversion time, not from the notice, so two conversions of one
            // notice on different days give different createTime values.
            noticePojo.setCreateTime(sdf.format(new Date()));
            noticePojo.setNoticeContext(notice.getNoticeContext());
            noticePojo.setNoticeImgID(notice.getNoticeImgID());
            noticePojo.setNoticeTitle(notice.getNoticeTitle());
            noticePojo.setNoticeURL(notice.getNoticeURL());
          
        } catch (Exception e) {
            // Any exception is logged with its stack trace, including the NullPointerException a
            // null notice causes at getNoticeID.
            logger.error(e.getMessage(), e);
            // Discards the partly filled object so callers never receive a half-copied notice,
            // only null.
            noticePojo = null;
        }
        return noticePojo;
    }

}
