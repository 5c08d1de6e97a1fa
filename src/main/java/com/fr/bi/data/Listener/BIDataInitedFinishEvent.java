/*
 * Event that holds a relation-data object and a name; triggering it activates that name on the
 * object, and does nothing if the object is null or the name empty. isRegister compares by
 * identity, not equals.
 */
package com.fr.bi.data.Listener;

import com.fr.base.StringUtils;
import com.fr.bi.data.MRelationData;

/**
 * 数据初始化完成后触发的事件，激活对应的关联数据
 *
 */
public class BIDataInitedFinishEvent implements Event {
    private MRelationData rd = null;
    private String initedName = null;

    public BIDataInitedFinishEvent(MRelationData rd, String name) {
        this.rd = rd;
        this.initedName = name;
    }

    public boolean isRegister(MRelationData rd) {
        return this.rd == rd;
    }

    public MRelationData getMRelationData() {
        return rd;
    }


    public void triggerEvent() {
        if (rd != null && !StringUtils.isEmpty(initedName)) {
            rd.activeRelationData(initedName);
        }
    }
}
