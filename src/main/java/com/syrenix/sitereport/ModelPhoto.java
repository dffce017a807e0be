/*
 * Mutable holder for one row identified by _id and tied to a parent by proid and repid, carrying
 * photoloc and photodesc strings. Each getter and setter reads or replaces one field with no
 * checks.
 */
package com.syrenix.sitereport;

public class ModelPhoto {

    private int _id;
    private String proid,repid,photoloc,photodesc;

    /**
     * Arguments map by position; photoloc comes before photodesc, and since both are strings a
     * swapped call still compiles.
     */
    public ModelPhoto(int _id, String proid, String repid, String photoloc, String photodesc) {

        this._id = _id;
        this.proid = proid;
        this.repid = repid;
        this.photoloc = photoloc;
        this.photodesc = photodesc;

    }


    public int getId() {
        return _id;
    }
    public void setId(int _id) {
        this._id = _id;
    }

    public String getproid() {
        return proid;
    }
    public void setproid(String proid) {
        this.proid = proid;
    }

    public String getrepid() {
        return repid;
    }
    public void setrepid(String repid) {
        this.repid = repid;
    }

    public String getphotoloc() {
        return photoloc;
    }
    public void setphotoloc(String photoloc) {
        this.photoloc = photoloc;
    }

    public String getphotodesc() {
        return photodesc;
    }
    public void setphotodesc(String photodesc) {
        this.photodesc = photodesc;
    }


}
