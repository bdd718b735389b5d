/*
 * onEnable loads the config through PvPConfig, starts PvPTimers, binds the four commands to
 * PvPExecutor and registers the listeners. It also requires Vault's Economy service and disables
 * the plugin if none is found. Each player gets a sidebar showing the online count, points, kills
 * and balance; it is set once for everyone online at enable and then rebuilt every 10 ticks per
 * player from join until quit. Chat is cancelled and resent with the sender's points in front.
 * onDisable saves through PvPConfig.save before clearing the static instance.
 */
package FB.PP;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class PvPPoints extends JavaPlugin implements Listener {

    File cfile; // config file
    FileConfiguration config; // config file configuration
    /**
     * The static instance the other classes reach through getPlugin; it is null before onEnable
     * and after onDisable.
     */
    static PvPPoints plugin;
    /**
     * Set by setupEconomy; the sidebars read balances through it.
     */
    public static Economy econ = null;

    /**
     * Returns true only when the Vault plugin is present and an Economy provider is registered
     * with the services manager.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    @Override
    public void onEnable() {
        // Must come first, because PvPConfig.load and the PvPGlobals initialiser reach the
        // instance through getPlugin.
        plugin = this;
        // copyDefaults(true) merges the defaults bundled in the jar into the loaded config.
        // saveDefaultConfig writes config.yml only if it does not exist yet.
        plugin.getConfig().options().copyDefaults(true);
        plugin.saveDefaultConfig();
        PvPConfig.load();
        PvPTimers.startTimers();

        // Each command gets its own PvPExecutor; the class has no fields, so every instance
        // behaves the same.
        Bukkit.getPluginCommand("rank").setExecutor(new PvPExecutor());
        Bukkit.getPluginCommand("points").setExecutor(new PvPExecutor());
        Bukkit.getPluginCommand("top").setExecutor(new PvPExecutor());
        Bukkit.getPluginCommand("pvpreload").setExecutor(new PvPExecutor());

        Bukkit.getServer().getPluginManager().registerEvents(new PvPEvents(), plugin);
        Bukkit.getServer().getPluginManager().registerEvents(this, this);

        config = getConfig();
        cfile = new File(this.getDataFolder(), "config.yml");
        config.options().copyDefaults(true);
        saveConfig();

        // Economy is checked only after the config, timers and listeners are set up, so on failure
        // those steps have already run before the plugin is disabled.
        if (!setupEconomy()) {
            getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // Covers players already online at enable, for whom no join event fires. Their entries
        // must already exist from the config load for the long unboxing below to succeed.
        for (Player online : Bukkit.getOnlinePlayers()) {

            long pPoints;
            long pKills;
            long pDeaths;

            pPoints = PvPLists.PlayerPoints.get(online.getUniqueId());
            pKills = PvPLists.PlayerKills.get(online.getUniqueId());
            pDeaths = PvPLists.PlayerDeaths.get(online.getUniqueId());

            ScoreboardManager manager = Bukkit.getScoreboardManager();
            Scoreboard board = manager.getNewScoreboard();

            // With the "dummy" criterion, scores change only when the plugin sets them. Each score
            // fixes a line's place, higher above lower, so 11 is the top line and 0 the bottom.
            Objective objective = board.registerNewObjective("test", "dummy");

            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
            objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', getPlugin().getConfig().getString("Header")));

            // Each blank spacer line uses a different color code because entry names must be
            // unique within an objective; two empty strings would be one entry.
            Score line11 = objective.getScore(ChatColor.BLACK + "");
            line11.setScore(11);

            Score line10 = objective.getScore("" + ChatColor.GREEN + ChatColor.BOLD + "Online: ");
            line10.setScore(10);

            Score line9 = objective.getScore(ChatColor.GRAY + "» " + (Bukkit.getServer().getOnlinePlayers().size()));
            line9.setScore(9);

            Score line8 = objective.getScore(ChatColor.BLUE + "");
            line8.setScore(8);

            Score line7 = objective.getScore("" + ChatColor.GREEN + ChatColor.BOLD + "Points: ");
            line7.setScore(7);

            Score line6 = objective.getScore(ChatColor.GRAY + "» " + PvPGlobals.nf.format(pPoints));
            line6.setScore(6);

            Score line5 = objective.getScore(ChatColor.YELLOW + "");
            line5.setScore(5);

            Score line4 = objective.getScore("" + ChatColor.GREEN + ChatColor.BOLD + "Kills: ");
            line4.setScore(4);

            Score line3 = objective.getScore(ChatColor.GRAY + "» " + PvPGlobals.nf.format(pKills));
            line3.setScore(3);

            Score line2 = objective.getScore(ChatColor.DARK_GREEN + "");
            line2.setScore(2);

            Score line1 = objective.getScore("" + ChatColor.GREEN + ChatColor.BOLD + "Balance: ");
            line1.setScore(1);

            // The balance is looked up by player name through Vault's Economy API.
            Score line0 = objective.getScore(ChatColor.GRAY + "» " + econ.format(econ.getBalance(online.getName())));
            line0.setScore(0);
            online.setScoreboard(board);
        }
    }

    @Override
    public void onDisable() {
        // Saves before clearing plugin, since save reaches the config through getPlugin.
        PvPConfig.save();
        plugin = null;
    }

    static PvPPoints getPlugin() {
        return plugin;
    }

    @EventHandler
    public void PlayerJoin(PlayerJoinEvent e) {
        // The task id returned by the scheduler is stored so PlayerQuit can cancel it. The 0L
        // delay starts the task at once, and the 10-tick period is half a second at the normal 20
        // ticks per second.
        final Player p = e.getPlayer();

        // Rebuild the sidebar scoreboard every 10 ticks, until the player quits
        PvPLists.SidebarTask.put(p.getUniqueId(), Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

            @Override
            public void run() {
                long pPoints;
                long pKills;
                long pDeaths;

                // The live maps are read on each run, so point and kill changes show on the
                // sidebar within 10 ticks.
                pPoints = PvPLists.PlayerPoints.get(p.getUniqueId());
                pKills = PvPLists.PlayerKills.get(p.getUniqueId());
                pDeaths = PvPLists.PlayerDeaths.get(p.getUniqueId());

                ScoreboardManager manager = Bukkit.getScoreboardManager();
                // A fresh scoreboard on each run replaces the previous one, so old lines never
                // need removing.
                Scoreboard board = manager.getNewScoreboard();

                Objective objective = board.registerNewObjective("test", "dummy");

                objective.setDisplaySlot(DisplaySlot.SIDEBAR);
                objective.setDisplayName(ChatColor.translateAlternateColorCodes('&',PvPPoints.getPlugin().getConfig().getString("Header")));

                Score line11 = objective.getScore(ChatColor.BLACK + "");
                line11.setScore(11);

                Score line10 = objective.getScore("" + ChatColor.GREEN + ChatColor.BOLD + "Online: ");
                line10.setScore(10);

                Score line9 = objective.getScore(ChatColor.GRAY + "» " + (Bukkit.getServer().getOnlinePlayers().size()));
                line9.setScore(9);

                Score line8 = objective.getScore(ChatColor.BLUE + "");
                line8.setScore(8);

                Score line7 = objective.getScore("" + ChatColor.GREEN + ChatColor.BOLD + "Points: ");
                line7.setScore(7);

                Score line6 = objective.getScore(ChatColor.GRAY + "» " + PvPGlobals.nf.format(pPoints));
                line6.setScore(6);

                Score line5 = objective.getScore(ChatColor.YELLOW + "");
                line5.setScore(5);

                Score line4 = objective.getScore("" + ChatColor.GREEN + ChatColor.BOLD + "Kills: ");
                line4.setScore(4);

                Score line3 = objective.getScore(ChatColor.GRAY + "» " + PvPGlobals.nf.format(pKills));
                line3.setScore(3);

                Score line2 = objective.getScore(ChatColor.DARK_GREEN + "");
                line2.setScore(2);

                Score line1 = objective.getScore("" + ChatColor.GREEN + ChatColor.BOLD + "Balance: ");
                line1.setScore(1);

                Score line0 = objective.getScore(ChatColor.GRAY + "» " + econ.format(econ.getBalance(p.getName())));
                line0.setScore(0);
                p.setScoreboard(board);

            }
        }, 0L, 10L));
    }

    @EventHandler
    public void PlayerQuit(PlayerQuitEvent e) {
        // remove returns the stored id, or null when no task was scheduled, in which case nothing
        // is cancelled.
        Integer task = PvPLists.SidebarTask.remove(e.getPlayer().getUniqueId());
        if (task != null) {
            Bukkit.getServer().getScheduler().cancelTask(task);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerChat(final AsyncPlayerChatEvent event) {

        Player p = event.getPlayer();
        // Cancelling stops the default broadcast, and the loop below resends the message, one copy
        // per online player. HIGH priority runs after LOW and NORMAL listeners.
        event.setCancelled(true);

        for (Player curPlayer : plugin.getServer().getOnlinePlayers()) {
            long pPoints;
            pPoints = PvPLists.PlayerPoints.get(p.getUniqueId());
            // For example, a sender with 1234 points appears as "[1,234] Name » message", with
            // black brackets, a green number and the text in gray.
            String msg = ChatColor.BLACK + "[" + ChatColor.GREEN + PvPGlobals.nf.format(pPoints) + ChatColor.BLACK + "] " + ChatColor.RESET + event.getPlayer().getDisplayName() + " » " + ChatColor.GRAY + event.getMessage();
            curPlayer.sendMessage(msg);
        }
    }
}
