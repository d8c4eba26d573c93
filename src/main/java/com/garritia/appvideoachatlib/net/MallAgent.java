/*
 * Sends form-encoded HTTP POST requests to a configured web portal on a background pool of five
 * threads and hands each response body to an OnHttpResultListener. Each public request method
 * builds the address from the configured IP and port plus a path constant, puts its arguments in a
 * map, turns that map into a request with getHttpPost and queues it with asyncHttpDirectly. The
 * listener receives the body text for status 200 and null for any other status or exception.
 * Request outcomes arrive on a pool thread, while a failure to build the request is reported with
 * null on the calling thread.
 */
package com.garritia.appvideoachatlib.net;

import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.common.app.pojo.App;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MallAgent {

    private final static Logger logger = LoggerFactory.getLogger(MallAgent.class);
    /**
     * Holds the single instance created lazily by getInstance; its executor is created once in the
     * constructor and reused for every request.
     */
    public static MallAgent mallInit = null;
    private ExecutorService executorService = null;

    private MallAgent() {
        executorService = Executors.newFixedThreadPool(5);
    }

    public static MallAgent getInstance() {
        if (null == mallInit) {
            mallInit = new MallAgent();
        }
        return mallInit;
    }

    private HttpPost getHttpPost(String url, Map<String, Object> params) throws UnsupportedEncodingException {
        HttpPost post = null;
        post = new HttpPost(url);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (params != null) {
            // Each value is turned into text with String.valueOf, so a null value is sent as the
            // literal text null and numbers in decimal form; a null map yields an empty form body.
            for (String name : params.keySet()) {

                String str = String.valueOf(params.get(name));
                nameValuePairs.add(new BasicNameValuePair(name, str));
            }
        }

        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
        // Host is taken from URL.HOST, not from the configured ip used to build the address, and
        // the sign header is recomputed by App.getSign for each request.
        post.setHeader("Host", URL.HOST);
        post.setHeader("Connection", "Keep-Alive");
        post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        post.setHeader("X-RJSVR-Request-Sign", App.getSign());
        post.setEntity(entity);
        return post;
    }

    private void asyncHttpDirectly(final HttpPost post, final OnHttpResultListener listener) {
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // A new client is made for each request, and only the 5000 ms connection
                    // timeout is set here, so this method sets no limit on reading the response.
                    HttpClient client = new DefaultHttpClient();
                    client.getParams().setParameter("http.connection.timeout", 5000);
                    HttpResponse httpResponse = client.execute(post);
                    logger.debug("asyncHttpDirectly() httpResponse:{}", httpResponse.getStatusLine().getStatusCode());
                    // Only status 200 counts as success; a 204 or 302, for example, reaches the
                    // listener as null, the same as a network error.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                        if (listener != null) {
                            listener.theResult(result);
                        }
                    } else {
                        if (listener != null) {
                            listener.theResult(null);
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    if (listener != null) {
                        listener.theResult(null);
                    }
                }

            }
        });
    }

    public void loginNew(VideoApplicationMobile applicationMobile, String userName, String password, OnHttpResultListener listener) {
        try {
            String url = URL.APP_Portal_LOGIN;
            String ip = applicationMobile.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
            String port = applicationMobile.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
            url = "http://" + ip + port + url;
            Map<String, Object> params = new HashMap<>();
            params.put("userName", userName);
            params.put("passWord", password);
            logger.debug("loginNew() - userName:{}, url:{}", userName, url);
            asyncHttpDirectly(getHttpPost(url, params), listener);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            listener.theResult(null);
        }
    }

    /**
     * Sends the same userName and passWord form fields as loginNew; only the path constant
     * differs.
     */
    public void loginSSO(VideoApplicationMobile applicationMobile, String userName, String password, OnHttpResultListener listener) {
        try {
            String url = URL.LOGIN_SSO;
            String ip = applicationMobile.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
            String port = applicationMobile.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
            url = "http://" + ip + port + url;
            Map<String, Object> params = new HashMap<>();
            params.put("userName", userName);
            params.put("passWord", password);
            logger.debug("loginSSO() - userName:{}, url:{}", userName, url);
            asyncHttpDirectly(getHttpPost(url, params), listener);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            listener.theResult(null);
        }
    }

    /**
     * Posts sipUserName to the CARD_WHITE_LIST path; getCallPhoneList below is the same except
     * that it uses the CALL_WHITE_LIST path.
     */
    public void getRfidCardList(VideoApplicationMobile applicationMobile, String sipUserName, OnHttpResultListener listener) {
        try {
            String url = URL.CARD_WHITE_LIST;
            String ip = applicationMobile.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
            String port = applicationMobile.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
            url = "http://" + ip + port + url;
            Map<String, Object> params = new HashMap<>();
            params.put("sipUserName", sipUserName);
            logger.debug("getRfidCardList() - sipUserName:{}, url:{}", sipUserName, url);
            asyncHttpDirectly(getHttpPost(url, params), listener);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            listener.theResult(null);
        }
    }

    public void getCallPhoneList(VideoApplicationMobile applicationMobile, String sipUserName, OnHttpResultListener listener) {
        try {
            String url = URL.CALL_WHITE_LIST;
            String ip = applicationMobile.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
            String port = applicationMobile.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
            url = "http://" + ip + port + url;
            Map<String, Object> params = new HashMap<>();
            params.put("sipUserName", sipUserName);
            logger.debug("getCallPhoneList() - sipUserName:{}, url:{}", sipUserName, url);
            asyncHttpDirectly(getHttpPost(url, params), listener);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            listener.theResult(null);
        }
    }

    /**
     * Receives the response body text, or null on any failure, so implementations must check for
     * null before parsing.
     */
    public interface OnHttpResultListener {
        public void theResult(String result);
    }

}
