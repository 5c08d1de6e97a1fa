package com.fr.fs.web.service;

/**
 * Guesses which column of a data set holds which field of a user, from the column names.
 */
public class IntelligentUtils {
    private static final String[] USERNAME = {"username", "user_name", "userid", "user", "account", "login", "用户名", "账号", "帐号"};
    private static final String[] PASSWORD = {"password", "passwd", "pwd", "pass", "密码"};
    private static final String[] DEPARTMENT = {"department", "dept", "部门"};
    private static final String[] POST = {"post", "position", "job", "title", "职位", "岗位", "职务"};
    private static final String[] NAME = {"realname", "real_name", "fullname", "name", "姓名", "名字"};

    /**
     * The keyword lists are in order of preference: an earlier keyword wins over a later one,
     * whatever the column order.
     */
    public static int getUserNameIntelligentIndex(String[] columnNames) {
        return indexOf(columnNames, USERNAME);
    }

    public static int getPasswordIntelligentNameIndex(String[] columnNames) {
        return indexOf(columnNames, PASSWORD);
    }

    public static int getDepartmentIntelligentNameIndex(String[] columnNames) {
        return indexOf(columnNames, DEPARTMENT);
    }

    public static int getPostIntelligentNameIndex(String[] columnNames) {
        return indexOf(columnNames, POST);
    }

    public static int getNameIntelligentNameIndex(String[] columnNames) {
        return indexOf(columnNames, NAME);
    }

    /**
     * @return the index of the first column named (case aside) by the earliest keyword, else of
     * the first column whose name holds it; -1 when none does
     */
    private static int indexOf(String[] columnNames, String[] keywords) {
        // The exact pass ignores case and surrounding spaces. For {"User_Name2", " UserName "} it
        // gives 1.
        for (int k = 0; k < keywords.length; k++) {
            for (int i = 0; i < columnNames.length; i++) {
                if (columnNames[i] != null && columnNames[i].trim().equalsIgnoreCase(keywords[k])) {
                    return i;
                }
            }
        }
        // The contains pass runs only when no column matched exactly. For PASSWORD and {"pwd_x",
        // "old_password"} it gives 1, because "password" comes before "pwd".
        for (int k = 0; k < keywords.length; k++) {
            for (int i = 0; i < columnNames.length; i++) {
                // Null columns are skipped. This pass does not trim, and it lowercases only the
                // column, so the keywords must stay lowercase.
                if (columnNames[i] != null && columnNames[i].toLowerCase().indexOf(keywords[k]) != -1) {
                    return i;
                }
            }
        }
        return -1;
    }
}
