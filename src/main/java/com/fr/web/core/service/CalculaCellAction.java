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

    /**
     * The base version returns no calculator, and doPresent4Recal does nothing. Both take effect
     * only when a subclass overrides them.
     */
    protected Calculator prepareCalPresent4Recal(ReportSessionIDInfor sessionIDInfor) {
        return null;
    }

    /**
     * 算出重算过后的预览结果
     * @param jo 请求的JSONObject
     * @param calculator 计算用的Calculator
     * @param book 报表
     * @param rootPresentedBlock 根展示块
     * @param cellElement 重算的单元格
     * @param extra 附加对象
     */
    protected void doPresent4Recal(JSONObject jo, Calculator calculator, FineBook book, PresentedBlock rootPresentedBlock, CellElement cellElement, Object extra) throws Exception {

    }


}
