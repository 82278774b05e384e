/*
 * Holds the text values of the extras node as Strings with getters only: rates, sessions, fav, a
 * summary, runxa and runxb. A field that no key fills stays null. The activity test shows runxa
 * and runxb together in one view, joined by four spaces.
 */
package com.belnebex.livescores;

/**
 * Rates, sessions and the summary at scores/extras. Each key of that node is the name of a
 * property here.
 */
public class Extras {
    private String rateA;
    private String rateB;
    private String sessionA;
    private String sessionB;
    private String sessionOver;
    private String fav;
    private String summary;
    private String runxa;
    private String runxb;

    public String getRateA() {
        return this.rateA;
    }

    public String getRateB() {
        return this.rateB;
    }

    public String getSessionA() {
        return this.sessionA;
    }

    public String getSessionB() {
        return this.sessionB;
    }

    public String getSessionOver() {
        return this.sessionOver;
    }

    public String getFav() {
        return this.fav;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getRunxa() {
        return this.runxa;
    }

    public String getRunxb() {
        return this.runxb;
    }
}
