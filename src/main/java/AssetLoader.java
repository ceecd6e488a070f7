/*
 * Loads game images from one packed resource and two sound clips, and keeps them in public fields
 * that the rest of the game draws from. Every image load reads through one shared input stream.
 * loadImageAt only skips forward, so within one open stream every offset must be requested in
 * ascending order. startLoading runs the grouped loaders on a background thread, in a fixed order
 * per game state, and advances loadProgress toward loadStep as it goes. Callers poll loaded to
 * learn when the run has finished. Most groups are skipped when one of their fields is already
 * set, so repeated loads reuse images that are still held.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class AssetLoader implements Runnable {
    /**
     * Created lazily by getInstance and shared by every caller. The check in getInstance is not
     * synchronized, so the first call must not race another first call.
     */
    private static AssetLoader instance = null;

    public Image background = null;
    public Image backgroundAlt = null;
    /**
     * Core images loaded once by loadCoreImages; no method here ever clears them.
     */
    public Image commonImageFirst = null;
    public Image commonImageSecond = null;
    public Image shadow = null;
    public Image commonImageThird = null;
    public Image commonImageFourth = null;
    public Image[] jumpFrames = new Image[2];
    public Image commonImageFifth = null;
    public Image commonImageEighth = null;
    /**
     * Backdrop drawn behind the text in drawTextShadow. It must be loaded before that method runs.
     */
    public Image messagePanel = null;
    public Image commonImageSeventh = null;
    public Image commonImageSixth = null;
    /**
     * The levelOne sprites are never cleared by loadLevelSprites, so they stay loaded across
     * states.
     */
    public Image levelOneSpriteFirst = null;
    public Image levelOneSpriteSecond = null;
    public Image levelOneSpriteThird = null;
    public Image levelOneSpriteFifth = null;
    public Image levelOneSpriteFourth = null;
    /**
     * The level two to four sprites and dashFrames are set back to null at the start of every
     * loadLevelSprites call.
     */
    public Image levelTwoSpriteFourth = null;
    public Image levelTwoSpriteFirst = null;
    public Image levelTwoSpriteThird = null;
    public Image levelTwoSpriteSecond = null;
    public Image levelThreeSpriteSeventh = null;
    public Image levelThreeSpriteFirst = null;
    public Image levelThreeSpriteFifth = null;
    public Image levelThreeSpriteEighth = null;
    public Image levelThreeSpriteThird = null;
    public Image levelThreeSpriteFourth = null;
    public Image levelThreeSpriteSecond = null;
    public Image levelThreeSpriteSixth = null;
    public Image levelFourSpriteFirst = null;
    public Image levelFourSpriteFourth = null;
    public Image levelFourSpriteFifth = null;
    public Image levelFourSpriteThird = null;
    public Image levelFourSpriteSecond = null;
    public Image[] dashFrames = new Image[4];
    public Image[] chopFrames = new Image[3];
    /**
     * The actor groups are never cleared. The Ghost field of each group is the one its loader
     * checks to skip a reload.
     */
    public Image firstActorGhost = null;
    public Image firstActorHurt = null;
    public Image firstActorStand = null;
    public Image firstActorFlash = null;
    public Image[] bounceFrames = new Image[2];
    public Image[] swingFrames = new Image[3];
    public Image[] sparkFrames = new Image[2];
    public Image secondActorHurt = null;
    public Image secondActorStand = null;
    public Image secondActorFlash = null;
    public Image[] dustFrames = new Image[1];
    public Image[] blockFrames = new Image[3];
    public Image secondActorGhost = null;
    public Image[] smokeFrames = new Image[3];
    public Image[] hammerFrames = new Image[1];
    public Image[] shatterFrames = new Image[3];
    public Image thirdActorHurt = null;
    public Image thirdActorStand = null;
    public Image thirdActorFlash = null;
    public Image thirdActorGhost = null;
    public Image[] spriteFrames = new Image[15];
    /**
     * Every scenery field is reset to null by each loadLevelScenery call, so only the most
     * recently requested level's scenery stays referenced.
     */
    public Image levelOneSceneryFirst = null;
    public Image levelOneScenerySecond = null;
    public Image levelOneSceneryThird = null;
    public Image levelOneSceneryFourth = null;
    public Image levelOneSceneryFifth = null;
    public Image levelOneScenerySixth = null;
    public Image levelOneScenerySeventh = null;
    public Image levelOneSceneryEighth = null;
    public Image levelTwoScenerySecond = null;
    public Image levelTwoSceneryFirst = null;
    public Image levelTwoSceneryThird = null;
    public Image levelTwoSceneryFourth = null;
    public Image levelTwoScenerySixth = null;
    public Image levelTwoScenerySeventh = null;
    public Image levelTwoSceneryFifth = null;
    public Image levelThreeSceneryFirst = null;
    public Image levelThreeSceneryThird = null;
    public Image levelThreeScenerySecond = null;
    public Image levelFourSceneryFirst = null;
    public Image levelFourScenerySecond = null;
    public Image levelFourSceneryThird = null;
    public Image levelFiveSceneryFirst = null;
    public Image levelFiveSceneryThird = null;
    public Image levelFiveScenerySecond = null;
    public Image[] animFrames = new Image[13];
    public Image frameTitle = null;
    public Image[] fallFrames = new Image[3];
    public Image[] kickFrames = new Image[3];
    public Image frameStatus = null;
    public Image[] duckFrames = new Image[2];
    public Image[] slideFrames = new Image[5];
    public Image[] climbFrames = new Image[5];
    public Image[] runFrames = new Image[6];
    public Image frameMenu = null;
    public Image frameStatusAlt = null;
    public Image frameMenuAlt = null;
    public Image frameTitleAlt = null;
    public Image[] idleFrames = new Image[3];
    public Image[] hitFrames = new Image[3];
    public Image extraSetZeroFirst = null;
    public Image extraSetZeroFourth = null;
    public Image extraSetZeroFifth = null;
    public Image extraSetZeroThird = null;
    public Image extraSetZeroSecond = null;
    public Image extraSetOneSecond = null;
    public Image extraSetOneThird = null;
    public Image[] deathFrames = new Image[3];
    public Image extraSetOneFirst = null;
    public Image[] winFrames = new Image[3];
    public Image extraSetThreeSixth = null;
    public Image extraSetThreeNinth = null;
    public Image extraSetThreeThird = null;
    public Image extraSetThreeSecond = null;
    public Image extraSetThreeFirst = null;
    public Image extraSetThreeFifth = null;
    public Image extraSetThreeSeventh = null;
    public Image extraSetThreeFourth = null;
    public Image extraSetThreeEighth = null;
    public Image[] selectFrames = new Image[3];
    public Image extraSetThreeTenth = null;
    public Image extraSetTwoThird = null;
    public Image extraSetTwoFifth = null;
    public Image extraSetTwoFourth = null;
    public Image extraSetTwoFirst = null;
    public Image extraSetTwoSecond = null;
    public Image[] walkFrames = new Image[4];
    public Image[] jumpRiseFrames = new Image[4];
    public Image[] jumpFallFrames = new Image[4];
    public Image startupImageFifth = null;
    public Image startupImageFirst = null;
    public Image startupImageSecond = null;
    public Image startupImageThird = null;
    public Image startupImageFourth = null;

    /**
     * Total steps of the current load, reported by run. Its default of 1 keeps a
     * loadProgress/loadStep ratio defined before any load starts.
     */
    public int loadStep = 1;
    public int loadProgress = 0;
    /**
     * State passed to startLoading and read by run. The value -1 selects no case.
     */
    private int pendingState = -1;
    public boolean loaded = false;
    /**
     * The two players are created and prefetched in the constructor. If that fails they stay null.
     */
    private Player superkillPlayer = null;
    private Player chopPlayer = null;
    public boolean soundEnabled = true;
    /**
     * Shared by openDataStream, loadImageAt and closeDataStream. dataOffset counts the bytes
     * consumed so far, which lets loadImageAt work out how far to skip to reach an absolute
     * offset.
     */
    private DataInputStream dataStream;
    private int dataOffset;
    private byte[] dataBuffer = null;

    /**
     * Draws the whole image unchanged, using Sprite.TRANS_NONE through drawImageRegion.
     */
    public static void drawImage(Graphics g, Image img, int x, int y) {
        drawImageRegion(g, img, x, y, Sprite.TRANS_NONE);
    }

    /**
     * A null image or Graphics is ignored. The anchor is Graphics.TOP | Graphics.LEFT, so (x, y) is
     * the top-left corner. A flipRot other than Sprite.TRANS_NONE is passed as the drawRegion
     * transform, which covers the full image.
     */
    public static void drawImageRegion(Graphics g, Image img, int x, int y, int flipRot) {
        if (img == null || g == null) return;
        if (flipRot == Sprite.TRANS_NONE) {
            g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), flipRot, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws messagePanel centred on screen, then draws the string centred on top in a small plain
     * system font. The string is drawn first in black, offset by one pixel right and down, then in
     * white at the true position, which leaves a one-pixel shadow. messagePanel must already be
     * loaded, because its width and height are read directly.
     */
    public final void drawTextShadow(Graphics g, String s) {
        drawImage(g, messagePanel, Utils.centerX(messagePanel.getWidth()), Utils.centerY(messagePanel.getHeight()));
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x000000);
        g.drawString(s, Utils.centerX(g.getFont().stringWidth(s)) + 1, Utils.centerY(g.getFont().getHeight()) + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.drawString(s, Utils.centerX(g.getFont().stringWidth(s)), Utils.centerY(g.getFont().getHeight()), Graphics.TOP | Graphics.LEFT);
    }

    public static AssetLoader getInstance() {
        if (instance == null) {
            instance = new AssetLoader();
        }
        return instance;
    }

    /**
     * Realizing and prefetching both players up front means start only has to begin playback. Any
     * exception is logged, and the remaining players stay null.
     */
    public AssetLoader() {
        try {
            chopPlayer = Manager.createPlayer(getClass().getResourceAsStream("/chop.wav"), "audio/x-wav");
            chopPlayer.realize();
            chopPlayer.prefetch();
            superkillPlayer = Manager.createPlayer(getClass().getResourceAsStream("/superkill.wav"), "audio/x-wav");
            superkillPlayer.realize();
            superkillPlayer.prefetch();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Does nothing when soundEnabled is false. Exceptions from start are swallowed, including the
     * one raised when construction left chopPlayer null, so playback can fail without any sign.
     */
    public final void playChop() {
        if (soundEnabled) {
            try {
                chopPlayer.start();
            } catch (Exception e) {}
        }
    }

    public final void playSuperkill() {
        if (soundEnabled) {
            try {
                superkillPlayer.start();
            } catch (Exception e) {}
        }
    }

    /**
     * Loads the startup images on the caller's thread. It uses the same stream, buffer and offset
     * fields as run, so it must not overlap a background load started by startLoading.
     */
    public final void loadSceneImages() {
        openDataStream();
        startupImageFirst = loadImageAt(0);
        startupImageSecond = loadImageAt(7479);
        startupImageThird = loadImageAt(8367);
        startupImageFourth = loadImageAt(16090);
        startupImageFifth = loadImageAt(16282);
        closeDataStream();
    }

    /**
     * Each open starts a fresh stream at byte 0, so dataOffset is reset to match. The 15000-byte
     * buffer limits how large a single entry may be.
     */
    private void openDataStream() {
        dataStream = new DataInputStream(getClass().getResourceAsStream("/data.bin"));
        dataBuffer = null;
        dataBuffer = new byte[15000];
        dataOffset = 0;
    }

    /**
     * Dropping the buffer and stream lets them be reclaimed between loads. An IOException from
     * close leaves both fields set.
     */
    private void closeDataStream() {
        try {
            dataStream.close();
            dataStream = null;
            dataBuffer = null;
        } catch (IOException e) {}
    }

    // Each entry in data.bin is a 4-byte little-endian length followed by the encoded image.
    private Image loadImageAt(int offset) {
        Image img = null;
        try {
            // A requested offset behind dataOffset gives a toSkip of zero or less. Reading then
            // continues from the current position instead of seeking back, which is why offsets
            // must ascend. For example, with dataOffset at 8367, a request for 16090 skips 7723
            // bytes.
            int toSkip = offset - dataOffset;
            if (toSkip > 0) {
                dataStream.skipBytes(toSkip);
                dataOffset += toSkip;
            }
            int b0 = dataStream.read();
            int b1 = dataStream.read();
            int b2 = dataStream.read();
            int b3 = dataStream.read();
            // The length is assembled low byte first. For example, bytes 0x10, 0x27, 0x00, 0x00
            // give 0x2710, which is 10000.
            int size = (b0) | (b1 << 8) | (b2 << 16) | (b3 << 24);
            dataOffset += 4;
            // The entry's bytes are read into the shared buffer and decoded from there. The buffer
            // is reused for the next entry, so the decoded Image must not depend on it afterwards.
            dataStream.readFully(dataBuffer, 0, size);
            dataOffset += size;
            img = Image.createImage(dataBuffer, 0, size);
        } catch (IOException e) {}
        return img;
    }

    /**
     * frameTitle marks the whole group as loaded. Nothing here clears it, so the group is read
     * from the file only once.
     */
    private void loadTitleImages() {
        if (frameTitle != null) return;

        // Array slots are filled out of index order because the calls follow ascending file
        // offsets: slot 0 first, then 9 to 12, then 1 to 8.
        animFrames[0] = loadImageAt(186088);
        animFrames[9] = loadImageAt(187283);
        animFrames[10] = loadImageAt(188245);
        animFrames[11] = loadImageAt(189411);
        animFrames[12] = loadImageAt(190590);
        animFrames[1] = loadImageAt(191699);
        animFrames[2] = loadImageAt(192634);
        animFrames[3] = loadImageAt(193719);
        animFrames[4] = loadImageAt(194666);
        animFrames[5] = loadImageAt(195719);
        animFrames[6] = loadImageAt(196890);
        animFrames[7] = loadImageAt(198215);
        animFrames[8] = loadImageAt(199466);

        frameTitle = loadImageAt(200340);
        frameTitleAlt = loadImageAt(200812);
        fallFrames[0] = loadImageAt(201385);
        fallFrames[1] = loadImageAt(201847);
        fallFrames[2] = loadImageAt(202489);
        frameMenu = loadImageAt(203205);
        frameMenuAlt = loadImageAt(203830);
        kickFrames[0] = loadImageAt(204719);
        kickFrames[1] = loadImageAt(205151);
        kickFrames[2] = loadImageAt(205619);
        frameStatus = loadImageAt(206149);
        frameStatusAlt = loadImageAt(206730);
        duckFrames[0] = loadImageAt(207325);
        duckFrames[1] = loadImageAt(207876);
        slideFrames[0] = loadImageAt(208421);
        slideFrames[1] = loadImageAt(208786);
        slideFrames[2] = loadImageAt(209189);
        slideFrames[3] = loadImageAt(209646);
        slideFrames[4] = loadImageAt(210053);
        idleFrames[0] = loadImageAt(210351);
        idleFrames[1] = loadImageAt(210704);
        idleFrames[2] = loadImageAt(211014);
        climbFrames[0] = loadImageAt(211262);
        climbFrames[1] = loadImageAt(212196);
        climbFrames[2] = loadImageAt(213119);
        climbFrames[3] = loadImageAt(214038);
        climbFrames[4] = loadImageAt(214960);
        runFrames[0] = loadImageAt(215870);
        runFrames[1] = loadImageAt(216770);
        runFrames[2] = loadImageAt(217667);
        runFrames[3] = loadImageAt(218542);
        runFrames[4] = loadImageAt(219422);
        runFrames[5] = loadImageAt(220275);
    }

    /**
     * Groups 0 to 2 each load one actor's image set, skipping the set when its Ghost image is
     * already present. Any other group value loads nothing.
     */
    private void loadActorImages(int group) {
        switch (group) {
            case 0:
                if (firstActorGhost != null) return;
                chopFrames[0] = loadImageAt(67077);
                chopFrames[1] = loadImageAt(68003);
                chopFrames[2] = loadImageAt(68981);
                firstActorGhost = loadImageAt(69899);
                firstActorHurt = loadImageAt(70457);
                firstActorStand = loadImageAt(71027);
                firstActorFlash = loadImageAt(71634);
                bounceFrames[0] = loadImageAt(72186);
                bounceFrames[1] = loadImageAt(73146);
                swingFrames[0] = loadImageAt(74103);
                swingFrames[1] = loadImageAt(75013);
                swingFrames[2] = loadImageAt(75896);
                break;
            case 1:
                if (secondActorGhost != null) return;
                sparkFrames[0] = loadImageAt(76810);
                sparkFrames[1] = loadImageAt(77745);
                secondActorGhost = loadImageAt(78701);
                secondActorHurt = loadImageAt(79583);
                secondActorStand = loadImageAt(80469);
                secondActorFlash = loadImageAt(81338);
                dustFrames[0] = loadImageAt(82182);
                blockFrames[0] = loadImageAt(83094);
                blockFrames[1] = loadImageAt(83997);
                blockFrames[2] = loadImageAt(84857);
                break;
            case 2:
                if (thirdActorGhost != null) return;
                smokeFrames[0] = loadImageAt(85745);
                smokeFrames[1] = loadImageAt(86460);
                smokeFrames[2] = loadImageAt(87290);
                thirdActorGhost = loadImageAt(88053);
                thirdActorHurt = loadImageAt(88673);
                thirdActorStand = loadImageAt(89369);
                thirdActorFlash = loadImageAt(90019);
                hammerFrames[0] = loadImageAt(90637);
                shatterFrames[0] = loadImageAt(91282);
                shatterFrames[1] = loadImageAt(91909);
                shatterFrames[2] = loadImageAt(92509);
                break;
        }
    }

    /**
     * The clearing runs before the group is chosen, so requesting any group drops the level two to
     * four sprites and dashFrames held from an earlier state.
     */
    private void loadLevelSprites(int group) {
        levelTwoSpriteFourth = null;
        levelTwoSpriteFirst = null;
        levelTwoSpriteThird = null;
        levelTwoSpriteSecond = null;
        levelThreeSpriteSeventh = null;
        levelThreeSpriteFirst = null;
        levelThreeSpriteFifth = null;
        levelThreeSpriteEighth = null;
        levelThreeSpriteThird = null;
        levelThreeSpriteFourth = null;
        levelThreeSpriteSecond = null;
        levelThreeSpriteSixth = null;
        levelFourSpriteFirst = null;
        levelFourSpriteFourth = null;
        levelFourSpriteFifth = null;
        levelFourSpriteThird = null;
        levelFourSpriteSecond = null;
        for (int i = 0; i < dashFrames.length; i++) {
            dashFrames[i] = null;
        }
        switch (group) {
            case 1:
                if (levelOneSpriteFirst != null) return;
                levelOneSpriteFirst = loadImageAt(18641);
                levelOneSpriteSecond = loadImageAt(19028);
                levelOneSpriteThird = loadImageAt(19749);
                levelOneSpriteFourth = loadImageAt(20602);
                levelOneSpriteFifth = loadImageAt(21412);
                break;
            case 2:
                if (levelTwoSpriteFourth != null) return;
                levelTwoSpriteFirst = loadImageAt(21738);
                levelTwoSpriteSecond = loadImageAt(23048);
                levelTwoSpriteThird = loadImageAt(24096);
                levelTwoSpriteFourth = loadImageAt(25342);
                break;
            case 3:
                if (levelThreeSpriteSeventh != null) return;
                levelThreeSpriteFirst = loadImageAt(26843);
                levelThreeSpriteSecond = loadImageAt(28552);
                levelThreeSpriteThird = loadImageAt(29679);
                levelThreeSpriteFourth = loadImageAt(30960);
                levelThreeSpriteFifth = loadImageAt(32597);
                levelThreeSpriteSixth = loadImageAt(34080);
                levelThreeSpriteSeventh = loadImageAt(35233);
                levelThreeSpriteEighth = loadImageAt(36949);
                break;
            case 4:
                if (levelFourSpriteFirst != null) return;
                levelFourSpriteFirst = loadImageAt(38462);
                levelFourSpriteSecond = loadImageAt(39402);
                dashFrames[0] = loadImageAt(40216);
                dashFrames[1] = loadImageAt(40673);
                dashFrames[2] = loadImageAt(41048);
                dashFrames[3] = loadImageAt(41412);
                levelFourSpriteThird = loadImageAt(41821);
                levelFourSpriteFourth = loadImageAt(42956);
                levelFourSpriteFifth = loadImageAt(43913);
                break;
            // Group 5 reloads one level three sprite and the dash frames from the same offsets
            // that groups 3 and 4 use. This group has no skip check.
            case 5:
                levelThreeSpriteSixth = loadImageAt(34080);
                dashFrames[0] = loadImageAt(40216);
                dashFrames[1] = loadImageAt(40673);
                dashFrames[2] = loadImageAt(41048);
                dashFrames[3] = loadImageAt(41412);
                break;
        }
    }

    /**
     * The file offsets are not ascending by group number. Groups 3 and 2 lie before the scenery
     * entries, and group 1 lies before group 0. run therefore calls group 1 before group 0 and
     * calls groups 2 or 3 before loadLevelScenery.
     */
    private void loadExtraSet(int group) {
        switch (group) {
            case 0:
                if (extraSetZeroFifth != null) return;
                hitFrames[0] = loadImageAt(228558);
                hitFrames[1] = loadImageAt(229405);
                hitFrames[2] = loadImageAt(230141);
                extraSetZeroFirst = loadImageAt(230791);
                extraSetZeroSecond = loadImageAt(231121);
                extraSetZeroThird = loadImageAt(231958);
                extraSetZeroFourth = loadImageAt(232503);
                extraSetZeroFifth = loadImageAt(233044);
                break;
            case 1:
                if (extraSetOneSecond != null) return;
                winFrames[0] = loadImageAt(221104);
                winFrames[1] = loadImageAt(222095);
                winFrames[2] = loadImageAt(223014);
                extraSetOneFirst = loadImageAt(223804);
                extraSetOneSecond = loadImageAt(224326);
                extraSetOneThird = loadImageAt(225639);
                deathFrames[0] = loadImageAt(226204);
                deathFrames[1] = loadImageAt(227002);
                deathFrames[2] = loadImageAt(227771);
                break;
            case 2:
                if (extraSetTwoThird != null) return;
                extraSetTwoFirst = loadImageAt(108301);
                extraSetTwoSecond = loadImageAt(109255);
                extraSetTwoThird = loadImageAt(109723);
                extraSetTwoFourth = loadImageAt(110905);
                extraSetTwoFifth = loadImageAt(111760);
                break;
            case 3:
                if (extraSetThreeSixth != null) return;
                selectFrames[0] = loadImageAt(93146);
                selectFrames[1] = loadImageAt(93483);
                selectFrames[2] = loadImageAt(93846);
                extraSetThreeFirst = loadImageAt(94191);
                extraSetThreeSecond = loadImageAt(95270);
                extraSetThreeThird = loadImageAt(95608);
                extraSetThreeFourth = loadImageAt(96511);
                extraSetThreeFifth = loadImageAt(97046);
                extraSetThreeSixth = loadImageAt(97914);
                extraSetThreeSeventh = loadImageAt(99073);
                extraSetThreeEighth = loadImageAt(99805);
                extraSetThreeNinth = loadImageAt(100219);
                extraSetThreeTenth = loadImageAt(101094);
                break;
        }
    }

    /**
     * background marks this group as loaded. The remaining shared images, including messagePanel,
     * come from the same single pass.
     */
    private void loadCoreImages() {
        if (background != null) return;
        background = loadImageAt(44983);
        backgroundAlt = loadImageAt(45171);
        // As in loadTitleImages, slot 0 comes first, then 9 to 14, then 1 to 8, keeping the reads
        // in ascending offset order.
        spriteFrames[0] = loadImageAt(45364);
        spriteFrames[9] = loadImageAt(45639);
        spriteFrames[10] = loadImageAt(45862);
        spriteFrames[11] = loadImageAt(46103);
        spriteFrames[12] = loadImageAt(46318);
        spriteFrames[13] = loadImageAt(46554);
        spriteFrames[14] = loadImageAt(46793);
        spriteFrames[1] = loadImageAt(47010);
        spriteFrames[2] = loadImageAt(47238);
        spriteFrames[3] = loadImageAt(47497);
        spriteFrames[4] = loadImageAt(47760);
        spriteFrames[5] = loadImageAt(47993);
        spriteFrames[6] = loadImageAt(48247);
        spriteFrames[7] = loadImageAt(48467);
        spriteFrames[8] = loadImageAt(48714);
        messagePanel = loadImageAt(48972);
        commonImageFirst = loadImageAt(49470);
        commonImageSecond = loadImageAt(49779);
        walkFrames[0] = loadImageAt(49987);
        walkFrames[1] = loadImageAt(50529);
        walkFrames[2] = loadImageAt(51085);
        walkFrames[3] = loadImageAt(51532);
        jumpRiseFrames[0] = loadImageAt(51851);
        jumpRiseFrames[1] = loadImageAt(52347);
        jumpRiseFrames[2] = loadImageAt(52801);
        jumpRiseFrames[3] = loadImageAt(53199);
        jumpFallFrames[0] = loadImageAt(53529);
        jumpFallFrames[1] = loadImageAt(54001);
        jumpFallFrames[2] = loadImageAt(54899);
        jumpFallFrames[3] = loadImageAt(55640);
        shadow = loadImageAt(56031);
        commonImageThird = loadImageAt(56223);
        commonImageFourth = loadImageAt(57182);
        jumpFrames[0] = loadImageAt(57374);
        jumpFrames[1] = loadImageAt(61400);
        commonImageFifth = loadImageAt(65984);
        commonImageSixth = loadImageAt(66284);
        commonImageSeventh = loadImageAt(66564);
        commonImageEighth = loadImageAt(66838);
    }

    /**
     * Clearing every level's scenery first means switching levels releases the previous level's
     * images before the new ones are decoded.
     */
    private void loadLevelScenery(int group) {
        levelOneSceneryFirst = null;
        levelOneScenerySecond = null;
        levelOneSceneryThird = null;
        levelOneSceneryFourth = null;
        levelOneSceneryFifth = null;
        levelOneScenerySixth = null;
        levelOneScenerySeventh = null;
        levelOneSceneryEighth = null;
        levelTwoScenerySecond = null;
        levelTwoSceneryFirst = null;
        levelTwoSceneryThird = null;
        levelTwoSceneryFourth = null;
        levelTwoScenerySixth = null;
        levelTwoScenerySeventh = null;
        levelTwoSceneryFifth = null;
        levelThreeSceneryFirst = null;
        levelThreeScenerySecond = null;
        levelThreeSceneryThird = null;
        levelFourSceneryFirst = null;
        levelFourScenerySecond = null;
        levelFourSceneryThird = null;
        levelFiveSceneryFirst = null;
        levelFiveSceneryThird = null;
        levelFiveScenerySecond = null;
        switch (group) {
            case 1:
                if (levelOneSceneryFirst != null) return;
                levelOneSceneryFirst = loadImageAt(112580);
                levelOneScenerySecond = loadImageAt(113321);
                levelOneSceneryThird = loadImageAt(114043);
                levelOneSceneryFourth = loadImageAt(114714);
                levelOneSceneryFifth = loadImageAt(115755);
                levelOneScenerySixth = loadImageAt(117890);
                levelOneScenerySeventh = loadImageAt(118707);
                levelOneSceneryEighth = loadImageAt(119431);
                break;
            case 2:
                if (levelTwoScenerySecond != null) return;
                levelTwoSceneryFirst = loadImageAt(123102);
                levelTwoScenerySecond = loadImageAt(124424);
                levelTwoSceneryThird = loadImageAt(135877);
                levelTwoSceneryFourth = loadImageAt(137105);
                levelTwoSceneryFifth = loadImageAt(139498);
                levelTwoScenerySixth = loadImageAt(150543);
                levelTwoScenerySeventh = loadImageAt(151076);
                break;
            case 3:
                if (levelThreeSceneryThird != null) return;
                levelThreeSceneryFirst = loadImageAt(151655);
                levelThreeScenerySecond = loadImageAt(153890);
                levelThreeSceneryThird = loadImageAt(155906);
                break;
            case 4:
                if (levelFourSceneryFirst != null) return;
                levelFourSceneryFirst = loadImageAt(166518);
                levelFourScenerySecond = loadImageAt(166731);
                levelFourSceneryThird = loadImageAt(167450);
                break;
            case 5:
                if (levelFiveSceneryFirst != null) return;
                levelFiveSceneryFirst = loadImageAt(174800);
                levelFiveScenerySecond = loadImageAt(183318);
                levelFiveSceneryThird = loadImageAt(184651);
                break;
        }
    }

    /**
     * Resets loaded before the thread starts, so a caller that polls immediately sees false until
     * this run finishes.
     */
    public final void startLoading(int state) {
        loaded = false;
        pendingState = state;
        new Thread(this).start();
    }

    // loadStep holds the number of steps for the state, loadProgress the steps done so far.
    public final void run() {
        // Opens one stream for the whole run. The case order below keeps every loader's offsets
        // after the previous loader's, from the level sprites through to the extra sets.
        openDataStream();
        switch (pendingState) {
            // States 1 and 2 differ only in the level sprites, the scenery and the extra set they
            // request. Each has 7 steps, and loadProgress reaches 7 after the last call.
            case 1:
                loadStep = 7;
                loadProgress = 0;
                loadLevelSprites(1);
                loadProgress = 1;
                loadCoreImages();
                loadProgress = 2;
                loadActorImages(0);
                loadProgress = 3;
                loadActorImages(1);
                loadProgress = 4;
                loadLevelScenery(1);
                loadProgress = 5;
                loadTitleImages();
                loadProgress = 6;
                loadExtraSet(0);
                loadProgress = 7;
                break;
            case 2:
                loadStep = 7;
                loadProgress = 0;
                loadLevelSprites(2);
                loadProgress = 1;
                loadCoreImages();
                loadProgress = 2;
                loadActorImages(0);
                loadProgress = 3;
                loadActorImages(1);
                loadProgress = 4;
                loadLevelScenery(2);
                loadProgress = 5;
                loadTitleImages();
                loadProgress = 6;
                loadExtraSet(1);
                loadProgress = 7;
                break;
            case 3:
                // Adds the third actor group and extra set 2, for 9 steps. For example, after
                // loadActorImages(2) the progress reads 5 of 9.
                loadStep = 9;
                loadProgress = 0;
                loadLevelSprites(3);
                loadProgress = 1;
                loadCoreImages();
                loadProgress = 2;
                loadActorImages(0);
                loadProgress = 3;
                loadActorImages(1);
                loadProgress = 4;
                loadActorImages(2);
                loadProgress = 5;
                loadExtraSet(2);
                loadProgress = 6;
                loadLevelScenery(3);
                loadProgress = 7;
                loadTitleImages();
                loadProgress = 8;
                loadExtraSet(0);
                loadProgress = 9;
                break;
            case 4:
                loadStep = 10;
                loadProgress = 0;
                // Level one sprites load before group 4. The second loadLevelSprites call clears
                // only the level two to four sprites and dash frames, so both sets end up loaded.
                loadLevelSprites(1);
                loadProgress = 1;
                loadLevelSprites(4);
                loadProgress = 2;
                loadCoreImages();
                loadProgress = 3;
                loadActorImages(0);
                loadProgress = 4;
                loadActorImages(1);
                loadProgress = 5;
                loadActorImages(2);
                loadProgress = 6;
                loadLevelScenery(4);
                loadProgress = 7;
                loadTitleImages();
                loadProgress = 8;
                loadExtraSet(1);
                loadProgress = 9;
                loadExtraSet(0);
                loadProgress = 10;
                break;
            case 5:
                loadStep = 11;
                loadProgress = 0;
                loadLevelSprites(1);
                loadProgress = 1;
                // Group 5 reuses entries that lie before loadCoreImages' offsets, so it must stay
                // ahead of the core load. Extra set 3 likewise lies before the scenery entries,
                // which is why it is loaded before loadLevelScenery(5).
                loadLevelSprites(5);
                loadProgress = 2;
                loadCoreImages();
                loadProgress = 3;
                loadActorImages(0);
                loadProgress = 4;
                loadActorImages(1);
                loadProgress = 5;
                loadActorImages(2);
                loadProgress = 6;
                loadExtraSet(3);
                loadProgress = 7;
                loadLevelScenery(5);
                loadProgress = 8;
                loadTitleImages();
                loadProgress = 9;
                loadExtraSet(1);
                loadProgress = 10;
                loadExtraSet(0);
                loadProgress = 11;
                break;
        }
        // The stream is closed before loaded becomes true. A caller that sees loaded can therefore
        // start another load without touching a stream that is still open.
        closeDataStream();
        synchronized (this) {
            loaded = true;
        }
    }
}
