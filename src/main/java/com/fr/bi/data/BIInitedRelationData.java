/*
 * Builds and serves a row-to-row mapping between two registered tables that are joined on one
 * field each. tryInitData takes both tables' grouped columns from BIInitedTableDataManager and
 * matches groups of equal value. For each table it stores an array, indexed by that table's row,
 * holding the matching rows of the other table; exeRows then translates row sets through that
 * array, and isMoreRelation reports whether a side can reach several rows. Both tables must
 * already be inited, or the build returns without marking this data inited. release drops the
 * mapping, but the one-to-many flags stay.
 */
package com.fr.bi.data;

import com.fr.base.ArrayUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.list.IntList;
import com.fr.bi.data.tabledatapackage.BITableDataFieldRelation;

import java.util.Arrays;

public class BIInitedRelationData extends BIInitedData {
	private BITableDataFieldRelation dataRelation;
	/**
	 * Indexed like the relation's table names: entry i is true when some row of table i matches
	 * more than one row of the other table.
	 */
	private boolean[] one2moreRelation = null;
	/**
	 * Two Object[] arrays, one per table in the relation's name order; entry r of array i is the
	 * int[] of the other table's rows that row r matches, or null when nothing matched.
	 */
	private Object[] indexRowsResult;
	private Object lock = new Object();
	private boolean isInitStart = false;
	

	public BIInitedRelationData(BITableDataFieldRelation dataRelation) {
		this.dataRelation = dataRelation;
	}
		
	public String[] getRelatedTableNames() {
		return dataRelation.getTableNames();
	}
	
	public String getOtherRelationTableData(String s) {
		return getOtherRelationTableData(s, false);
	}
	
	public boolean isInitStart() {
		return isInitStart;
	}

	public void setInitStart(boolean isInitStart) {
		this.isInitStart = isInitStart;
	}

	/**
	 * Returns the other table's name only while forceGet is set or the data is not inited yet;
	 * otherwise, or when s names neither table, returns null.
	 */
	public String getOtherRelationTableData(String s, boolean forceGet){
		if(forceGet || !isInited) {
			String[] tablenames = dataRelation.getTableNames();
			if(tablenames[0].equals(s)){
				return tablenames[1];
			}else if(tablenames[1].equals(s)){
				return tablenames[0];
			}
		}
		return null;
	}
	
	public boolean hasTableName(String name){
		String[] tablenames = dataRelation.getTableNames();
		return tablenames[0].equals(name) || tablenames[1].equals(name);
	}

	/**
	 * False when either entry is null or not yet inited, since the build reads group values and
	 * rows from both tables.
	 */
	private boolean checkInitedTableData(BIInitedTableData[] initedTableData){
		int l = initedTableData.length;
		for(int i = 0; i<l; i++){
			if(initedTableData[i] == null || !(initedTableData[i].isInited()) ){
				return false;
			}
		}
		return true;
	}
	
	private BIInitedTableData findInitedTableData(String tablename){
		return BIInitedTableDataManager.getTDManager().getBIInitedTableData(tablename);
	}

