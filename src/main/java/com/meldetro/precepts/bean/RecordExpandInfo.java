/*
 * Holds the free-text content of each expanded record type for one day, alongside a parsed label
 * list per type. setContent keeps the two in step by storing the text and rebuilding the matching
 * list through loadLabelList, while clone copies both from another instance. getContent and
 * getLabelList map a record type constant to its field, and isAllEmpty asks RecordExpandConfig
 * which types to check. Both constructors call init, so the label lists exist before any clone or
 * setContent call.
 */
package com.meldetro.precepts.bean;

import android.text.TextUtils;

import com.meldetro.precepts.helper.RecordExpandLabelUtil;
import com.meldetro.precepts.manager.RecordExpandConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩充记录数据
 * */
public class RecordExpandInfo extends RecordInfoBase
{
	/**
	 * Content fields start null and become non-null once setContent has been called for their
	 * type, since null input is stored as an empty string.
	 */
	private String contentGong = null;
	private String contentGuo = null;
	private String contentZen = null;
	private String contentSports = null;
	private String contentSymptom = null;
	private String contentBadHabit = null;
	private String contentGoodHabit = null;
	
	private String contentNote = null;
	
	/**
	 * Each list is created once by init and then only cleared and refilled, so references handed
	 * out by the getters keep seeing later updates.
	 */
	private List<String> labelListGong = null;
	private List<String> labelListGuo = null;
	private List<String> labelListZen = null;
	private List<String> labelListSports = null;
	private List<String> labelListSymptom = null;
	private List<String> labelListBadHabit = null;
    private List<String> labelListGoodHabit = null;
    private List<String> labelListNote = null;
	
    public RecordExpandInfo(int year, int month, int day)
    {
    	super(year, month, day);
    	
    	init();
    }
    
	public RecordExpandInfo(int calendarNum)
	{
		super(calendarNum);
    	
		init();
	}

	public void clone(RecordExpandInfo info)
	{
		// The base class copies its own state first; the string fields can be shared directly
		// because Strings are immutable.
		super.clone(info);
		
		this.contentGong = info.getContentGong();
		this.contentGuo = info.getContentGuo();
		this.contentZen = info.getContentZen();
		this.contentSports = info.getContentSports();
		this.contentSymptom = info.getContentSymptom();
		this.contentBadHabit = info.getContentBadHabit();
		this.contentGoodHabit = info.getContentGoodHabit();
		this.contentNote = info.getContentNote();

		// The lists are cleared and refilled instead of reassigned, so this instance keeps its own
		// list objects and never shares them with the source.
		this.labelListGong.clear();
		this.labelListGuo.clear();
		this.labelListZen.clear();
		this.labelListSports.clear();
		this.labelListSymptom.clear();
		this.labelListBadHabit.clear();
		this.labelListGoodHabit.clear();
		this.labelListNote.clear();

		this.labelListGong.addAll(info.getLabelListGong());
	    this.labelListGuo.addAll(info.getLabelListGuo());
	    this.labelListZen.addAll(info.getLabelListZen());
	    this.labelListSports.addAll(info.getLabelListSports());
	    this.labelListSymptom.addAll(info.getLabelListSymptom());
	    this.labelListBadHabit.addAll(info.getLabelListBadHabit());
	    this.labelListGoodHabit.addAll(info.getLabelListGoodHabit());
	    this.labelListNote.addAll(info.getLabelListNote());
	}
	
	private void init()
	{
		labelListGong = new ArrayList<String>();
		labelListGuo = new ArrayList<String>();
		labelListZen = new ArrayList<String>();
		labelListSports = new ArrayList<String>();
		labelListSymptom = new ArrayList<String>();
		labelListBadHabit = new ArrayList<String>();
		labelListGoodHabit = new ArrayList<String>();
		labelListNote = new ArrayList<String>();
	}
	
