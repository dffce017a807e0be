/*
 * Mutable holder for one row identified by _id and tied to a parent by proid and repid, carrying a
 * description, unit and cost. Each getter and setter reads or replaces one field with no checks,
 * so nulls and any text pass through unchanged.
 */
package com.syrenix.sitereport;

public class ModelMach {

    private int _id;
    /**
     * Unit and cost are kept as strings, so any arithmetic on them must parse them first and
     * handle non-numeric or empty text.
     */
    private String proid,repid,machdesc,machunit,machcost;

    /**
     * Arguments map by position, and all but _id are strings, so swapping two of them still
     * compiles.
     */
    public ModelMach(int _id, String proid, String repid, String machdesc, String machunit, String machcost) {

        this._id = _id;
        this.proid = proid;
        this.repid = repid;
        this.machdesc = machdesc;
        this.machunit = machunit;
        this.machcost = machcost;

    }


    public int getId() {
        return _id;
    }
    public void setId(int _id) {
        this._id = _id;
    }

    public String getproid() { return proid; }
    public void setproid(String proid) { this.proid = proid; }

    public String getrepid() {
        return repid;
    }
    public void setrepid(String repid) {
        this.repid = repid;
    }

    public String getmachdesc() {
        return machdesc;
    }
    public void setmachdesc(String machdesc) {
        this.machdesc = machdesc;
    }

    public String getmachunit() {
        return machunit;
    }
    public void setmachunit(String machunit) {
        this.machunit = machunit;
    }

    public String getmachcost() {
        return machcost;
    }
    public void setmachcost(String machcost) {
        this.machcost = machcost;
    }

}
