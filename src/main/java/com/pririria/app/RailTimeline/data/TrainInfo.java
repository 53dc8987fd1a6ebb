package com.pririria.app.RailTimeline.data;

import java.util.ArrayList;
import java.util.List;

public class TrainInfo
{
    public String code;
    public String description;
    public List items;
    public String name;
    public String note;
    
    public TrainInfo() {
        this.code = "0";
        this.name = "";
        this.description = "";
        this.note = "";
        this.items = new ArrayList();
    }
}
