/*
 * Holds one withdraw request as a bean mapped by property name: the requester's name, number and
 * network, the amount, a date and the payout method.
 */
package pakistan.free.cash.pakistanfreecash.helper;

public class withdrawhelp {

    private String name;
    private String mobile;
    private String network;
    /**
     * Amount is text, not a number, and the tests read stored requests back as maps and compare it
     * with "600".
     */
    private String amount;
    private String date;
    private String type;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
