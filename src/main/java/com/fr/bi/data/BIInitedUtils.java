/*
 * Collects the distinct parameter names that TemplateUtils.ParameterPattern finds in a formula,
 * removing from each match its first two characters and its last one.
 */
package com.fr.bi.data;

import com.fr.base.core.util.TemplateUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BIInitedUtils {
	public static Set getParas(String formula){
		Set<String> paras = new HashSet<String> ();
		Pattern p = TemplateUtils.ParameterPattern;
		Matcher m = p.matcher(formula);
		while(m.find()){
			String matched = m.group();
			paras.add(matched.substring(2, matched.length()-1));
		}
		return paras;		
	}
}
