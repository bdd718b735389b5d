/*
 * Shared static maps holding each player's stats, name lookups in both directions, combat tags,
 * leaderboard positions and sidebar task ids.
 */
package FB.PP;

import java.util.HashMap;
import java.util.UUID;

public class PvPLists {

    static HashMap<UUID, Long> CombatLogTime = new HashMap<UUID, Long>();
    static HashMap<UUID, UUID> CombatLogAttacker = new HashMap<UUID, UUID>();
    public static HashMap<UUID, Long> PlayerPoints = new HashMap<UUID, Long>();
    public static HashMap<UUID, Long> PlayerKills = new HashMap<UUID, Long>();
    public static HashMap<UUID, Long> PlayerDeaths = new HashMap<UUID, Long>();
    static HashMap<UUID, Long> PlayerLastOnline = new HashMap<UUID, Long>();
    static HashMap<UUID, String> PlayerName = new HashMap<UUID, String>();
    static HashMap<String, UUID> PlayerUUID = new HashMap<String, UUID>();
    static HashMap<UUID, Integer> PlayerRank = new HashMap<UUID, Integer>();
    /**
     * The inverse of PlayerRank, from position to UUID; /top points reads positions 1 to 10.
     */
    static HashMap<Integer, UUID> PlayerRankUUID = new HashMap<Integer, UUID>();
    /**
     * Holds the scheduler task id of each player's sidebar refresh, so PlayerQuit can cancel it.
     */
    static HashMap<UUID, Integer> SidebarTask = new HashMap<UUID, Integer>();

}
