package com.talronor.mobile.bi.core.synchronization;

import com.talronor.mobile.bi.core.ServiceAddress;
import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;
import com.talronor.mobile.bi.xmlm.XmlmDeviceInfo;

/**
 * Mutable holder for the settings a SyncExecutor needs. Nothing is validated and every field
 * starts null. newServiceAgent needs at least the address and the authentication struct to be set.
 */
public class SyncParameters
{
    /**
     * Service address
     */
    private ServiceAddress address;
    /**
     * Authentication structure
     */
    private XmlmAuthenticationStruct authenticationStruct;
    /**
     * Database entry name
     */
    private String databaseEntryName;
    /**
     * Device info structure
     */
    private XmlmDeviceInfo deviceInfo;

    /**
     * @return the address
     */
    public ServiceAddress getAddress() {
        return address;
    }

    /**
     * @return the databaseEntryName
     */
    public String getDatabaseEntryName() {
        return databaseEntryName;
    }

    /**
     * @return the deviceInfo
     */
    public XmlmDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(ServiceAddress address) {
        this.address = address;
    }

    /**
     * @param databaseEntryName the databaseEntryName to set
     */
    public void setDatabaseEntryName(String databaseEntryName) {
        this.databaseEntryName = databaseEntryName;
    }

    /**
     * @param deviceInfo the deviceInfo to set
     */
    public void setDeviceInfo(XmlmDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * @return the authenticationStruct
     */
    public XmlmAuthenticationStruct getAuthenticationStruct() {
        return authenticationStruct;
    }

    /**
     * @param authenticationStruct the authenticationStruct to set
     */
    public void setAuthenticationStruct(XmlmAuthenticationStruct authenticationStruct) {
        this.authenticationStruct = authenticationStruct;
    }

}
