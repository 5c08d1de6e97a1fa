package com.fr.base;

import com.fr.base.dav.Env;
import com.fr.log.FRLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The context of the program: its logger, its locale and the current Env.
 */
public class FRContext {
    /**
     * One logger for the whole program.
     */
    private static FRLogger logger = new FRLogger();
    private static Env currentEnv;
    private static List envChangedListeners = new ArrayList();

    public static FRLogger getLogger() {
        return logger;
    }

    /**
     * @return the name of the company whose platform this is, which titles the portal's pages
     */
    public static String getCompanyName() {
        return "Report Server";
    }

    /**
     * @return the formats that values take when their cells set none
     */
    public static DefaultValues getDefaultValues() {
        return DefaultValues.INSTANCE;
    }

    /**
     * The JVM's default locale; BrowserI18N and Inter use it when no locale is given.
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static Env getCurrentEnv() {
        return currentEnv;
    }

    /**
     * Sets the current Env and tells every EnvChangedListener.
     */
    public static void setCurrentEnv(Env env) {
        // Set before the listeners run, so getCurrentEnv already returns the new Env inside
        // envChanged.
        currentEnv = env;
        // Listeners are told in the order they were added; none is ever removed.
        for (int i = 0; i < envChangedListeners.size(); i++) {
            ((EnvChangedListener) envChangedListeners.get(i)).envChanged();
        }
    }

    public static void addEnvChangedListener(EnvChangedListener listener) {
        envChangedListeners.add(listener);
    }

    public static interface EnvChangedListener {
        public void envChanged();
    }
}
