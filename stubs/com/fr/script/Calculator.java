package com.fr.script;

import com.fr.base.ColumnRow;
import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.script.core.parser.ColumnRowLiteral;
import com.fr.script.core.parser.ColumnRowRange;
import com.fr.script.core.parser.UtilEvalError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the formula engine. It evaluates literals (numbers,
 * "text", TRUE/FALSE), + - * / with parentheses, names and cell references (A1, A1:B4) through
 * the variables set on it and its name spaces, and a call NAME(args) through the name spaces or
 * else the class com.fr.script.function.NAME. A range whose name space gives an array is handed
 * on as the text of its values joined by commas. Nothing more.
 */
public class Calculator {
    private static final ThreadLocal threadSavedNameSpace = new ThreadLocal();

    private List nameSpaces = new ArrayList();
    private Map variables = new HashMap();

    private String text;
    private int pos;

    public static Calculator createCalculator() {
        Calculator calculator = new Calculator();
        NameSpace saved = (NameSpace) threadSavedNameSpace.get();
        if (saved != null) {
            calculator.pushNameSpace(saved);
        }
        return calculator;
    }

    /**
     * Keeps a name space for the current thread; each Calculator created later on it looks there.
     */
    public static void putThreadSavedNameSpace(NameSpace nameSpace) {
        threadSavedNameSpace.set(nameSpace);
    }

    /**
     * The parameters with their values as the calculator resolves their names, or with their
     * formula values evaluated; an empty array for none.
     */
    public static Parameter[] processParameters(Calculator calculator, Parameter[] parameters) {
        if (parameters == null) {
            return new Parameter[0];
        }
        Parameter[] result = new Parameter[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            Object value = parameters[i].getValue();
            try {
                Object named = calculator == null || parameters[i].getName() == null
                        ? null : calculator.resolveVariable(parameters[i].getName());
                if (named != null) {
                    value = named;
                } else if (value instanceof Formula && calculator != null) {
                    value = calculator.eval((Formula) value);
                }
            } catch (UtilEvalError e) {
                // the value stays as it was given
            }
            result[i] = new Parameter();
            result[i].setName(parameters[i].getName());
            result[i].setValue(value);
        }
        return result;
    }

    public void pushNameSpace(NameSpace nameSpace) {
        nameSpaces.add(nameSpace);
    }

    public void removeNameSpace(NameSpace nameSpace) {
        nameSpaces.remove(nameSpace);
    }

    public void set(String name, Object value) {
        variables.put(name, value);
    }

    public void remove(String name) {
        variables.remove(name);
    }

    public Object eval(Formula formula) throws UtilEvalError {
        String content = formula.getContent() == null ? "" : formula.getContent().trim();
        Calculator parser = new Calculator();
        parser.nameSpaces = nameSpaces;
        parser.variables = variables;
        parser.text = content.startsWith("=") ? content.substring(1) : content;
        parser.pos = 0;
        parser.skipSpaces();
        if (parser.pos == parser.text.length()) {
            return Primitive.NULL;
        }
        Object value = parser.additive();
        parser.skipSpaces();
        if (parser.pos < parser.text.length()) {
            throw new UtilEvalError("Unexpected '" + parser.text.charAt(parser.pos) + "' in " + content);
        }
        return value;
    }

    private Object additive() throws UtilEvalError {
        Object left = term();
        while (peek('+') || peek('-')) {
            char op = text.charAt(pos++);
            double r = toDouble(term());
            left = FunctionHelper.asNumber(op == '+' ? toDouble(left) + r : toDouble(left) - r);
        }
        return left;
    }

    private Object term() throws UtilEvalError {
        Object left = unary();
        while (peek('*') || peek('/')) {
            char op = text.charAt(pos++);
            double r = toDouble(unary());
            left = FunctionHelper.asNumber(op == '*' ? toDouble(left) * r : toDouble(left) / r);
        }
        return left;
    }

    private Object unary() throws UtilEvalError {
        if (peek('-')) {
            pos++;
            return FunctionHelper.asNumber(-toDouble(unary()));
        }
        if (peek('+')) {
            pos++;
            return unary();
        }
        return primary();
    }

