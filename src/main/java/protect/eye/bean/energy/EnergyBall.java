/*
 * Mutable holder pairing a long id with an int energy amount; the no-arg constructor leaves both
 * at zero until the setters or the two-argument constructor fill them.
 */
package protect.eye.bean.energy;

public class EnergyBall {
    private long id;
    private int energy;

    public EnergyBall() {
    }

    public EnergyBall(long id, int energy) {
        this.id = id;
        this.energy = energy;
    }

    public int getEnergy() {
        return energy;
    }

    public long getId() {
        return id;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setId(long id) {
        this.id = id;
    }
}
