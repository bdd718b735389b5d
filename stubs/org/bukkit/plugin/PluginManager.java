// Stand-in of the Bukkit API: the enabled plugins and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    record Handler(JavaPlugin plugin, Listener listener, Method method) {
    }

    final Map<String, JavaPlugin> plugins = new HashMap<>();
    final List<Handler> handlers = new ArrayList<>();

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (plugins.remove(plugin.getName()) != null) {
            plugin.onDisable();
            handlers.removeIf(h -> h.plugin == plugin);
            Bukkit.getServer().getScheduler().cancelTasks(plugin);
        }
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
        handlers.sort(Comparator.comparing((Handler h) -> h.method.getAnnotation(EventHandler.class).priority()));
    }

    public void callEvent(Object event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (h.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    h.method.invoke(h.listener, event);
                } catch (ReflectiveOperationException e) {
                    // Here an exception from a handler is rethrown and stops the event, unlike
                    // Bukkit, which logs it and goes on with the remaining handlers.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
