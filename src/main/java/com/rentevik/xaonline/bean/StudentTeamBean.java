package com.rentevik.xaonline.bean;

/**
 * One student team: its id opens the team page, its name and logo fill the row.
 */
public class StudentTeamBean {
    private String teamId;
    private String teamName;
    private String teamLogo;

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }
}
