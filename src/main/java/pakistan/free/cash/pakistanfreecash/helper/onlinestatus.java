/*
 * Holds which user is registered on a device (name, mobile number and device id) as a bean mapped
 * by property name. The tests store it under deviceid/ and blockeddevice/, keyed by the device id.
 */
package pakistan.free.cash.pakistanfreecash.helper;

public class onlinestatus {

    private String name;
    private String mobile;
    private String deviceid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
