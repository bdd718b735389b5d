// Stand-in of the Bukkit API: a titled list of entries, each with its score.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {

    final Scoreboard board;
    public String displayName;
    public final Map<String, Score> scores = new LinkedHashMap<>();

    Objective(Scoreboard board) {
        this.board = board;
    }

    /**
     * Ignores slot; Bukkit shows it there.
     */
    public void setDisplaySlot(DisplaySlot slot) {
        board.sidebar = this;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, e -> new Score());
    }
}
