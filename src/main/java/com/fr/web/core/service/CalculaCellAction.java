package com.fr.web.core.service;

import org.json.JSONObject;
import com.fr.report.book.FineBook;
import com.fr.report.cell.CellElement;
import com.fr.report.core.expand.PresentedBlock;
import com.fr.script.Calculator;
import com.fr.web.core.ReportSessionIDInfor;

/**
 * 计算单元格指令的Action基类
 */
public abstract class CalculaCellAction {

    protected Calculator prepareCalPresent4Recal(ReportSessionIDInfor sessionIDInfor) {
        return null;
    }

    /**
     * 算出重算过后的预览结果
     * @param jo 请求的JSONObject
     * @param cl 计算用的Calculator
     * @param blockPane 报表
     * @param rootPresentedBlockM 根展示块
     * @param cellElementVector 重算的单元格
     * @param pr 附加对象
     */
    protected void doPresetn4Recal(JSONObject jo, Calculator cl, FineBook blockPane, PresentedBlock rootPresentedBlockM, CellElement cellElementVector, Object pr) throws Exception {

    }


}
