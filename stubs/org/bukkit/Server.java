// Stand-in of a Bukkit server with Vault: loads the plugin of plugin.yml the way a server does and
// plays its players' actions, one line at a time; main() is its console, reading the lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Objective;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final Map<String, Player> online = new LinkedHashMap<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    final Map<String, Double> balances = new HashMap<>();
    final PluginManager pluginManager = new PluginManager();
    final ServicesManager servicesManager = new ServicesManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final CommandSender console = this::print;
    /** Every line printed so far, colour codes left out. */
    public final List<String> printed = new ArrayList<>();
    final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder, boolean vault) throws ReflectiveOperationException {
        Bukkit.server = this;
        if (vault) {
            JavaPlugin vaultPlugin = new JavaPlugin();
            vaultPlugin.init(new PluginDescriptionFile(Map.of("name", "Vault")), null);
            pluginManager.enablePlugin(vaultPlugin);
            servicesManager.register(Economy.class, new Economy() {
                public double getBalance(String playerName) {
                    return balances.getOrDefault(playerName, 0.0);
                }

                public String format(double amount) {
                    return String.format(Locale.ENGLISH, "$%,.2f", amount);
                }
            });
        }
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, command) -> commands.put(name, new PluginCommand(name, command.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        plugin.init(description, new File(pluginsFolder, description.getName()));
        pluginManager.enablePlugin(plugin);
    }

    public void print(String text) {
        text = text.replaceAll("§.", "");
        printed.add(text);
        System.out.println(text);
    }

    /** Plays one console line, then one tick; false once the server has stopped. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        Player a = online.get(words.length > 1 ? words[1] : ""), b = online.get(words.length > 2 ? words[2] : "");
        switch (words[0]) {
            case "join" -> {
                online.put(words[1], a = new Player(words[1]));
                pluginManager.callEvent(new PlayerJoinEvent(a));
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(a));
                online.remove(words[1]);
            }
            case "hit" -> pluginManager.callEvent(new EntityDamageByEntityEvent(a, b));
            case "shoot" -> pluginManager.callEvent(new EntityDamageByEntityEvent(new Projectile(a), b));
            case "kill" -> {
                b.killer = a;
                pluginManager.callEvent(new PlayerDeathEvent(b));
            }
            case "chat" -> {
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(a, line.trim().split(" +", 3)[2]);
                // Here the chat event is called on the same thread within this line, unlike
                // Bukkit, which fires AsyncPlayerChatEvent for player chat off the main server
                // thread.
                pluginManager.callEvent(chat);
                if (!chat.isCancelled()) {
                    online.values().forEach(p -> p.sendMessage("<" + words[1] + "> " + chat.getMessage()));
                }
            }
            case "cmd" -> {
                CommandSender sender = words[1].equals("console") ? console : a;
                PluginCommand command = commands.get(words[2]);
                if (!command.executor.onCommand(sender, command, words[2], Arrays.copyOfRange(words, 3, words.length))) {
                    // The usage is sent exactly as written, unlike Bukkit, which replaces
                    // <command> with the label and sends each usage line separately.
                    sender.sendMessage(command.usage);
                }
            }
            case "money" -> balances.put(words[1], Double.parseDouble(words[2]));
            case "board" -> {
                Objective sidebar = a.getScoreboard().sidebar;
                print(sidebar.displayName);
                sidebar.scores.entrySet().stream().sorted((x, y) -> y.getValue().score - x.getValue().score).forEach(e -> print(e.getKey()));
            }
            case "wait" -> {
                for (long t = Long.parseLong(words[1]) * 1200; t > 0; t--) {
                    scheduler.tick();
                }
            }
            case "stop" -> {
                pluginManager.disablePlugin(plugin);
                return false;
            }
            default -> print("Unknown line: " + line);
        }
        scheduler.tick();
        return true;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        // This returns the live view of the online map, which can be changed, unlike Bukkit, whose
        // collection of online players cannot be modified.
        return online.values();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); server.run(line == null ? "stop" : line); line = in.readLine()) {
        }
    }
}
