// Stand-in of the Bukkit API: the chat colours and formats PvPPoints uses.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    BLACK('0'), DARK_GREEN('2'), GRAY('7'), BLUE('9'), GREEN('a'), YELLOW('e'), BOLD('l'), RESET('r');

    final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Keeps the code letter's case, where Bukkit lowercases it.
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
