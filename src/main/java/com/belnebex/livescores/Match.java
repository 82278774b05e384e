/*
 * Carries one fixuser update as Strings, several of them packed, as the activity test shows. The
 * part of title before '|' is displayed. batsman is striker|non-striker, and oversB holds
 * runs|balls for both batsmen. totalballs has only a getter, and rateA and the session fields have
 * only setters, so this class never hands those four back.
 */
package com.belnebex.livescores;

/**
 * The live match at scores/fixuser. Each key of that node is the name of a property here.
 */
public class Match {
    private String title;
    private String teamA;
    private String teamB;
    private String score;
    /**
     * Runs/wickets, e.g. 120/3; the runs needed are wicketB's runs minus these plus one, so 150 -
     * 120 + 1 = 31.
     */
    private String wicketA;
    private String wicketB;
    /**
     * 15.2 means 15 overs and 2 balls, or 92 balls, so with totalballs 120 there are 28 balls
     * left.
     */
    private String oversA;
    /**
     * 40,35|30,25 gives the striker the second number of each half (35 off 25) and the non-striker
     * the first (40 off 30).
     */
    private String oversB;
    private String batsman;
    /**
     * The value 0 marks the match as over, which hides the live view and shows the first
     * interstitial.
     */
    private String bowler;
    /**
     * 0, empty or missing hides the target line; 120 shows it.
     */
    private String totalballs;
    private String rateA;
    private String sessionA;
    private String sessionB;
    private String sessionOver;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeamA() {
        return this.teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeamB() {
        return this.teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getWicketA() {
        return this.wicketA;
    }

    public void setWicketA(String wicketA) {
        this.wicketA = wicketA;
    }

    public String getWicketB() {
        return this.wicketB;
    }

    public void setWicketB(String wicketB) {
        this.wicketB = wicketB;
    }

    public String getOversA() {
        return this.oversA;
    }

    public void setOversA(String oversA) {
        this.oversA = oversA;
    }

    public String getOversB() {
        return this.oversB;
    }

    public void setOversB(String oversB) {
        this.oversB = oversB;
    }

    public String getBatsman() {
        return this.batsman;
    }

    public void setBatsman(String batsman) {
        this.batsman = batsman;
    }

    public String getBowler() {
        return this.bowler;
    }

    public void setBowler(String bowler) {
        this.bowler = bowler;
    }

    public String getTotalballs() {
        return this.totalballs;
    }

    public void setRateA(String rateA) {
        this.rateA = rateA;
    }

    public void setSessionA(String sessionA) {
        this.sessionA = sessionA;
    }

    public void setSessionB(String sessionB) {
        this.sessionB = sessionB;
    }

    public void setSessionOver(String sessionOver) {
        this.sessionOver = sessionOver;
    }
}
