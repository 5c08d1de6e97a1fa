package com.fr.fs.control;

/**
 * Which users may use the platform's management modules: the system manager may use all of them.
 */
public class ModuleControl {
    private static ModuleControl instance = new ModuleControl();

    public static ModuleControl getInstance() {
        return instance;
    }

    /**
     * @return whether the user may manage the BI data sources
     */
    public boolean hasBIManagerPrivilege(long userId) {
        // Each module privilege here is only the system manager check. Every other user is
        // refused.
        return isSystemManager(userId);
    }

    /**
     * @return whether the user may change the portal's title, login and home page settings
     */
    public boolean hasFSTitlePrivilege(long userId) {
        return isSystemManager(userId);
    }

    /**
     * @return whether the user may manage the users and their sources
     */
    public boolean hasCustomModulePrivilege(long userId) {
        return isSystemManager(userId);
    }

    private static boolean isSystemManager(long userId) {
        // Compares with SUPER_MANAGER_ID (-999), which is never a row of fr_user.
        return userId == UserControl.getInstance().getSuperManagerID();
    }
}
