/*
 * Gives a temp folder under the app's cache directory. The recursive clear deletes everything
 * inside a folder but keeps the folder itself.
 */
package com.lanvedex.client.kernel.utils;

import com.lanvedex.client.kernel.QuickApplication;

import java.io.File;

public class FileUtil {

    /**
     * The app's folder for temporary files, made on first use.
     */
    public static File getTempFile() {
        File dir = new File(QuickApplication.getInstance().getCacheDir(), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void clearDir(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a folder or cannot be read, so there is nothing to
        // delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDir(file);
            }
            file.delete();
        }
    }
}
