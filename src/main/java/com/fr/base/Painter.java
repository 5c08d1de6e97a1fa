package com.fr.base;

/**
 * A cell value that paints itself (and so is written as an image).
 */
public interface Painter {
}
