// Stand-in for the policy SDK's service configuration entry (the maker's privacy-policy SDK
// can't be had here): which service holds which kinds of the user's data.
package com.meizu.flyme.policy.sdk.bean;

public class PolicyServiceConfigBean {
    private final int serviceId;
    private final String businessType;
    /** Kinds of ids the service keeps, joined with "&". */
    private final String idType;

    public PolicyServiceConfigBean(int serviceId, String businessType, String idType) {
        this.serviceId = serviceId;
        this.businessType = businessType;
        this.idType = idType;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getIdType() {
        return idType;
    }
}
