/*
 * Turns a selector template block into a selector result block. The constructor keeps the template
 * block and passes only the parameter map to the superclass, so the report and notifier arguments
 * are not stored. Execution fills the new block with values taken from the template's getters:
 * name, bounds, location names and both data lists.
 */
package com.fr.bi.report.core.cal;

import com.fr.bi.report.poly.BIPolyGESelectorBlock;
import com.fr.bi.report.poly.BIPolyGESelectorResBlock;
import com.fr.report.TemplateReport;
import com.fr.report.block.ResultBlock;
import com.fr.report.core.A.N;
import com.fr.report.core.A.h;

import java.util.Map;

public class BIPolyGESelectorBlockExecuter extends h {
    private static final long serialVersionUID = -8360375464329137825L;
	/**
	 * Kept only for execute4Poly; this is the typed template block that all result values are read
	 * from.
	 */
	private BIPolyGESelectorBlock tplBlock;

	public BIPolyGESelectorBlockExecuter(TemplateReport report, BIPolyGESelectorBlock tplBlock, Map params, N notifier) {
		super(params);
		this.tplBlock = tplBlock;
	}

	/**
	 * Builds a new result block by copying attributes, bounds, location names and both data sets
	 * from the template block; the arguments are not used.
	 */
	protected ResultBlock execute4Poly(int reportType, long startTime) {
       // A fresh result block is built on each call, so repeated executions never share one result
       // object.
       BIPolyGESelectorResBlock block = new BIPolyGESelectorResBlock();
       block.setBlockAttr(tplBlock.getBlockAttr());
       block.setBlockName(tplBlock.getBlockName());
       block.setBounds(tplBlock.getBounds());
       block.setDbName(tplBlock.getDbName());
       block.setTableName(tplBlock.getTableName());
       block.setFieldName(tplBlock.getFieldName());
       block.addAllData(tplBlock.getAllData());
       block.addSelectableData(tplBlock.getSelectableData());
       return block;
	}
}
