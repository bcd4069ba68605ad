/*
 * Wraps a list of HomePageItem entries under the obType inherited from BaseInfo; the list is
 * stored and returned by reference, without copying.
 */
package com.meizu.feedback.feedback.entity.home;

import java.util.List;

public class HomeNewZone extends BaseInfo {
    List<HomePageItem> mNewZones;

    public List<HomePageItem> getNewZones() {
        return mNewZones;
    }

    public void setNewZones(List<HomePageItem> newZones) {
        mNewZones = newZones;
    }


    @Override
    public String toString() {
        return "HomeNewZone{" +
               "mNewZones=" + mNewZones +
               '}';
    }
}
