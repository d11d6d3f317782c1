package com.nokia.mid.sound;

/**
 * Stand-in for the phone's Nokia tone player, which no package registry serves and this host
 * cannot sound: a play prints one line (the tone data's size and the gain) to standard output,
 * and the sound is stopped again at once.
 */
public class Sound
{
    private byte[] data;
    private int gain = 255;
    // 0 playing, 1 stopped
    private int state = 1;

    public Sound(byte[] data, int type)
    {
        this.data = data;
    }

    public int getState()
    {
        return this.state;
    }

    public void setGain(int gain)
    {
        this.gain = gain;
    }

    public void play(int loops)
    {
        this.state = 0;
        System.out.println("Sound: " + this.data.length + " bytes, gain " + this.gain);
        this.state = 1;
    }
}
