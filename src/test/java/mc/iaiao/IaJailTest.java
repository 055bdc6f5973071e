/*
 * Drives the IaJail plug-in end to end through the stub server. Each test types console or player
 * lines and compares everything printed to standard output with the expected text. It then rereads
 * the saved config.yml from the temporary folder to check the banlist, and a few tests edit the
 * in-memory config to move an expiry.
 */
package mc.iaiao;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IaJailTest {
    @TempDir
    File folder;
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Server server;
    private IaJail plugin;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        plugin = (IaJail) server.load(getClass().getClassLoader());
        // Standard output is captured only after loading, and println flushes at once, so each run
        // sees only its own text.
        System.setOut(new PrintStream(printed, true));
        // Naming Steve makes him join at 0 64 0; the output of this line is thrown away by the
        // next run's reset.
        run("@Steve /escape");
    }

    @AfterEach
    void stop() {
        System.setOut(console);
    }

    private String run(String line) throws Exception {
        printed.reset();
        server.console(line);
        return(printed.toString());
    }

    private FileConfiguration saved() {
        // Reads the file from disk, so it shows what the plug-in saved rather than its in-memory
        // config.
        return(new FileConfiguration(new File(folder, "plugins/IaJail/config.yml")));
    }

    @Test
    void jailSendsToJailSavesAndRunsCommands() throws Exception {
        // "ste" reaches Steve through the stub's prefix match on player names.
        String out = run("jail ste 10m griefing");
        assertTrue(out.matches("Steve is at 100.0 64.0 100.0\n\\[CONSOLE] Steve was jailed by CONSOLE for (9|10) minutes: griefing\n"), out);
        long left = saved().getLong("banlist.Steve.expires") - System.currentTimeMillis();
        // Ten minutes is 600000 ms from the jail, and reading it back afterwards leaves up to 10
        // seconds of slack.
        assertTrue(left > 590000 && left <= 600000);
        assertEquals("griefing ", saved().getString("banlist.Steve.reason"));
    }

    @Test
    void jailErrors() throws Exception {
        assertEquals("to CONSOLE: /jail <player> <time> [reason]\n", run("jail Steve"));
        assertEquals("to CONSOLE: §cThat player is not online.\n", run("jail Bob 10m"));
        assertEquals("to CONSOLE: /jail <player> <time> [reason]\n", run("jail Steve 10x"));
        assertNull(saved().get("banlist"));
    }

    @Test
    void unjailFreesAtOnce() throws Exception {
        assertEquals("to Steve: §cYou may not do that.\n", run("@Steve /unjail Steve"));
        assertEquals("to CONSOLE: §cSteve is not in jail.\n", run("unjail Steve"));
        assertEquals("to CONSOLE: /unjail <player>\n", run("unjail"));
        run("jail Steve 10m griefing");
        assertEquals("Steve is at 0.0 64.0 0.0\n[CONSOLE] Steve was freed by CONSOLE\n", run("unjail Steve"));
        assertEquals("escaped", saved().getString("banlist.Steve"));
    }

    @Test
    void jailAreaAllowsOnlyAllowedCommands() throws Exception {
        run("jail Steve 10m griefing");
        assertEquals("to Steve: §cIn jail you may use only /escape.\n", run("@Steve /say hi"));
        assertTrue(run("@Steve /escape").startsWith("to Steve: §cYou may escape in 0d 0h 9m"));
        run("op Steve");
        // Once Steve is op, the stub's hasPermission is true for every name, so the jail no longer
        // blocks /say.
        assertEquals("[Steve] hi\n", run("@Steve /say hi"));
    }

    @Test
    void escapeOnceTheTimeIsUp() throws Exception {
        assertEquals("to Steve: §cYou were never jailed.\n", run("@Steve /escape"));
        run("jail Steve 10m griefing");
        // 30 days is 2592000000 ms, and 90500 more gives 1m 30.5s, so a few elapsed milliseconds
        // still print 30s.
        plugin.getConfig().set("banlist.Steve.expires", System.currentTimeMillis() + 2592090500L);
        assertEquals("to Steve: §cYou may escape in 30d 0h 1m 30s. Reason: griefing \n", run("@Steve /escape"));
        // An expiry of 0 is long past, so the next /escape frees Steve.
        plugin.getConfig().set("banlist.Steve.expires", 0);
        assertEquals("to Steve: §aYour time is up: you are free.\nSteve is at 0.0 64.0 0.0\n[CONSOLE] Steve served the time for griefing\n", run("@Steve /escape"));
        assertEquals("escaped", saved().getString("banlist.Steve"));
        // After release the entry is "escaped", which gives a different message from having no
        // entry at all.
        assertEquals("to Steve: §cYou are not in jail.\n", run("@Steve /escape"));
    }

    @Test
    void jailForeverLastsUntilUnjail() throws Exception {
        run("jail Steve forever");
        assertTrue(run("@Steve /escape").startsWith("to Steve: §cYou may escape in"));
        assertNotEquals("escaped", saved().getString("banlist.Steve"));
        assertTrue(run("unjail Steve").startsWith("Steve is at 0.0 64.0 0.0"));
    }
}
