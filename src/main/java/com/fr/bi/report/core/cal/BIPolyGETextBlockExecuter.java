package com.fr.bi.report.core.cal;

import com.fr.bi.report.poly.BIPolyGETextBlock;
import com.fr.bi.report.poly.BIPolyGETextResBlock;
import com.fr.report.TemplateReport;
import com.fr.report.block.ResultBlock;
import com.fr.report.core.A.N;
import com.fr.report.core.A.h;

import java.util.Map;

public class BIPolyGETextBlockExecuter extends h {
    private static final long serialVersionUID = -1343916810029447884L;
	private BIPolyGETextBlock tplBlock;

	public BIPolyGETextBlockExecuter(TemplateReport report, BIPolyGETextBlock tplBlock, Map params, N notifier) {
		super(params);
		this.tplBlock = tplBlock;
	}

	/**
	 * Builds a new result block by copying attributes, bounds, style and value from the template
	 * block; the arguments are not used.
	 */
	protected ResultBlock execute4Poly(int reportType, long startTime) {
       BIPolyGETextResBlock block = new BIPolyGETextResBlock();
       block.setBlockAttr(tplBlock.getBlockAttr());
       block.setBlockName(tplBlock.getBlockName());
       block.setBounds(tplBlock.getBounds());
       block.setStyle(tplBlock.getStyle());
       block.setValue(tplBlock.getValue());
       return block;
	}
}
