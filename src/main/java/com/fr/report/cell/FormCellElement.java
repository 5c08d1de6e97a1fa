package com.fr.report.cell;

/**
 * A result cell of a form.
 */
public interface FormCellElement extends ResultCellElement {
}
