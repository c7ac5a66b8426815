package dev.solrovik.taczhitmarker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs, each run through the stand-in client as a user runs it: it loads the mod, its mixins and its config. */
class ClientJobsTest {
    /**
     * The custom crosshair texture as the client prints it; tests append the expected " at x1,y1
     * to x2,y2" corners.
     */
    private static final String CUSTOM_CROSSHAIR = "tacz_hitmarker:textures/gui/crosshair/crosshair_1.png (found 6x6)";
    /**
     * Matches one printed vertex such as (484.71,253.29 rgba 245,245,245,128): groups 1 and 2 are
     * x and y, groups 3 to 6 are red, green, blue and alpha.
     */
    private static final Pattern VERTEX = Pattern.compile("\\(([-\\d.]+),([-\\d.]+) rgba (\\d+),(\\d+),(\\d+),(\\d+)\\)");

    /**
     * A fresh folder for each test, used as the child process's working directory, so no config
     * written by one test is seen by another.
     */
    @TempDir
    Path gameDir;

    /**
     * Runs the client on the mod's classes folder and returns each frame's draw calls. A given config
     * gets one-second marker durations, so a slow first frame still finds its marker.
     */
    private List<String> run(String config, String... words) throws Exception {
        Path file = gameDir.resolve("run/config/tacz_hitmarker-client.toml");
        if (config != null) {
            Files.createDirectories(file.getParent());
            // The timing table goes last, so a passed config must end with a newline (every
            // caller's does, or is empty) and must not open [timing] itself, or the table would be
            // declared twice.
            Files.writeString(file, config + "[timing]\nhitDurationMs = 1000\nheadshotDurationMs = 1000\nkillDurationMs = 1000\nheadshotKillDurationMs = 1000\n");
        }
        // Uses the test JVM's own java binary and classpath so the launcher class can be found;
        // target/classes is made absolute here because the child runs in gameDir, where the
        // relative path would not resolve.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.launch.Launch", Path.of("target/classes").toAbsolutePath().toString()));
        command.addAll(List.of(words));
        Process process = new ProcessBuilder(command).directory(gameDir.toFile()).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child cannot block on a full pipe;
        // stderr is merged in, so a nonzero exit shows the whole log in the assertion message.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
        // Splitting on the frame headers leaves the text before the first header as element 0,
        // which is dropped, so get(0) is the first frame's draw calls.
        List<String> frames = new ArrayList<>(List.of(output.split("frame \\d+:")));
        frames.remove(0);
        return frames;
    }

