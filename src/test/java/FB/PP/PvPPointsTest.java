/*
 * Plays scripted server lines such as join, kill, wait (in minutes) and cmd through the test
 * Server. It then checks the printed lines, the PvPLists maps and the plugin's config.yml. start
 * can be called twice on the same temporary folder to act as a restart, because it empties the
 * static lists first and only the saved file carries data over.
 */
package FB.PP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.scheduler.BukkitScheduler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PvPPointsTest {

    @TempDir
    File folder;
    Server server;

    // Starts a server on the same folder; the plugin's lists start empty, as after a restart
    void start(boolean vault, String... lines) throws Exception {
        // Every static field of PvPLists is read with get(null) and cast to Map, so adding a field
        // that is not a Map makes every test fail here with ClassCastException.
        for (Field list : PvPLists.class.getDeclaredFields()) {
            ((Map<?, ?>) list.get(null)).clear();
        }
        // Building the Server also loads and enables the plugin; vault false leaves out the
        // economy service.
        server = new Server(folder, vault);
        run(lines);
    }

    void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    void assertPrinted(String... lines) {
        for (String line : lines) {
            // Matches whole printed lines exactly, after colour codes are stripped, and passes the
            // line as the failure message.
            assertTrue(server.printed.contains(line), line);
        }
    }

    Path config() {
        return folder.toPath().resolve("PvPPoints/config.yml");
    }

    void editConfig(String regex, String replacement) throws Exception {
        // replaceAll takes a regex, which is why callers can pass \\d+; a $ in the replacement
        // would be read as a group reference.
        Files.writeString(config(), Files.readString(config()).replaceAll(regex, replacement));
    }

    UUID uuid(String name) {
        // Gives null for a name the plugin never recorded, and points() then throws
        // NullPointerException on unboxing.
        return PvPLists.PlayerUUID.get(name);
    }

    long points(String name) {
        return PvPLists.PlayerPoints.get(uuid(name));
    }

    @Test
    void playersSurviveARestart() throws Exception {
        start(true, "join Alice", "join Bob", "kill Alice Bob", "stop");
        assertPrinted("[PvPPoints] Config: Saved 2 Players");
        start(true);
        assertPrinted("[PvPPoints] Config: Loaded 2 Players");
        // Equal ratings of 500 give 32 × (1 − 1/(1 + 10^0)) = 16, so 500 + 16 = 516 survives the
        // save and load.
        assertEquals(516, points("Alice"));
        assertEquals(1, PvPLists.PlayerDeaths.get(uuid("Bob")));
    }

    @Test
    void joiningPlayerGetsStartPointsAndSidebar() throws Exception {
        start(true, "join Alice", "money Alice 1250", "wait 1", "board Alice");
        // The sidebar prints its title and then 12 score lines by descending score, so they are
        // the last 13 printed lines.
        List<String> board = server.printed.subList(server.printed.size() - 13, server.printed.size());
        assertEquals(List.of("> PvP Points", "", "Online: ", "» 1", "", "Points: ", "» 500", "", "Kills: ", "» 0", "", "Balance: ", "» $1,250.00"), board);
        run("quit Alice", "join Alice", "quit Alice");
        Field tasks = BukkitScheduler.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        assertEquals(2, ((List<?>) tasks.get(server.getScheduler())).size(), "only the save and leaderboard timers are left");
    }

    @Test
    void killMovesPointsByRatingExchange() throws Exception {
        start(true, "join Alice", "join Bob", "kill Alice Bob");
        assertEquals(484, points("Bob"));
        assertPrinted("[Alice]  > Kill: +16 points for killing Bob", "[Bob]  > Death: -16 points for dying to Alice");
        run("kill Alice Bob");
        // With Alice at 516 and Bob at 484, the gain is round(32 × (1 − 1/(1 + 10^(−32/400)))) =
        // round(14.53) = 15, so 516 + 15 = 531.
        assertEquals(531, points("Alice"));
        assertEquals(2, PvPLists.PlayerKills.get(uuid("Alice")));
    }

    @Test
    void quittingInCombatGivesTheAttackerTheKill() throws Exception {
        start(true, "join Alice", "join Bob", "hit Bob Alice", "quit Alice");
        assertEquals(516, points("Bob"));
        // A projectile hit counts for its shooter. With Bob at 516 and Alice at 484, Bob gains 15
        // to reach 531.
        run("join Alice", "shoot Bob Alice", "quit Alice", "join Alice", "hit Bob Alice");
        assertEquals(531, points("Bob"));
        // Backdating the last hit by 31 seconds puts it outside the combat window, so the next
        // quit moves no points.
        PvPLists.CombatLogTime.put(uuid("Alice"), System.currentTimeMillis() - 31000);
        run("quit Alice");
        assertEquals(531, points("Bob"));
    }

    @Test
    void commandsShowEachPlayersOwnFigures() throws Exception {
        start(true, "join Alice", "join Bob", "kill Alice Bob", "cmd Alice rank", "cmd Alice top points");
        // Ranks were built at enable, before anyone joined, so nobody has a rank until the next
        // run 10 minutes later.
        assertPrinted("[Alice]  > Rank: Updates in 10 minutes", "[Alice]  > Updates in 10 minutes");
        run("wait 10", "cmd Bob rank", "cmd Bob points", "cmd Bob top points", "cmd Bob top kills", "cmd Bob top deaths", "cmd Bob top");
        // K/D shows 0.0 for zero kills, and /top without an argument answers with the plugin's own
        // usage line.
        assertPrinted("[Bob]  > Rank: #2", "[Bob]  > Points: 484 K/D: 0.0 Kills: 0 Deaths: 1",
                "[Bob]  > #1 Alice Points: 516", "[Bob]  > #2 Bob Points: 484",
                "[Bob]  > #1 Alice Kills: 1", "[Bob]  > #2 Bob Kills: 0",
                "[Bob]  > #1 Bob Deaths: 1", "[Bob]  > #2 Alice Deaths: 0",
                "[Bob] Wrong Usage! /top {kills,points,deaths}");
        // Carol joins with 0 kills after Alice and Bob have one each, so the next ranking puts her
        // third.
        run("kill Bob Alice", "join Carol", "wait 10", "cmd Carol top kills");
        assertPrinted("[Carol]  > #3 Carol Kills: 0");
    }

    @Test
    void reloadAppliesTheChangedConfig() throws Exception {
        start(true, "join Alice", "join Bob", "wait 10", "kill Alice Bob");
        editConfig("StartWithXPoints: 500", "StartWithXPoints: 1000");
        // Carol joins after the reload, so she gets the new start of 1000, while in-memory points
        // stay as they were.
        run("cmd Alice pvpreload", "join Carol");
        assertPrinted("[Alice]  > Config: Reloaded");
        assertEquals(1000, points("Carol"));
        assertEquals(516, points("Alice"), "figures since the last save are kept");
    }

    @Test
    void chatShowsThePointsInsteadOfTheDefaultForm() throws Exception {
        start(true, "join Alice", "join Bob", "chat Alice hi");
        assertPrinted("[Alice] [500] Alice » hi", "[Bob] [500] Alice » hi");
        assertFalse(server.printed.contains("[Bob] <Alice> hi"));
    }

    @Test
    void timersSaveAndRankOnTheirPeriods() throws Exception {
        // Each line also runs one tick. Three lines plus wait 9 come to 10804 ticks, short of the
        // first save at 12000.
        start(true, "join Alice", "join Bob", "kill Alice Bob", "wait 9");
        assertFalse(Files.readString(config()).contains("Alice"));
        run("wait 1");
        assertTrue(Files.readString(config()).contains("Name: Alice"));
        // Bob at 484 beats Alice at 516 for round(17.47) = 17 points. The new order only shows
        // after the next ranking at 24000 ticks.
        run("kill Bob Alice", "wait 9");
        assertEquals(2, PvPLists.PlayerRank.get(uuid("Bob")));
        run("wait 1");
        assertEquals(1, PvPLists.PlayerRank.get(uuid("Bob")));
    }

    @Test
    void inactivePlayersAreDroppedUnlessOnlineOrKeptForever() throws Exception {
        start(true, "join Alice", "join Bob", "stop");
        // Sets every saved player's last-online time to 0. With DeleteInactiveAfterXDays at 0, the
        // next start still loads both players.
        editConfig("LastOnline: \\d+", "LastOnline: 0");
        editConfig("DeleteInactiveAfterXDays: 30", "DeleteInactiveAfterXDays: 0");
        start(true, "join Alice");
        editConfig("DeleteInactiveAfterXDays: 0", "DeleteInactiveAfterXDays: 30");
        // After the reload with 30 days, Bob is deleted as inactive, while Alice is kept because
        // she is online.
        run("cmd Alice pvpreload");
        assertPrinted("[PvPPoints] Config: Loaded 2 Players", "[PvPPoints] Config: Loaded 1 Players",
                "[PvPPoints] Config: Deleted Bob (" + uuid("Bob") + ") for being inactive");
    }

    @Test
    void consoleCommandIsRefusedWithItsUsage() throws Exception {
        // The console may not run /points, so the executor returns false and the server sends the
        // usage from plugin.yml.
        start(true, "cmd console points");
        assertPrinted("/points");
    }

    @Test
    void withoutVaultThePluginDisablesItselfAndItsTimersStop() throws Exception {
        start(false, "join Alice", "wait 10");
        assertNull(PvPPoints.getPlugin());
        assertTrue(PvPLists.PlayerPoints.isEmpty());
        // A single Saved line means no save ran during the ten minutes after the plugin disabled
        // itself.
        assertEquals(1, server.printed.stream().filter(line -> line.contains("Saved")).count());
    }
}
