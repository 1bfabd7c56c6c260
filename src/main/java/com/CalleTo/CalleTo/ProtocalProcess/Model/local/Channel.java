/*
 * Tree node for a channel: children holds nested Channels, and neighborChannel links to one more
 * Channel.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

import scheme.Scheme;

public class Channel implements Serializable {
    public ArrayList<Channel> children;
    public int cityId;
    public int id;
    public String name;
    public Channel neighborChannel;
    public Scheme scheme;
    public int totalBizNum;
    public String type;

    /**
     * GradientColor is an inner class, not a static one, so every instance is tied to an enclosing
     * Channel.
     */
    public  class GradientColor implements Serializable {
        public String begin;
        public String end;
    }
    public GradientColor backgroundColor;
}
