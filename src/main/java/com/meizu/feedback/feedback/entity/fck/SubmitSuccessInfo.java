/*
 * Holds a single qaId value with its getter, setter and a toString that prints it.
 */
package com.meizu.feedback.feedback.entity.fck;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * @Description: 提交成功后返回的实体类
 */

public class SubmitSuccessInfo extends DataSupportBase {

    /**
     * Package-private and 0 until set.
     */
    int qaId;

    public int getQaId() {
        return qaId;
    }

    public void setQaId(int qaId) {
        this.qaId = qaId;
    }

    @Override
    public String toString() {
        return "SubmitSuccessInfo{" +
                "qaId=" + qaId +
                '}';
    }
}
