/*
 * Holds one set of app setup values: message texts, an app version, a date string, withdrawal
 * texts, a minimum withdrawal amount, login-related values and several points values. Each field
 * is read and written only through its own getter and setter pair. No method checks, converts or
 * links values, so the object holds exactly what callers last set.
 */
package pakistan.free.cash.pakistanfreecash.helper;

public class appsetup {

    /**
     * Every String field starts as null until its setter is called, so readers must allow for
     * null.
     */
    private String msg;
    private String newUser;
    private String oldUser;
    private String appversion;
    private String date;
    private  String withdrawinfo;
    private  String withdrawmsg;
    /**
     * The only numeric field; it starts at 0 when never set, which cannot be told apart from an
     * explicit zero.
     */
    private int minmumwithdraw;
    private String info;
    private String loginsatus;
    private String spinscode;
    /**
     * The points values are kept as text, so any caller doing arithmetic must parse them and
     * handle text that is not a number.
     */
    private String dailypoints;
    private String doublepoints;
    private String freepoints;
    private String loginallow;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWithdrawinfo() {
        return withdrawinfo;
    }

    public void setWithdrawinfo(String withdrawinfo) {
        this.withdrawinfo = withdrawinfo;
    }

    public String getWithdrawmsg() {
        return withdrawmsg;
    }

    public void setWithdrawmsg(String withdrawmsg) {
        this.withdrawmsg = withdrawmsg;
    }

    public int getMinmumwithdraw() {
        return minmumwithdraw;
    }

    /**
     * No range check is made, so a negative amount is stored as given.
     */
    public void setMinmumwithdraw(int minmumwithdraw) {
        this.minmumwithdraw = minmumwithdraw;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNewUser() {
        return newUser;
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }

    public String getOldUser() {
        return oldUser;
    }

    public void setOldUser(String oldUser) {
        this.oldUser = oldUser;
    }

    public String getLoginsatus() {
        return loginsatus;
    }

    public void setLoginsatus(String loginsatus) {
        this.loginsatus = loginsatus;
    }

    public String getSpinscode() {
        return spinscode;
    }

    public void setSpinscode(String spinscode) {
        this.spinscode = spinscode;
    }

    public String getDailypoints() {
        return dailypoints;
    }

    public void setDailypoints(String dailypoints) {
        this.dailypoints = dailypoints;
    }

    public String getDoublepoints() {
        return doublepoints;
    }

    public void setDoublepoints(String doublepoints) {
        this.doublepoints = doublepoints;
    }

    public String getFreepoints() {
        return freepoints;
    }

    public void setFreepoints(String freepoints) {
        this.freepoints = freepoints;
    }

    public String getLoginallow() {
        return loginallow;
    }

    /**
     * Stored as given with no parsing, like the other String setters.
     */
    public void setLoginallow(String loginallow) {
        this.loginallow = loginallow;
    }
}
