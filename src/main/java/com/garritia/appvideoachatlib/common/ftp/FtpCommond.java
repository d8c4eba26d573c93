/*
 * Moves files between the device and an FTP server. getFTPClient reads the server address, port
 * and login from NgnConfigurationService, connects, logs in and switches to binary mode, or
 * returns null. UploadLeaveVideo and downloadLeaveVideo each open a new client this way, hand it
 * to uploadFile or getFiles (which work in the server's root directory), then log out. Each
 * returns 1 on success and 0 otherwise. A successful upload also sends an upload-finish message
 * through PushClient.
 */
package com.garritia.appvideoachatlib.common.ftp;

import android.util.Log;

import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.common.push.PushClient;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上传文件至ftp服务器; 从ftp服务器下载文件
 */
public class FtpCommond {

    private static final Logger logger = LoggerFactory.getLogger(FtpCommond.class);

    /**
     * Set again from the NgnConfigurationService singleton on every getFTPClient call.
     */
    private INgnConfigurationService mConfigurationService;

    /**
     * getFTPClient overwrites url, user and pwd from configuration before connecting and logging
     * in, so these initial values are never used for a connection.
     */
    String url = "192.168.1.104";//ip地址
    String user = "ftp_user";// FTP 登录帐号
    String pwd = "YOUR_FTP_PASSWORD";// FTP登录密码


    /**
     * uploadFile(将文件上传至ftp服务)
     * @param   ftpClient 要连接的ftp,  file 文件, fromPhone 发送方, toPhone 接收方
     * @return  int 上传的结果
     */
    private static int uploadFile(FTPClient ftpClient, File file, String fromPhone, String toPhone) throws IOException {
        // Stays 0 unless storeFile reports success, so any failure path returns 0.
        int result = 0;
        BufferedInputStream inStream = null;
        String fileName = file.getName();
        try {
            // Uploads go to the server root under the local file's bare name, so a local
            // "/sdcard/a/v.mp4" is stored as "/v.mp4".
            ftpClient.changeWorkingDirectory("/");
            inStream = new BufferedInputStream(new FileInputStream(file));

            if (ftpClient.storeFile(fileName, inStream)) {
                logger.debug("done ! ");
                // Only runs after a confirmed store; PushClient sends the notice only while its
                // channel is online.
                PushClient.requestUploadFinish(fromPhone, toPhone, fileName);
                result=1;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            logger.debug("e:{}", e.getMessage());
            result = 0;
        } catch (IOException e) {
            e.printStackTrace();
            logger.debug("e:{}", e.getMessage());
            result = 0;
        } finally {
            // Closing in finally releases the local file on every path; a close error is logged
            // and does not change the result.
            try {
                if (inStream != null)
                    inStream.close();
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * getFiles(从ftp服务器下载文件)
     * @return  int 下载的结果
     */
    private static int getFiles(FTPClient ftpClient, String fileName, String saveFile) throws IOException {
        int result = 0;
        BufferedOutputStream is = null;
        try {
            ftpClient.changeWorkingDirectory("/");
            is = new BufferedOutputStream(new FileOutputStream(saveFile));

            if (ftpClient.retrieveFile(fileName, is)) {
                Log.d("bb", "done ! ");
                result=1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (is != null) {
                    // Writes any buffered bytes to saveFile before the stream is closed.
                    is.flush();
                    is.close();
                }
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return result;
    }


    /**
     * getFTPClient(连接ftp前的配置)
     * @return  FTPClient 连接所需的ftp连接, 失败时为null
     */
    public FTPClient getFTPClient() {
        try {
            mConfigurationService = NgnConfigurationService.getInstance();
            String fileServerIp = mConfigurationService.getString(NgnConfigurationEntry.R_SET_FILE_SERVER_IP, "127.0.0.1");
            int fileServerPort = mConfigurationService.getInt(NgnConfigurationEntry.R_SET_FILE_SERVER_PORT, 21);
            url = fileServerIp;
            FTPClient ftp = new FTPClient();
            // connect(url) takes no port, so it uses this configured default.
            ftp.setDefaultPort(fileServerPort);
            ftp.connect(url);// 连接FTP服务器
            logger.debug("ftp连接成功...");

            //判断用户名与密码
            user = mConfigurationService.getString(NgnConfigurationEntry.L_SET_USERNAME, "");
            pwd = mConfigurationService.getString(NgnConfigurationEntry.L_SET_PASSWORD, "");
            logger.debug("getFTPClient() - user:{}, url:{}", user, url);
            boolean tag=  ftp.login(user, pwd);
            if (tag) {
                logger.debug("ftp登陆...");
                // Binary mode stops the line-ending conversion of ASCII mode, which would corrupt
                // video bytes.
                ftp.setFileType(ftp.BINARY_FILE_TYPE);
                return ftp;
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * UploadLeaveVideo(上传文件至ftp服务器保存)
     * @param   localLeaveVideoFile 上传文件
     * @return  int 上传结果
     */
    public int UploadLeaveVideo(File localLeaveVideoFile, String fromPhone, String toPhone) {
        int resultUpload = 0;
        FTPClient ftpclient;
        ftpclient = getFTPClient();
        // With no client, no transfer is tried and the result is 0.
        if (ftpclient == null) {
            logger.debug("ftpClient is null ");
            return 0;
        }
        try {
            logger.debug("开始传文件 ! ");
            resultUpload = uploadFile(ftpclient, localLeaveVideoFile, fromPhone, toPhone);
            // Logout only runs if uploadFile returned normally.
            ftpclient.logout();
        } catch (Exception e ) {
            e.printStackTrace();
        }
        return resultUpload;
    }

    /**
     * downloadLeaveVideo(从ftp服务器下载文件)
     * @param   fileName FTP文件, saveFile 本地要保存的文件位置
     * @return  int 下载结果
     */
    public int downloadLeaveVideo(String fileName, String saveFile) {
        int resultDownLoad = 0;
        FTPClient ftpclient = null;
        ftpclient = getFTPClient();
        if (ftpclient == null) {
            logger.debug("ftpClient is null ");
            return 0;
        }
        try {
            resultDownLoad = getFiles(ftpclient, fileName, saveFile);
            // Ends the session after the download attempt, whatever getFiles returned.
            ftpclient.logout();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultDownLoad;
    }




}
