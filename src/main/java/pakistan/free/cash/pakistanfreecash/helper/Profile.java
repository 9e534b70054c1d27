/*
 * Holds one user account record as a bean with a getter and setter per field, so the database
 * client can map stored account entries to and from it by property name; renaming a property
 * changes the stored key.
 */
package pakistan.free.cash.pakistanfreecash.helper;

public class Profile {

    private String name;
    private String mobile;
    private String network;
    private String pass;
    private String date;
    /**
     * The tests store "Active" or "deactive" here, and login and launch turn the user away on
     * "deactive".
     */
    private String status;
    private String lastwithdrawdate;
    /**
     * Being int, points read as 0 when a stored record lacks them, while the String fields stay
     * null.
     */
    private int points;
    /**
     * The tests' account helper starts this at 15.
     */
    private int remaingspin;
    private int lastwithdraw;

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

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastwithdrawdate() {
        return lastwithdrawdate;
    }

    public void setLastwithdrawdate(String lastwithdrawdate) {
        this.lastwithdrawdate = lastwithdrawdate;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getRemaingspin() {
        return remaingspin;
    }

    public void setRemaingspin(int remaingspin) {
        this.remaingspin = remaingspin;
    }

    public int getLastwithdraw() {
        return lastwithdraw;
    }

    public void setLastwithdraw(int lastwithdraw) {
        this.lastwithdraw = lastwithdraw;
    }
}
