/*
 * Holds the two step sizes and the sound flag as a mutable value that MainActivity.getSettings
 * builds from preferences and SettingsActivity hands to saveSettings.
 */
package br.com.quavomex.contator;

public class Config {

    /**
     * The only constructor overwrites these initial values, so the defaults of 1, 1 and false
     * apply only when callers pass them.
     */
    private int increaseValue = 1;
    private int decreaseValue = 1;
    private boolean sound = false;

    public Config(int increaseValue, int decreaseValue, boolean sound) {
        this.increaseValue = increaseValue;
        this.decreaseValue = decreaseValue;
        this.sound = sound;
    }

    public int getIncreaseValue() {
        return increaseValue;
    }

    public void setIncreaseValue(int increaseValue) {
        this.increaseValue = increaseValue;
    }

    public int getDecreaseValue() {
        return decreaseValue;
    }

    public void setDecreaseValue(int decreaseValue) {
        this.decreaseValue = decreaseValue;
    }

    public boolean getSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }
}
