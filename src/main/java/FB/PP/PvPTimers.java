package FB.PP;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;

public class PvPTimers {

    public static void startTimers() {
        updateLeaderboard();
        long leaderboardTicks = PvPGlobals.UpdateLeaderboardEveryXMin * 1200L;
        long saveTicks = PvPGlobals.SaveEveryXMin * 1200L;
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(PvPPoints.getPlugin(), PvPTimers::updateLeaderboard, leaderboardTicks, leaderboardTicks);
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(PvPPoints.getPlugin(), PvPConfig::save, saveTicks, saveTicks);
    }

    // Rebuilds the ranks from scratch, #1 for the most points
    static void updateLeaderboard() {
        List<UUID> ranked = new ArrayList<UUID>(PvPLists.PlayerPoints.keySet());
        ranked.sort((a, b) -> Long.compare(PvPLists.PlayerPoints.get(b), PvPLists.PlayerPoints.get(a)));
        PvPLists.PlayerRank.clear();
        PvPLists.PlayerRankUUID.clear();
        for (int x = 1; x <= ranked.size(); x++) {
            PvPLists.PlayerRank.put(ranked.get(x - 1), x);
            PvPLists.PlayerRankUUID.put(x, ranked.get(x - 1));
        }
    }
}
