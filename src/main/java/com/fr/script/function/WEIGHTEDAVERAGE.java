/*
 * Computes a weighted average from two comma-separated lists, one of values and one of weights,
 * pairing entries by position.
 */
package com.fr.script.function;

import com.fr.script.AbstractFunction;
import com.fr.script.Function;
import com.fr.script.FunctionHelper;

/**
 * 加权平均.
 */

public class WEIGHTEDAVERAGE extends AbstractFunction {

	public Object run(Object[] array) {
		int length = array.length;
		if (length != 2) {
			// Any argument count other than two yields the integer 0 rather than an error.
			return new Integer(0);
		}
		double result = 0d;
		double weight = 0d;
		String[] x = array[0].toString().split(",");
		String[] y = array[1].toString().split(",");
		// The loop runs over the values list, so extra weights are ignored and the weights list
		// needs at least as many entries.
		int len = x.length;

		for (int i = 0; i < len; i++) {
			result += Double.parseDouble(x[i]) * Double.parseDouble(y[i]);
			weight += Double.parseDouble(y[i]);
		}

		// For example, values 10,9,8,7 and weights 0.2,0.1,0.3,0.4 give 2+0.9+2.4+2.8 = 8.1 over a
		// total weight of 1.0, which is 8.1. Weights summing to 0 give NaN or infinity under
		// double division.
		return FunctionHelper.asNumber(result / weight);
	}

	public Function.Type getType() {
		return MATH;
	}

	public String getCN() {
		return "WEIGHTEDAVERAGE(A1:A4,B1:B4): 返回指定数据的加权平均值。\n"
				+ "加权平均数是不同比重数据的平均数，加权平均数就是把原始数据按照合理的比例来计算。\n"
				+ "A1:A4,B1:B4:用于计算平均值的参数，A1~A4为数据，B1~B4为权值。\n"
				+ "示例:\n"
				+ "如果A1:A4为10,9,8,7，B1:B4为0.2,0.1,0.3,0.4则:\n"
				+ "WEIGHTEDAVERAGE(A1:A4,B1:B4)等于8.1。";
	}

	public String getEN() {
		return "WEIGHTEDAVERAGE (A1: A4, B1: B4): Returns the weighted average of the data.\n"
				+ "Weighted average is the average of the different proportion of the data.\n"
				+ "The weighted average number of original data is to be calculated in accordance with a reasonable proportion.\n"
				+ "Example:\n"
				+ "If A1: A4 is 10,9,8,7，B1:B4 is 0.2,0.1,0.3,0.4then:\n"
				+ "WEIGHTEDAVERAGE (A1: A4, B1: B4) equals 8.1.\n";
	}

}
