/*
 * Holds one avatar value, which is read only through its getter.
 */
package protect.eye.bean.training;

/**
 * @Description: 完成训练的用户
 */
public class TrainingSituationInfo {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