    private static List<int[]> vertices(String frame) {
        List<int[]> vertices = new ArrayList<>();
        Matcher matcher = VERTEX.matcher(frame);
        while (matcher.find()) {
            // Positions become integer hundredths, e.g. 484.71 gives 48471, so tests compare whole
            // numbers instead of floats.
            vertices.add(new int[] {Math.round(Float.parseFloat(matcher.group(1)) * 100), Math.round(Float.parseFloat(matcher.group(2)) * 100),
                    Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)), Integer.parseInt(matcher.group(5)), Integer.parseInt(matcher.group(6))});
        }
        return vertices;
    }

    private static long quads(String frame) {
        return frame.lines().filter(line -> line.startsWith("  quad")).count();
    }

    private static boolean allColoured(String frame, int red, int green, int blue) {
        // The emptiness check keeps a frame with no vertices from passing, since allMatch is true
        // on an empty stream; alpha is not compared.
        return !vertices(frame).isEmpty() && vertices(frame).stream().allMatch(v -> v[2] == red && v[3] == green && v[4] == blue);
    }

    /** Greatest horizontal distance of a marker vertex from the screen centre (480), in hundredths. */
    private static int reach(String frame) {
        // An empty frame gives 0, so a missing marker fails any "greater than" comparison.
        return vertices(frame).stream().mapToInt(v -> Math.abs(v[0] - 48000)).max().orElse(0);
    }

    @Test
    void firstStartWritesTheConfigWithEveryKeyDefaultAndComment() throws Exception {
        // No config is passed, so no file exists before the client starts and whatever is read
        // back was written by the client.
        run(null, "frame");
        String config = Files.readString(gameDir.resolve("run/config/tacz_hitmarker-client.toml"));
        for (String line : List.of("animation = \"POP\"", "headshotSkin = \"DEFAULT\"", "[general]", "requireTaczGunInMainHand = true",
                "style = \"CROSSHAIR_1\"", "headshotKillDurationMs = 350", "centerYOffset = 0.0", "speed = 1.0",
                "# Manual crosshair scale multiplier, applied after automatic scaling.", "# Range: 0.25 ~ 8.0")) {
            assertTrue(config.contains(line), line);
        }
    }

    @Test
    void taczHitsDrawWhiteAndHeadshotsRedMarkersOnlyWithAGun() throws Exception {
        List<String> frames = run("", "gun", "hit", "2", "frame", "headshot", "3", "frame", "empty", "frame");
        assertEquals(8, quads(frames.get(0)));
        assertTrue(allColoured(frames.get(0), 245, 245, 245));
        assertTrue(allColoured(frames.get(1), 255, 70, 54));
        assertEquals(0, quads(frames.get(2)));
        assertTrue(frames.get(2).contains("minecraft:textures/gui/icons.png"));
    }

    @Test
    void killMarkersSpreadTheirArms() throws Exception {
        // Each marker is measured 300 ms into its 1000 ms; the kill frame must reach more than 150
        // hundredths, 1.5 GUI units, further out than the plain hit.
        List<String> frames = run("", "gun", "kill", "2", "wait", "300", "frame", "hit", "3", "wait", "300", "frame",
                "headshot-kill", "4", "frame");
        assertTrue(reach(frames.get(0)) > reach(frames.get(1)) + 150, frames.get(0) + frames.get(1));
        assertTrue(allColoured(frames.get(0), 245, 245, 245));
        assertTrue(allColoured(frames.get(2), 255, 44, 35));
    }

    @Test
    void damagePacketFallbackDrawsAPlainMarkerWithoutTheGunRequirement() throws Exception {
        // The gun requirement is off and the hand empty, so the damage packet is the only marker
        // source; the first damage word must draw nothing and the second eight quads.
        List<String> frames = run("[general]\nrequireTaczGunInMainHand = false\n", "empty", "damage", "1", "frame", "damage", "2", "frame");
        assertEquals(0, quads(frames.get(0)));
        assertEquals(8, quads(frames.get(1)));
        assertTrue(allColoured(frames.get(1), 245, 245, 245));
    }

    @Test
    void customCrosshairReplacesTaczCrosshairAndHitMarkerAtTheScreenCentre() throws Exception {
        String frame = run("", "gun", "hit", "2", "frame").get(0);
        // The 6x6 texture is drawn 3 units wide, centred on (480, 270): 480 - 1.5 = 478.5 to
        // 481.5, and 270 - 1.5 = 268.5 to 271.5.
        assertTrue(frame.contains(CUSTOM_CROSSHAIR + " at 478.50,268.50 to 481.50,271.50"), frame);
        assertFalse(frame.contains("tacz:"), frame);
    }

    @Test
    void taczCrosshairAndHitMarkerFollowWhenEnabled() throws Exception {
        String frame = run("[general]\nenableTaczHitmarker = true\n[customcrosshair]\nenableTaczCrosshair = true\n",
                "gun", "hit", "2", "frame").get(0);
        // Index order is draw order: the custom crosshair first, then TaCZ's crosshair, then
        // TaCZ's hit marker.
        int custom = frame.indexOf(CUSTOM_CROSSHAIR);
        int taczCrosshair = frame.indexOf("tacz:textures/crosshair/normal/dot_1.png");
        assertTrue(custom >= 0 && taczCrosshair > custom && frame.indexOf("tacz:textures/crosshair/hit/hit_marker.png") > taczCrosshair, frame);
    }

    @Test
    void markerLookFollowsTheConfigAndFadesOutOverItsDuration() throws Exception {
        String config = "animation = \"NONE\"\n[hitmarker]\nlength = 10.0\nthickness = 2.0\nalpha = 0.5\ncenterGap = 4.0\ncenterYOffset = -20.0\n";
        List<String> frames = run(config, "gun", "hit", "2", "frame", "wait", "700", "frame", "wait", "400", "frame");
        // Alpha 0.5 prints as 128, and the centre moves up 20 to (480, 250); the two vertices sit
        // about 0.71 (1 over root 2) on either side of (484, 254), which is 4 out on each axis.
        assertTrue(frames.get(0).contains("quad (484.71,253.29 rgba 245,245,245,128) (483.29,254.71 rgba 245,245,245,128)"), frames.get(0));
        // 700 ms into a 1000 ms marker the largest alpha must be below 128 but above 0; after 1100
        // ms in all, no quad is left.
        int fading = vertices(frames.get(1)).stream().mapToInt(v -> v[5]).max().orElse(0);
        assertTrue(fading > 0 && fading < 128, frames.get(1));
        assertEquals(0, quads(frames.get(2)));
    }

    @Test
    void expandAnimationOpensTheGapAsThePulseAges() throws Exception {
        List<String> frames = run("animation = \"EXPAND\"\n", "gun", "hit", "2", "frame", "wait", "750", "frame");
        // The second frame's reach must exceed the first's by more than 200 hundredths, two GUI
        // units.
        assertTrue(reach(frames.get(0)) + 200 < reach(frames.get(1)), frames.get(0) + frames.get(1));
    }

    @Test
    void doubleBarAndFadeSkinsAndManualCrosshairScale() throws Exception {
        String config = "skin = \"FADE\"\nheadshotSkin = \"DOUBLE_BAR\"\n[customcrosshair]\nautoScale = false\nscale = 2.0\n";
        List<String> frames = run(config, "gun", "hit", "2", "frame", "headshot", "2", "frame");
        // With autoScale off, the 6-pixel texture times 2.0 is 12 wide, centred: 480 - 6 = 474 to
        // 486 and 270 - 6 = 264 to 276.
        assertTrue(frames.get(0).contains(CUSTOM_CROSSHAIR + " at 474.00,264.00 to 486.00,276.00"), frames.get(0));
        assertEquals(16, quads(frames.get(0)));
        assertTrue(vertices(frames.get(0)).stream().anyMatch(v -> v[5] == 0));
        assertEquals(32, quads(frames.get(1)));
        assertTrue(allColoured(frames.get(1), 245, 245, 245));
    }
}
