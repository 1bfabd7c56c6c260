/*
 * Serializable subarea record: id, name and an int deletion marker that defaults to 0.
 */
package app.disclosure;

import java.io.Serializable;

public class SubareaInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id="";
    public String subareaName="";
    public int isDeleted=0;
}
