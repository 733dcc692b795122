/*
 * Tracks the app's activities and fragments in lists held by one shared instance, and tells
 * registered callbacks when a screen's active state changes or when the app as a whole enters or
 * leaves the foreground. addActivity, delActivity and onStart keep the activity list ordered so
 * the most recently added or started activity is last, which is what getTopActivity returns.
 * onActiveChange forwards every change to the callbacks and, for class-level changes, recomputes
 * foreground state from the BasicActivity and BasicFragmentActivity entries. The lists are plain
 * LinkedLists with no locking.
 */
package com.meldetro.precepts.ui.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.im.ChatActivity;
import com.meldetro.precepts.im.FragmentChat;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.basic.BasicFragmentActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity管理
 */
public class UIManager {
	private static UIManager mInstance;
	private List<CallBack> mCallBackList = null;
	private List<Activity> mActivityList = null;
	private List<Fragment> mFragmentList = null;
	/**
	 * Last foreground state reported to callbacks; it starts false, so the first class-level
	 * change made while an activity is active reports true.
	 */
	private boolean mIsForeground = false;
	
	private UIManager(){
		mActivityList = new LinkedList<Activity>();
		mFragmentList = new LinkedList<>();
		mCallBackList = new LinkedList<CallBack>();
	}
	
	/**
	 * Creates the single instance lazily, checking for null again under the class lock so two
	 * threads racing here still build only one.
	 */
	public static UIManager getInstance(){
		if (mInstance == null){
			synchronized (UIManager.class) {
				if (mInstance == null) {
					mInstance = new UIManager();
				}
			}
		}
		return mInstance;
	}
	
	public void registerCallBack(CallBack cb){
		mCallBackList.add(cb);
	}
	
	public void unregisterCallBack(CallBack cb){
		mCallBackList.remove(cb);
	}
	
	public Activity getTopActivity(){
		if (mActivityList != null && mActivityList.size() > 0){
			return mActivityList.get(mActivityList.size()-1);
		}
		return null;
	}
	
	/**
	 * Matches on simple class name, so every tracked instance of that class is finished and
	 * dropped; the iterator's remove avoids a ConcurrentModificationException while looping.
	 */
	public void finishActivity(String activityName){
		Iterator<Activity> iter = mActivityList.iterator();
		while(iter.hasNext()) { 
			Activity ac = iter.next();
			if (ac.getClass().getSimpleName().equals(activityName)) {
				ac.finish();
				iter.remove();
			}
		}
	}
	
	//检测程序是否只有一个窗口存在--ActivityList中的内容可能有多个，但是窗口只有一个
	public boolean isSingleActivity(){		
		try{
			ActivityManager am = (ActivityManager) PreceptsApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
			if (list != null && !list.isEmpty() && list.get(0).numActivities < 2){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Adding an activity that is already tracked moves it to the end rather than storing a
	 * duplicate, so the end of the list stays the newest.
	 */
	public void addActivity(Activity act){
		if(act == null) return;
		if (!mActivityList.contains(act)){
			mActivityList.add(act);
		}else {
			mActivityList.remove(act);
			mActivityList.add(act);
		}
	}

	/**
	 * Same move-to-end rule as addActivity, applied to fragments.
	 */
	public void addFragment(Fragment f){
		if (f == null) {
			return;
		}

		if (!mFragmentList.contains(f)){
			mFragmentList.add(f);
		} else {
			mFragmentList.remove(f);
			mFragmentList.add(f);
		}
	}
	
	public void delActivity(Activity act){
		if(act == null) return;
		if (mActivityList.contains(act)){
			mActivityList.remove(act);
		}
	}

	public void delFragment(Fragment f){
		if (f == null) {
			return;
		}

		if (mFragmentList.contains(f)){
			mFragmentList.remove(f);
		}
	}
	
    public void onStart(Activity act) {   
    	if (mActivityList == null|| mActivityList.size() <= 0){
    		return;
    	}
    	
    	// An activity not in the list (-1) or already last is left where it is;
    	// others move to the end.
    	int idx = mActivityList.indexOf(act);
    	if (idx < 0 || idx == mActivityList.size() - 1){
    		return;
    	}
    	
    	if (mActivityList.remove(act)){
    		mActivityList.add(act);
    	}
    }
    
    /**
     * Only BasicActivity and BasicFragmentActivity entries count; any other activity type is
     * ignored even if visible.
     */
    public boolean isForeground(){
    	for(Activity act : mActivityList){
    		if (act instanceof BasicActivity){
    			if (((BasicActivity) act).isActive()){
	    			return true;
	    		}
    		} else if (act instanceof BasicFragmentActivity) {
    			if (((BasicFragmentActivity) act).isActive()){
	    			return true;
	    		}
    		}
    	}  	
    	return false;
    }
    
    /**
     * Calls finish on each tracked activity but leaves every entry in the list.
     */
    public void finishAll(){
    	if (mActivityList == null){
    		return;
    	}
    	
    	for(Activity act : mActivityList){
    		act.finish();
    	}
    }
    
    public void onActiveChange(String className, boolean active, boolean isClass) {
    	for (CallBack cb: mCallBackList) {
    		cb.onActiveChange(className, active, isClass);
    	}
    	
    	// Screen-level changes stop after notifying callbacks; only class-level ones can change
    	// foreground state.
    	if (!isClass){
    		return;
    	}
    	
    	boolean newForeground = isForeground();
    	// Callbacks hear about foreground only when it flips, so repeated changes within one state
    	// send nothing.
    	if (newForeground == mIsForeground){
    		return;
    	}
    		
    	mIsForeground = newForeground;
    	for (CallBack cb: mCallBackList) {
    		cb.onForegroundChange(mIsForeground);  		
    	}

		// Runs on every foreground flip, in either direction.
		FileUtil.clearRxGalleryCacheFiles();
    }

	/**
	 * Checks tracked ChatActivity instances first, then FragmentChat instances, and returns true
	 * at the first active one.
	 */
	public boolean existActiveIMActivity() {

    	if (mActivityList != null) {
			for(Activity act : mActivityList){

				if (act instanceof ChatActivity) {
					if (((ChatActivity) act).isActive()) {
						return true;
					}
				}
			}
		}

    	if (mFragmentList != null ) {
			for(Fragment f : mFragmentList){

				if (f instanceof FragmentChat) {
					if (((FragmentChat) f).isActive()) {
						return true;
					}
				}
			}
		}

    	return false;
	}
    
    public static interface CallBack{    
    	void onForegroundChange(boolean isForeground);  	
		void onActiveChange(String className, boolean active, boolean isClass);
    }
}
