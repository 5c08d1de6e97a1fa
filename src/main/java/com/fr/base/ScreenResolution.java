package com.fr.base;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * The resolution of the screen, in dots per inch.
 */
public class ScreenResolution {

    /**
     * @return the screen's resolution, or 96 when there is no screen (headless)
     */
    public static int getScreenResolution() {
        // Toolkit.getScreenResolution throws HeadlessException without a screen; 96 dpi stands in.
        if (GraphicsEnvironment.isHeadless()) {
            return 96;
        }
        return Toolkit.getDefaultToolkit().getScreenResolution();
    }
}
