/*
 * Computes the tangent of a radian angle for the formula engine from the first numeric argument it
 * finds, and reports its MATH category with Chinese and English help text.
 */
package com.fr.script.function;

import com.fr.script.AbstractFunction;
import com.fr.script.Function;
import com.fr.script.FunctionHelper;

/**
 * 指定角度的正切值.
 */
public class TAN extends AbstractFunction {
    public Object run(Object[] args) {
        Object d = null;
        double result = 0;
        // Arguments that are not Numbers are skipped. If none is a Number, result stays 0 and
        // tan(0) = 0 is returned, so the arguments ("x", 0.8) give about 1.0296.
        for (int i = 0; i < args.length; i++) {
            d = args[i];
            if (d instanceof Number) {
                result = Math.tan(((Number) d).doubleValue());
                break;
            }
        }

        return FunctionHelper.asNumber(result);
    }

    public Function.Type getType() {
        return MATH;
    }

    public String getCN() {
        return "TAN(number): " +
            "返回指定角度的正切值。\n" +
            "Number:待求正切值的角度，以弧度表示。如果参数是以度为单位的，乘以Pi()/180后转换为弧度。\n" +
            "示例:\n" +
            "TAN(0.8)等于1.029638557。\n" +
            "TAN(45*Pi()/180)等于1。";

    }

    public String getEN() {
        return "TAN(number): Returns the tangent of the given angle.\n" +
            "Number    is the angle in radians for which you want the tangent.\n" +
            "\n" +
            "If your argument is in degrees, multiply it by PI()/180 or use the RADIANS function to convert it to radians.\n" +
            "\n" +
            "Example:\n" +
            "   TAN(0.8) = 1.029638557\n" +
            "   TAN(45*Pi()/180) = 1";

    }

}
