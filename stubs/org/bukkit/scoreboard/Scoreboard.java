// Stand-in of the Bukkit API: a scoreboard and the objective it shows in the sidebar.
package org.bukkit.scoreboard;

public class Scoreboard {

    public Objective sidebar;

    /**
     * Name is ignored; Bukkit rejects duplicates.
     */
    public Objective registerNewObjective(String name, String criteria) {
        return new Objective(this);
    }
}
