/*
 * Names the categories a leaderboard score can belong to. Each constant carries a readable label,
 * which getName returns, such as "customs pass" for METHOD_CUSTOMS_PASS.
 */
package com.de.aligame.core.api;

public enum McConstants$LeaderboardScoreType {

    METHOD_CUSTOMS_PASS("customs pass"),

    METHOD_LEVEL("level"),

    METHOD_RESULT("result"),

    METHOD_PROP("prop"),

    METHOD_STATE("state"),

    METHOD_OTHER("other");

    private final String name;

    private McConstants$LeaderboardScoreType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
