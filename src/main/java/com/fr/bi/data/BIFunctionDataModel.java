/*
 * Adds one computed column after the columns of a wrapped DataModel. The constructor evaluates the
 * formula once per row. It renders the formula template with that row's values keyed by column
 * name, evaluates the result with a new Calculator, and stores it. Later reads only look up the
 * stored list.
 */
package com.fr.bi.data;

import com.fr.base.Formula;
import com.fr.base.core.util.TemplateUtils;
import com.fr.data.AbstractDataModel;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.script.Calculator;
import com.fr.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIFunctionDataModel extends AbstractDataModel {

	private String name = " ";//函数列列表x名称
	private String function = "";//公式
	private DataModel dataModel;
	private List res = new ArrayList();
	
	public BIFunctionDataModel(DataModel dataModel, String function, String name) throws Exception{
		this.dataModel = dataModel;
		this.function = function;
		this.name = name;
		this.evalFunction();
	}
	
	private void evalFunction() throws Exception {
		//执行公式
		int cc = this.dataModel.getColumnCount();
		int rc = this.dataModel.getRowCount();
		
		for(int i = 0; i < rc; i++){
			Map map = new HashMap();
			for(int j = 0; j< cc; j++){
				// Each value is turned into a string before substitution, so the formula receives
				// the row's values as text.
				map.put(dataModel.getColumnName(j), Utils.objectToString(dataModel.getValueAt(i, j)));
			}
			Calculator cal = Calculator.createCalculator();
			
			String str = TemplateUtils.renderParameter4Tpl(function, map);
			Formula formula = new Formula(str);
			
			// res gets exactly one entry per row, in row order, which getValueAt relies on.
			res.add(cal.eval(formula));
		}
		
	}
	
	public int getColumnCount() throws TableDataException {
		return dataModel.getColumnCount() + 1;
	}

	public String getColumnName(int columnIndex) throws TableDataException {
		if(columnIndex < dataModel.getColumnCount()){
			return dataModel.getColumnName(columnIndex);
		} else {
			return name;
		}
	}

	public int getRowCount() throws TableDataException {
		return dataModel.getRowCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) throws TableDataException {
		// Any column index at or past the wrapped count returns the computed value. For example,
		// with 3 wrapped columns, index 3 is the formula column.
		if(columnIndex < dataModel.getColumnCount()){
			return dataModel.getValueAt(rowIndex, columnIndex);
		} else {
			return res.get(rowIndex);
		}
	}

	public void release() throws Exception {
		dataModel.release();
		res.clear();
	}

}
