// Stand-in of the Bukkit API: a command of plugin.yml with its usage and executor.
package org.bukkit.command;

public class PluginCommand extends Command {

    public final String usage;
    /**
     * Null until set, where Bukkit falls back to the owning plugin.
     */
    public CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
