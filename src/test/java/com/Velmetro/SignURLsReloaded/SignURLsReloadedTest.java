/*
 * Every test builds a Console over the compiled plug-in in target/classes and a fresh temporary
 * folder, feeds it text lines through play, and then checks substrings of everything written to
 * System.out. The capture and release steps swap System.out around each test. configure edits
 * config.yml before start, so a test can change one setting. Because printed accumulates, a test
 * that plays twice must reset it between the runs.
 */
package com.Velmetro.SignURLsReloaded;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.Console;

/**
 * Each test enables the plug-in on the server stand-in as its console does, in a class loader of
 * its own, and reads what the console prints.
 */
class SignURLsReloadedTest {

    /**
     * JUnit gives each test its own folder, so the plug-in's config and database never carry over
     * from one test to another.
     */
    @TempDir
    File folder;

    /**
     * Keeps the original stream, taken when the test instance is built, so release can restore it.
     */
    private final PrintStream systemOut = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach
    void capture() {
        // Autoflush makes each printed line reach the buffer at once, before the assertions read
        // it.
        System.setOut(new PrintStream(printed, true));
    }

    @AfterEach
    void release() {
        System.setOut(systemOut);
        // Clears the update address set by the update test, so later tests fall back to the
        // default.
        System.clearProperty("signurls.updateurl");
    }

    private Console start() throws Exception {
        // target/classes also holds the default config.yml that configure copies from.
        return new Console(new File("target/classes"), folder);
    }

    /** Enables the plug-in, plays the lines, disables it and returns all that was printed so far. */
    private String play(String... lines) throws Exception {
        Console console = start();
        for (String line : lines) {
            console.run(line);
        }
        // Stopping before reading also keeps any lines printed while the plug-in disables.
        console.stop();
        return printed.toString();
    }

    /** Writes the default config.yml with one setting replaced. */
    private void configure(String setting, String replacement) throws Exception {
        Path config = folder.toPath().resolve("plugins/SignURLsReloaded/config.yml");
        Files.createDirectories(config.getParent());
        // String.replace changes every occurrence; if the setting text is not found, the file is
        // written unchanged and the test runs with the defaults.
        Files.writeString(config, Files.readString(Path.of("target/classes/config.yml")).replace(setting, replacement));
    }

    private static void assertShows(String output, String... texts) {
        for (String text : texts) {
            // The failure message includes the whole output so the missing line can be seen in
            // context.
            assertTrue(output.contains(text), "missing \"" + text + "\" in:\n" + output);
        }
    }

    @Test
    void enablesOnAnEmptyFolderAndKeepsLinksForTheNextStart() throws Exception {
        // The first start on an empty folder loads 0 links, and the add then creates the first
        // one.
        assertShows(play("join alice op", "alice /signurls add site example.com signurl.site"),
                "0 links have been loaded", "[alice] [SignURLs] HyperLink successfully linked to the word: site");
        assertTrue(new File(folder, "plugins/SignURLsReloaded/config.yml").isFile());
        assertTrue(new File(folder, "plugins/SignURLsReloaded/SignURL.db").isFile());

        // Clearing the buffer leaves only the second run's lines, whose "1 links have been loaded"
        // shows that the link persisted in SignURL.db.
        printed.reset();
        assertShows(play("join alice op", "alice /signurls list"), "1 links have been loaded", "[alice] 1. site: http://example.com");
    }

    @Test
    void changesAndRemovesLinks() throws Exception {
        // The second add of site with another link is refused. The two removes and the later
        // changes on site cover a word that is no longer linked. The words and links holding a
        // single quote check that quoting survives a write, a change and a database reload.
        String output = play("join alice op", "alice /signurls add site example.com signurl.site",
                "alice /signurls add site other.org signurl.site",
                "alice /signurls changelink site https://example.org",
                "alice /signurls changepermission site signurl.other",
                "alice /signurls list",
                "alice /signurls remove site", "alice /signurls remove site", "alice /signurls changelink site x.org",
                "alice /signurls changepermission site p", "alice /signurls add it's a.org p",
                "alice /signurls changelink it's o'neil.org", "alice /signurls changepermission it's it's",
                "alice /signurls database reload", "alice /signurls list", "alice /signurls remove it's");
        assertFalse(output.contains("Woeps"), output);
        // The first expected text joins the final list to the final remove, showing that after
        // removing site the only link left is "it's" with its changed link.
        assertShows(output, "[alice] 1. it's: http://o'neil.org\n[alice] [SignURLs] Link successfully deleted", "That word is already linked to a different link.",
                "HyperLink successfully changed for the word: site", "Permission successfully changed for the word: site",
                "[alice] 1. site: https://example.org", "Link successfully deleted from the Database!",
                "That word couldn't be found in the Database.", "Couldn't find any linked link to the given word.",
                "The given word doesn't have a linked link in the Database.");
    }

    @Test
    void listsPagesAndShowsTheLastPageForPagesOutOfRange() throws Exception {
        // With 2 lines per page, three links make 2 pages: a and b on page 1 and c on page 2.
        configure("MaxLinesPerPage: 10", "MaxLinesPerPage: 2");
        String output = play("join alice op", "alice /signurls add a a.org p", "alice /signurls add b b.org p",
                "alice /signurls add c c.org p", "alice /signurls list", "alice /signurls list 0", "alice /signurls list x");
        // Page 0 is out of range: the header still shows 0/2 but the lines are those of the last
        // page, so c appears numbered 3. A non-number gives the prompt instead.
        assertShows(output, "Page 1/2 ------\n[alice] 1. a: http://a.org\n[alice] 2. b: http://b.org\n[alice] ------",
                "Page 0/2 ------\n[alice] 3. c: http://c.org\n", "[alice] [SignURLs] Please provide a number.");
    }

