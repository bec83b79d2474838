/*
 * Wraps a single WorkCardSaveModel.WorkCard so it can be passed as one object.
 */
package app.data.model;

import net.evretro.hsj.model.WorkCardSaveModel;

public class WorkCardHolder {
    public WorkCardSaveModel.WorkCard card;

    public WorkCardHolder(WorkCardSaveModel.WorkCard card) {
        this.card = card;
    }
}
