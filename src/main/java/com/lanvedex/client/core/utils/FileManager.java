/*
 * Stores app data in the app's private internal storage. Whole objects are written and read with
 * Java serialization under a file name chosen by their class, optionally followed by a tag, and
 * raw byte streams are copied to and from named files. Every public method is static and
 * synchronized on the class, so a save, load or clear never overlaps another in the same process.
 * Saves report failure as false and loads as null.
 */
package com.lanvedex.client.core.utils;

import android.content.Context;

import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.base.model.CardList;
import com.lanvedex.client.qqxl.base.model.MessageList;
import com.lanvedex.client.qqxl.base.model.UserBean;
import com.lanvedex.client.qqxl.learn.model.PaperBean;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileManager {

    /**
     * Base file names per model class, chosen in getDataFileName(Class); a class not listed there
     * gets no name.
     */
    private static String USER_LOCAL = "User";
    private static String PAPER_LOCAL = "Paper";
    private static String CARD_LOCAL = "card";
    private static String MESSAGE_LOCAL = "msg";
    private static String BAG_LOCAL = "bag";

    // 将对象保存在手机内存中
    public synchronized static boolean saveData(Context mContext, Object object, String tag) {
        boolean saveSuccess = false;
        // The name comes from the runtime class, so a subclass of a mapped class finds no match;
        // with a tag, UserBean and "2" give "User2".
        String fileName = getDataFileName(object.getClass(), tag);
        try {
            // Only this app can read the file. The old file is removed
            // before writing.
            mContext.deleteFile(fileName);
            try (FileOutputStream fileOut = mContext.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
                 ObjectOutputStream obj_out = new ObjectOutputStream(fileOut)) {
                // writeObject throws NotSerializableException for an object that is not
                // Serializable; it is caught below and the method returns false, with the old file
                // already deleted.
                obj_out.writeObject(object);
            }
            saveSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveSuccess;
    }

    /**
     * 获取内存中保存对象，泛型可减少方法的重载
     */
    @SuppressWarnings("unchecked")
    public synchronized static <T> T loadData(Context mContext, Class<T> clazz, String tag) {
        T info = null;
        String path = getDataFileName(clazz, tag);

        try (FileInputStream fileIn = mContext.openFileInput(path);
             ObjectInputStream obj_in = new ObjectInputStream(fileIn)) {
            // The cast is unchecked because of erasure, so a file holding another type is not
            // rejected here but fails with ClassCastException where the caller assigns the result.
            info = (T) obj_in.readObject();
        } catch (Exception e) {
            // A missing file, an incompatible class layout or any other read error all come back
            // as null, so callers cannot tell them apart.
            info = null;
        }
        return info;
    }

    /**
     * 清除本地数据
     */
    public synchronized static void clearData(Context mContext, Class<?> clazz, String tag) {
        String fileName = getDataFileName(clazz, tag);
        mContext.deleteFile(fileName);
    }

    private static String getDataFileName(Class<?> clazz, String tag) {
        // An unmapped class yields null, which string concatenation turns into the name "null"
        // followed by the tag.
        return getDataFileName(clazz) + tag;
    }


    // 将对象保存在手机内存中
    public synchronized static boolean saveData(Context mContext, Object object) {
        boolean saveSuccess = false;
        String fileName = getDataFileName(object.getClass());
        try {
            mContext.deleteFile(fileName);
            try (FileOutputStream fileOut = mContext.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
                 ObjectOutputStream obj_out = new ObjectOutputStream(fileOut)) {
                obj_out.writeObject(object);
            }
            saveSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveSuccess;
    }


    /**
     * 获取内存中保存对象，泛型可减少方法的重载
     */
    @SuppressWarnings("unchecked")
    public synchronized static <T> T loadData(Context mContext, Class<T> clazz) {
        T info = null;
        String path = getDataFileName(clazz);

        try (FileInputStream fileIn = mContext.openFileInput(path);
             ObjectInputStream obj_in = new ObjectInputStream(fileIn)) {
            info = (T) obj_in.readObject();
        } catch (Exception e) {
            info = null;
        }
        return info;
    }

    /**
     * 清除本地数据
     */
    public synchronized static void clearData(Context mContext, Class<?> clazz) {
        String fileName = getDataFileName(clazz);
        mContext.deleteFile(fileName);
    }

    protected static String getDataFileName(Class<?> clazz) {
        if (UserBean.class.equals(clazz))
            return USER_LOCAL;
        if (PaperBean.class.equals(clazz))
            return PAPER_LOCAL;
        if (CardList.class.equals(clazz))
            return CARD_LOCAL;
        if (MessageList.class.equals(clazz))
            return MESSAGE_LOCAL;
        if (BagBean.class.equals(clazz))
            return BAG_LOCAL;
        // Classes outside the five listed above get null instead of a file name.
        return null;
    }

    // 将二进制文件保存到磁盘
    public synchronized static boolean saveFile(Context mContext, String fileName, InputStream is) {
        boolean saveSuccess = false;
        // A null or empty name is rejected before anything is deleted, returning false.
        if (fileName == null || fileName.equals("")) {
            return saveSuccess;
        }
        try {
            mContext.deleteFile(fileName);
            try (FileOutputStream fileOut = mContext.openFileOutput(fileName,
                    Context.MODE_PRIVATE)) {
                // Copies in 1024-byte chunks until read returns -1; the input stream is left open,
                // so closing it stays with the caller.
                byte[] buf = new byte[1024];
                int numread = 0;
                while ((numread = is.read(buf)) != -1) {
                    fileOut.write(buf, 0, numread);
                }
            }
            saveSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveSuccess;
    }

    /**
     * 获取二进制文件,以流的形式获取
     */
    public synchronized static InputStream loadFile(Context mContext, String fileName) {
        InputStream is = null;
        try {
            is = mContext.openFileInput(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }


}