	/**
	 * 是否所有的内容都为空
	 * */
	public boolean isAllEmpty()
	{
		// Only types in the configured custom list are checked; content of any other type is
		// ignored, and an empty configuration list gives true.
		List<Integer> recordList = RecordExpandConfig.getInstance().getCustomRecordList();
		String content = null;
		for(int recordtype : recordList)
		{
			content = getContent(recordtype);
			// TextUtils.isEmpty treats both null and empty strings as empty, so a field that was
			// never set and one set from null both count as empty.
			if(!TextUtils.isEmpty(content))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 获取功内容标签列表
	 * */
	public List<String> getLabelListGong()
	{
		return labelListGong;
	}
	
	/**
	 * 获取过内容标签列表
	 * */
	public List<String> getLabelListGuo()
	{
		return labelListGuo;
	}
	
	/**
	 * 获取禅内容标签列表
	 * */
	public List<String> getLabelListZen()
	{
		return labelListZen;
	}
	
	/**
	 * 获取运动内容标签列表
	 * */
	public List<String> getLabelListSports()
	{
		return labelListSports;
	}
	
	/**
	 * 获取症状内容标签列表
	 * */
	public List<String> getLabelListSymptom()
	{
		return labelListSymptom;
	}
	
	/**
	 * 获取坏习惯内容标签列表
	 * */
	public List<String> getLabelListBadHabit()
	{
		return labelListBadHabit;
	}
	
	/**
	 * 获取好习惯内容标签列表
	 * */
	public List<String> getLabelListGoodHabit()
	{
		return labelListGoodHabit;
	}
	
	/**
	 * 获取笔记内容标签列表
	 * */
	public List<String> getLabelListNote()
	{
		return labelListNote;
	}
	
	/**
	 * 根据记录类型获取对应的标签列表
	 * */
	public List<String> getLabelList(int recordType)
	{
		// An unrecognised type falls through to default and returns null, so callers must check
		// before using the list.
		List<String> labelList = null;
		switch(recordType)
		{
		case RECORD_TYPE_GONG:
			labelList = labelListGong;
			break;
			
		case RECORD_TYPE_GUO:
			labelList = labelListGuo;
			break;
			
		case RECORD_TYPE_ZEN:
			labelList = labelListZen;
			break;
			
		case RECORD_TYPE_SPORTS:
			labelList = labelListSports;
			break;
			
		case RECORD_TYPE_SYMPTOM:
			labelList = labelListSymptom;
			break;
			
		case RECORD_TYPE_BAD_HABIT:
			labelList = labelListBadHabit;
			break;
			
		case RECORD_TYPE_GOOD_HABIT:
			labelList = labelListGoodHabit;
			break;
			
		case RECORD_TYPE_NOTE:
			labelList = labelListNote;
			break;

		default:
			
			break;
		}
		
		return labelList;
	}
	
	public String getContent(int recordType)
	{
		// Returns null for an unrecognised type and for a known type whose content was never set.
		String content = null;
		switch(recordType)
		{
		case RECORD_TYPE_GONG:
			content = contentGong;
			break;
			
		case RECORD_TYPE_GUO:
			content = contentGuo;
			break;
			
		case RECORD_TYPE_ZEN:
			content = contentZen;
			break;
			
		case RECORD_TYPE_SPORTS:
			content = contentSports;
			break;
			
		case RECORD_TYPE_SYMPTOM:
			content = contentSymptom;
			break;
			
		case RECORD_TYPE_BAD_HABIT:
			content = contentBadHabit;
			break;

		case RECORD_TYPE_GOOD_HABIT:
			content = contentGoodHabit;
			break;
			
		case RECORD_TYPE_NOTE:
			content = contentNote;
			break;
			
		default:
			
			break;
		}
		
		return content;
	}
	
	/**
	 * Returns the calendarNum field inherited from RecordInfoBase.
	 */
	@Override
	public int getCalendarNum()
	{
		return calendarNum;
	}

	public String getContentGong()
	{
		return contentGong;
	}

	public String getContentGuo()
	{
		return contentGuo;
	}

	public String getContentZen()
	{
		return contentZen;
	}

	public String getContentSports()
	{
		return contentSports;
	}

	public String getContentSymptom()
	{
		return contentSymptom;
	}

	public String getContentBadHabit()
	{
		return contentBadHabit;
	}

	public String getContentGoodHabit()
	{
		return contentGoodHabit;
	}

	public String getContentNote()
	{
		return contentNote;
	}
	
	public void setContent(int recordType, String content)
	{
		// Null is normalised to an empty string, so the stored content is never null and the label
		// parser never receives null.
		if(content == null)
		{
			content = "";
		}
		
		// There is no default branch, so an unrecognised type leaves every field and list
		// unchanged.
		switch(recordType)
		{
		case RECORD_TYPE_GONG:
			this.contentGong = content;
			loadLabelList(labelListGong, content);
			break;
			
		case RECORD_TYPE_GUO:
			this.contentGuo = content;
			loadLabelList(labelListGuo, content);
			break;
			
		case RECORD_TYPE_ZEN:
			this.contentZen = content;
			loadLabelList(labelListZen, content);
			break;
			
		case RECORD_TYPE_SPORTS:
			this.contentSports = content;
			loadLabelList(labelListSports, content);
			break;
			
		case RECORD_TYPE_SYMPTOM:
			this.contentSymptom = content;
			loadLabelList(labelListSymptom, content);
			break;
			
		case RECORD_TYPE_BAD_HABIT:
			this.contentBadHabit = content;
			loadLabelList(labelListBadHabit, content);
			break;

		case RECORD_TYPE_GOOD_HABIT:
			this.contentGoodHabit = content;
			loadLabelList(labelListGoodHabit, content);
			break;
			
		case RECORD_TYPE_NOTE:
			this.contentNote = content;
			loadLabelList(labelListNote, content);
			break;
		}
	}
	
	/**
	 * Clears first so old labels never survive; if RecordExpandLabelUtil returns null, the list is
	 * left empty rather than unchanged.
	 */
	public void loadLabelList(List<String> labelList, String content)
	{
		labelList.clear();
		
		List<String> tempLabelList = RecordExpandLabelUtil.labelsStr2List(content);
		if(tempLabelList != null)
		{
			labelList.addAll(tempLabelList);
		}
	}
	
	@Override
	public String toString()
	{
		// The label lists are left out because they are derived from the content strings.
		return "RecordExpandInfo [contentGong=" + contentGong + ", contentGuo=" + contentGuo + ", contentZen=" + contentZen
				+ ", contentSports=" + contentSports + ", contentSymptom=" + contentSymptom + ", contentBadHabit="
				+ contentBadHabit + ", contentGoodHabit=" + contentGoodHabit + ", contentNote=" + contentNote + "]";
	}

}
