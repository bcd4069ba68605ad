/*
 * Base for home-page entities that adds an int obType, written by setType and read by getObType.
 */
package com.meizu.feedback.feedback.entity.home;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class BaseInfo extends DataSupportBase {
    protected int obType;

    public int getObType() {
        return obType;
    }

    public void setType(int type) {
        this.obType = type;
    }
}
