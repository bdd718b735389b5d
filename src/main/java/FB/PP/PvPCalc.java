package FB.PP;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PvPCalc {

    // Adds a new player with the starting points, and records the current name and the time now
    public static void CheckPlayer(Player player) {
        UUID uuid = player.getUniqueId();
        PvPLists.PlayerPoints.putIfAbsent(uuid, PvPGlobals.StartWithXPoints);
        PvPLists.PlayerKills.putIfAbsent(uuid, 0L);
        PvPLists.PlayerDeaths.putIfAbsent(uuid, 0L);
        // Name maps are overwritten on every check, unlike the figures, so the latest name wins.
        PvPLists.PlayerName.put(uuid, player.getName());
        PvPLists.PlayerUUID.put(player.getName(), uuid);
        PvPLists.PlayerLastOnline.put(uuid, System.currentTimeMillis());
    }

    // The attacker wins what the victim loses, by a rating exchange: 16 between equals; type 0 is a kill, 1 a logout in combat
    public static void RewardPoints(UUID attacker, UUID victim, int type) {
        // Unboxing throws a NullPointerException unless CheckPlayer has already run for both
        // players.
        long aPoints = PvPLists.PlayerPoints.get(attacker);
        long vPoints = PvPLists.PlayerPoints.get(victim);
        // Between equals 32 × (1 − 1/2) = 16. The 400.0 keeps the exponent fractional. The gain
        // stays within 0 to 32, and the victim loses exactly it.
        long gain = Math.round(32 * (1 - 1 / (1 + Math.pow(10, (vPoints - aPoints) / 400.0))));

        PvPLists.PlayerPoints.put(attacker, aPoints + gain);
        PvPLists.PlayerPoints.put(victim, vPoints - gain);
        PvPLists.PlayerKills.put(attacker, PvPLists.PlayerKills.get(attacker) + 1);
        PvPLists.PlayerDeaths.put(victim, PvPLists.PlayerDeaths.get(victim) + 1);

        Player aPlayer = Bukkit.getPlayer(attacker);
        Player vPlayer = Bukkit.getPlayer(victim);
        if (aPlayer != null) {
            aPlayer.sendMessage(" §1§l>§9 " + (type == 0 ? "Kill" : "Combat Log") + ": §7+" + PvPGlobals.nf.format(gain) + " points for killing " + PvPLists.PlayerName.get(victim));
        }
        if (vPlayer != null) {
            vPlayer.sendMessage(" §1§l>§9 Death: §7-" + PvPGlobals.nf.format(gain) + " points for dying to " + PvPLists.PlayerName.get(attacker));
        }
    }
}
