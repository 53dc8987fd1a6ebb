/*
 * Holds one passenger's details as public fields and copies them into and out of an Android
 * Bundle. writeToBundle and readFromBundle must use matching keys. Some keys differ from the field
 * names: idNumber is stored as "idNum", primaryName as "name1" and secondaryName as "name2".
 */
package com.pririria.app.RailTimeline.model;

import android.os.Bundle;

public class PassengerInfo
{

    /**
     * Every String starts as "" and every int as 0, so a fresh object has no null fields until a
     * bundle read replaces them.
     */
    public PassengerInfo()
    {
        rowId = 0;
        passengerType = 0;
        idType = "";
        idNumber = "";
        mobilePhone = "";
        phone = "";
        primaryName = "";
        secondaryName = "";
        mail = "";
        isTicketMan = 0;
    }

    public void writeToBundle(Bundle bundle)
    {
        bundle.putInt("rowId", rowId);
        bundle.putInt("passengerType", passengerType);
        bundle.putString("idType", idType);
        bundle.putString("idNum", idNumber);
        bundle.putString("mobilePhone", mobilePhone);
        bundle.putString("phone", phone);
        bundle.putString("name1", primaryName);
        bundle.putString("name2", secondaryName);
        bundle.putString("mail", mail);
        bundle.putInt("isTicketMan", isTicketMan);
    }

    /**
     * Overwrites every field in place and returns this, so a call can chain straight from new
     * PassengerInfo(). A key missing from the bundle gives 0 for an int field and null for a
     * String field.
     */
    public PassengerInfo readFromBundle(Bundle bundle)
    {
        rowId = bundle.getInt("rowId");
        passengerType = bundle.getInt("passengerType");
        idType = bundle.getString("idType");
        idNumber = bundle.getString("idNum");
        mobilePhone = bundle.getString("mobilePhone");
        phone = bundle.getString("phone");
        primaryName = bundle.getString("name1");
        secondaryName = bundle.getString("name2");
        mail = bundle.getString("mail");
        isTicketMan = bundle.getInt("isTicketMan");
        return this;
    }

    public int rowId;
    public int passengerType;
    public String idType;
    public String idNumber;
    public String mobilePhone;
    public String phone;
    public String primaryName;
    public String secondaryName;
    public String mail;
    public int isTicketMan;
}
