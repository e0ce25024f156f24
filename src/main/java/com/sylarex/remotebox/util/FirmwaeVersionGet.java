/*
 * Fetches a firmware version string over HTTP, or downloads a firmware file to external storage,
 * each on a new background thread. The outcome is reported through FirmwaeVersionGetResult on the
 * thread that owns the Handler. getUpdateVersion picks the task: the version query splits the
 * response on '#' and passes field 0 as the version and field 2 as the URL, while the download
 * streams downLoadUrl into a file under the smart folder. Worker threads post DOWN_OVER, DOWN_Fial
 * or 24 to mHandler instead of calling the callback themselves. savePath and saveFileName are
 * static, so every instance shares them.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FirmwaeVersionGet {

    private Context mContext;
    /**
     * Checked after each written chunk; once it is true, the download loop stops after the current
     * write.
     */
    private boolean interceptFlag = false;
    private FirmwaeVersionGetResult firmwaeVersionGetResult;
    private Thread httpGetThread;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_Fial = 3;
    private String downLoadUrl;
    private static String savePath = ""; // sd卡保存路径
    private static String saveFileName = "";

    public FirmwaeVersionGet(Context context, FirmwaeVersionGetResult result) {
        mContext = context;
        firmwaeVersionGetResult = result;
    }

    public FirmwaeVersionGet(Context context, FirmwaeVersionGetResult result, String url) {
        mContext = context;
        firmwaeVersionGetResult = result;
        downLoadUrl = url;
    }

    public interface FirmwaeVersionGetResult {
        void VersionGeresult(String Version, String url);

        void firmwareDownLoadResult(boolean success, String filePath);

        void onFial();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so that
     * thread needs a Looper and the callbacks run on it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch(msg.what) {
                case DOWN_OVER:
                    // Reports the full path, because the download thread has already put savePath
                    // in front of saveFileName.
                    firmwaeVersionGetResult.firmwareDownLoadResult(true, saveFileName);
                    break;
                case DOWN_Fial:
                    firmwaeVersionGetResult.onFial();
                    break;
                // Message 24 carries the version and the URL in its Bundle, under the keys VERSION
                // and url.
                case 24:
                    firmwaeVersionGetResult.VersionGeresult(bundle.getString("VERSION"), bundle.getString("url"));
                    break;
            }
        }
    };

    /**
     * When isDownLoad is true, name is the file name to save under and downLoadUrl comes from the
     * three-argument constructor. A null URL makes new URL throw MalformedURLException, which is
     * reported as DOWN_Fial. Each call starts a new thread.
     */
    public void getUpdateVersion(boolean isDownLoad, String name) {
        if(isDownLoad) {
            saveFileName = name;
            httpGetThread = new Thread(mdownApkRunnable);
        } else {
            httpGetThread = new Thread(httpGetRunnable);
        }
        httpGetThread.start();
    }

    private Runnable httpGetRunnable = new Runnable() {
        public void run() {
            String content = getFirmwareVersion();
            Message msg;
            // Needs at least three '#'-separated fields: 'a#b#c' gives version a and URL c, and
            // field 1 is not used. Null or shorter content is reported as a failure.
            if(content != null && content.split("#").length > 2) {
                msg = mHandler.obtainMessage(24);
                String[] contents = content.split("#");
                Bundle bundle = new Bundle();
                bundle.putString("VERSION", contents[0]);
                bundle.putString("url", contents[2]);
                msg.setData(bundle);
            } else {
                msg = mHandler.obtainMessage(DOWN_Fial);
            }
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Accepts strings that are non-null, at most 200 characters long and not starting with '<';
     * the empty string passes.
     */
    public boolean isValidStr(String s) {
        if(s == null)
            return false;
        if(s.length() > 200)
            return false;
        if(s.length() > 0) {
            char c = s.charAt(0);
            if(c == '<')
                return false;
        }
        return true;
    }
    public String getFirmwareVersion() {
        String FW_UPDATE_ENQUIRY_NET = "http://update.example/smart/getUniversalRom.php";
        String strResult = null;
        HttpGet httpRequest = new HttpGet(FW_UPDATE_ENQUIRY_NET);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // Only a 200 response sets strResult. Any other status returns null, as do the caught
            // exceptions, and finally shuts down the connection manager on every path.
            if(httpResponse.getStatusLine().getStatusCode() == 200) {
                strResult = EntityUtils.toString(httpResponse.getEntity());
                if(isValidStr(strResult) == false) {
                    return null;
                }
            }
        } catch(ClientProtocolException e) {
            return null;
        } catch(ParseException e) {
            return null;
        } catch(IOException e) {
            return null;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return strResult;
    }

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(downLoadUrl);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setConnectTimeout(10000);
                // The 3-second read timeout applies to each blocking read, so a stalled transfer
                // throws an IOException and DOWN_Fial is posted.
                conn.setReadTimeout(3000);
                conn.connect();
                conn.getContentLength();
                InputStream is = conn.getInputStream();
                try {
                    // SD卡路径
                    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        mHandler.sendEmptyMessage(DOWN_Fial);
                        return;
                    }
                    savePath = Environment.getExternalStorageDirectory() + "/smart/";
                    // Puts the folder in front of the static file name; getUpdateVersion resets
                    // saveFileName to the bare name before each download, so the prefix is added
                    // only once.
                    saveFileName = savePath+saveFileName;
                    Log.e("mdownApkRunnable", " saveFileName:" + saveFileName);
                    File file1 = new File(savePath);
                    if(!file1.exists()) {
                        // mkdir creates only the last folder level. Its result is not checked, so
                        // a failure shows up as an IOException from FileOutputStream.
                        file1.mkdir();
                    }
                    String apkFile = saveFileName;
                    File ApkFile = new File(apkFile);
                    FileOutputStream fos = new FileOutputStream(ApkFile);
                    try {
                        byte[] buf = new byte[1024];
                        do {
                            // read returns -1 at end of stream, and the <= 0 test also ends the
                            // loop on a zero-byte read.
                            int numread = is.read(buf);

                            // 下载完成
                            if(numread <= 0) {
                                break;
                            }
                            // 写入文件
                            fos.write(buf, 0, numread);
                        } while(!interceptFlag);
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                    conn.disconnect();
                }
                // Posted only when the copy and the closing finish without an exception, including
                // when interceptFlag cut the loop short.
                mHandler.sendEmptyMessage(DOWN_OVER);
            } catch(MalformedURLException e) {
                mHandler.sendEmptyMessage(DOWN_Fial);
                e.printStackTrace();
            } catch(IOException e) {
                mHandler.sendEmptyMessage(DOWN_Fial);
                e.printStackTrace();
            }
        }
    };
}
