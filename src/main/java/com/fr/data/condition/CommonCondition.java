package com.fr.data.condition;

/**
 * A condition on one column: its values are compared with a fixed value.
 */
public class CommonCondition implements java.io.Serializable {
    private String columnName;
    private Compare compare;

    /**
     * @param op one of the Compare operators
     */
    public CommonCondition(String columnName, int op, Object value) {
        this.columnName = columnName;
        // The operator and value are fixed here; only the column value changes between
        // evaluations.
        this.compare = new Compare(op, value);
    }

    public String getColumnName() {
        return columnName;
    }

    public Compare getCompare() {
        return compare;
    }
}
