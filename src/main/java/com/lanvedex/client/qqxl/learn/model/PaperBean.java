/*
 * Local answer sheet that holds one ReplyBean per question id, loaded and cleared through
 * FileManager. It counts unanswered and status-"1" replies, replaces a reply when the same
 * question is added again, and lists replies whose isAnalysis is false.
 */
package com.lanvedex.client.qqxl.learn.model;

import com.lanvedex.client.core.LocalData;
import com.lanvedex.client.core.utils.FileManager;
import com.lanvedex.client.kernel.QuickApplication;

import java.util.ArrayList;
import java.util.List;

public class PaperBean extends LocalData {
    List<ReplyBean> list = new ArrayList<>();
    public int getUnDoNum(){	       //得到没做的题的数目
        int num = 0;
        for(ReplyBean bean :list){
            if(bean.isDo()){
                num++;
            }
        }
        // Total minus done replies, so 5 replies with 3 done gives 2; list must be non-null here.
        return list.size()-num;
    }
    public int getScore(){	       //计算正确数
        int score = 0;
        for(ReplyBean bean :list){
            // Only status "1" adds to the count, and a null or other status adds nothing.
            if("1".equals(bean.getStatus())){
                score++;
            }
        }
        return score;
    }
    public void add(ReplyBean replyBean){	       //添加一条回复
        if(list ==null){
            list =new ArrayList<>();
        }
        // The linear scan on question_id means add keeps at most one reply per question; stored
        // replies need a non-null question_id.
        for(int i = 0; i< list.size(); i++){
            ReplyBean bean =list.get(i);
            if(bean.getQuestion_id().equals(replyBean.getQuestion_id())){
                list.set(i,replyBean);
                return;
            }
        }
        list.add(replyBean);
    }
    /**
     * 得到未对比正确答案的ReplyBean
     * isAnalysis 为true表示已经对比了答案
     */
    public List<ReplyBean> getNoAnalysisList(){
        List<ReplyBean> temp =new ArrayList<>();
        if(getList()!=null) {
            for (ReplyBean bean : getList()) {
                if(!bean.isAnalysis()){
                    temp.add(bean);
                }
            }
        }
        return temp;
    }
    public void clearList(){
        if(list!=null)list.clear();
    }
    public static PaperBean load(){
        // Uses the application instance and PaperBean.class for FileManager; clear() removes the
        // same stored data.
        return FileManager.loadData(QuickApplication.getInstance(),PaperBean.class);
    }
    public static void  clear(){
        FileManager.clearData(QuickApplication.getInstance(),PaperBean.class);
    }
    public List<ReplyBean> getList() {
        return list;
    }

    public void setList(List<ReplyBean> list) {
        this.list = list;
    }
}
