// Stand-in of the Bukkit API: who runs a command and receives messages.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
