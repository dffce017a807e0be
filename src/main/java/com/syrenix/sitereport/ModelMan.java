/*
 * Mutable holder for one row identified by _id and tied to a parent by proid and repid, carrying a
 * description, unit and cost. Each getter and setter reads or replaces one field with no checks,
 * so nulls and any text pass through unchanged.
 */
package com.syrenix.sitereport;

public class ModelMan {

    private int _id;
    /**
     * Unit and cost are kept as strings, so any arithmetic on them must parse them first and
     * handle non-numeric or empty text.
     */
    private String proid,repid,mandesc,manunit,mancost;

    /**
     * Arguments map by position, and all but _id are strings, so swapping two of them still
     * compiles.
     */
    public ModelMan(int _id, String proid, String repid, String mandesc, String manunit, String mancost) {

        this._id = _id;
        this.proid = proid;
        this.repid = repid;
        this.mandesc = mandesc;
        this.manunit = manunit;
        this.mancost = mancost;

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

    public String getmandesc() {
        return mandesc;
    }
    public void setmandesc(String mandesc) {
        this.mandesc = mandesc;
    }

    public String getmanunit() {
        return manunit;
    }
    public void setmanunit(String manunit) {
        this.manunit = manunit;
    }

    public String getmancost() {
        return mancost;
    }
    public void setmancost(String mancost) {
        this.mancost = mancost;
    }

}
