/*
 * Copies two app database files between the app's database directory and a backup folder on
 * external storage, as an AsyncTask that works off the UI thread. The constructor stores the
 * folder path in a static field, so every instance shares it. Because boxType is the constant 0,
 * the final else path is the one used. doInBackground takes its command from the first argument:
 * backup copies both databases into the folder, and restore copies the backed-up files to separate
 * copy files in the database directory. It returns 1 on success, 0 when a copy throws, and null
 * for any other command.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class BackupTask extends AsyncTask<String, Void, Integer> {

    private static String toFileUrl;
    
    // 恢复备份的数据库
    public static final String COMMAND_RESTORE = "restroeDatabase";
    // 备份数据库
    private static final String COMMAND_BACKUP = "backupDatabase";

    private Context mContext;
    public BackupTask(Context cxt) {
        mContext = cxt;
        // box type is fixed at build time
        final int boxType = 0;
        if(boxType == 4) {
            toFileUrl = "/LaiKe/backup";

        } else if(boxType == 5) {
            toFileUrl = "/SmartMyer/backup";

        } else if(boxType == 6) {
            toFileUrl = "/smartz/backup";

        } else if(boxType == 10) {
            toFileUrl = "/zqlink/backup";

        } else if(boxType == 11) {
            toFileUrl = "/rude/backup";

        } else if(boxType == 12) {
            toFileUrl = "/huazhi/backup";

        } else if(boxType == 13) {
            toFileUrl = "/zhimei/backup";

        }
        else{
            toFileUrl = "/SylaRex/backup";

        }
    }

    @Override
    protected Integer doInBackground(String... arg) {
        File fromFile = mContext.getDatabasePath("SmartHome.db");
        File fromImageFile = mContext.getDatabasePath("SmartHomeIMAGE.db");
        File toCopyFile = mContext.getDatabasePath("smart_copy.db");
        File toImageCopyFile = mContext.getDatabasePath("smart_img_copy.db");

        File toFileDir = new File(Environment.getExternalStorageDirectory(), toFileUrl);
        if(!toFileDir.exists()) {
            toFileDir.mkdirs();
        }
        File toFile = new File(toFileDir, fromFile.getName());
        File toImageFile = new File(toFileDir, fromImageFile.getName());

        // There must be at least one argument; calling execute with none throws
        // ArrayIndexOutOfBoundsException here.
        String command = arg[0];
        if(command.equals(COMMAND_BACKUP)) {
            try {
                // createNewFile does nothing when the file already exists; the copy then replaces
                // its contents, because FileOutputStream truncates the file.
                toFile.createNewFile();
                fileCopy(fromFile, toFile);

                toImageFile.createNewFile();
                fileCopy(fromImageFile, toImageFile);
                Log.d("backup", "ok");
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("backup", "fail");
            return 0;
        } else if(command.equals(COMMAND_RESTORE)) {
            // 恢复的时候，要对新的文件名进行拷贝
            try {
                // Restore reads the files in the backup folder and writes them to smart_copy.db
                // and smart_img_copy.db, so this task leaves SmartHome.db and SmartHomeIMAGE.db
                // unchanged.
                fileCopy(toFile,toCopyFile);
                fileCopy(toImageFile, toImageCopyFile);
                Log.d("restore", "success");
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("restore", "fail");
            return 0;
        }
        return null;
    }

    /**
     * Copies the whole of dbFile into backup with FileChannel.transferTo and overwrites backup's
     * contents. An IOException is logged and rethrown, so the caller's catch returns 0. Both
     * channels are closed in finally.
     */
    private void fileCopy(File dbFile, File backup) throws IOException {
        FileChannel inChannel = new FileInputStream(dbFile).getChannel();
        FileChannel outChannel = new FileOutputStream(backup).getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }
}
