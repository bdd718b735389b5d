/*
 * Moves settings and per-player stats between the plugin's config file and the static state in
 * PvPGlobals and PvPLists. load reads the five Settings values, using the given defaults when a
 * key is missing. It then walks every entry under Players and either deletes it for inactivity or
 * copies it into the maps. save writes the same Settings back, then one entry per UUID found in
 * PvPLists.PlayerPoints, and then writes the file. load only changes the in-memory config, so a
 * deletion it makes reaches disk on the next save.
 */
package FB.PP;

import java.util.UUID;

import org.bukkit.Bukkit;

public class PvPConfig {

    /**
     * Called from onEnable and from /pvpreload. The player maps are not cleared first, so on a
     * reload the putIfAbsent calls keep the stats already in memory, while names and the
     * name-to-UUID map are overwritten from the file.
     */
    public static void load() {
        PvPGlobals.PvPLogoutTime = PvPPoints.getPlugin().getConfig().getInt("Settings.PvPLogoutTime", 30);
        PvPGlobals.SaveEveryXMin = PvPPoints.getPlugin().getConfig().getInt("Settings.SaveEveryXMin", 10);
        // UpdateLeaderboardEveryXMin is read as a long while the other intervals are ints,
        // matching their field types in PvPGlobals.
        PvPGlobals.UpdateLeaderboardEveryXMin = PvPPoints.getPlugin().getConfig().getLong("Settings.UpdateLeaderboardEveryXMin", 10);
        PvPGlobals.DeleteInactiveAfterXDays = PvPPoints.getPlugin().getConfig().getInt("Settings.DeleteInactiveAfterXDays", 30);

        PvPGlobals.StartWithXPoints = PvPPoints.getPlugin().getConfig().getLong("Settings.StartWithXPoints", 500);

        try {
            long now = System.currentTimeMillis();
            int count = 0;
            // getKeys(false) yields only the direct children of Players, one key per UUID. If the
            // file has no Players section, getConfigurationSection returns null, and the catch
            // below reports a failed load.
            for (String uuid : PvPPoints.getPlugin().getConfig().getConfigurationSection("Players").getKeys(false)) {
                String name = PvPPoints.getPlugin().getConfig().getString("Players." + uuid + ".Name", "");
                long lastOnline = PvPPoints.getPlugin().getConfig().getLong("Players." + uuid + ".LastOnline", 0);
                long points = PvPPoints.getPlugin().getConfig().getLong("Players." + uuid + ".Points", 0);
                long kills = PvPPoints.getPlugin().getConfig().getLong("Players." + uuid + ".Kills", 0);
                // The inactivity check below multiplies days by 86400000L, the milliseconds in a
                // day, as a long so the product cannot overflow int; 30 days gives 2,592,000,000
                // ms, past int's maximum. An entry with no LastOnline reads as 0, so it counts as
                // inactive once that span has passed since the epoch.
                long deaths = PvPPoints.getPlugin().getConfig().getLong("Players." + uuid + ".Deaths", 0);

                // Drop offline players who have been inactive for the configured number of days (0 disables this)
                if (((now >= (lastOnline + (PvPGlobals.DeleteInactiveAfterXDays * 86400000L))) && (Bukkit.getPlayer(UUID.fromString(uuid)) == null) && PvPGlobals.DeleteInactiveAfterXDays != 0)) {
                    // Setting the path to null removes the whole player entry from the in-memory
                    // config.
                    PvPPoints.getPlugin().getConfig().set("Players." + uuid, null);
                    PvPPoints.getPlugin().getServer().getConsoleSender().sendMessage(PvPGlobals.Tag + "§7Config: Deleted " + name + " (" + uuid + ") for being inactive");
                } else {
                    // Figures already in memory are newer than the file's
                    PvPLists.PlayerName.put(UUID.fromString(uuid), name);
                    // The reverse map is keyed by name, so if two UUIDs are stored with the same
                    // name, only the later one is kept here.
                    PvPLists.PlayerUUID.put(name, UUID.fromString(uuid));
                    PvPLists.PlayerPoints.putIfAbsent(UUID.fromString(uuid), points);
                    PvPLists.PlayerKills.putIfAbsent(UUID.fromString(uuid), kills);
                    PvPLists.PlayerDeaths.putIfAbsent(UUID.fromString(uuid), deaths);
                    PvPLists.PlayerLastOnline.putIfAbsent(UUID.fromString(uuid), lastOnline);
                    // The count covers only the players kept, not the ones deleted above.
                    count++;
                }
            }
            PvPPoints.getPlugin().getServer().getConsoleSender().sendMessage(PvPGlobals.Tag + "§7Config: §aLoaded " + count + " Players");
        } catch (NullPointerException ex) {
            PvPPoints.getPlugin().getServer().getConsoleSender().sendMessage(PvPGlobals.Tag + "§7Config: §cFailed to load Players");
            ex.printStackTrace();
        }
    }

    /**
     * Called from onDisable; writes the current values of the settings fields back under Settings,
     * then each tracked player.
     */
    public static void save() {
        PvPPoints.getPlugin().getConfig().set("Settings.PvPLogoutTime", PvPGlobals.PvPLogoutTime);
        PvPPoints.getPlugin().getConfig().set("Settings.SaveEveryXMin", PvPGlobals.SaveEveryXMin);
        PvPPoints.getPlugin().getConfig().set("Settings.UpdateLeaderboardEveryXMin", PvPGlobals.UpdateLeaderboardEveryXMin);
        PvPPoints.getPlugin().getConfig().set("Settings.DeleteInactiveAfterXDays", PvPGlobals.DeleteInactiveAfterXDays);

        PvPPoints.getPlugin().getConfig().set("Settings.StartWithXPoints", PvPGlobals.StartWithXPoints);

        try {
            int count = 0;
            // PlayerPoints drives the loop. A UUID that is in it but missing from
            // PlayerLastOnline, PlayerKills or PlayerDeaths makes the unboxing to long throw
            // NullPointerException, which jumps past saveConfig to the catch.
            for (UUID uuid : PvPLists.PlayerPoints.keySet()) {
                String name = PvPLists.PlayerName.get(uuid);
                long lastOnline = PvPLists.PlayerLastOnline.get(uuid);
                long points = PvPLists.PlayerPoints.get(uuid);
                long kills = PvPLists.PlayerKills.get(uuid);
                long deaths = PvPLists.PlayerDeaths.get(uuid);

                // Entries that load dropped for inactivity are no longer in the maps, so they are
                // not written back and stay removed.
                PvPPoints.getPlugin().getConfig().set("Players." + uuid + ".Name", name);
                PvPPoints.getPlugin().getConfig().set("Players." + uuid + ".LastOnline", lastOnline);
                PvPPoints.getPlugin().getConfig().set("Players." + uuid + ".Points", points);
                PvPPoints.getPlugin().getConfig().set("Players." + uuid + ".Kills", kills);
                PvPPoints.getPlugin().getConfig().set("Players." + uuid + ".Deaths", deaths);
                count++;

            }
            // The file is written only here; everything set above, and any deletions made by load,
            // stays in memory until this call.
            PvPPoints.getPlugin().saveConfig();
            PvPPoints.getPlugin().getServer().getConsoleSender().sendMessage(PvPGlobals.Tag + "§7Config: §aSaved " + count + " Players");
        } catch (NullPointerException ex) {
            PvPPoints.getPlugin().getServer().getConsoleSender().sendMessage(PvPGlobals.Tag + "§7Config: §cFailed to save Players");
            ex.printStackTrace();
        }
    }
}
