/*
 * Base record with an activity id and name, extended by MakerAcDetailData and MakerMineAcData.
 */
package com.meizu.feedback.feedback.activity.maker.data;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class MakerAcBaseData extends DataSupportBase {

    private int id;

    private String activity_name;

    public MakerAcBaseData(){
        // Subclass constructors reach this through their implicit super call, so their instances
        // also get embedded type 1.
        setEmbeddedType(1);
    }

    public String getActivity_name() {
        return activity_name;
    }

    public int getId() {
        return id;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Neither subclass overrides this, so their extra fields never appear in the output.
        return "MakerAcBaseData{" +
            "id=" + id +
            ", activity_name='" + activity_name + '\'' +
            '}';
    }
}
