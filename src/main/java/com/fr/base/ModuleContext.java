/*
 * Starts modules by class name and records each started name in one static set, so a name is
 * started at most once. stopModules later creates a fresh instance for each recorded name, stops
 * those that report resources to release, and then forgets all names. Failures to load, create or
 * cast a module are logged and leave its name unrecorded.
 */
package com.fr.base;

import com.fr.base.core.A;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 模块上下文。ModuleContext管理所有的模块，使用约定的方式来启动和停止模块。
 *
 * @see com.fr.base.Module
 */
public class ModuleContext {

    /**
     * Holds the class names of started modules; the same set is shared by all calls.
     */
    private static Set startedModules = new HashSet();

    /**
     * 判断模块是否已启动
     * 
     * @param moduleName 模块类名
     * @return 是否启动
     */
    public static boolean isModuleStarted(String moduleName) {
        return startedModules.contains(moduleName);
    }

    /**
     * 启动模块
     * 
     * @param moduleName 模块类名
     */
    public static void startModule(String moduleName) {
        if (isModuleStarted(moduleName)) {
            return;
        }

        try {
            // The class returned by A.B is created with newInstance and cast to Module; a class
            // that is not a Module ends in the ClassCastException branch.
            Module module = (Module) A.B(moduleName).newInstance();
            module.start();
            // The name is recorded only after start returns normally, so a module whose loading or
            // creation failed can be tried again.
            startedModules.add(moduleName);
            FRContext.getLogger().info("Module " + moduleName + " is started.");
        } catch (InstantiationException e) {
            FRContext.getLogger().error("Can't start the module: "+moduleName,e);
        } catch (IllegalAccessException e) {
            FRContext.getLogger().error("Can't start the module: "+moduleName,e);
        } catch (ClassNotFoundException e) {
            FRContext.getLogger().error("Can't found the module: "+moduleName,e);
        } catch (ClassCastException e) {
            FRContext.getLogger().error("Can't start the module: "+moduleName,e);
        }
    }


    /**
     * 停止所有模块
     */
    public static void stopModules() {
        Iterator moduleNames = startedModules.iterator();
        while (moduleNames.hasNext()) {
            try {

                // Stopping uses a new instance of each class, not the object that was started, and
                // a failure for one module is logged without stopping the loop.
                Module module = (Module) A.B(moduleNames.next().toString()).newInstance();
                if (module.isNeedReleaseResource()) {
                    module.stop();
                }

            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage());
            }
        }
        // The names are forgotten after the loop, so each module can be started again later.
        startedModules.clear();
    }

}
