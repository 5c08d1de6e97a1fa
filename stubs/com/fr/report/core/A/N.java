package com.fr.report.core.A;

/**
 * STAND-IN for the report engine's progress notifier that block executers are given.
 * The blocks only hand it on.
 */
public class N {
}
