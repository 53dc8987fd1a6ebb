/*
 * Holds one train; code starts as "0", the other strings as empty, and stops as an empty raw list
 * whose element type is not fixed.
 */
package com.pririria.app.RailTimeline.data;

import java.util.ArrayList;
import java.util.List;

public class TrainInfo
{
    public String code;
    public String note;
    public List stops;
    public String name;
    public String carClass;
    
    public TrainInfo() {
        this.code = "0";
        this.name = "";
        this.note = "";
        this.carClass = "";
        this.stops = new ArrayList();
    }
}
