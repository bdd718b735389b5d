/*
 * Keeps the ranks and the saved file current on timers. startTimers ranks everyone once straight
 * away. It then schedules updateLeaderboard and PvPConfig::save as repeating main-thread tasks of
 * the plugin, each first running one full period after it is scheduled. updateLeaderboard refills
 * PvPLists.PlayerRank (UUID to rank) and PvPLists.PlayerRankUUID (rank to UUID) from
 * PvPLists.PlayerPoints, so ranks can trail points by up to one period.
 */
package FB.PP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;

public class PvPTimers {

    public static void startTimers() {
        updateLeaderboard();
        // A minute is 1200 ticks at 20 ticks a second, so 10 minutes gives 12000.
        long leaderboardTicks = PvPGlobals.UpdateLeaderboardEveryXMin * 1200L;
        long saveTicks = PvPGlobals.SaveEveryXMin * 1200L;
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(PvPPoints.getPlugin(), PvPTimers::updateLeaderboard, leaderboardTicks, leaderboardTicks);
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(PvPPoints.getPlugin(), PvPConfig::save, saveTicks, saveTicks);
    }

    // Rebuilds the ranks from scratch, #1 for the most points
    static void updateLeaderboard() {
        List<UUID> ranked = sortedBy(PvPLists.PlayerPoints);
        PvPLists.PlayerRank.clear();
        PvPLists.PlayerRankUUID.clear();
        for (int x = 1; x <= ranked.size(); x++) {
            PvPLists.PlayerRank.put(ranked.get(x - 1), x);
            PvPLists.PlayerRankUUID.put(x, ranked.get(x - 1));
        }
    }

    // Every player, the highest of the given figures first
    static List<UUID> sortedBy(HashMap<UUID, Long> figures) {
        List<UUID> sorted = new ArrayList<UUID>(figures.keySet());
        sorted.sort((a, b) -> Long.compare(figures.get(b), figures.get(a)));
        return sorted;
    }
}
