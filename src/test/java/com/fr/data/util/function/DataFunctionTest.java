/*
 * Checks aggregate functions that are fed one value at a time after a reset. It covers how each
 * one treats numbers, numeric strings, booleans, non-numeric strings and nulls, and the result it
 * gives on empty input. It also checks that a clone and a reset keep their states apart, and that
 * DefineSumFunction adds maps key by key.
 */
package com.fr.data.util.function;

import com.fr.script.Primitive;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class DataFunctionTest {

    private static Object run(DataFunction f, Object[] values) {
        // Resetting first means a function reused across calls starts empty.
        f.reset();
        for (int i = 0; i < values.length; i++) {
            f.addData(values[i]);
        }
        return f.getResult();
    }

    @Test
    public void aggregatesOnMixedInput() {
        Object[] mixed = {new Integer(3), "4.5", Boolean.TRUE, Boolean.FALSE, "x", null, Primitive.NULL, new Double(-2)};
        // The sum is 3 + 4.5 + 1 + 0 − 2 = 6.5, where true counts as 1 and "x" as 0.
        assertEquals(6.5, ((Number) run(new SumFunction(), mixed)).doubleValue(), 1e-9);
        // 3 + 4.5 + 1 + 0 + 0 - 2 over the 6 non-null values
        assertEquals(6.5 / 6, ((Number) run(new AverageFunction(), mixed)).doubleValue(), 1e-9);
        // Averaging nothing gives Integer 0 instead of dividing by zero.
        assertEquals(new Integer(0), run(new AverageFunction(), new Object[0]));
        // "x" is counted, but null and Primitive.NULL are not, which leaves 6.
        assertEquals(new Integer(6), run(new CountFunction(), mixed));
        assertEquals(4.5, ((Number) run(new MaxFunction(), mixed)).doubleValue(), 1e-9);
        // Whole results come back as Integer: the Double −2 gives Integer −2.
        assertEquals(new Integer(-2), run(new MinFunction(), mixed));
        // With no numeric input, max gives Integer 0.
        assertEquals(new Integer(0), run(new MaxFunction(), new Object[]{"x", null}));
        // Distinct values are "a", null and 1, so null counts as one value of its own.
        assertEquals(new Integer(3), run(new NoRepeatCountFunction(), new Object[]{"a", "a", null, new Integer(1), null}));
    }

    @Test
    public void resetAndCloneKeepStatesApart() throws Exception {
        SumFunction sum = new SumFunction();
        sum.addData(new Integer(5));
        // The clone is taken after 5 has been added, so it starts from 5 and then goes its own
        // way.
        DataFunction copy = (DataFunction) sum.clone();
        assertNotSame(sum, copy);
        copy.addData(new Integer(1));
        assertEquals(new Integer(5), sum.getResult());
        assertEquals(new Integer(6), copy.getResult());
        sum.reset();
        assertEquals(new Integer(0), sum.getResult());
    }

    @Test
    public void defineSumAddsKeyWise() {
        Map a = new HashMap();
        a.put("x", new Integer(1));
        a.put("y", "2");
        Map b = new HashMap();
        b.put("x", "4");
        // The string between the two maps is skipped.
        Map result = (Map) run(new DefineSumFunction(), new Object[]{a, "ignored", b});
        // Values under x are added: 1 + "4" gives 5.0.
        assertEquals(5.0, ((Number) result.get("x")).doubleValue(), 1e-9);
        // A key found in only one map keeps its value unchanged, still the string "2".
        assertEquals("2", result.get("y"));
    }
}
