// Stand-in for the policy SDK's data-deletion record (the maker's privacy-policy SDK can't be had
// here): the service, the kinds of ids to delete and the key info, each as JSON text.
package com.meizu.flyme.policy.sdk.bean;

public class DeleteInfoBean {
    private final String serviceId;
    private final String idTypes;
    private final String keyInfo;

    public DeleteInfoBean(String serviceId, String idTypes, String keyInfo) {
        this.serviceId = serviceId;
        this.idTypes = idTypes;
        this.keyInfo = keyInfo;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getIdTypes() {
        return idTypes;
    }

    public String getKeyInfo() {
        return keyInfo;
    }
}
