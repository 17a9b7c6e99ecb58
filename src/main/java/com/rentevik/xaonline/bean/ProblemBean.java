/*
 * Holds one problem: a type string, the problem text and six option strings, selectionA to
 * selectionD plus selectionT and selectionF. Every field starts null and is filled only through
 * setters, as there is no constructor besides the default.
 */
package com.rentevik.xaonline.bean;

public class ProblemBean {
    /**
     * Kept as free text; no check ties the type to which selections are filled.
     */
    private String type ;  //标示题目类型
    private String problem;
    private String selectionA;
    private String selectionB;
    private String selectionC;
    private String selectionD;
    /**
     * selectionT and selectionF sit beside A to D; nothing here requires any of them to be set.
     */
    private String selectionT;
    private String selectionF;

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSelectionF() {
        return selectionF;
    }

    public void setSelectionF(String selectionF) {
        this.selectionF = selectionF;
    }

    public String getSelectionT() {
        return selectionT;
    }

    public void setSelectionT(String selectionT) {
        this.selectionT = selectionT;
    }

    public String getSelectionD() {
        return selectionD;
    }

    public void setSelectionD(String selectionD) {
        this.selectionD = selectionD;
    }

    public String getSelectionC() {
        return selectionC;
    }

    public void setSelectionC(String selectionC) {
        this.selectionC = selectionC;
    }

    public String getSelectionB() {
        return selectionB;
    }

    public void setSelectionB(String selectionB) {
        this.selectionB = selectionB;
    }

    public String getSelectionA() {
        return selectionA;
    }

    public void setSelectionA(String selectionA) {
        this.selectionA = selectionA;
    }
}
