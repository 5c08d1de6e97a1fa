/*
 * Wraps a DataModel and replaces each value of one named column with the name of its group,
 * leaving the other columns unchanged. args[0] selects the scheme: 0 for numeric ranges, 1 for
 * named sets of strings, 3 for date periods. A value that fits no group gets the localized
 * "Other". Groups are worked out on every read, not cached.
 */
package com.fr.bi.data;

import com.fr.base.ArrayUtils;
import com.fr.base.Inter;
import com.fr.bi.util.BIDataUtils;
import com.fr.data.AbstractDataModel;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.util.Utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 分组后的数据模型类
 */
public class BIGroupDataModel extends AbstractDataModel {

	public static final String SEPARATOR = ",";
	public static final String NUMBERSEPA = "--";//在做多维的时候，数字的key有分组阀值
	private String field = "";//分组的字段
	private int fieldIndex;
	private String[] args = ArrayUtils.EMPTY_STRING_ARRAY;//分组参数，0，1,2表示分组设置,args=['n', page(数值类型),distince（明细分组方式）,区间列表]；3表示时间设置,args['y','month'];
	private DataModel dataModel;
	
	public BIGroupDataModel(DataModel dataModel, String field, String[] args) throws TableDataException{
		this.dataModel = dataModel;
		this.field = field;
		this.args = args;
		// The grouped column is resolved by name once, at construction.
		this.fieldIndex = BIDataUtils.getColumnIndex(this.dataModel, this.field);
	}
	
	/**
	 * 获取元素的分组名
	 * @param x
	 * @return
	 * @throws TableDataException 
	 */
	public String getGroup(Object x) throws TableDataException{
		// The numeric and date schemes also need a value of that type. For example, scheme 0 with
		// a string value gives Other, whereas scheme 1 accepts any value as text.
		if(0 == Integer.parseInt(args[0]) && x instanceof Number){//数字列
			return this.getNumberGroupName(((Number)x).doubleValue());
		} else if(3 == Integer.parseInt(args[0]) && x instanceof Date){//时间列
			return this.getDateGroupName((Date)x);
		} else if(1 == Integer.parseInt(args[0])){//默认列
			return this.getGroupName(Utils.objectToString(x));
		}
		return Inter.getLocText("Other");	
	}
	
	/**
	 * 数字分组
	 * @param x
	 * @return
	 */
	private String getNumberGroupName(double x){
		// args[1] and args[2] bound the range inclusively, and args[3] is the bucket width. With
		// start 0, end 100 and width 10, x=25 gives v=2 and s=20.0, so the name is "20.0--30.0".
		// x=100 gives "100.0--110.0".
		double start = Double.parseDouble(args[1]);
		double end = Double.parseDouble(args[2]);
		double pat = Double.parseDouble(args[3]);
		
		if(x >= start && x <= end){
			double v = (int)((x - start)/pat);
			double s = v * pat + start;
			return new StringBuffer().append(s).append(NUMBERSEPA).append(s+pat).toString();
		}
		
		return Inter.getLocText("Other");
	}
	
	/**
	 * 时间分组
	 * @param date
	 * @return
	 */
	private String getDateGroupName(Date date){
		Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        
		// args[1] picks the period: 0 year, 1 quarter, 2 month, 3 week. For example, a May date
		// with code 1 gives month index 4, then 4/3+1=2, so the name is "<year>Y, 2Q".
		if(0 == Integer.parseInt(args[1])){//年
			return new StringBuffer().append(calendar.get(Calendar.YEAR)).append("Y").toString();
		} else if(1 == Integer.parseInt(args[1])){//季度
			return new StringBuffer().append(calendar.get(Calendar.YEAR)).append("Y").append(SEPARATOR).append(" ").append((calendar.get(Calendar.MONTH)/3+1)).append("Q").toString();
		} else if(2 == Integer.parseInt(args[1])){//月
			return new StringBuffer().append(calendar.get(Calendar.YEAR)).append("Y").append(SEPARATOR).append(" ").append((calendar.get(Calendar.MONTH)+1)).append("M").toString();
		} else if(3 == Integer.parseInt(args[1])){//周
			// Weeks pair WEEK_OF_YEAR with the week-based year, so a day near the turn of the year
			// is named by the year its week belongs to.
			return new StringBuffer().append(calendar.getWeekYear()).append("Y").append(SEPARATOR).append(" ").append(calendar.get(Calendar.WEEK_OF_YEAR)).append("W").toString();
		}
	
		return Inter.getLocText("Other");
	}
	
	/**
	 * 字符串 in 分组
	 * @param x
	 * @return
	 */
	private String getGroupName(String x){
		// args[1] lists the group names, separated by commas, and args[2] onward list each group's
		// members in the same order. For example, with args ['1','A,B','x,y','z'], 'y' gives A,
		// 'z' gives B and 'w' gives Other.
		String[] gn = args[1].split(SEPARATOR);
		int nl = 2 + gn.length;
		int le = (nl < args.length) ? nl :  args.length;
		for(int i = 2; i < le; i++){
			if(Arrays.asList(args[i].split(SEPARATOR)).contains(x)){
				return gn[i - 2];
			}
		}
		
		// If args hold more member lists than there are names, the extra lists are not searched,
		// and an unmatched value keeps its own text instead of Other.
		if(le != args.length){
			return x;
		}
		
		return Inter.getLocText("Other");
	}
	
	public int getColumnCount() throws TableDataException {
		return dataModel.getColumnCount();
	}

	public String getColumnName(int columnIndex) throws TableDataException {
		return dataModel.getColumnName(columnIndex);
	}

	public int getRowCount() throws TableDataException {
		return dataModel.getRowCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) throws TableDataException {
		if(columnIndex == this.fieldIndex){
			return this.getGroup(dataModel.getValueAt(rowIndex, this.fieldIndex));
		} else {			
			return dataModel.getValueAt(rowIndex, columnIndex);
		}
	}

	public void release() throws Exception {
		dataModel.release();
	}
	

}
