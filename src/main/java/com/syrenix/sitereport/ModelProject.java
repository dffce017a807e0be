/*
 * Mutable holder for one row identified by _id, carrying a title, location, description,
 * coordinates and prolocimage, all as strings. Each getter and setter reads or replaces one field
 * with no checks, so nulls and any text pass through unchanged.
 */
package com.syrenix.sitereport;

public class ModelProject {

    private int _id;
    /**
     * prolat and prolon are strings, so code that needs numeric coordinates must parse them and
     * handle empty or malformed text.
     */
    private String protitle,prolocation,prodesc,prolocimage,prolat,prolon;

    /**
     * The parameter order differs from the field list: prolat and prolon come before prolocimage
     * here, so a caller following the field order would put the image value into prolat and shift
     * the other two along, all without a compile error.
     */
    public ModelProject(int _id, String protitle, String prolocation, String prodesc, String prolat, String prolon, String prolocimage) {

        this._id = _id;
        this.protitle = protitle;
        this.prolocation = prolocation;
        this.prodesc = prodesc;
        this.prolat = prolat;
        this.prolon = prolon;
        this.prolocimage = prolocimage;

    }


    public int getId() {
        return _id;
    }
    public void setId(int _id) {
        this._id = _id;
    }

    public String getprotitle() {
        return protitle;
    }
    public void setprotitle(String protitle) {
        this.protitle = protitle;
    }

    public String getprolocation() {
        return prolocation;
    }
    public void setprolocation(String prolocation) {
        this.prolocation = prolocation;
    }

    public String getprodesc() {
        return prodesc;
    }
    public void setprodesc(String prodesc) {
        this.prodesc = prodesc;
    }

    public String getprolocimage() {
        return prolocimage;
    }
    public void setprolocimage(String prolocimage) {
        this.prolocimage = prolocimage;
    }

    public String getprolat() {
        return prolat;
    }
    public void setprolat(String prolat) {
        this.prolat = prolat;
    }

    public String getprolon() {
        return prolon;
    }
    public void setprolon(String prolon) {
        this.prolon = prolon;
    }

}
