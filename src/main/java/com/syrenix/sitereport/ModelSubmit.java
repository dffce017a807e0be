/*
 * Mutable holder for one row identified by _id with a subset of report data: repproid,
 * repprotitle, repno, repdate, repstatus, repmemo and repremark. Each getter and setter reads or
 * replaces one field with no checks, so nulls and any text pass through unchanged.
 */
package com.syrenix.sitereport;

public class ModelSubmit {

    private int _id;
    /**
     * Seven string fields besides _id, none validated or derived from another.
     */
    private String repproid, repprotitle, repno, repdate,
            repstatus, repmemo, repremark;

    /**
     * Status comes before memo and remark here, unlike ModelReport where it follows them, so
     * copying arguments from a ModelReport call in the same order would put the memo into
     * repstatus without any compile error.
     */
    public ModelSubmit(int _id, String repproid, String repprotitle, String repno, String repdate, String repstatus, String repmemo, String repremark) {
        this._id = _id;
        this.repproid = repproid;
        this.repprotitle = repprotitle;
        this.repno = repno;
        this.repdate = repdate;
        this.repstatus = repstatus;
        this.repmemo = repmemo;
        this.repremark = repremark;
    }

    public int getId() {
        return _id;
    }
    public void setId(int _id) {
        this._id = _id;
    }

    public String getrepproid() {
        return repproid;
    }
    public void setrepproid(String repproid) {
        this.repproid = repproid;
    }

    public String getrepprotitle() {
        return repprotitle;
    }
    public void setrepprotitle(String repprotitle) {
        this.repprotitle = repprotitle;
    }

    public String getrepno() {
        return repno;
    }
    public void setrepno(String repno) {
        this.repno = repno;
    }

    public String getrepdate() {
        return repdate;
    }
    public void setrepdate(String repdate) {
        this.repdate = repdate;
    }

    public String getrepstatus() {
        return repstatus;
    }
    public void setrepstatus(String repstatus) {
        this.repstatus = repstatus;
    }

    public String getrepmemo() {
        return repmemo;
    }
    public void setrepmemo(String repmemo) {
        this.repmemo = repmemo;
    }

    public String getrepremark() {
        return repremark;
    }
    public void setrepremark(String repremark) {
        this.repremark = repremark;
    }

}
