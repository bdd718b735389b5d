/*
 * Shared settings with defaults that PvPConfig.load overwrites, an English number format that
 * groups thousands (1234 prints as 1,234), and the chat prefix Tag.
 */
package FB.PP;

import java.text.NumberFormat;
import java.util.Locale;

public class PvPGlobals {

    public static NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);

    public static int PvPLogoutTime = 30, SaveEveryXMin = 10, DeleteInactiveAfterXDays = 30;
    public static long StartWithXPoints = 500, UpdateLeaderboardEveryXMin = 10;
    /**
     * Built when the class first loads, which happens only after onEnable has set plugin.
     */
    public static String Tag = "§7[§9" + PvPPoints.getPlugin().getName() + "§7]§r ";
    public static String Title = " §1§l>§9 §lPvP Points §8§oby Rowan§r";

}
