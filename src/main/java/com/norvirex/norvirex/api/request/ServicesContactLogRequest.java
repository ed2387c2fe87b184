/*
 * Holds a service id and type with the contacted number and person's name, all strings. The
 * constructor takes them in field order and stores them unchanged.
 */
package com.norvirex.norvirex.api.request;

public class ServicesContactLogRequest {
    public String serviceId;
    public String serviceType;
    public String contactNumber;
    public String contactPersonName;

    public ServicesContactLogRequest(String serviceId, String serviceType, String contactNumber, String contactPersonName) {
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        this.contactNumber = contactNumber;
        this.contactPersonName = contactPersonName;
    }
}
