/*
 * Runs shell commands for the app. One method feeds a command to an `su` shell and returns that
 * shell's exit status. The other starts `chmod 644` on a path without waiting for it to finish.
 */
package com.teldevan.qdd.service.util;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;

public class SystemManager {
    // 执行linux命令
    public static int RootCommand(String command) {
        // The value stays -1 when starting `su`, writing the command or waiting fails, because the
        // catch block leaves it unchanged.
        int i = -1;
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            // Sending `exit` ends the shell after the command. Without it, `waitFor` would keep
            // waiting, since the stream is closed only afterwards.
            os.writeBytes("exit\n");
            os.flush();
            i = process.waitFor();
            Log.d("SystemManager", "i:" + i);
        } catch (Exception e) {
            Log.d("SystemManager", e.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return i;
    }


    public static void setPermission(String filePath){
        String command = "chmod 644 " + filePath;
        Runtime runtime = Runtime.getRuntime();

        try {
            // The `chmod` process is started but neither awaited nor checked, so this returns
            // before the mode may have changed.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
