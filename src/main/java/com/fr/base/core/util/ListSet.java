package com.fr.base.core.util;

import java.util.LinkedHashSet;

/**
 * A set that keeps its values in the order they were first added.
 */
public class ListSet extends LinkedHashSet {
}
