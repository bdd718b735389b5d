// Stand-in of the Bukkit API: runs repeating tasks as the server's ticks (20 a second) advance.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs each repeating task once its due tick arrives, but ticks advance only through calls to
 * tick(), unlike Bukkit, where the server's own loop drives the scheduler.
 */
public class BukkitScheduler {

    static class Task {
        JavaPlugin plugin;
        Runnable task;
        long next, period;
        int id;
    }

    final List<Task> tasks = new ArrayList<>();
    long tick;
    int lastId;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        Task t = new Task();
        t.plugin = plugin;
        t.task = task;
        t.next = tick + delay;
        t.period = period;
        t.id = ++lastId;
        tasks.add(t);
        return t.id;
    }

    public void cancelTask(int id) {
        tasks.removeIf(t -> t.id == id);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(t -> t.plugin == plugin);
    }

    public void tick() {
        tick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.next <= tick && tasks.contains(t)) {
                t.next = tick + t.period;
                t.task.run();
            }
        }
    }
}
