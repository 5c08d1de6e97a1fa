package com.fr.report.core.expand;

import com.fr.report.cell.TemplateCellElement;

import java.util.ArrayList;
import java.util.List;

/**
 * All that one template cell expanded into: its boxes, with the blocks of its parents and the
 * blocks it is led by on the left and above.
 */
public class ExpandBlock implements ExpandBlockElement {
    /**
     * Links to other blocks are public, set from outside, and null until set.
     */
    public ExpandBlock leftParBEB;
    public ExpandBlock upParBEB;
    public ExpandBlock leftLeadBEB;
    public ExpandBlock upLeadBEB;

    private TemplateCellElement templateCell;
    private List boxes = new ArrayList();

    public ExpandBlock(TemplateCellElement templateCell) {
        this.templateCell = templateCell;
    }

    /**
     * @return the value of the template cell
     */
    public Object getCellValue() {
        // This gives the template's value, not an expanded result.
        return templateCell.getValue();
    }

    public void addBox(BoxElement box) {
        boxes.add(box);
    }

    public BoxElement[] getSonBoxElement() {
        // A new array is made on each call, in the order the boxes were added; changing it leaves
        // the block unchanged.
        return (BoxElement[]) boxes.toArray(new BoxElement[boxes.size()]);
    }
}
