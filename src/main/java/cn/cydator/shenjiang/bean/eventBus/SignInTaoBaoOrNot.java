/*
 * Holds one boolean flag; the no-argument constructor leaves it false until setSign is called.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class SignInTaoBaoOrNot {
    private boolean isSign;

    public SignInTaoBaoOrNot() {

    }

    public SignInTaoBaoOrNot(boolean isSign) {
        this.isSign = isSign;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }
}
