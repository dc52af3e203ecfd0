/*
 * Contract to read, clear and store one string for each CACHE_TYPE slot.
 */
package com.lanvedex.client.core.listener;

import com.lanvedex.client.qqxl.base.model.CACHE_TYPE;

public interface ClipboardImpl {

    String getClip(CACHE_TYPE type);

    void cleanClip(CACHE_TYPE type);

    void setClip(String result,CACHE_TYPE type);
}
