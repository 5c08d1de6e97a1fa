package com.fr.data.condition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Column conditions joined one after the other: each with AND (0) or OR (1) to what comes before
 * it, evaluated left to right.
 */
public class ListCondition implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final int AND = 0;
    public static final int OR = 1;

    /**
     * joins and conditions grow together, so index i of one belongs with index i of the other.
     */
    private List joins = new ArrayList();
    private List conditions = new ArrayList();

    public void addJoinCondition(int join, CommonCondition condition) {
        joins.add(new Integer(join));
        conditions.add(condition);
    }

    /**
     * @return whether the values pass; an empty list passes everything
     */
    public boolean eval(Result result) {
        boolean pass = true;
        for (int i = 0; i < conditions.size(); i++) {
            CommonCondition c = (CommonCondition)conditions.get(i);
            boolean one = c.getCompare().eval(result.getValue(c.getColumnName()));
            // The first join is ignored and the first condition seeds the result. There is no
            // precedence. For example, true, OR false, AND false gives (true OR false) AND false =
            // false.
            pass = i == 0 ? one : (((Integer)joins.get(i)).intValue() == OR ? pass || one : pass && one);
        }
        return pass;
    }
}