    @Test
    void reloadsAndClearsTheDatabase() throws Exception {
        String output = play("join alice op", "alice /signurls add site example.com p", "alice /signurls database reload",
                "alice /signurls list", "alice /signurls database clear", "alice /signurls list");
        // After clear, the list prints an empty page 1/1 that is followed straight by the next
        // console line, so no link remains.
        assertShows(output, "Database successfully reloaded!", "1 links have been loaded",
                "[alice] 1. site: http://example.com\n[alice] [SignURLs] Database successfully cleared!\n[alice] ------ Page 1/1 ------\n[INFO]");
    }

    @Test
    void reloadPicksUpAnEditedConfig() throws Exception {
        // The console is started before the edit, so the new prefix can only come from the reload
        // command rereading the file.
        Console console = start();
        configure("&6SignURLs", "&6Links");
        console.run("join alice op");
        console.run("alice /signurls reload");
        console.stop();
        assertShows(printed.toString(), "[alice] [Links] Config reloaded!");
    }

    @Test
    void answersWrongArgumentsMissingPermissionAndTheConsole() throws Exception {
        // Bob is not op and holds only signurls.command.use. Alice's add is missing its permission
        // argument, and the console sender is not a player.
        String output = play("join alice op", "join bob", "perm bob signurls.command.use", "alice /signurls add site",
                "bob /signurls add site example.com p", "console /signurls list");
        assertShows(output, "[alice] [SignURLs] It seems like you've used a wrong command?",
                "[bob] [SignURLs] You don't have permission to use this", "[console] [SignURLs] You have to be a player");
        // Neither the short add nor bob's add may create a link.
        assertFalse(output.contains("HyperLink successfully linked"));
    }

    @Test
    void writesSignsOnlyForLinkedWords() throws Exception {
        // The nope sign is cancelled when written, so clicking its place finds no link sign and
        // prints nothing about the word.
        String output = play("join alice op", "alice /signurls add site example.com p",
                "sign alice 1 64 1 [SignURL]|site", "sign alice 2 64 1 [SignURL]|nope", "click alice 2 64 1");
        assertShows(output, "[alice] [SignURLs] Sign successfully linked to the word: site", "[alice] [SignURLs] The word nope doesn't have a link.");
        assertFalse(output.contains("nope doesn't have a link anymore"), "the cancelled sign must not stand");
    }

    @Test
    void usingASignNeedsItsPermissionAndKeepsTheCooldown() throws Exception {
        // Bob is first refused, then gets the link once he has the permission. The immediate
        // second click falls inside the cooldown: a wait just under 5000 ms rounds up to 5
        // seconds. After the remove, the sign still stands but its word has no link.
        String output = play("join alice op", "join bob", "alice /signurls add site example.com signurl.site",
                "sign alice 1 64 1 [SignURL]|site", "click bob 1 64 1", "perm bob signurl.site", "click bob 1 64 1", "click bob 1 64 1",
                "alice /signurls remove site", "click alice 1 64 1");
        assertShows(output, "[bob] [SignURLs] You don't have permission to use this sign.", "[bob] [SignURLs] site: http://example.com",
                "[bob] [SignURLs] Please wait 5 seconds", "[alice] [SignURLs] The word site doesn't have a link anymore.");
    }

    @Test
    void breakingASignTakesTheConfiguredItem() throws Exception {
        // The first break is refused because alice does not hold STICK, so the next click still
        // shows the link. Once she holds STICK the break goes through, and the last click finds no
        // sign.
        String output = play("join alice op", "alice /signurls add site example.com p", "sign alice 1 64 1 [SignURL]|site",
                "break alice 1 64 1", "click alice 1 64 1", "hold alice STICK", "break alice 1 64 1", "click alice 1 64 1");
        assertShows(output, "[alice] [SignURLs] You need to hold STICK to break this sign.");
        // Splitting on the link text gives 2 parts only when it appears exactly once.
        assertTrue(output.split("site: http://example.com").length == 2, "only the first click finds the sign:\n" + output);
    }

    @Test
    void checksForUpdatesAndTellsAdminsOnJoin() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler see the version that is changed later in the test.
        String[] latest = {"2.0"};
        server.createContext("/update", exchange -> {
            byte[] body = latest[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The update check is switched off in the default config and must be enabled for this
            // test.
            configure("EnableUpdatechecker: false", "EnableUpdatechecker: true");
            String address = "http://127.0.0.1:" + server.getAddress().getPort();
            // The address ends in "resource=" because the update check appends the resource id to
            // it.
            System.setProperty("signurls.updateurl", address + "/update?resource=");
            // The check compares the served text with the plug-in's version by equality only, so
            // any different text, here 2.0, counts as an update.
            assertShows(play("join alice op"), "There is an update available",
                    "[alice] [SignURLs] An update is available. You can download the latest version at https://www.spigotmc.org/resources/50109/");
            latest[0] = "1.0";
            // Playing no lines just enables and disables the plug-in, which is enough to run the
            // check. "Up to date" here relies on the plug-in's version being 1.0.
            assertShows(play(), "Up to date");
            System.setProperty("signurls.updateurl", address + "/missing?resource=");
            // No context serves /missing, so the server answers 404, reading the response throws,
            // and the check reports failure.
            assertShows(play(), "Something went wrong");
        } finally {
            // Stops at once, even if the assertions failed.
            server.stop(0);
        }
    }
}
