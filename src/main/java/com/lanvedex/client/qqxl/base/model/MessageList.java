/*
 * Records which message ids are marked read, in a set persisted through LocalData and loaded or
 * wiped with FileManager.
 */
package com.lanvedex.client.qqxl.base.model;

import com.lanvedex.client.core.LocalData;
import com.lanvedex.client.core.utils.FileManager;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.QuickApplication;

import java.util.HashSet;
import java.util.Set;

public class MessageList extends LocalData {

    Set<String> keys;

    /**
     * Answers false until something is added, because only add creates the set.
     */
    public boolean isRead(String mid){
        return keys == null? false : keys.contains(mid);
    }
    /**
     * Empty ids are dropped, and adding a known id again changes nothing.
     */
    public void add(String mid){
        if(keys == null) keys = new HashSet<>();
        if(StringUtils.isNotEmpty(mid)){
            keys.add(mid);
        }
    }

    public static MessageList load(){
        return FileManager.loadData(QuickApplication.getInstance(), MessageList.class);
    }

    public static void clear() {
        FileManager.clearData(QuickApplication.getInstance(), MessageList.class);
    }
}
