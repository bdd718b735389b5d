/*
 * Tracks who last hit each player and turns deaths and in-combat logouts into calls to
 * PvPCalc.RewardPoints. Damage events record the victim's last attacker and the time in
 * PvPLists.CombatLogTime and CombatLogAttacker. A quit within PvPLogoutTime seconds of that hit
 * rewards the attacker, and a death or an expired quit clears both entries. Setting PvPLogoutTime
 * to 0 turns off both the tagging and the logout reward.
 */
package FB.PP;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PvPEvents implements Listener {

    @EventHandler
    public static void onPlayerJoin(final PlayerJoinEvent event) {
        PvPCalc.CheckPlayer(event.getPlayer());
    }

    @EventHandler
    public static void onPlayerQuit(PlayerQuitEvent event) {
        if (PvPGlobals.PvPLogoutTime != 0) {
            PvPCalc.CheckPlayer(event.getPlayer());
            if (PvPLists.CombatLogTime.containsKey(event.getPlayer().getUniqueId()) && PvPLists.CombatLogAttacker.containsKey(event.getPlayer().getUniqueId())) {
                // The window is PvPLogoutTime seconds turned into milliseconds. With the default
                // 30, a quit 20,000 ms after the last hit falls inside the 30,000 ms window and
                // takes the else branch.
                if (PvPLists.CombatLogTime.get(event.getPlayer().getUniqueId()) + (PvPGlobals.PvPLogoutTime * 1000) < System.currentTimeMillis()) {
                    PvPLists.CombatLogTime.remove(event.getPlayer().getUniqueId());
                    PvPLists.CombatLogAttacker.remove(event.getPlayer().getUniqueId());
                } else {
                    // Logged out while still in combat: the last attacker gets the kill
                    PvPCalc.RewardPoints(PvPLists.CombatLogAttacker.get(event.getPlayer().getUniqueId()), event.getPlayer().getUniqueId(), 1);
                    PvPLists.CombatLogTime.remove(event.getPlayer().getUniqueId());
                    PvPLists.CombatLogAttacker.remove(event.getPlayer().getUniqueId());
                }
            }
        }
    }

    @EventHandler
    public static void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Only player victims are tracked. Damage from a player, or from a projectile a player
        // shot, counts; any other damager returns without recording.
        if ((PvPGlobals.PvPLogoutTime != 0) && event.getEntity() instanceof Player) {
            Player vPlayer = (Player) event.getEntity();
            Player aPlayer = null;
            if (event.getDamager() instanceof Player) {
                aPlayer = (Player) event.getDamager();
            } else if (event.getDamager() instanceof Projectile) {
                Projectile projectile = (Projectile) event.getDamager();
                if (projectile.getShooter() instanceof Player) {
                    aPlayer = (Player) projectile.getShooter();
                } else {
                    return;
                }
            } else {
                return;
            }
            // Keeps self-inflicted hits, such as a player's own arrow, from tagging that player.
            if (aPlayer != vPlayer) {
                // Each new hit overwrites the previous attacker and restarts the timer.
                PvPLists.CombatLogTime.put(vPlayer.getUniqueId(), System.currentTimeMillis());
                PvPLists.CombatLogAttacker.put(vPlayer.getUniqueId(), aPlayer.getUniqueId());
            }
        }
    }

    @EventHandler
    public static void onPlayerDeath(PlayerDeathEvent event) {
        // getKiller returns a Player or null, so only deaths credited to a player go on.
        if (event.getEntity().getKiller() instanceof Player) {
            Player vPlayer = event.getEntity();
            Player aPlayer = event.getEntity().getKiller();
            PvPCalc.CheckPlayer(vPlayer);
            PvPCalc.CheckPlayer(aPlayer);
            // The third argument is 0 here and 1 on the logout path in onPlayerQuit.
            PvPCalc.RewardPoints(aPlayer.getUniqueId(), vPlayer.getUniqueId(), 0);
            // Clearing the tag stops a later quit by the victim from rewarding the same kill
            // again.
            PvPLists.CombatLogTime.remove(vPlayer.getUniqueId());
            PvPLists.CombatLogAttacker.remove(vPlayer.getUniqueId());
        }
    }
}
