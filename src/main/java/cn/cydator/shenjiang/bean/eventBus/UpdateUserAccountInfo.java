/*
 * Holds three strings, name, alipay and phone, set together by the constructor and each changeable
 * alone through its setter. No value is checked, so empty or null strings pass through as given.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class UpdateUserAccountInfo {
    private String name;
    private String alipay;
    private String phone;

    public UpdateUserAccountInfo(String name, String alipay, String phone) {
        this.name = name;
        this.alipay = alipay;
        this.phone = phone;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * A null field prints as the text null inside the quotes, so a null name gives name='null'.
     */
    @Override
    public String toString() {
        return "UpdateUserAccountInfo{" +
                "name='" + name + '\'' +
                ", alipay='" + alipay + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
