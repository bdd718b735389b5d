/*
 * Handles the rank, points, top and pvpreload commands, which only a player may send. It reads the
 * sender's stats from PvPLists after PvPCalc.CheckPlayer. rank and the top points list come from
 * the PlayerRank and PlayerRankUUID maps, while the top kills and deaths lists are built on demand
 * through PvPTimers.sortedBy. While PlayerRank is empty, rank and top report the minutes until the
 * next leaderboard update instead of a list.
 */
package FB.PP;

import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PvPExecutor implements CommandExecutor {

    /**
     * Non-player senders get false, which Bukkit answers with the command's usage message.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (!(sender instanceof Player)) {
            return false;
        }
        Player player = (Player) sender;
        // CheckPlayer runs before the reads below, which unbox into long and so need an entry for
        // this UUID in each of the three maps.
        PvPCalc.CheckPlayer(player);

        long pPoints;
        long pKills;
        long pDeaths;

        pPoints = PvPLists.PlayerPoints.get(player.getUniqueId());
        pKills = PvPLists.PlayerKills.get(player.getUniqueId());
        pDeaths = PvPLists.PlayerDeaths.get(player.getUniqueId());

        // cmd.getName is the registered command name, not the typed label, so aliases reach the
        // same branch.
        if (cmd.getName().equalsIgnoreCase("rank")) {
            if (!PvPLists.PlayerRank.containsKey(player.getUniqueId())) {
                player.sendMessage(" §1§l>§9 Rank: §7Updates in " + PvPGlobals.UpdateLeaderboardEveryXMin + " minutes");
            } else {
                player.sendMessage(" §1§l>§9 Rank: §7#" + PvPLists.PlayerRank.get(player.getUniqueId()));
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("points")) {
            // K/D is rounded to two decimals by scaling by 100, rounding and dividing back. For
            // example, 7 kills and 3 deaths give 2.333..., and 233.33 rounds to 233, shown as
            // 2.33.
            player.sendMessage(" §1§l>§9 Points: §7" + PvPGlobals.nf.format(pPoints) + " §9K/D: §7" + Math.round((double) pKills / pDeaths * 100.0) / 100.0 + " §9Kills: §7" + PvPGlobals.nf.format(pKills) + " §9Deaths: §7" + PvPGlobals.nf.format(pDeaths));
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("pvpreload")) {
            // reloadConfig rereads the file from disk before load copies it into the globals and
            // maps.
            PvPPoints.getPlugin().reloadConfig();
            PvPConfig.load();
            player.sendMessage(" §1§l>§9 Config: §7Reloaded");
            return true;
        }
        // Of the four commands bound in onEnable, only /top with at least one argument gets past
        // this point.
        if (cmd.getName().equalsIgnoreCase("top") && args.length == 0) {
            sender.sendMessage(ChatColor.GRAY + "Wrong Usage! /top {kills,points,deaths}");
            return true;
        }
        // The order comes from the positions stored at the last leaderboard update, while the
        // points shown are read live.
        if (args[0].equalsIgnoreCase("points")) {
            player.sendMessage(" §1§l>§9 Top Points §1§l<");
            if (!PvPLists.PlayerRank.isEmpty()) {
                for (int x = 1; x <= 10; x++) {
                    UUID uuid = PvPLists.PlayerRankUUID.get(x);
                    if (uuid != null) {
                        String name = PvPLists.PlayerName.get(uuid);
                        Long points = PvPLists.PlayerPoints.get(uuid);
                        player.sendMessage(" §1§l>§9 §9#" + x + " §7" + name + " §9Points: §7" + PvPGlobals.nf.format(points));
                    }
                }
                // When PlayerRank is empty, control falls through the kills and deaths checks,
                // which do not match "points", to the final return.
                return true;
            } else {
                player.sendMessage(" §1§l>§9 §7Updates in " + PvPGlobals.UpdateLeaderboardEveryXMin + " minutes");
            }
        }
        if (args[0].equalsIgnoreCase("kills")) {
            player.sendMessage(" §1§l>§9 Top Kills §1§l<");
            if (!PvPLists.PlayerRank.isEmpty()) {
                // The list is rebuilt from the current kills map on each call. Position x reads
                // index x - 1, and positions past the list's size are skipped, so fewer than ten
                // players print fewer lines.
                List<UUID> top = PvPTimers.sortedBy(PvPLists.PlayerKills);
                for (int x = 1; x <= 10; x++) {
                    UUID uuid = x <= top.size() ? top.get(x - 1) : null;
                    if (uuid != null) {
                        String name = PvPLists.PlayerName.get(uuid);
                        player.sendMessage(" §1§l>§9 §9#" + x + " §7" + name + " §9Kills: §7" + PvPGlobals.nf.format(PvPLists.PlayerKills.get(uuid)));
                    }
                }
                return true;
            } else {
                player.sendMessage(" §1§l>§9 §7Updates in " + PvPGlobals.UpdateLeaderboardEveryXMin + " minutes");
            }
        }
        if (args[0].equalsIgnoreCase("deaths")) {
            player.sendMessage(" §1§l>§9 Top Deaths §1§l<");
            if (!PvPLists.PlayerRank.isEmpty()) {
                List<UUID> top = PvPTimers.sortedBy(PvPLists.PlayerDeaths);
                for (int x = 1; x <= 10; x++) {
                    UUID uuid = x <= top.size() ? top.get(x - 1) : null;
                    if (uuid != null) {
                        String name = PvPLists.PlayerName.get(uuid);
                        player.sendMessage(" §1§l>§9 §9#" + x + " §7" + name + " §9Deaths: §7" + PvPGlobals.nf.format(PvPLists.PlayerDeaths.get(uuid)));
                    }
                }
                return true;
            } else {
                player.sendMessage(" §1§l>§9 §7Updates in " + PvPGlobals.UpdateLeaderboardEveryXMin + " minutes");
            }
        }
        // An unknown argument prints only nothing and still returns true, so no usage message
        // appears.
        return true;
    }
}
