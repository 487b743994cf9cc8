/*
 * A plain holder for two strings, pos_num and scratch_num, each with a getter and setter; no
 * checks are made, and both start as null.
 */
package com.welnenia.info;

public class ColorModel  {

    private String pos_num;

    private String scratch_num;

    public String getPos_num() {

        return pos_num;
    }

    public void setPos_num(String pos_num) {
        this.pos_num = pos_num;
    }

    public String getScratch_num() {

        return scratch_num;
    }

    public void setScratch_num(String scratch_num) {

        this.scratch_num = scratch_num;
    }



}
