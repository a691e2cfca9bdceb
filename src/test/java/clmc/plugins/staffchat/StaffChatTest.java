/*
 * Drives the StaffChat plug-in through the console-style Server stub, which prints every message
 * as "[recipient] text" to standard output, and compares that captured output with the expected
 * text. Each test starts from a fresh server in a temporary plugins folder, with alice holding
 * onep.adminchat, bob holding staffchat.talk and dave holding no permissions. The static aclist
 * and tglist lists are cleared first because they outlive each plug-in instance.
 */
package clmc.plugins.staffchat;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class StaffChatTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;
    /**
     * Chat prefix that the default chat-message format gives for sender bob, with its & codes
     * turned into § codes.
     */
    String staff = "§5[§cAC§5]§4bob§f>§9";
    String refused = "[dave] §4You are not allowed to use that command.\n";

    @Before
    public void start() throws Exception {
        StaffChat.aclist.clear();
        StaffChat.tglist.clear();
        // Redirecting System.out lets run capture what the stub senders print.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server(folder.getRoot(), "join alice onep.adminchat");
        run("join bob staffchat.talk", "join dave");
    }

    String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void enableAddsOnlineStaffAndWritesOrKeepsConfig() throws Exception {
        assertEquals("[alice] " + staff + "hi\n", run("bob: /a hi"));
        Path config = folder.getRoot().toPath().resolve("StaffChat/config.yml");
        assertEquals("chat-message: '&5[&cAC&5]&4{name}&f>&9{message}'", Files.readAllLines(config).get(0));
        Files.write(config, "chat-message: '&a{name} &C{message}'".getBytes());
        // start re-enables the plug-in on the edited file. Only &a becomes a colour code, while
        // the uppercase &C and the &c the player typed stay as typed.
        start();
        assertEquals("[alice] §abob &Chi &c\n", run("bob: /a hi &c"));
    }

    @Test
    public void staffMessageReachesRecipientsOnlyAndIsRefusedOtherwise() throws Exception {
        assertEquals("[alice] " + staff + "hi all\n[carol] " + staff + "hi all\n" + refused
                + "[bob] §cIncorrect usage: /adminchat <message>\n[console] /adminchat <message>\n",
                run("join carol onep.adminchat", "bob: /adminchat hi all", "dave: /a hi", "bob: /a", "/a hi"));
        assertEquals(staff + "hi all", ((StaffChat) server.plugin).getMessage("hi all", server.getPlayer("bob")));
    }

    @Test
    public void toggledChatGoesToStaffOnly() throws Exception {
        run("bob: /tsc");
        assertEquals("[alice] " + staff + "secret\n", run("bob: secret"));
        run("bob: /tsc");
        assertEquals("[alice] <bob> open\n[bob] <bob> open\n[dave] <bob> open\n" + refused, run("bob: open", "dave: /tsc"));
    }

    @Test
    public void recipientsFollowJoinAndQuit() throws Exception {
        run("join carol onep.adminchat", "join erin onep.adminchat", "quit alice", "quit dave", "join erin", "quit erin");
        assertArrayEquals(new Object[] {"carol"}, StaffChat.mailList());
    }
}
