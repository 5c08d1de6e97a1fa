/*
 * Adds nothing to DataModel; it is an empty common base.
 */
package com.fr.data;

public abstract class AbstractDataModel implements DataModel {
}
