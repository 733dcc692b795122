/*
 * Stores per-day counts for six record types in int fields. They are reached either by direct
 * getters and setters or through get, set, addOne and reduceOne keyed by a record type constant.
 * isAllNone sums only the types RecordConfig reports as custom, while isChijie looks at one field
 * alone. The static helpers map a record type to an icon drawable from the application's
 * resources, to a color resource id, or to whether the type is counted by times.
 */
package com.meldetro.precepts.bean;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.RecordConfig;

import java.util.List;

/**
 * 记录信息。即戒律修持类型和数量
 * */
public class RecordInfo extends RecordInfoBase
{
  	/**
  	 * Nothing in this class checks counts against these limits; set, addOne and reduceOne store
  	 * whatever results.
  	 */
  	public static final int RECORD_MAX_TIMES = 9;
  	
  	public static final int RECORD_MAX_YIJING_TIMES = 5;
	
	private int ziwei = 0;
	private int fangshi = 0;
	private int kanhuang = 0;
	private int yiyin = 0;
	private int yijing = 0;
	private int yuwang = 0;
	
	/**
	 * 构造函数
	 * */
	public RecordInfo(int year, int month, int day)
	{
		super(year, month, day);
	}
	
	public RecordInfo(int calendarNum)
	{
		super(calendarNum);
	}
	
