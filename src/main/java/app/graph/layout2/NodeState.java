/*
 * A mutable pair of a weight and a state byte, with constants naming state 0 as idle and 1 as
 * active; nothing restricts the state to those two values.
 */
package app.graph.layout2;

class NodeState {
    private byte state;
    private double weight;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_ACTIVE = 1;

    NodeState(double weight, byte state) {
        this.state = state;
        this.weight = weight;
    }

    public byte getState() {
        return this.state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public double getWeight() {
        return this.weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
