/*
 * Mutable holder for one row identified by _id and tied to a parent by proid and repid, carrying a
 * description, unit and cost. Each getter and setter reads or replaces one field with no checks,
 * so nulls and any text pass through unchanged.
 */
package com.syrenix.sitereport;

public class ModelMaterial {

    private int _id;
    /**
     * Unit and cost are kept as strings, so any arithmetic on them must parse them first and
     * handle non-numeric or empty text.
     */
    private String proid,repid,matdesc,matunit,matcost;

    /**
     * Arguments map by position, and all but _id are strings, so swapping two of them still
     * compiles.
     */
    public ModelMaterial(int _id, String proid, String repid, String matdesc, String matunit, String matcost) {

        this._id = _id;
        this.proid = proid;
        this.repid = repid;
        this.matdesc = matdesc;
        this.matunit = matunit;
        this.matcost = matcost;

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

    public String getmatdesc() {
        return matdesc;
    }
    public void setmatdesc(String matdesc) {
        this.matdesc = matdesc;
    }

    public String getmatunit() {
        return matunit;
    }
    public void setmatunit(String matunit) {
        this.matunit = matunit;
    }

    public String getmatcost() {
        return matcost;
    }
    public void setmatcost(String matcost) {
        this.matcost = matcost;
    }

}
