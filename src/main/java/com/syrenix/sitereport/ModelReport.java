/*
 * Mutable holder for one row identified by _id, linked by repproid and carrying repprotitle,
 * repno, repdate, memo, remark, status, reppdf, a repwea value, the five repwea-prefixed condition
 * fields and the reparch, repcivil, repstruc, repmech and repelec fields. Every value except _id
 * is a string, and each accessor reads or replaces one field with no checks.
 */
package com.syrenix.sitereport;

public class ModelReport {

    private int _id;
    /**
     * Nineteen string fields besides _id; nothing here limits what text, including null or empty,
     * any of them may hold.
     */
    private String repproid, repprotitle, repno, repdate, repmemo, repremark,
            repstatus, reppdf, repwea, repweasunny,repwearainy,repweasnow,
            repweastormy,repweacloudy,reparch,repcivil,repstruc,repmech,repelec;

    /**
     * Twenty positional arguments, nineteen of them strings, so a swapped or shifted pair compiles
     * silently; the order runs memo, remark, status, which differs from ModelSubmit's status,
     * memo, remark.
     */
    public ModelReport(int _id, String repproid, String repprotitle, String repno,
                       String repdate, String repmemo, String repremark, String repstatus,
                       String reppdf, String repwea,
                       String repweasunny, String repwearainy, String repweasnow,
                       String repweastormy, String repweacloudy,
                       String reparch, String repcivil, String repstruc, String repmech,
                       String repelec) {

        // Each argument goes straight into the field of the same name, so the constructor adds no
        // defaults or validation.
        this._id = _id;
        this.repproid = repproid;
        this.repprotitle = repprotitle;
        this.repno = repno;
        this.repdate = repdate;
        this.repmemo = repmemo;
        this.repremark = repremark;
        this.repstatus = repstatus;
        this.reppdf = reppdf;
        this.repwea = repwea;
        this.repweasunny = repweasunny;
        this.repwearainy = repwearainy;
        this.repweasnow = repweasnow;
        this.repweastormy = repweastormy;
        this.repweacloudy = repweacloudy;
        this.reparch = reparch;
        this.repcivil = repcivil;
        this.repstruc = repstruc;
        this.repmech = repmech;
        this.repelec = repelec;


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

    public String getrepstatus() {
        return repstatus;
    }
    public void setrepstatus(String repstatus) {
        this.repstatus = repstatus;
    }

    public String getreppdf() {
        return reppdf;
    }
    public void setreppdf(String reppdf) {
        this.reppdf = reppdf;
    }

    /**
     * repwea is stored apart from the five condition fields below, and nothing here keeps them
     * consistent with each other.
     */
    public String getrepwea() {
        return repwea;
    }
    public void setrepwea(String repwea) {
        this.repwea = repwea;
    }

    public String getrepweasunny() {
        return repweasunny;
    }
    /**
     * From here each setter sits beside the getter of a different field, so find a field's
     * accessors by name rather than by position.
     */
    public void setrepweasnow(String repweasnow) {
        this.repweasnow = repweasnow;
    }

    public String getrepwearainy() {
        return repwearainy;
    }
    public void setrepwearainy(String repwearainy) {
        this.repwearainy = repwearainy;
    }

    public String getrepweasnow() {
        return repweasnow;
    }
    public void setrepweastormy(String repweastormy) {
        this.repweastormy = repweastormy;
    }

    public String getrepweastormy() {
        return repweastormy;
    }
    public void setrepweacloudy(String repweacloudy) {
        this.repweacloudy = repweacloudy;
    }

    public String getrepweacloudy() {
        return repweacloudy;
    }
    /**
     * The five fields from reparch to repelec are plain strings set one by one; none is derived
     * from the others.
     */
    public void setreparch(String reparch) {
        this.reparch = reparch;
    }

    public String getreparch() {
        return reparch;
    }
    public void setrepcivil(String repcivil) {
        this.repcivil = repcivil;
    }

    public String getrepcivil() {
        return repcivil;
    }
    public void setrepstruc(String repstruc) {
        this.repstruc = repstruc;
    }

    public String getrepstruc() {
        return repstruc;
    }
    public void setrepmech(String repmech) {
        this.repmech = repmech;
    }

    public String getrepmech() {
        return repmech;
    }
    public void setrepelec(String repelec) {
        this.repelec = repelec;
    }

    public String getrepelec() {
        return repelec;
    }

}
