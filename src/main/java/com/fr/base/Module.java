/*
 * Lifecycle contract that ModuleContext uses to start a module and, only when it reports resources
 * to release, stop it.
 */
package com.fr.base;

/**
 * Module.
 *
 */
public interface Module {
   public void start();

   public void stop();

   public boolean isNeedReleaseResource();
}
