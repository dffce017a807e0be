/*
 * Plain string holder for one report list entry, with a getter and setter per field and no checks
 * or conversions.
 */
package com.syrenix.sitereport;

public class ReportListItem {
    String id;
    String repid;
    /**
     * proid and repproid are separate fields with separate accessors (getProId and getRepProId),
     * so setting one leaves the other unchanged.
     */
    String proid, protitle;
    String repdate;
    String repno;
    String reppdf;
    String repproid;
    String repmemo;
    String repremark;

    /**
     * id is distinct from repid; getId and getRepId read different fields.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProId() {
        return proid;
    }

    public void setProId(String proid) {
        this.proid = proid;
    }

    public String getProTitle() {
        return protitle;
    }

    public void setProTitle(String protitle) {
        this.protitle = protitle;
    }

    public String getRepDate() {
        return repdate;
    }

    public void setRepDate(String repdate) {
        this.repdate = repdate;
    }

    public String getRepNo() {
        return repno;
    }

    public void setRepNo(String repno) {
        this.repno = repno;
    }

    public String getRepPdf() {
        return reppdf;
    }

    public void setRepPdf(String reppdf) {
        this.reppdf = reppdf;
    }

    public String getRepId() {
        return repid;
    }

    public void setRepId(String repid) {
        this.repid = repid;
    }

    public String getRepProId() {
        return repproid;
    }

    public void setRepProId(String repproid) {
        this.repproid = repproid;
    }

    public String getRepMemo() {
        return repmemo;
    }

    public void setRepMemo(String repmemo) {
        this.repmemo = repmemo;
    }

    public String getRepRemark() {
        return repremark;
    }

    public void setRepRemark(String repremark) {
        this.repremark = repremark;
    }
}
