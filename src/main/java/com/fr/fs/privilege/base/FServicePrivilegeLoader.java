package com.fr.fs.privilege.base;

/**
 * The privilege information of a logged-in user: his name, roles, departments and posts.
 */
public class FServicePrivilegeLoader {
    private String username;
    private String[] roles;
    private String[] departmentPosts;

    public FServicePrivilegeLoader(String username, String[] roles, String[] departmentPosts) {
        this.username = username;
        this.roles = roles;
        this.departmentPosts = departmentPosts;
    }

    /**
     * @return the user name and his roles, as the log names the current role
     */
    public String toString() {
        // Both arrays must be non-null. Roles {a} and posts {b} give "tom [a, b]"; with both empty
        // the result is "tom []".
        StringBuffer sb = new StringBuffer(username).append(" [");
        for (int i = 0; i < roles.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(roles[i]);
        }
        for (int i = 0; i < departmentPosts.length; i++) {
            // A post gets a comma unless nothing, counting the roles, came before it.
            sb.append(i + roles.length == 0 ? "" : ", ").append(departmentPosts[i]);
        }
        return sb.append(']').toString();
    }
}
