/*
 * Keeps in-memory caches for the whole process: challenge goals keyed by cicid and check-in logs
 * keyed by cilid. Every object stored by this class first goes through KeyWordFilter's replace
 * method. The update methods then overwrite any entry with the same id, while the get-or-put
 * overloads keep the entry already cached and return it. Like and mark counters are changed in
 * place on the cached objects, so any holder of the same reference sees the new count.
 */
package com.meldetro.precepts.checkin;

import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.manager.community.KeyWordFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 过滤数据缓存
 */
public class CheckInDataManager {

    /**
     * Holder idiom: the instance is built when getInstance first touches Holder, and the JVM's
     * class initialisation runs that once.
     */
    private static class Holder{
        private static final CheckInDataManager mInstance = new CheckInDataManager();
    }

    private CheckInDataManager(){ }

    public static CheckInDataManager getInstance(){
        return Holder.mInstance;
    }

    // 缓存数据
    private Map<Integer, ChallengeGoal> challengeGoalMap = new HashMap<>();
    /**
     * Shown code never removes entries, so cached objects stay for the life of the process.
     */
    private Map<Integer, CheckInLog> checkInLogMap = new HashMap<>();

    // 添加缓存数据
    public void updateChallengeGoal(ChallengeGoal data){
        if (null == data){
            return;
        }
        KeyWordFilter.getInstance().replaceChallengeGoal(data);
        // put replaces an earlier object with the same cicid, so later data wins here.
        challengeGoalMap.put(data.cicid, data);
    }
    // 添加缓存数据
    public void updateChallengeGoalList(List<ChallengeGoal> dataList){
        if (null == dataList || dataList.isEmpty()){
            return;
        }
        for (ChallengeGoal data : dataList){
            // Null elements in the list are skipped by the null check in updateChallengeGoal.
            updateChallengeGoal(data);
        }
    }
    // 拿到缓存数据
    public ChallengeGoal getChallengeGoal(int cicid){
        return challengeGoalMap.get(cicid);
    }
    // 拿到缓存数据，如没有，进行设置
    public ChallengeGoal getChallengeGoal(ChallengeGoal data){
        if (null == data){
            return null;
        }

        ChallengeGoal cache = challengeGoalMap.get(data.cicid);
        // If the id is already cached, the cached object is returned and the passed data is
        // ignored, and the filter is not run again.
        if (null != cache){
            return cache;
        }

        KeyWordFilter.getInstance().replaceChallengeGoal(data);
        challengeGoalMap.put(data.cicid, data);
        return data;
    }

    // 添加缓存数据
    public void updateCheckInLog(CheckInLog data){
        if (null == data){
            return;
        }
        KeyWordFilter.getInstance().replaceCheckInLog(data);
        checkInLogMap.put(data.cilid, data);
    }
    // 添加缓存数据
    public void updateCheckInLogList(List<CheckInLog> dataList){
        if (null == dataList || dataList.isEmpty()){
            return;
        }
        for (CheckInLog data : dataList){
            updateCheckInLog(data);
        }
    }
    // 拿到缓存数据
    public CheckInLog getCheckInLog(int cilid){
        return checkInLogMap.get(cilid);
    }
    // 拿到缓存数据，如没有，进行设置
    public CheckInLog getCheckInLog(CheckInLog data){
        if (null == data){
            return null;
        }

        CheckInLog cache = checkInLogMap.get(data.cilid);
        if (null != cache){
            return cache;
        }

        KeyWordFilter.getInstance().replaceCheckInLog(data);
        checkInLogMap.put(data.cilid, data);
        return data;
    }

    /**
     * When the log is not cached this does nothing, so only cached objects have their counts
     * changed.
     */
    public void incLike(int cilid){
        CheckInLog data = checkInLogMap.get(cilid);
        if (null == data){
            return;
        }
        data.like_num++;
    }
    public void decLike(int cilid){
        CheckInLog data = checkInLogMap.get(cilid);
        if (null == data){
            return;
        }
        // Decrement floors at zero, so a count of 0 stays 0 rather than going to -1.
        if (data.like_num > 0){
            data.like_num--;
        }
    }

    public void incMark(int cicid){
        ChallengeGoal goal = challengeGoalMap.get(cicid);
        if(null == goal){
            return;
        }
        goal.mark_num++;
    }

    public void decMark(int cicid){
        ChallengeGoal goal = challengeGoalMap.get(cicid);
        if(null == goal){
            return;
        }
        // Same floor as decLike: mark_num never drops below zero here.
        if(goal.mark_num > 0){
            goal.mark_num--;
        }
    }
}
