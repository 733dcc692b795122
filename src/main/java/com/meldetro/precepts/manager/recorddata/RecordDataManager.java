/*
 * Keeps an in-memory copy of all daily records loaded from RecordDao, and writes each change to
 * the database first and to memory second. Three views of the same RecordInfoUnion objects are
 * kept under mLock: a map by day number, lists grouped by year-month, and one list sorted by day.
 * Every add or delete must touch all three. Writes are refused until the background load sets
 * mbDataLoaded, and changes end with a record-change broadcast. While RecordDataSyncManager
 * reports a sync in progress, edited days are noted so that updateSyncedRecord does not mark them
 * as synced.
 */
package com.meldetro.precepts.manager.recorddata;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.Toast;

import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.dao.record.RecordDao;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RecordDataManager {
    private static final String TAG = "RecordDataManager";
    public static final String RECORD_DATA_PREPARED = "com.meldetro.precepts.manager.record_data_prepared";
    /**
     * getInstance creates this lazily, and the constructor only starts the background load, so the
     * first caller gets an instance whose data is not ready yet.
     */
    private static RecordDataManager mInstance = null;
    private SparseArray<RecordInfoUnion> mDayDataMap = null;//每日日期作为key的单元格
    private SparseArray<List<RecordInfoUnion>> mMonthDataMap = null;//每月年月作为key的集合
    private List<RecordInfoUnion> mAllDataListByCalendarAsc = null;//按日期从先到后排序集合
    /**
     * Java monitors are reentrant, so helpers that lock again while a caller already holds mLock
     * do not deadlock.
     */
    private Object mLock = new Object();
    private boolean mbDataLoaded = false;
    /**
     *上传数据服务同步服务运行期间，记录期间有过修改的记录，标注为已同步是应去除这些数据
     */
    private List<Integer> mUnSyncCalendarNumList = null;
    
   

    //按照日历数值从小到大排序
    private Comparator<RecordInfoUnion> mSortComparator = new Comparator<RecordInfoUnion>() {
        @Override
        public int compare(RecordInfoUnion lhs, RecordInfoUnion rhs) {
            // Negative when lhs is the earlier day, so Collections.sort puts smaller day numbers
            // first.
            return lhs.getCalendarNum() - rhs.getCalendarNum();
        }
    };
    
    private RecordDataManager() {
        mMonthDataMap = new SparseArray<List<RecordInfoUnion>>();
        mDayDataMap = new SparseArray<RecordInfoUnion>();
        mAllDataListByCalendarAsc = new ArrayList<>();
        mUnSyncCalendarNumList = new ArrayList<>();
        // Until this asynchronous load finishes, mbDataLoaded stays false and the update methods
        // refuse with a toast.
        loadData();
    }

    public static RecordDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new RecordDataManager();
        }
        return mInstance;
    }

    /**
     * 更新戒律记录到内存和数据库
     */
    public boolean updateChijieRecord(int chijieIndex,int recordValue,int calendarNum) {
        if(!mbDataLoaded){
            Toast.makeText(PreceptsApplication.getInstance(), "数据还未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The database write comes first; a count of zero or less returns false before memory is
        // touched.
        if(RecordDao.getInstance().updateChijieRecord(chijieIndex, recordValue, calendarNum)<=0){
            return false;
        }

        synchronized (mLock) {
            addUnSyncCalendarNumWihleSyncing(calendarNum);
            
            // A day with no record yet gets a fresh union added to all three collections before
            // the field is set; marking it unsynced puts it in getUnSyncRecordList.
            RecordInfoUnion union = mDayDataMap.get(calendarNum);
            if (union == null) {
                union = new RecordInfoUnion(calendarNum);
                addNewRecordInfo2Mem(union);
            }
            union.getRecordInfo().set(chijieIndex, recordValue);
            union.setSync(false);
            
        }

        sendRecordChangeBrocast();
        return true;
    }
    
    /**
     * Outside a sync nothing is recorded, so the list only grows between the start of a sync and
     * the next updateSyncedRecord, which clears it.
     */
    private void addUnSyncCalendarNumWihleSyncing(int calendarNum) {
        if (!RecordDataSyncManager.getInstance().isSyncing()) return;
        synchronized (mLock) {
            mUnSyncCalendarNumList.add(calendarNum);
        }
    }
    
    /**
     * 更新拓展记录到内存和数据库
     */
    public boolean updateExpandRecord(int noteExpandIndex,String recordContent,int calendarNum) {
        if (!mbDataLoaded) {
            Toast.makeText(PreceptsApplication.getInstance(), "数据还未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(RecordDao.getInstance().updateExpandRecord(noteExpandIndex, recordContent, calendarNum)<=0){
            return false;
        }

        synchronized (mLock) {
            addUnSyncCalendarNumWihleSyncing(calendarNum);
            
            RecordInfoUnion union = mDayDataMap.get(calendarNum);
            if (union == null) {
                union = new RecordInfoUnion(calendarNum);
                addNewRecordInfo2Mem(union);
            }
            union.getRecordExpandInfo().setContent(noteExpandIndex, recordContent);
            union.setSync(false);
            
        }

        sendRecordChangeBrocast();
        return true;
    }

    /**
     * 从数据库和内存删除一条记录
     */
    public boolean delRecordFromDao(int calendarNum) {
        // Deletion does not depend on mbDataLoaded or on the database result: memory is cleared in
        // any case and true is returned.
        RecordDao.getInstance().deleteRecord(calendarNum);

        synchronized (mLock) {
            delFromMemData(calendarNum);
        }
        
        sendRecordChangeBrocast(Constants.ACTION_RECORD_CHANGE_FROM_REOCRD);
        return true;
    }

    /**
     * 将记录更新到数据库中，并同步到内存
     */
    public boolean updateRecord2Dao(RecordInfoUnion union) {
        if(union==null){
            return false;
        }
        if(!mbDataLoaded){
            Toast.makeText(PreceptsApplication.getInstance(), "数据还未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
            return false;
        };
        if (RecordDao.getInstance().updateRecord(union) <= 0) {
            return false;
        }
        synchronized (mLock) {
            addUnSyncCalendarNumWihleSyncing(union.getCalendarNum());
            update2MemData(union);
        }

        sendRecordChangeBrocast(Constants.ACTION_RECORD_CHANGE_FROM_REOCRD);
        return true;
    }

    /**
     * Marks the union unsynced, then adds a new day to all three collections in sorted order. For
     * an existing day held by a different object, it calls clone on the stored object so that the
     * instance already in the collections stays in place. If the stored object is this same union,
     * nothing else is needed.
     */
    public void update2MemData(RecordInfoUnion union){
        RecordInfoUnion exUnion = mDayDataMap.get(union.getCalendarNum());
        union.setSync(false);
        if (exUnion == null) {
            addNewRecordInfo2Mem(union);
        } else if (exUnion != union) {
            exUnion.clone(union);
        }
    }
    
    /**
     * delRecordFromDao calls this under mLock; it removes every entry with this day number from
     * all three collections and does nothing if the day is absent.
     */
    public void delFromMemData(int calendarNum){
        mDayDataMap.remove(calendarNum);
        delFromMonthDataMap(calendarNum);
        Iterator<RecordInfoUnion> it = mAllDataListByCalendarAsc.iterator();
        while (it.hasNext()) {
            RecordInfoUnion item = it.next();
            if (item.getCalendarNum() == calendarNum) {
                it.remove();
            }
        }
    }

    /**
     * 将记录批量更新到数据库
     */
    public boolean batchUpdateRecord2Dao(List<RecordInfoUnion> recordInfoList) {
        if(!mbDataLoaded){
            Toast.makeText(PreceptsApplication.getInstance(), "数据还未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
            return false;
        };

        // On a false result memory is left untouched and no broadcast is sent.
        boolean result = RecordDao.getInstance().batchUpdateRecord(recordInfoList);
        if(!result){
            return result;
        }
        synchronized (mLock) {
            for (RecordInfoUnion recordInfo : recordInfoList) {
                addUnSyncCalendarNumWihleSyncing(recordInfo.getCalendarNum());
                update2MemData(recordInfo);
            }
        }

        sendRecordChangeBrocast();
        return true;
    }

    /**
     * 在后台线程加载数据
     */
    public void loadData() {
        // Returns at once; the load finishes later on the new thread, which waits for mLock if
        // another caller holds it, and ends with a broadcast carrying the load action.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The query and the refill both run under mLock on this worker thread.
                synchronized (mLock) {
                    List<RecordInfoUnion> list = RecordDao.getInstance().queryAllByCalendarAsc();
                    loadData(list);
                }
            }
        });
        thread.start();
    }

    /**
     * 数据是否加载完成
     */
    public boolean isDataLoaded(){
        return mbDataLoaded;
    }

    public boolean replaceAllData(List<RecordInfoUnion> list){
        boolean result =false;
        synchronized (mLock) {
            result = RecordDao.getInstance().replaceAllData(list);
            if(result){
                // The given list is sorted in place before loadData copies it, because the full
                // list and the month lists built from it rely on ascending order.
                sortListByCalendar(list);
                loadData(list);
            }
        }


        return result;
    }
    
    public void clearAllData() {
        // Clears records under the rule in the overload below, then clears the notes held by
        // RecordNoteManager.
        clearAllData(false);
        RecordNoteManager.getInstance().clearAllData();
    }

    public void clearAllData(boolean needDelAll) {
        // Everything is deleted only when forced or when no record is unsynced; otherwise only
        // synced rows are deleted, so changes not yet sent survive.
        if(needDelAll || isAllSync()){
            synchronized (mLock) {
                mMonthDataMap.clear();
                mDayDataMap.clear();
                mAllDataListByCalendarAsc.clear();
                RecordDao.getInstance().deleteAll();
            }
        } else {
            clearAllSyncedData();
        }
        sendRecordChangeBrocast();
    }
    
    public void clearAllSyncedData() {
        synchronized (mLock) {
            RecordDao.getInstance().deleteAllSyncedData();
            // The reload runs on a background thread, so memory reflects the deletion only after
            // that load takes mLock and refills the collections.
            loadData();
        }
    }

    private void loadData(List<RecordInfoUnion> list) {
        synchronized (mLock) {
            // mbDataLoaded is false while the collections are emptied and refilled, and true again
            // once every union is indexed.
            mbDataLoaded = false;
            mMonthDataMap.clear();
            mDayDataMap.clear();
            mAllDataListByCalendarAsc.clear();
            mAllDataListByCalendarAsc.addAll(list);

            // Because the list is in ascending order, each month list is filled in ascending order
            // too, with no extra sort.
            for (RecordInfoUnion union : mAllDataListByCalendarAsc) {
                int calendarNum = union.getCalendarNum();
                addToMonthDataMap(union, CalendarHelper.getYearMonthCalendarNum(calendarNum));
                mDayDataMap.put(calendarNum, union);
            }
            mbDataLoaded = true;
        }
        
        sendRecordChangeBrocast(Constants.ACTION_RECORD_CHANGE_FROM_LOAD);
    }
    
    /**
     * An empty store counts as all synced.
     */
    public boolean isAllSync() {
        synchronized (mLock) {
            for (RecordInfoUnion union : mAllDataListByCalendarAsc) {
                if (!union.isSync()) {
                    return false;
                }
            }
            return true;
        }
    }
    
    public List<RecordInfoUnion> getUnSyncRecordList() {
        List<RecordInfoUnion> list = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        synchronized (mLock) {
            for (RecordInfoUnion union : mAllDataListByCalendarAsc) {
                if (!union.isSync()) {
                    list.add(union);
                    sb.append(union.getCalendarNum() + ", ");
                }
            }
        }
        return list;
    }

    /**
     * Removes every entry of that day from its month list; an emptied list stays in the map, and a
     * month with no list is ignored.
     */
    private void delFromMonthDataMap(int calendarNum) {
        int yearMonth = CalendarHelper.getYearMonthCalendarNum(calendarNum);
        synchronized (mLock) {
            List<RecordInfoUnion> list = mMonthDataMap.get(yearMonth);
            if (list == null) {
                return;
            }
            Iterator<RecordInfoUnion> it = list.iterator();
            while (it.hasNext()) {
                RecordInfoUnion union = it.next();
                if (union.getCalendarNum() == calendarNum) {
                    it.remove();
                }
            }
        }
    }

    private void addToMonthDataMap(RecordInfoUnion recordInfo, int yearMonth) {
        synchronized (mLock) {
            List<RecordInfoUnion> list = mMonthDataMap.get(yearMonth);
            if (list == null) {
                list = new ArrayList<RecordInfoUnion>();
                mMonthDataMap.put(yearMonth, list);
            }
            list.add(recordInfo);
        }
    }

    /**
     * 签到，如果当天已经签到返回null
     */
    public RecordInfoUnion signIn(int calendarNum) {
        synchronized (mLock) {
            RecordInfoUnion oldUnion = mDayDataMap.get(calendarNum);
            if (oldUnion != null) {
                return null;
            }
            RecordInfoUnion union = new RecordInfoUnion(calendarNum);
            if (updateRecord2Dao(union)) {
                return union;
            }
        }
        
        return null;
    }

    /**
     * 删除签到，目前不做任何处理
     */
    public void delSignIn(int calendarNum) {
        synchronized (mLock) {
            RecordInfoUnion oldUnion = mDayDataMap.get(calendarNum);
            if (oldUnion == null) {
                return;
            }
        }
    }

    /**
     * 批量签到，已经签过的忽略
     */
    public boolean batchSignIn(List<Integer> calenderNumList) {
        // Days already present are skipped; if every day is present, an empty list is still passed
        // on.
        synchronized (mLock) {
            List<RecordInfoUnion> unionList = new ArrayList<>();
            for (int i : calenderNumList) {
                if (mDayDataMap.get(i) != null) {
                    continue;
                }
                unionList.add(new RecordInfoUnion(i));
            }
            return batchUpdateRecord2Dao(unionList);
        }
    }

    /**
     * 获取某一天的数据
     * 数据可能不存在，若不存在返回null
     */
    public RecordInfoUnion getRecord(int calendarNum) {
        // Reads under the lock.
        synchronized (mLock) {
            return mDayDataMap.get(calendarNum);
        }
    }

    /**
     * 默认动作 记录变化广播
     */
    public static void sendRecordChangeBrocast(){
        sendRecordChangeBrocast(Constants.ACTION_RECORD_CHANGE_FROM_OTHER);
    }

    /**
     * 带动作类型 记录变化广播
     */
    public static void sendRecordChangeBrocast(int action){
        // Receivers read the source code from the extra; the no-argument overload sends the
        // "other" code.
        Intent intent=new Intent("com.meldetro.precepts.record_change");
        intent.putExtra("ACTION_RECORD_CHANGE_FROM", action);
        PreceptsApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 新纪录加入内存，并排序。
     */
    private void addNewRecordInfo2Mem(RecordInfoUnion union){
        int calendarNum = union.getCalendarNum();
        int yearMonth = CalendarHelper.getYearMonthCalendarNum(calendarNum);
        synchronized (mLock) {
            addToMonthDataMap(union, yearMonth);
            mDayDataMap.put(calendarNum, union);
            mAllDataListByCalendarAsc.add(union);

            // Sorting after each append keeps the month list and the full list ascending; the day
            // map needs no order.
            sortListByCalendar(mMonthDataMap.get(yearMonth));
            sortListByCalendar(mAllDataListByCalendarAsc);

        }
    }

    private void sortListByCalendar(List<RecordInfoUnion> list) {
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, mSortComparator);
        }
    }

    /**
     * Returns the day before the earliest record, or -1 when there are no records.
     */
    public int getPreFirstSignCalendar(){
        int num = getFirstSignCalendar();
        if(num==-1){
            return -1;
        } else {
            return CalendarHelper.getYesterDayCalendarNumBy(num);
        }

    }
    public int getFirstSignCalendar(){
        List<RecordInfoUnion> list = getAllDataListByCalendarAsc();
        if(list.isEmpty()){
            return  -1;
        } else {
            return list.get(0).getCalendarNum();
        }
    }

    /**
     * 数据按日期从小到大排序
     */
    public List<RecordInfoUnion> getAllDataListByCalendarAsc() {
        // Returns a copy, so callers can iterate or change it without holding the lock.
        List<RecordInfoUnion> list = new ArrayList<>();
        synchronized (mLock) {
            list.addAll(mAllDataListByCalendarAsc);
        }
        return list;
    }
    
    /**
     * 数据按日期从小到大排序,排除未来
     */
    public List<RecordInfoUnion> getAllDataListByCaleAscExcludeFuture() {
        List<RecordInfoUnion> list = new ArrayList<>();
        int today = CalendarHelper.getTodayCalendarNum();
        synchronized (mLock) {
            for (RecordInfoUnion union : mAllDataListByCalendarAsc) {
                // Stops at the first day after today; ascending order guarantees no later entry is
                // earlier.
                if (union.getCalendarNum() > today) return list;
                list.add(union);
            }
        }
        return list;
    }

    /**
     * 获取某一月的全部数据
     */
    public List<RecordInfoUnion> getDataListByYearMonth(int year, int month) {
        int yearMonth = CalendarHelper.getCalendarNum(year,month);
        List<RecordInfoUnion> list = new ArrayList<>();
        synchronized (mLock) {
            List<RecordInfoUnion> monthList = mMonthDataMap.get(yearMonth);
            if(monthList!=null){
                list.addAll(monthList);
            }
        }

        return list;
    }
    
    /**
     * Drops from the caller's list, in place, any day edited while the sync ran, then clears that
     * set for the next sync. Only the remaining days are marked synced, in the database first and
     * in memory after. For example, synced days [1, 2, 3] with day 2 edited during the sync marks
     * only days 1 and 3, leaving day 2 pending.
     */
    public boolean updateSyncedRecord(List<Integer> syncedCalendarNumList) {
        synchronized (mLock) {
            syncedCalendarNumList.removeAll(mUnSyncCalendarNumList);
            mUnSyncCalendarNumList.clear();
            
            boolean bSuccess = RecordDao.getInstance().batchSetSyncedRecord(syncedCalendarNumList);
            if (!bSuccess) return false;

            for (int calendarNum : syncedCalendarNumList) {
                RecordInfoUnion union = mDayDataMap.get(calendarNum);
                if (union != null) union.setSync(true);
            }
            return true;
        }
    }
    
    /**
     * Scans from the newest day back for the first record whose value at index signIn is above
     * zero, and returns that day; if none has one, it returns today. For example, with three days
     * where only the middle one holds a positive value, the middle day is returned.
     */
    public int getLastMoreThanZeroCalendarNum(int signIn) {
        synchronized (mLock) {
            for (int i = mAllDataListByCalendarAsc.size()-1; i >= 0; i--) {
                if (mAllDataListByCalendarAsc.get(i).getRecordInfo().get(signIn) > 0) {
                    return mAllDataListByCalendarAsc.get(i).getCalendarNum();
                }
            }
        }
        
        return CalendarHelper.getTodayCalendarNum();
    }
}
