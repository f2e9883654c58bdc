/*
 * Holds one boolean flag set by the constructor and changeable through setSign; it has no
 * no-argument constructor.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class SignInTaoBaoOrNotQuDao {
    private boolean isSign;

    public SignInTaoBaoOrNotQuDao(boolean isSign) {
        this.isSign = isSign;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }
}
