/*
 * Computes the hyperbolic tangent of the first argument for the formula engine and supplies its
 * MATH category and help text. When that argument is missing or is not a Number, it returns the
 * ERROR_NAME primitive instead of throwing.
 */
package com.fr.script.function;

import com.fr.script.AbstractFunction;
import com.fr.script.Function;
import com.fr.script.FunctionHelper;
import com.fr.script.Primitive;

 /**
  * 双曲正切值
  */
 public class TANH extends AbstractFunction {
     public Object run(Object[] args) {
         int paraNum = args.length;
         // An empty argument list has nothing to evaluate, and any arguments after the first are
         // ignored.
         if (paraNum < 1) {
             return Primitive.ERROR_NAME;
         } else {
             Object d = args[0];
             if (d instanceof Number) {
                 double number = ((Number) d).doubleValue();
                 // (e^x - e^-x)/(e^x + e^-x); for -2 this gives about -0.96403, for 0 exactly 0,
                 // and ±1 for large |number|.
                 double result=Math.tanh(number);
                 return FunctionHelper.asNumber(result);
             } else {
                 // A numeric string such as "0.5" is not parsed, so it also yields ERROR_NAME.
                 return Primitive.ERROR_NAME;
             }
     	}
     }
     public Function.Type getType() {
         return MATH;
     }

     public String getCN() {
         return "TANH(number):" +
  				"返回某一数字的双曲正切值。\n" +
  				"number:为任意实数。\n" +
  				"双曲正切的计算公式如下：\n" +
  				"示例:\n" +
   				"TANH(-2) 等于 -0.96403\n" +
   				"TANH(0) 等于 0\n" +
   				"TANH(0.5) 等于 0.462117\n";
     }
     public String getEN() {
         return "TANH(number): Returns the hyperbolic tangent of a number.\n" +
  				"number is any real number\n" +
  				"\n" +
  				"Example:\n" +
  				"   TANH(-2) = -0.96403\n" +
  				"   TANH(0) = 0\n" +
  				"   TANH(0.5) = 0.462117\n";
     }

 }
