/*
 * Exercises formula functions by evaluating text formulas with a Calculator. sheetCalculator
 * pushes a namespace that resolves cell references and ranges against the fixed CELLS grid, so
 * formulas such as TAN(A1) or WEIGHTEDAVERAGE(A1:A4,B1:B4) receive real numbers. number()
 * evaluates a formula and turns its result into a double. The second test uses a bare calculator
 * and writes an image into a temporary folder. It also sets the current Env for one evaluation and
 * resets it afterwards.
 */
package com.fr.script.function;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.dav.LocalEnv;
import com.fr.script.AbstractNameSpace;
import com.fr.script.Calculator;
import com.fr.script.Function;
import com.fr.script.Primitive;
import com.fr.script.core.parser.ColumnRowLiteral;
import com.fr.script.core.parser.ColumnRowRange;
import com.fr.script.core.parser.UtilEvalError;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.imageio.ImageIO;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The functions of com.fr.script.function, each reached by its name through the Calculator.
 */
public class FunctionsTest {
    /**
     * JUnit gives each test a new folder and removes it when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A sheet with 10, 9, 8, 7 in A1:A4 and the weights 0.2, 0.1, 0.3, 0.4 in B1:B4. */
    private static final Object[][] CELLS = {
            {new Integer(10), new Integer(9), new Integer(8), new Integer(7)},
            {new Double(0.2), new Double(0.1), new Double(0.3), new Double(0.4)}};

    /**
     * The namespace offers no functions of its own and answers only cell and range references.
     */
    private static Calculator sheetCalculator() {
        Calculator c = Calculator.createCalculator();
        c.pushNameSpace(new AbstractNameSpace() {
            public Function getMethod(Object key, Calculator cal) {
                return null;
            }

            public Object getVariable(Object key, Calculator cal) {
                // A single cell indexes CELLS by column, then row: A1 is column 0, row 0, so it
                // gives 10; B2 gives 0.1.
                if (key instanceof ColumnRowLiteral) {
                    ColumnRow cr = ((ColumnRowLiteral) key).getTargetColumnRow();
                    return CELLS[cr.getColumn()][cr.getRow()];
                }
                // A range walks its columns and, inside each, its rows, both inclusive. A1:A4
                // gives the array 10, 9, 8, 7 and B1:B4 gives 0.2, 0.1, 0.3, 0.4.
                if (key instanceof ColumnRowRange) {
                    ColumnRow from = ((ColumnRowRange) key).getFrom().getTargetColumnRow();
                    ColumnRow to = ((ColumnRowRange) key).getTo().getTargetColumnRow();
                    List values = new ArrayList();
                    for (int col = from.getColumn(); col <= to.getColumn(); col++) {
                        for (int row = from.getRow(); row <= to.getRow(); row++) {
                            values.add(CELLS[col][row]);
                        }
                    }
                    return values.toArray();
                }
                // Any other name is left unresolved.
                return null;
            }
        });
        return c;
    }

    /**
     * The result is cast to Number, so a non-numeric result such as an error value throws
     * ClassCastException here.
     */
    private static double number(Calculator c, String formula) throws UtilEvalError {
        return ((Number) c.eval(new Formula(formula))).doubleValue();
    }

    @Test
    public void mathFunctionsWithLiteralsAndCells() throws Exception {
        Calculator c = sheetCalculator();
        // The formula is evaluated both with and without a leading "=".
        assertEquals(1.029638557, number(c, "=TAN(0.8)"), 1e-9);
        // 45 degrees converted to radians; its tangent is 1 within 1e-9.
        assertEquals(1.0, number(c, "TAN(45*3.14159265358979/180)"), 1e-9);
        assertEquals(Math.tan(10), number(c, "TAN(A1)"), 1e-9);
        // TAN turns non-numeric text into 0, whereas TANH on the same text gives the ERROR_NAME
        // value.
        assertEquals(0, number(c, "TAN(\"x\")"), 0);
        assertEquals(-0.96403, number(c, "TANH(-2)"), 1e-5);
        // tanh(1000) is exactly 1.0 in double arithmetic, hence a delta of 0.
        assertEquals(1.0, number(c, "TANH(1000)"), 0);
        assertSame(Primitive.ERROR_NAME, c.eval(new Formula("TANH(\"x\")")));
        // 10*0.2 + 9*0.1 + 8*0.3 + 7*0.4 = 2 + 0.9 + 2.4 + 2.8 = 8.1, and the weights add to 1.
        assertEquals(8.1, number(c, "WEIGHTEDAVERAGE(A1:A4,B1:B4)"), 1e-9);
        // Comma-separated strings are accepted in place of ranges and give the same 8.1.
        assertEquals(8.1, number(c, "WEIGHTEDAVERAGE(\"10,9,8,7\", \"0.2,0.1,0.3,0.4\")"), 1e-9);
        // B1 * (A1 - 0) = 0.2 * 10 = 2, added to the 8.1 above.
        assertEquals(8.1 + 2, number(c, "WEIGHTEDAVERAGE(A1:A4,B1:B4) + B1 * (A1 - 0)"), 1e-9);
        try {
            // An unknown function name makes eval throw UtilEvalError rather than return an error
            // value.
            c.eval(new Formula("NOSUCHFUNCTION(1)"));
            fail();
        } catch (UtilEvalError expected) {
        }
    }

    @Test
    public void todayTotextAndToimage() throws Exception {
        Calculator c = Calculator.createCalculator();
        // TODAY must equal the current local date at midnight, built below by zeroing the time
        // fields of now, and two calls must give equal dates.
        Date today = (Date) c.eval(new Formula("TODAY()"));
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        assertEquals(cal.getTime(), today);
        assertEquals(today, c.eval(new Formula("TODAY()")));

        // TOTEXT looks up the key; for help_url the expected text is the relative help path.
        assertEquals("/help/index.html", c.eval(new Formula("TOTEXT(\"help_url\")")));

        File png = folder.newFile("a.png");
        // A 40 by 20 RGB image is saved as PNG, so width 40 is the value to look for after
        // loading.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // Backslashes become slashes so the path can sit inside the formula's quoted string.
        String path = png.getAbsolutePath().replace('\\', '/');
        Image image = (Image) c.eval(new Formula("TOIMAGE(\"" + path + "\")"));
        assertEquals(40, image.getWidth(null));
        // With FALSE, a width of "50%" and a height of 30, the 40-pixel image comes back 20 wide
        // and 30 high.
        Image stretched = (Image) c.eval(new Formula("TOIMAGE(\"" + path + "\", FALSE, \"50%\", 30)"));
        assertEquals(20, stretched.getWidth(null));
        assertEquals(30, stretched.getHeight(null));
        // A number instead of a path gives the ERROR_NAME value.
        assertSame(Primitive.ERROR_NAME, c.eval(new Formula("TOIMAGE(1)")));
        // a relative path is also looked up beside the Env folder, cached or not
        FRContext.setCurrentEnv(new LocalEnv(folder.newFolder("env").getPath()));
        try {
            // The name carries a trailing space and still has to resolve to the 40-pixel image.
            assertEquals(40, ((Image) c.eval(new Formula("TOIMAGE(\"a.png \", FALSE)"))).getWidth(null));
        } finally {
            // Resetting to null in finally keeps the temporary Env from reaching later tests even
            // when the assertion fails.
            FRContext.setCurrentEnv(null);
        }
    }
}
