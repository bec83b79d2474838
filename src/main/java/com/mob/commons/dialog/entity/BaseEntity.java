/*
 * Base for serializable entities whose toJSONString returns what HashonHelper.fromObject builds
 * from the instance, so every subclass inherits it.
 */
package com.mob.commons.dialog.entity;

import com.mob.tools.proguard.EverythingKeeper;
import com.mob.tools.utils.HashonHelper;

import java.io.Serializable;

@Deprecated
public class BaseEntity implements EverythingKeeper, Serializable {
    public String toJSONString() {
        return HashonHelper.fromObject(this);
    }
}
