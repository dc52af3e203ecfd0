/*
 * Base for serializable objects that persist themselves through FileManager.saveData, using the
 * application instance as the context. save() and update() make the same call with no file name,
 * and save(String) passes an explicit file name.
 */
package com.lanvedex.client.core;

import com.lanvedex.client.core.utils.FileManager;
import com.lanvedex.client.kernel.QuickApplication;

import java.io.Serializable;

public abstract class LocalData implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * class changes.
     */
    private static final long serialVersionUID = -820162908040522850L;

    public void save() {
        FileManager.saveData(QuickApplication.getInstance(), this);
    }

    public void save(String fileName) {
        FileManager.saveData(QuickApplication.getInstance(), this, fileName);
    }

    public void update() {
        FileManager.saveData(QuickApplication.getInstance(), this);
    }

}
