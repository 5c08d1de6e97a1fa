/*
 * Looks up a public static field of Consts named by the upper-cased first argument and returns its
 * text. If no such field exists or reading it fails, it logs the error and returns an empty
 * string.
 */
package com.fr.script.function;

import com.fr.base.FRContext;
import com.fr.script.AbstractFunction;
import com.fr.script.Function;
import com.fr.util.Consts;

import java.lang.reflect.Field;

/**
 * 读取com.fr.util.Consts中的常量值.
 */
public class TOTEXT extends AbstractFunction {

    public Object run(Object[] p) {
        String string = "";
        try {
            Field field = Consts.class.getField(p[0].toString().toUpperCase());
            string = field.get(null).toString();
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage());
        }
    	return string;
    }

    public Function.Type getType() {
        return DELETE;
    }

    public String getCN() {
        return "读取配置文件";
    }

    public String getEN() {
        return "read build.properties";
    }
}