	public synchronized void initData() {
		if(isInited){	
			return;
		}
		setInitStart(true);
		new DataIniter().start();
	}
	
	
	/*
	 * 考虑多线程同时去初始化的情况，添加synchronized
	 * */
	protected void tryInitData() {
		synchronized(lock) {
			String[] tablenames = dataRelation.getTableNames();
			BIInitedTableData[] initedTableData = new BIInitedTableData[2];
			// The manager throws NoInitedTableDataException for a name it does not hold, and that
			// exception leaves this method before the try block.
			initedTableData[0] = findInitedTableData(tablenames[0]);
			initedTableData[1] = findInitedTableData(tablenames[1]);
			if(!checkInitedTableData(initedTableData)) {
				return;	
			}
			
			indexRowsResult = new Object[2];
			String[] fieldNames = dataRelation.getFieldNames();
			try {
				int row0 = initedTableData[0].getRecordCount();
				int row1 = initedTableData[1].getRecordCount();
				Object[] lessRowsResult = new Object[row0];
				Object[] moreRowsResult = new Object[row1];
				
				int lessIndex = 0;
				int moreIndex = 1;
				
				// The outer loop runs over the groups of the table with fewer records; on a tie,
				// table 0 counts as the smaller one.
				if(row0 > row1){
					lessIndex = 1;
					moreIndex = 0;
					lessRowsResult = new Object[row1];
					moreRowsResult = new Object[row0];
				}
				
				int moreLength = initedTableData[moreIndex].getGroupLength(fieldNames[moreIndex]);
				String lessFieldName = fieldNames[lessIndex];
				String moreFieldName = fieldNames[moreIndex];
				int lessColIndex = initedTableData[lessIndex].getColumnIndex(lessFieldName);
				int moreColIndex = initedTableData[moreIndex].getColumnIndex(moreFieldName);
				Object lessValue;
				Object moreValue;
				one2moreRelation = new boolean[2];
				int lessLength = initedTableData[lessIndex].getGroupLength(lessFieldName);
				// Each group of the smaller table is compared with the larger table's groups, and
				// the break stops at the first equal value. Example: smaller groups x->[0,2],
				// y->[1] and larger x->[0,1] map smaller rows 0 and 2 to [0,1] and larger rows 0
				// and 1 to [0,2], leave smaller row 1 null, and set both flags because each
				// matched group has two rows.
				for(int i = 0; i < lessLength; i++){
					lessValue = initedTableData[lessIndex].getGroupValue(lessColIndex,i);
					for (int j = 0;j < moreLength; j++){
						moreValue = initedTableData[moreIndex].getGroupValue(moreColIndex, j);
						if(ComparatorUtils.equals(lessValue, moreValue)){
							
							int[] lessRows = initedTableData[lessIndex].getGroupRows(lessColIndex, i);
							int[] moreRows = initedTableData[moreIndex].getGroupRows(moreColIndex, j);
							
							if(!one2moreRelation[lessIndex] && moreRows.length > 1)
								one2moreRelation[lessIndex] = true;
							if(!one2moreRelation[moreIndex] && lessRows.length > 1)
								one2moreRelation[moreIndex] = true;	
							
							fillRelation(lessRows,moreRows,lessRowsResult,moreRowsResult);												
							
							break;
						}
					}
				}
				
				indexRowsResult[lessIndex] = lessRowsResult;
				indexRowsResult[moreIndex] = moreRowsResult;
				// Only a complete build counts as inited; after an exception a later call tries
				// again.
				isInited = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * Each row of one group points to the same shared array of the other group's rows, not to a
	 * copy.
	 */
	private void fillRelation(int[] lessRows, int[] moreRows, Object[] lessRowsResult,Object[] moreRowsResult) {
		int l = lessRows.length;
		for (int i = 0; i<l; i++){
			lessRowsResult[lessRows[i]] = moreRows;
		}
		
		l = moreRows.length;
		for (int i = 0; i<l; i++){
			moreRowsResult[moreRows[i]] = lessRows;
		}
	}
	
	/**
	 * Needs a build to have run, since the flag array is created there; the flag returned is for
	 * tableNames[0]'s side.
	 */
	public boolean isMoreRelation(String[] tableNames){
		return one2moreRelation[getIndexByNames(tableNames)];
	}
	
	/**
	 * Returns 1 when tableNames[0] equals the relation's second name, else 0, so a first name that
	 * matches neither table is treated as table 0.
	 */
	private int getIndexByNames(String[] tableNames) {
		int indexTD = 0;
		if(tableNames[0].equals(dataRelation.getTableNames()[1])){
			indexTD = 1;
		}
		return indexTD;
	}

	/**
	 * Concatenates, in srcRows order, the other table's rows matched by each source row;
	 * duplicates are kept, and null srcRows or a null final result gives an empty array. Example:
	 * with the mapping above, srcRows [0,2] of the smaller table gives [0,1,0,1].
	 */
	public int[] exeRows(String[] tableNames, int[] srcRows) throws Exception {
		if(srcRows == null){
			return new int[0];
		}
		
		int indexTD = getIndexByNames(tableNames);
		
		Object[] indexRows = (Object[]) indexRowsResult[indexTD];
		int[] rows = new int[0];
		int l = srcRows == null ? 0 : srcRows.length;
		for (int k = 0; k < l; k++){
			if(k == 0){
				rows = (int[])(indexRows[srcRows[0]]);
			}else{
				rows = (int[]) ArrayUtils.addAll(rows, (int[])(indexRows[srcRows[k]]));
			}
		}
		if(rows == null){
			rows = new int[0];
		}
		return rows;
	}

	
	@SuppressWarnings("unused")
	private int[] unitNoRepeatArray(int[] array0,int[] array){
		if(array0 == null){
			return array;
		}else if(array == null){
			return array0;
		}
		
		IntList il = IntList.asList(array0);

		int l = array.length;
		for (int i = 0; i< l; i++){
			int j = Arrays.binarySearch(array0, array[i]);
			if(j<0){
				il.add(array[i]);
			}
			
		}
		
		return il.toArray();
	}
	public void diskCache() {}
	
	/**
	 * Does nothing unless inited; the mapping arrays are dropped, so a later build creates new
	 * ones.
	 */
	public void release() {
		if(!isInited)
			return;

		isInited = false;
		
		int l = indexRowsResult == null ? 0 : indexRowsResult.length;
		for(int i = 0; i< l; i++){
			indexRowsResult[i] = null;
		}
		indexRowsResult = null;		
	}

	/**
	 * True when the two names are this relation's tables in either order.
	 */
	public boolean match(String[] tablenames) {
		String[] names = dataRelation.getTableNames();
		if( (tablenames[0].equals(names[0]) && tablenames[1].equals(names[1])) ||
			(tablenames[0].equals(names[1]) && tablenames[1].equals(names[0])) ){
			return true;
		}
		return false;
	}

}
