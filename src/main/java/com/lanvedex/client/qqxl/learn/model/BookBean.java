/*
 * Tree node that Gson fills from module or unit JSON. A node with a childBeans list is a parent
 * and one without is a leaf. equals matches nodes by id, and getFirstName/getSecName split the
 * name at spaces.
 */
package com.lanvedex.client.qqxl.learn.model;

import com.lanvedex.client.core.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookBean implements Serializable {
    public static final int PARENT_ITEM = 0;
    public static final int CHILD_ITEM = 1;
    /**
     * Any of these keys fills id, so module and unit payloads land in the same field.
     */
    @SerializedName(value = "moduleId", alternate = {"unitId", "module_id", "unit_id"})
    private String id;
    @SerializedName(value = "moduleName", alternate = {"unitName", "NAME", "module_name", "unit_name"})
    private String name;
    @SerializedName("module_pic")
    String module_pic;
    private boolean isExpand;
    private int type;
    @SerializedName("units")
    private List<BookBean> childBeans;
    private BookBean parent;

    public BookBean() {
    }

    /**
     * The title is used as both id and name, so under equals two such leaves with the same title
     * are equal.
     */
    public BookBean(String title) {
        this.name = title;
        this.id = title;
        type = CHILD_ITEM;
    }

    public BookBean(String ID, String title, List<BookBean> childBeans) {
        this.id = ID;
        this.name = title;
        this.childBeans = childBeans;
        type = PARENT_ITEM;
    }

    /**
     * type is recomputed from childBeans on every call, replacing any value passed to setType; an
     * empty but non-null list still gives PARENT_ITEM.
     */
    public int getType() {
        if (childBeans != null) {
            type = PARENT_ITEM;
        } else {
            type = CHILD_ITEM;
        }
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<BookBean> getChildBeans() {
        return childBeans;
    }

    public void setChildBeans(List<BookBean> childBeans) {
        this.childBeans = childBeans;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModule_pic() {
        return module_pic;
    }

    public void setModule_pic(String module_pic) {
        this.module_pic = module_pic;
    }

    public BookBean getParent() {
        return parent;
    }

    public void setParent(BookBean parent) {
        this.parent = parent;
    }

    @Override
    public boolean equals(Object obj) {
        // A match needs a non-empty id on this node; otherwise it falls back to Object identity.
        if ((obj instanceof BookBean) && StringUtils.isNotEmpty(getId()) && getId().equals(((BookBean) obj).getId())) {
            return true;
        }
        return super.equals(obj);
    }
    /**
     * Returns the part before the first space, so "Unit 3 Animals" gives "Unit". A name that fails
     * isNotEmpty comes back unchanged, and a leading space yields an empty string.
     */
    public String getFirstName(){
        String name = getName();
        if(StringUtils.isNotEmpty(getName())){
            String[] strings =getName().split(" ");
            if(strings.length>0) {
                name=strings[0];
            }
        }
        return name;
    }
    /**
     * Returns the second space-separated part, so "Unit 3 Animals" gives "3" and later words are
     * dropped. A name without a space comes back whole.
     */
    public String getSecName(){
        String name = getName();
        if(StringUtils.isNotEmpty(getName())){
            String[] strings =getName().split(" ");
            if(strings.length>1) {
                name=strings[1];
            }else {
                name=strings[0];
            }
        }
        return name;
    }

}
