/*
 * Parses the chapter-list reply: Gson fills the highest chapter number and the bean list, prepare
 * derives the reached level from the beans, and the getters turn level, num and the best accuracy
 * into progress and score values. Every method that walks mDatas needs it non-null, and level
 * stays 0 until prepare runs.
 */
package com.lanvedex.client.qqxl.topic.request.result;

import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.topic.model.TopicBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class TopicResult implements Serializable {

    @SerializedName("max_chapter_num")
    int num;
    @SerializedName("list")
    List<TopicBean> mDatas;

    int level;


    /**
     * level ends as the level of the last passing bean in list order, not the highest one: passes
     * at 1 and 2 and then a fail at 3 give 2. With no pass, level keeps its previous value.
     */
    public void prepare() {
        for (TopicBean bean : mDatas) {
            if (bean.isPass()) {
                level = bean.getLevel();
            }
        }
    }

    public List<TopicBean> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<TopicBean> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Takes the highest parsed accuracy, starting from 0, and scales it by 100, so 0.85 becomes
     * 85.0. An empty list yields 0.
     */
    public String getScore() {
        double best = 0;

        for (TopicBean bean : mDatas) {
            if (StringUtils.parseDouble(bean.getAccuracy()) > best) {
                best = StringUtils.parseDouble(bean.getAccuracy());
            }
        }
        return StringUtils.makePercent(best * 100);
    }

    /**
     * Gives the fraction of chapters reached: level 3 of num 12 gives 0.25. With num 0, the float
     * division yields NaN or infinity instead of throwing.
     */
    public float getPercentForWave() {
        return level * 1.0f / num;
    }

    public String getPercent() {
        return StringUtils.makePercent(level * 100.0f / num);
    }

    /**
     * Matches by level, not by identity, and returns the first later bean with a different level.
     * Returns null when the bean is last or absent.
     */
    public TopicBean getNext(TopicBean bean) {
        TopicBean item = null;
        boolean found = false;
        for (Iterator<TopicBean> iterator = mDatas.iterator(); iterator.hasNext(); ) {
            item = iterator.next();
            if (item.getLevel() == bean.getLevel()) {
                found = true;
            } else if (found) {
                return item;
            }
        }
        return null;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getLevel() {
        return level;
    }

}
