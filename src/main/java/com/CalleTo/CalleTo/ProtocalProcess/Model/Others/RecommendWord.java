/*
 * Holds a keyword and an int priority in public fields that also have getters and setters; nothing
 * here sorts, validates or bounds the priority.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

/**
 * A recommended (hot) search keyword: the word itself and its priority (100 = always shown first).
 */
public class RecommendWord implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public int priority;

    /**
     * Leaves name null and priority 0.
     */
    public RecommendWord() {
    }

    /**
     * Stores both values as given, a null name included.
     */
    public RecommendWord(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