    private Object primary() throws UtilEvalError {
        skipSpaces();
        if (pos >= text.length()) {
            throw new UtilEvalError("Unexpected end of " + text);
        }
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            Object value = additive();
            expect(')');
            return value;
        }
        if (c == '"') {
            StringBuffer sb = new StringBuffer();
            pos++;
            while (true) {
                if (pos >= text.length()) {
                    throw new UtilEvalError("Unclosed text in " + text);
                }
                char ch = text.charAt(pos++);
                if (ch == '"') {
                    if (pos < text.length() && text.charAt(pos) == '"') {
                        pos++;
                    } else {
                        return sb.toString();
                    }
                }
                sb.append(ch);
            }
        }
        if (Character.isDigit(c) || c == '.') {
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            return FunctionHelper.asNumber(Double.parseDouble(text.substring(start, pos)));
        }
        if (Character.isLetter(c) || c == '$' || c == '_') {
            int start = pos;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos))
                    || text.charAt(pos) == '$' || text.charAt(pos) == '_')) {
                pos++;
            }
            String name = text.substring(start, pos);
            if (peek('(')) {
                pos++;
                return call(name);
            }
            ColumnRowLiteral cell = cellLiteral(name);
            if (cell != null && peek(':')) {
                pos++;
                skipSpaces();
                int endStart = pos;
                while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos))) {
                    pos++;
                }
                ColumnRowLiteral end = cellLiteral(text.substring(endStart, pos));
                if (end == null) {
                    throw new UtilEvalError("Bad range in " + text);
                }
                Object value = lookup(new ColumnRowRange(cell, end), name);
                if (value instanceof Object[]) {
                    Object[] values = (Object[]) value;
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < values.length; i++) {
                        sb.append(i == 0 ? "" : ",").append(values[i]);
                    }
                    return sb.toString();
                }
                return value;
            }
            if (cell != null) {
                return lookup(cell, name);
            }
            if ("TRUE".equalsIgnoreCase(name)) {
                return Boolean.TRUE;
            }
            if ("FALSE".equalsIgnoreCase(name)) {
                return Boolean.FALSE;
            }
            return lookup(name, name);
        }
        throw new UtilEvalError("Unexpected '" + c + "' in " + text);
    }

    private Object call(String name) throws UtilEvalError {
        List args = new ArrayList();
        if (!peek(')')) {
            args.add(additive());
            while (peek(',')) {
                pos++;
                args.add(additive());
            }
        }
        expect(')');
        Function function = null;
        for (int i = nameSpaces.size() - 1; i >= 0 && function == null; i--) {
            function = ((NameSpace) nameSpaces.get(i)).getMethod(name, this);
        }
        if (function == null) {
            try {
                function = (Function) Class.forName("com.fr.script.function." + name.toUpperCase()).newInstance();
            } catch (Exception e) {
                throw new UtilEvalError("Unknown function " + name);
            }
        }
        return function.run(args.toArray());
    }

    private Object lookup(Object key, String name) throws UtilEvalError {
        Object value = resolveVariable(key);
        if (value == null) {
            throw new UtilEvalError("Unknown name " + name);
        }
        return value;
    }

    private Object resolveVariable(Object key) {
        if (variables.containsKey(key)) {
            return variables.get(key);
        }
        for (int i = nameSpaces.size() - 1; i >= 0; i--) {
            Object value = ((NameSpace) nameSpaces.get(i)).getVariable(key, this);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * A1 is column 0, row 0; null when the name is no cell reference.
     */
    private static ColumnRowLiteral cellLiteral(String name) {
        int i = 0;
        int column = 0;
        while (i < name.length() && name.charAt(i) >= 'A' && name.charAt(i) <= 'Z') {
            column = column * 26 + name.charAt(i) - 'A' + 1;
            i++;
        }
        if (i == 0 || i == name.length() || i > 3) {
            return null;
        }
        for (int j = i; j < name.length(); j++) {
            if (!Character.isDigit(name.charAt(j))) {
                return null;
            }
        }
        return new ColumnRowLiteral(ColumnRow.valueOf(column - 1, Integer.parseInt(name.substring(i)) - 1));
    }

    private static double toDouble(Object value) throws UtilEvalError {
        if (value == null || value == Primitive.NULL) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new UtilEvalError("Not a number: " + value);
        }
    }

    private boolean peek(char c) {
        skipSpaces();
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void expect(char c) throws UtilEvalError {
        if (!peek(c)) {
            throw new UtilEvalError("Expected '" + c + "' in " + text);
        }
        pos++;
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }
}