	/**
	 * 是否为默认状态，即数量皆为0
	 */
	public boolean isAllNone()
	{
		// True when the configured types sum to zero. For example, counts of 0 and 0 for two
		// configured types give true, while any configured type at 2 gives false.
		if(getCount() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean isMoHuCalendarNum(int calendarNum)
	{
		// Only the remainder is tested: a day number of 12300 gives true and 12301 gives false.
		if(calendarNum % 100 == 0)
		{
			return true;
		}
		
		return false;
	}
	
	private int getCount()
	{
		int count = 0;
		// Types missing from the configured list do not contribute, so a nonzero count of an
		// unconfigured type still leaves the sum at zero.
		List<Integer> recordTypeList = RecordConfig.getInstance().getCustomRecordTypeList();
		
		for(int recordType : recordTypeList)
		{
			count += get(recordType);
		}
		
		return count;
	}
	
	/**
	 * 是否为持戒状态，即紫薇数量为0
	 */
	public boolean isChijie()
	{
		// Only the ziwei count decides this, whatever the configured type list holds.
		if(ziwei == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void clone(RecordInfo info)
	{
		// Copies the base state first and then the six counts, making this instance match the
		// source without replacing it.
		super.clone(info);
		
		this.ziwei = info.getZiwei();
		this.fangshi = info.getFangshi();
		this.kanhuang = info.getKanhuang();
		this.yiyin = info.getYiyin();
		this.yijing = info.getYijing();
		this.yuwang = info.getYuwang();
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		// Delegates straight to the superclass clone; it is separate from the public
		// clone(RecordInfo), which copies into an existing instance.
		return super.clone();
	}
	
	public int get(int recordType)
	{
		// Unrecognised types, including the expanded content types, fall through and report zero.
		int recordCount = 0;
		
		switch(recordType)
		{
		case RECORD_TYPE_ZIWEI:
			recordCount = getZiwei();
			break;
			
		case RECORD_TYPE_FANGSHI:
			recordCount = getFangshi();
			break;
			
		case RECORD_TYPE_KANHUANG:
			recordCount = getKanhuang();
			break;
			
		case RECORD_TYPE_YIYIN:
			recordCount = getYiyin();
			break;
			
		case RECORD_TYPE_YIJING:
			recordCount = getYijing();
			break;
			
		case RECORD_TYPE_YUWANG:
			recordCount = getYuwang();
			break;

		default:
			break;
		}
		
		return recordCount;
	}
	
	public void set(int recordType, int recordCount)
	{
		// An unrecognised type is ignored and no count changes.
		switch(recordType)
		{
		case RECORD_TYPE_ZIWEI:
			setZiwei(recordCount);
			break;
			
		case RECORD_TYPE_FANGSHI:
			setFangshi(recordCount);
			break;
			
		case RECORD_TYPE_KANHUANG:
			setKanhuang(recordCount);
			break;
			
		case RECORD_TYPE_YIYIN:
			setYiyin(recordCount);
			break;
			
		case RECORD_TYPE_YIJING:
			setYijing(recordCount);
			break;
			
		case RECORD_TYPE_YUWANG:
			setYuwang(recordCount);
			break;

		default:
			break;
		}
	}

	public int getZiwei()
	{
		return ziwei;
	}

	public void setZiwei(int ziwei)
	{
		this.ziwei = ziwei;
	}

	public int getFangshi()
	{
		return fangshi;
	}

	public void setFangshi(int fangshi)
	{
		this.fangshi = fangshi;
	}

	public int getKanhuang()
	{
		return kanhuang;
	}

	public void setKanhuang(int kanhuang)
	{
		this.kanhuang = kanhuang;
	}

	public int getYiyin()
	{
		return yiyin;
	}

	public void setYiyin(int yiyin)
	{
		this.yiyin = yiyin;
	}

	public int getYijing()
	{
		return yijing;
	}

	public void setYijing(int yijing)
	{
		this.yijing = yijing;
	}

	public int getYuwang()
	{
		return yuwang;
	}

	public void setYuwang(int yuwang)
	{
		this.yuwang = yuwang;
	}
	
	public void addOne(int recordType)
	{
		switch(recordType)
		{
		case RECORD_TYPE_ZIWEI:
			ziwei ++;
			break;
			
		case RECORD_TYPE_FANGSHI:
			fangshi ++;
			break;
			
		case RECORD_TYPE_KANHUANG:
			kanhuang ++;
			break;
			
		case RECORD_TYPE_YIYIN:
			yiyin ++;
			break;
			
		case RECORD_TYPE_YIJING:
			yijing ++;
			break;
			
		case RECORD_TYPE_YUWANG:
			yuwang ++;
			break;

		default:
			break;
		}
	}
	
	public void reduceOne(int recordType)
	{
		// Counts are not floored at zero, so reducing a zero count yields -1.
		switch(recordType)
		{
		case RECORD_TYPE_ZIWEI:
			ziwei --;
			break;
			
		case RECORD_TYPE_FANGSHI:
			fangshi --;
			break;
			
		case RECORD_TYPE_KANHUANG:
			kanhuang --;
			break;
			
		case RECORD_TYPE_YIYIN:
			yiyin --;
			break;
			
		case RECORD_TYPE_YIJING:
			yijing --;
			break;
			
		case RECORD_TYPE_YUWANG:
			yuwang --;
			break;

		default:
			break;
		}
	}
	
	/**
	 * 根据行为类型，获取对应小图标的图片。
	 * */
	public static Drawable getRecordLittleIconDrawable(int recordType)
	{
		// Covers both the six counted types and the expanded content types; any other value throws
		// IllegalArgumentException before resources are touched.
		int resId = 0;
		switch(recordType)
		{
		case RECORD_TYPE_ZIWEI:
			resId = R.drawable.record_ziwei_l;
			break;
			
		case RECORD_TYPE_FANGSHI:
			resId = R.drawable.record_fangshi_l;
			break;
			
		case RECORD_TYPE_KANHUANG:
			resId = R.drawable.record_kanhuang_l;
			break;
			
		case RECORD_TYPE_YIYIN:
			resId = R.drawable.record_yiyin_l;
			break;
			
		case RECORD_TYPE_YUWANG:
			resId = R.drawable.record_yuwang_l;
			break;
			
		case RECORD_TYPE_YIJING:
			resId = R.drawable.record_yijing_l;
			break;

		case RECORD_TYPE_GONG:
			resId = R.drawable.record_gong_l;
			break;
			
		case RECORD_TYPE_GUO:
			resId = R.drawable.record_guo_l;
			break;
			
		case RECORD_TYPE_ZEN:
			resId = R.drawable.record_zen_l;
			break;
			
		case RECORD_TYPE_SPORTS:
			resId = R.drawable.record_sport_l;
			break;
			
		case RECORD_TYPE_BAD_HABIT:
			resId = R.drawable.record_bad_habit_l;
			break;

		case RECORD_TYPE_GOOD_HABIT:
			resId = R.drawable.record_good_habit_l;
			break;
			
		case RECORD_TYPE_SYMPTOM:
			resId = R.drawable.record_symptom_l;
			break;
			
		case RECORD_TYPE_NOTE:
			resId = R.drawable.record_note_l;
			break;
			
		default:
			throw new IllegalArgumentException("error recordType:" + recordType);
		}
		
		// Drawables are loaded through the application instance, so this static helper needs no
		// caller context.
		Resources resources = PreceptsApplication.getInstance().getResources();
		return resources.getDrawable(resId);
	}
	
	/**
	 * 根据行为类型，获取对应的颜色资源Id
	 * */
	public static int getColorResId(int recordType)
	{
		// Only the six counted types have colors; every other type, including the expanded ones,
		// returns 0, which callers must treat as no color.
		int colorResId = 0;
		
		switch(recordType)
		{
		case RECORD_TYPE_ZIWEI:
			colorResId = R.color.color_ziwei;
			break;
			
		case RECORD_TYPE_FANGSHI:
			colorResId = R.color.color_fangshi;
			break;
			
		case RECORD_TYPE_KANHUANG:
			colorResId = R.color.color_kanhuang;
			break;
			
		case RECORD_TYPE_YIYIN:
			colorResId = R.color.color_yiyin;
			break;
			
		case RECORD_TYPE_YUWANG:
			colorResId = R.color.color_yuwang;
			break;
			
		case RECORD_TYPE_YIJING:
			colorResId = R.color.color_yijing;
			break;

		default:
			break;
		}
		
		return colorResId;
	}
	
	/**
	 * 根据记录类型，判断该行为是否按“次数”进行记录
	 * */
	public static boolean isRecordByTimes(int recordType)
	{
		// Ziwei, fangshi and yijing are counted by times; every other type returns false.
		if(recordType == RECORD_TYPE_ZIWEI
		|| recordType == RECORD_TYPE_FANGSHI
		|| recordType == RECORD_TYPE_YIJING)
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	public String toString()
	{
		// Includes calendarNum so the output identifies which day the counts belong to.
		return "RecordInfo [ziwei=" + ziwei + ", fangshi=" + fangshi + ", kanhuang=" + kanhuang + ", yiyin=" + yiyin
				+ ", yijing=" + yijing + ", yuwang=" + yuwang + ", calendar=" + calendarNum + "]";
	}
	
	
}
