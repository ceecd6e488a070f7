/*
 * Runs the whole game on one canvas: a loop updates and paints a 176×208 back buffer every 40 ms,
 * and key events drive a state machine held in GameConstants.timer. Small codes select full-screen
 * states (0 main menu, 1 retry, 2 splash, 3 intro, 4 credits, 5 save prompt, 6 help, 10–12
 * purchase and code-entry screens). Three-digit codes name a chapter scene: the first digit is the
 * chapter and the second the scene kind (0 battle script, 1 dialogue, 2 battle menu). When a scene
 * finishes, drawTransition plays a block wipe, slide or colour flash, then advanceScene picks the
 * next scene. Progress moves between the record store, a SaveData object and the actors through
 * loadSave, startLevel, storeProgress and saveToStore, and a flag record decides whether the
 * three-minute trial limit applies.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * run() is the frame loop, while key callbacks come from the event thread; only keyPressed and
 * keyReleased are synchronized, so updateFrame can see state that a key handler has only half
 * changed.
 */
public final class GameScreen extends GameCanvas
        implements Runnable {
    /**
     * Shown one label at a time on the main menu. Its index matches the cases of the FIRE switch
     * in keyPressed, and entry 4 is rewritten in place whenever sound is toggled.
     */
    private String[] mainMenuItems;
    /**
     * Pause-menu entries: in keyPressed index 0 resumes, 1 opens the item list and 2 returns to
     * the main menu.
     */
    private final String[] itemMenuItems = {"继续游戏", "使用物品", "退出游戏"};
    /**
     * Options of the retry screen (state 1): index 0 reloads the chapter and index 1 exits.
     */
    private final String[] retryOptions = {"再次海选", "回家种田"};
    /**
     * Options of the save prompt (state 5): only index 0 writes progress to the record store.
     */
    private final String[] confirmOptions = {"是", "否"};
    /**
     * Indexed by GameConstants.chapter - 1 in drawLoadingBar, so only chapters 1 to 5 have a
     * title.
     */
    private final String[] chapterTitles = {"第一篇 初出茅庐", "第二篇 偶遇佳人", "第三篇 狭路相逢",
                                            "第四篇 鱼死网破", "终结篇 天若有情"};
    /**
     * Scrolled by drawCredits; an empty string adds a 10 px gap, while each text line advances 15
     * px.
     */
    private final String[] creditsLines = {"【游戏设计】", "Alex", "Robin", "",
                                           "【美术】", "Alex", "Casey", "",
                                           "【程序】", "Robin", "Jordan", "", "【剧本】", "Morgan"};
    /**
     * The player's actor, rebuilt by every startLevel; storeProgress reads its mp, skill level,
     * experience and item counts.
     */
    private BattleScene hero;
    private StatusBar hud;
    /**
     * The chapter actors are rebuilt in startLevel and stay null in chapters that do not use them,
     * which is why startLevel and storeProgress test them for null before restoring or saving.
     */
    private Fighter firstPartner;
    private Player2 secondPartner;
    private HandAnimation chapterFiveBoss;
    private BattleActor oldMan;
    private OverlaySprite cutscene;
    private Opponent chapterFourBoss;
    private BattleSprite chapterOneBoss;
    private FighterSprite chapterThreeBoss;
    private Player3 chapterTwoBoss;
    /**
     * Exists only from state 311 until state 302 ends; whether it is gone by then decides if the
     * old-man dialogue runs.
     */
    private Target hut;
    /**
     * The running scene that receives updates, paints and keys; it is null on full-screen menu
     * states, and dialogue branches cast it to read selectedIndex.
     */
    private Actor currentScene;
    private ScrollView backdrop;
    private SwordSoul midlet;
    /**
     * Set only by pauseIfNeeded, so only during a battle-script scene; it freezes updates but not
     * painting.
     */
    private boolean paused;
    /**
     * Ends the loop in run(), which then destroys the MIDlet.
     */
    private boolean exitRequested;
    /**
     * True while the opening block wipe uncovers a new scene; keys that open the pause menu are
     * ignored meanwhile.
     */
    private boolean sceneReady;
    /**
     * True while the closing transition of a finished scene plays; it stops a second transition
     * from starting.
     */
    private boolean transitioning;
    /**
     * Frame counter shared by the opening wipe and the closing transition; each of them resets it
     * to 0 when it starts.
     */
    private int animFrame;
    private boolean fadeOut;
    /**
     * Shared by every menu, so each state change resets it to 0 to avoid carrying an index past a
     * shorter list.
     */
    private int menuIndex;
    /**
     * Current and target horizontal offsets of the two-image slide; slideX moves 5 px per frame
     * until it equals slideTargetX.
     */
    private int slideX;
    private int slideTargetX;
    /**
     * Colour of the flash after state 515, chosen in updateFrame.
     */
    private int fadeColor;
    /**
     * Every screen draws into this 176×208 image; paintFrame then copies it to the canvas between
     * the two bars.
     */
    private Image backBuffer;
    private Graphics backBufferGraphics;
    /**
     * Characters of the intro line already revealed; reset to 0 each time the intro starts.
     */
    private int typedChars;
    /**
     * While true, updateFrame shows only the loading bar and starts the level as soon as
     * AssetLoader reports loaded.
     */
    private boolean needLoad;
    private Image menuBackground;
    private Image arrowImage;
    private Image splashImage;
    private Image creditsImage;
    private Image introImage;
    /**
     * Ranges over 0 to hero.items.size(); the extra last position is the close row of the item
     * list.
     */
    private int itemCursor;
    /**
     * Frames left on the splash, and the intro's clock, which holds at 5 until a key is pressed.
     */
    private int countdown;
    private boolean itemMenuOpen;
    /**
     * Top of the credits text; moves from 208 up to -208, one pixel per frame.
     */
    private int creditsY;
    /**
     * In-memory progress that startLevel applies to a new level; set by startNewGame or loadSave
     * and filled by storeProgress.
     */
    private SaveData saveData;
    /**
     * Time in ms when the last level started; the trial limit in run() measures from it, and 0
     * means no level has started yet.
     */
    private long lastActivityTime;
    /**
     * Arms the trial limit; cleared once a code is verified, when a verified player starts or
     * continues, and after the limit has fired.
     */
    private boolean idleEnabled;
    /**
     * Off-screen pages used only by the chapter-five slides; created at state 511 and redrawn at
     * 512 and 513.
     */
    private Image slideImageLeft;
    private Image slideImageRight;
    private Graphics slideGraphicsLeft;
    private Graphics slideGraphicsRight;
    /**
     * Code-entry progress: 0 typing, 1 rejected, 2 accepted; it also hides the cancel label in
     * drawTextBox.
     */
    private int verifyState;
    /**
     * Digits typed on the code-entry screen; a new buffer is made each time that screen opens from
     * the menu.
     */
    private StringBuffer codeInput;
    private boolean slideScroll;
    private Image topBarImage;
    /**
     * Set only while Utils.sendAndCheck runs, so that key presses during the check are dropped.
     */
    private boolean inputLocked;

    /**
     * Overwrites record 1 with the serialized saveData when the store holds its two records, and
     * returns false only when an exception is thrown.
     */
    private boolean saveToStore() {
        try {
            // Every store method opens the same "SwordSoul" store with create set, so the store is
            // created if it is not yet there.
            RecordStore store = RecordStore.openRecordStore("SwordSoul", true);
            byte[] data = saveData.toBytes();
            if (store.getNumRecords() == 2) {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the saved progress from record 1, or null when the store does not hold exactly two
     * records or any step throws; on success it also replaces the saveData field.
     */
    private SaveData loadSave() {
        try {
            RecordStore store = RecordStore.openRecordStore("SwordSoul", true);
            if (store.getNumRecords() != 2) {
                store.closeRecordStore();
                return null;
            }
            // fromBytes returns a new object, so any earlier saveData is dropped rather than
            // filled in.
            saveData = new SaveData(this).fromBytes(store.getRecord(1));
            store.closeRecordStore();
        } catch (Exception e) {
            return null;
        }
        return saveData;
    }

    // Record 1 holds the save data, record 2 the registration flag.
    private void ensureSaveStore() {
        try {
            RecordStore store = RecordStore.openRecordStore("SwordSoul", true);
            if (store.getNumRecords() != 2) {
                store.closeRecordStore();
                RecordStore.deleteRecordStore("SwordSoul");
                store = RecordStore.openRecordStore("SwordSoul", true);
                SaveData saved = new SaveData(this);
                // Chapter 0 marks "no saved game"; the continue entry of the main menu does
                // nothing for it.
                saved.chapter = 0;
                byte[] bytes = saved.toBytes();
                store.addRecord(bytes, 0, bytes.length);
                // The flag record reuses the buffer but keeps only its first byte, set to 0 for
                // "not verified".
                bytes[0] = 0;
                store.addRecord(bytes, 0, 1);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * True only when record 2 exists and its first byte is positive; a missing store or any
     * exception gives false.
     */
    private static boolean isCodeVerified() {
        boolean verified = false;
        try {
            RecordStore store = RecordStore.openRecordStore("SwordSoul", true);
            if (store.getNumRecords() == 2 && store.getRecord(2)[0] > 0) {
                verified = true;
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
        return verified;
    }

    /**
     * Writes a single byte 1 into record 2, which isCodeVerified then reads as verified.
     */
    private static void markCodeVerified() {
        try {
            RecordStore store = RecordStore.openRecordStore("SwordSoul", true);
            if (store.getNumRecords() == 2) {
                byte[] data = new byte[1];
                data[0] = 1;
                store.setRecord(2, data, 0, 1);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Pauses only when the state code is above 100 and its second digit is '0', that is a
     * battle-script scene: 302 pauses, 312 and 321 do not. The >100 test also keeps charAt(1) away
     * from one-digit codes, where it would throw.
     */
    private void pauseIfNeeded() {
        if (GameConstants.timer > 100) {
            if (String.valueOf(GameConstants.timer).charAt(1) == '0') {
                paused = true;
            }
        }
    }

    public final void unpause() {
        paused = false;
    }

    /**
     * Starts in the splash state with a 100-frame countdown, loads the startup images from
     * AssetLoader, and ensures the save store layout before the first frame.
     */
    public GameScreen(SwordSoul midlet) {
        super(false);
        mainMenuItems = new String[]{"新的游戏", "\u7ee7\u7eed\u6e38\u620f", "\u4e70\u9a8c\u8bc1\u7801", "\u6e38\u620f\u9a8c\u8bc1",
                                     "\u97f3\u6548\uff1a\u5f00", "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"
        };
        hero = null;
        hud = null;
        firstPartner = null;
        secondPartner = null;
        chapterFiveBoss = null;
        oldMan = null;
        cutscene = null;
        chapterFourBoss = null;
        chapterOneBoss = null;
        chapterTwoBoss = null;
        chapterThreeBoss = null;
        hut = null;
        currentScene = null;
        backdrop = null;
        paused = false;
        exitRequested = false;
        sceneReady = false;
        transitioning = false;
        animFrame = 0;
        fadeOut = false;
        backBuffer = null;
        backBufferGraphics = null;
        needLoad = false;
        menuBackground = null;
        arrowImage = null;
        splashImage = null;
        creditsImage = null;
        introImage = null;
        countdown = 100;
        itemMenuOpen = false;
        saveData = null;
        lastActivityTime = 0L;
        idleEnabled = true;
        verifyState = 0;
        slideScroll = false;
        topBarImage = null;
        inputLocked = false;
        // Full-screen mode is requested before the back buffer is built; paintFrame places that
        // buffer 6 px below the top bar.
        super.setFullScreenMode(true);

        try {
            this.midlet = midlet;
            // State 2 is the splash screen, which updateFrame shows until the countdown ends or
            // FIRE is pressed.
            GameConstants.timer = 2;
            needLoad = false;
            menuIndex = 0;
        } catch (Exception e) {
            Utils.logException(e);
        }

        backBuffer = Image.createImage(176, 208);
        backBufferGraphics = backBuffer.getGraphics();
        AssetLoader loader = AssetLoader.getInstance();
        loader.loadSceneImages();
        menuBackground = loader.startupImageFirst;
        arrowImage = loader.startupImageFourth;
        splashImage = loader.startupImageFifth;
        introImage = loader.startupImageThird;
        creditsImage = loader.startupImageSecond;

        try {
            topBarImage = Image.createImage("/bar.png");
        } catch (IOException e) {
        }

        // 100 frames at 40 ms each keep the splash up for about 4 seconds.
        countdown = 100;
        Utils.initFontMetrics();
        // Must run before any menu choice reads or writes records 1 and 2.
        ensureSaveStore();
    }

    /**
     * Runs on the first frame after AssetLoader reports the chapter loaded. It builds the
     * backdrop, hero, HUD and this chapter's actors, copies saveData onto them, starts the opening
     * wipe and enters the chapter's first scene; saveData must be non-null.
     */
    private void startLevel() {
        // -1 matches no case in advanceScene, so the call at the end takes the chapter's default
        // branch and starts its first battle script.
        GameConstants.timer = -1;
        backdrop = SceneFactory.createScene(GameConstants.chapter);
        hero = null;
        hud = null;
        hero = new BattleScene(backdrop, 0);
        hud = new StatusBar(hero);
        firstPartner = null;
        secondPartner = null;
        chapterFiveBoss = null;
        oldMan = null;
        cutscene = null;
        chapterOneBoss = null;
        chapterTwoBoss = null;
        chapterThreeBoss = null;
        chapterFourBoss = null;
        // Partners are published through GameConstants only in chapters 3 to 5; in chapters 1 and
        // 2 they stay local and these statics remain null.
        GameConstants.firstPartner = null;
        GameConstants.secondPartner = null;
        switch (GameConstants.chapter) {
            case 1:
                firstPartner = new Fighter();
                chapterOneBoss = new BattleSprite(backdrop, 1);
                break;
            case 2:
                secondPartner = new Player2();
                chapterTwoBoss = new Player3();
                break;
            case 3:
                GameConstants.firstPartner = firstPartner = new Fighter();
                oldMan = new BattleActor();
                chapterThreeBoss = new FighterSprite();
                break;
            case 4:
                GameConstants.firstPartner = firstPartner = new Fighter();
                GameConstants.secondPartner = secondPartner = new Player2();
                chapterFourBoss = new Opponent();
                break;
            case 5:
                GameConstants.firstPartner = firstPartner = new Fighter();
                GameConstants.secondPartner = secondPartner = new Player2();
                chapterFiveBoss = new HandAnimation();
                cutscene = new OverlaySprite();
                break;
        }

        GameConstants.storyFlagL = saveData.storyFlagL;
        GameConstants.storyFlagD = saveData.storyFlagD;
        GameConstants.storyFlagJ = saveData.storyFlagJ;
        hero.setMp(saveData.mp);
        hero.setSkillLevel(saveData.skillLevel);
        hero.setExperience(saveData.experience);

        // Item kind 0 takes the saved potion count and kind 1 the pill count; entries of any other
        // kind keep whatever BattleScene gave them.
        for (int i = 0; i < hero.items.size(); ++i) {
            MenuEntry item = (MenuEntry) hero.items.elementAt(i);
            switch (item.kind) {
                case 0:
                    item.count = saveData.potionCount;
                    break;
                case 1:
                    item.count = saveData.pillCount;
            }
        }

        if (firstPartner != null) {
            firstPartner.affinity = saveData.firstPartnerAffinity;
        }

        if (secondPartner != null) {
            secondPartner.affinity = saveData.secondPartnerAffinity;
        }

        if (chapterFiveBoss != null) {
            chapterFiveBoss.setLevel(saveData.chapterFiveBossLevel);
        }

        // Starting the opening wipe here makes the first scene appear behind shrinking black
        // cells.
        sceneReady = true;
        animFrame = 0;
        advanceScene();
        // Restarts the trial clock, so the three-minute limit counts from the latest level start.
        lastActivityTime = (new Date()).getTime();
    }

    /**
     * Each pass updates and paints one frame, then spins until 40 ms have passed since the pass
     * began, about 25 frames per second. An exception in a frame is printed and the loop
     * continues; once exitRequested is set the MIDlet is destroyed.
     */
    public final void run() {
        while (!exitRequested) {
            long deadline = System.currentTimeMillis() + 40L;
            // Unregistered play stops after three minutes and shows the purchase notice.
            if (idleEnabled && lastActivityTime > 0L &&
                    (new Date()).getTime() - lastActivityTime >= 180000L) {
                // Switching to state 11 and dropping the scene ends play. Clearing idleEnabled
                // makes the limit fire once, until a menu choice arms it again.
                GameConstants.timer = 11;
                currentScene = null;
                idleEnabled = false;
            }

            try {
                updateFrame();
                paintFrame(super.getGraphics());
                super.flushGraphics();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Thread.yield();

            // Spins on the clock rather than sleeping until the frame deadline.
            while (deadline > System.currentTimeMillis()) {
            }
        }

        try {
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        } catch (Exception e) {
        }
    }

    /**
     * Draws the bar at the top, the back buffer 6 px below it, and a copy of the bar rotated 180°
     * and mirrored at y 214 below the 208-pixel buffer.
     */
    private void paintFrame(Graphics g) {
        try {
            g.drawImage(topBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backBuffer, 0, 6, Graphics.TOP | Graphics.LEFT);
            AssetLoader.drawImageRegion(g, topBarImage, 0, 214, Sprite.TRANS_MIRROR_ROT180);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the state code. Each full-screen state handles its keys and returns, so only
     * other codes reach the pause, item and scene handling at the end. Codes -6 and -7 are the
     * soft keys: on the notice screens -6 acts as the confirm label drawn on the left and -7 as
     * the cancel label on the right.
     */
    public final synchronized void keyPressed(int keyCode) {
        if (inputLocked) {
            return;
        }
        int gameAction = super.getGameAction(keyCode);
        // Paid notice: cancel (-7) starts the trial intro with the three-minute limit armed, and
        // confirm (-6) moves to the purchase notice.
        if (GameConstants.timer == 10) {
            if (keyCode == -7) {
                GameConstants.timer = 3;
                countdown = 100;
                typedChars = 0;
                idleEnabled = true;
            } else if (keyCode == -6) {
                GameConstants.timer = 11;
            }
            return;
        }
        // Purchase notice: cancel goes back to the main menu; confirm calls Utils.sendSmsReport,
        // which is the purchase the notice text describes, and stays on this screen.
        if (GameConstants.timer == 11) {
            if (keyCode == -7) {
                GameConstants.timer = 0;
                menuIndex = 0;
            } else if (keyCode == -6) {
                Utils.sendSmsReport();
            }
            return;
        }
        if (GameConstants.timer == 12) {
            if (keyCode == -7) {
                // After a code is accepted cancel is ignored, matching the hidden cancel label;
                // confirm is then the only way out.
                if (verifyState == 2) {
                    return;
                }
                GameConstants.timer = 0;
                menuIndex = 0;
            } else if (keyCode == -6) {
                if (verifyState == 0) {
                    // The check runs inside this handler, and inputLocked drops any key pressed
                    // until it returns.
                    inputLocked = true;
                    String code = codeInput.toString();
                    if (Utils.sendAndCheck(code)) {
                        markCodeVerified();
                        verifyState = 2;
                        idleEnabled = false;
                    } else {
                        verifyState = 1;
                    }
                    inputLocked = false;
                } else if (verifyState == 1) {
                    verifyState = 0;
                    codeInput.setLength(0);
                } else {
                    GameConstants.timer = 0;
                    menuIndex = 0;
                }
            } else if (keyCode >= 48 && keyCode <= 57) {
                if (codeInput.length() < 20) {
                    codeInput.append(String.valueOf(keyCode - 48));
                }
            } else if (keyCode == 35 && codeInput.length() > 0) {
                codeInput.setLength(codeInput.length() - 1);
            }
            return;
        }
        // Save prompt: up and down stop at the ends of the two options instead of wrapping.
        if (GameConstants.timer == 5) {
            switch (gameAction) {
                case Canvas.UP:
                    --menuIndex;
                    if (menuIndex < 0) {
                        menuIndex = 0;
                    }
                    break;
                case Canvas.DOWN:
                    ++menuIndex;
                    if (menuIndex >= confirmOptions.length) {
                        menuIndex = confirmOptions.length - 1;
                    }
                    break;
                case Canvas.FIRE:
                    // Progress is copied into saveData whichever option is chosen, so "no" still
                    // carries it into the next chapter in memory; only option 0 writes it to
                    // record 1.
                    storeProgress();
                    if (menuIndex == 0) {
                        saveToStore();
                    }
                    needLoad = true;
                    // Chapter numbers are 1 to 5 and credits follow chapter 5 without this prompt,
                    // so the increment gives at most 5.
                    ++GameConstants.chapter;
                    AssetLoader.getInstance().startLoading(GameConstants.chapter);
            }

            return;
        }
        if (GameConstants.timer == 4) {
            // FIRE is accepted only after drawCredits has scrolled creditsY to -208.
            if (gameAction == Canvas.FIRE && creditsY == -208) {
                GameConstants.timer = 0;
                menuIndex = 0;
            }
            return;
        }
        if (GameConstants.timer == 6) {
            if (gameAction == Canvas.FIRE) {
                GameConstants.timer = 0;
                menuIndex = 0;
            }
            return;
        }
        if (GameConstants.timer == 2) {
            if (gameAction == Canvas.FIRE) {
                GameConstants.timer = 0;
                menuIndex = 0;
            }
            return;
        }
        // In the main menu game actions 2 and 5 are Canvas.LEFT and Canvas.RIGHT and 8 is
        // Canvas.FIRE. Left and right wrap around: from index 0 left goes to 6, and from 6 right
        // goes to 0.
        if (GameConstants.timer == 0) {
            switch (gameAction) {
                case 1:
                case 4:
                case 7:
                default:
                    break;
                case 2:
                    --menuIndex;
                    if (menuIndex < 0) {
                        menuIndex = mainMenuItems.length - 1;
                    }
                    break;
                case 5:
                    ++menuIndex;
                    if (menuIndex >= mainMenuItems.length) {
                        menuIndex = 0;
                    }
                    break;
                case 8:
                    switch (menuIndex) {
                        case 0:
                            // A verified player goes straight to the intro with no time limit;
                            // otherwise the paid notice is shown and the limit is armed.
                            if (isCodeVerified()) {
                                GameConstants.timer = 3;
                                countdown = 100;
                                typedChars = 0;
                                idleEnabled = false;
                            } else {
                                GameConstants.timer = 10;
                                idleEnabled = true;
                            }
                            break;
                        case 1:
                            // Continue works only when verified. The saved chapter is the one just
                            // finished, because storeProgress runs before the increment, so +1
                            // loads the next one; a saved chapter of 0 leaves the menu unchanged.
                            if (isCodeVerified()) {
                                idleEnabled = false;
                                saveData = loadSave();
                                if (saveData != null && saveData.chapter != 0) {
                                    needLoad = true;
                                    GameConstants.chapter = saveData.chapter + 1;
                                    AssetLoader.getInstance().startLoading(GameConstants.chapter);
                                }
                            }
                            break;
                        case 2:
                            GameConstants.timer = 11;
                            break;
                        case 3:
                            codeInput = new StringBuffer();
                            GameConstants.timer = 12;
                            verifyState = 0;
                            break;
                        case 4:
                            // Flips the label between its two texts and switches AssetLoader's
                            // sound flag with it.
                            if (mainMenuItems[4].equals("音效：开")) {
                                mainMenuItems[4] = "音效：关";
                                AssetLoader.getInstance().soundEnabled = false;
                            } else {
                                mainMenuItems[4] = "音效：开";
                                AssetLoader.getInstance().soundEnabled = true;
                            }
                            break;
                        case 5:
                            GameConstants.timer = 6;
                            break;
                        case 6:
                            exitRequested = true;
                    }
            }

            return;
        }
        // The intro holds at countdown 5 until a key; setting 3 lets updateFrame show white for
        // three frames and then start the game.
        if (GameConstants.timer == 3) {
            if (countdown == 5) {
                countdown = 3;
            }
            return;
        }
        // Retry screen: up and down clamp to the two options.
        if (GameConstants.timer == 1) {
            switch (gameAction) {
                case Canvas.UP:
                    --menuIndex;
                    if (menuIndex < 0) {
                        menuIndex = 0;
                    }
                    break;
                case Canvas.DOWN:
                    ++menuIndex;
                    if (menuIndex >= retryOptions.length) {
                        menuIndex = retryOptions.length - 1;
                    }
                    break;
                case Canvas.FIRE:
                    switch (menuIndex) {
                        case 0:
                            // With saveData present the same chapter is loaded again, and
                            // startLevel reapplies the saved values, so the retry restarts from
                            // the chapter's beginning.
                            if (saveData != null) {
                                needLoad = true;
                                AssetLoader.getInstance().startLoading(GameConstants.chapter);
                            } else {
                                startNewGame();
                            }
                            break;
                        case 1:
                            exitRequested = true;
                    }
            }

            return;
        }
        // The right soft key opens the pause menu, but it is ignored during either wipe.
        // pauseIfNeeded pauses only in battle scripts; in other scenes the key falls through to
        // the scene.
        if (!paused && keyCode == -7) {
            if (sceneReady || transitioning) {
                return;
            }

            pauseIfNeeded();
            itemMenuOpen = false;
            menuIndex = 0;
        }

        if (itemMenuOpen) {
            switch (gameAction) {
                case Canvas.UP:
                    --itemCursor;
                    if (itemCursor < 0) {
                        itemCursor = 0;
                    }
                    break;
                case Canvas.DOWN:
                    ++itemCursor;
                    // Allowing size() puts the cursor on the extra close row after the last item.
                    if (itemCursor > hero.items.size()) {
                        itemCursor = hero.items.size();
                    }
                    break;
                case Canvas.FIRE:
                    if (itemCursor == hero.items.size()) {
                        itemMenuOpen = false;
                    } else {
                        MenuEntry entry = (MenuEntry) hero.items.elementAt(itemCursor);
                        switch (entry.kind) {
                            case 0:
                                // With none left, return keeps the list open and changes nothing.
                                if (entry.count > 0) {
                                    --entry.count;
                                    // Kind 0 refills HP to maximum and kind 1 refills MP; after
                                    // either, the HUD is refreshed and the list closes.
                                    hero.setHp(hero.maxHp);
                                } else {
                                    return;
                                }
                                break;
                            case 1:
                                if (entry.count > 0) {
                                    --entry.count;
                                    hero.setMp(hero.maxMp);
                                } else {
                                    return;
                                }
                        }

                        hud.update();
                        // paused is still true, so closing the list shows the pause menu again.
                        itemMenuOpen = false;
                    }
            }

            return;
        }
        if (paused) {
            switch (gameAction) {
                case Canvas.UP:
                    --menuIndex;
                    if (menuIndex < 0) {
                        menuIndex = 0;
                    }
                    break;
                case Canvas.DOWN:
                    ++menuIndex;
                    if (menuIndex >= itemMenuItems.length) {
                        menuIndex = itemMenuItems.length - 1;
                    }
                    break;
                case Canvas.FIRE:
                    switch (menuIndex) {
                        case 0:
                            unpause();
                            break;
                        case 1:
                            // Items cannot be used during a battle-menu scene, whose second digit
                            // is '2'.
                            if (String.valueOf(GameConstants.timer).charAt(1) == '2') {
                                return;
                            }

                            // With an empty item list this entry does nothing.
                            if (hero.items.size() > 0) {
                                itemMenuOpen = true;
                                itemCursor = 0;
                            }
                            break;
                        case 2:
                            unpause();
                            // Returns to the main menu and drops the scene; the level's actors
                            // remain until the next startLevel replaces them.
                            GameConstants.timer = 0;
                            menuIndex = 0;
                            currentScene = null;
                    }
            }

            return;
        }

        // Gameplay keys go to the scene with both the game action and the raw key code.
        currentScene.keyPressed(gameAction, keyCode);
        super.keyPressed(keyCode);
    }

    /**
     * Starts chapter 1 with default SaveData; startLevel runs once AssetLoader finishes loading.
     */
    private void startNewGame() {
        needLoad = true;
        GameConstants.chapter = 1;
        saveData = new SaveData(this);
        AssetLoader.getInstance().startLoading(GameConstants.chapter);
    }

    /**
     * Key releases reach the scene only in scene states and only while not paused; every
     * full-screen state listed here drops them.
     */
    public final synchronized void keyReleased(int keyCode) {
        if (paused) {
            return;
        }

        if (GameConstants.timer == 0 || GameConstants.timer == 5 || GameConstants.timer == 4 ||
                GameConstants.timer == 1 || GameConstants.timer == 2 || GameConstants.timer == 6 ||
                GameConstants.timer == 10 || GameConstants.timer == 11 || GameConstants.timer == 12 ||
                GameConstants.timer == 3) {
            return;
        }

        int gameAction = super.getGameAction(keyCode);
        currentScene.keyReleased(gameAction, keyCode);
        super.keyReleased(keyCode);
    }

    /**
     * Draws the frame for the current state into the back buffer and, for scene states, also
     * updates the scene first. A finished scene starts one closing transition, and drawTransition
     * later calls advanceScene when that transition ends.
     */
    private void updateFrame() {
        if (needLoad) {
            drawLoadingBar(backBufferGraphics);
            if (AssetLoader.getInstance().loaded) {
                needLoad = false;
                startLevel();
                // Resets progress so that the next loading screen starts its bar empty.
                AssetLoader.getInstance().loadProgress = 0;
            }

        } else {
            switch (GameConstants.timer) {
                case 0:
                    drawMainMenu(backBufferGraphics);
                    return;
                case 1:
                    drawGameOver(backBufferGraphics);
                    return;
                case 10:
                    drawPaidNotice(backBufferGraphics);
                    return;
                case 11:
                    drawBuyCodeNotice(backBufferGraphics);
                    return;
                case 12:
                    drawCodeEntry(backBufferGraphics);
                    return;
                case 2:
                    drawSplash(backBufferGraphics);
                    // The splash leaves after 100 frames even without a key.
                    --countdown;
                    if (countdown == 0) {
                        GameConstants.timer = 0;
                        menuIndex = 0;
                    }
                    break;
                case 3:
                    drawIntro(backBufferGraphics);
                    --countdown;
                    // Starting at 100, the 96th frame brings countdown to 4, which is raised back
                    // to 5; the picture with its typed text then holds until a key sets 3. The
                    // next three frames draw white (3, 2, 1), and reaching 0 starts a new game.
                    if (countdown == 4) {
                        countdown = 5;
                        return;
                    }

                    if (countdown == 0) {
                        startNewGame();
                        return;
                    }
                    break;
                case 4:
                    drawCredits(backBufferGraphics);
                    return;
                case 5:
                    drawSaveConfirm(backBufferGraphics);
                    return;
                case 6:
                    drawHelp(backBufferGraphics);
                    return;
                default:
                    // The second digit of the state code selects the scene kind.
                    char phase = String.valueOf(GameConstants.timer).charAt(1);
                    // Updates stop while paused, but the scene is still painted so the pause menu
                    // sits over a frozen picture.
                    if (!paused) {
                        switch (phase) {
                            // The HUD is updated and drawn for battle scripts and battle menus,
                            // but not during dialogue.
                            case '0':
                                currentScene.update();
                                hud.update();
                                break;
                            case '1':
                                currentScene.update();
                                break;
                            case '2':
                                currentScene.update();
                                hud.update();
                        }
                    }

                    switch (phase) {
                        case '0':
                            backdrop.drawAnimation(backBufferGraphics);
                            currentScene.paint(backBufferGraphics);
                            backdrop.drawItems(backBufferGraphics);
                            hud.draw(backBufferGraphics);
                            hero.drawScene(backBufferGraphics);
                            ((BattleScript) currentScene).renderNewSkillNotice(backBufferGraphics);
                            break;
                        case '1':
                            backdrop.drawAnimation(backBufferGraphics);
                            currentScene.paint(backBufferGraphics);
                            backdrop.drawItems(backBufferGraphics);
                            break;
                        case '2':
                            backdrop.drawAnimation(backBufferGraphics);
                            currentScene.paint(backBufferGraphics);
                            backdrop.drawItems(backBufferGraphics);
                            hud.draw(backBufferGraphics);
                    }

                    // The kind of closing transition is chosen by the code of the scene that just
                    // finished.
                    if (!transitioning && currentScene.isFinished()) {
                        // Builds two pages: the right one holds the finished scene over the
                        // backdrop and the left one only the backdrop. slideX runs from 176 to 0,
                        // so the view pans from the right page to the left.
                        if (GameConstants.timer == 511) {
                            slideImageRight = Image.createImage(176, 208);
                            slideGraphicsRight = slideImageRight.getGraphics();
                            backdrop.drawAnimation(slideGraphicsRight);
                            currentScene.paint(slideGraphicsRight);
                            backdrop.drawItems(slideGraphicsRight);
                            slideImageLeft = Image.createImage(176, 208);
                            slideGraphicsLeft = slideImageLeft.getGraphics();
                            backdrop.drawAnimation(slideGraphicsLeft);
                            backdrop.drawItems(slideGraphicsLeft);
                            slideScroll = true;
                            slideX = 176;
                            slideTargetX = 0;
                        } else if (GameConstants.timer == 512) {
                            backdrop.drawAnimation(slideGraphicsLeft);
                            currentScene.paint(slideGraphicsLeft);
                            backdrop.drawItems(slideGraphicsLeft);
                            slideScroll = true;
                            slideX = 0;
                            slideTargetX = 176;
                        } else if (GameConstants.timer == 513) {
                            backdrop.drawAnimation(slideGraphicsRight);
                            currentScene.paint(slideGraphicsRight);
                            backdrop.drawItems(slideGraphicsRight);
                            slideScroll = true;
                            slideX = 176;
                            slideTargetX = 0;
                        } else if (GameConstants.timer == 515) {
                            fadeColor = !GameConstants.storyFlagJ &&
                                        ((DialogueScene) currentScene).selectedIndex == 0
                                        ? -65536 : -1;
                            fadeOut = true;
                        } else {
                            fadeOut = false;
                        }

                        transitioning = true;
                        animFrame = 0;
                    }

                    // Both are drawn after the scene so that wipes, slides and menus cover it.
                    drawTransition(backBufferGraphics);
                    drawOverlays(backBufferGraphics);
            }

        }
    }

    private void drawPaidNotice(Graphics g) {
        drawTextBox(g, "本游戏资费为10元终身畅玩，未注册版可以试玩3分钟，立即购买验证码请点击“确定”，开始试玩请点击“取消”。");
    }

    private void drawBuyCodeNotice(Graphics g) {
        drawTextBox(g, "请购买验证码，本游戏资费为10元终身畅玩，点击“确定”直接购买注册码，点击后您将收到10条扣费短信，一条一元。");
    }

    /**
     * Picks the prompt from verifyState; the white input box with the typed digits appears only
     * while typing (state 0).
     */
    private void drawCodeEntry(Graphics g) {
        String prompt = "请在这里输入您购买的验证码";
        if (verifyState == 1) {
            prompt = "验证码有误，请重新输入";
        } else if (verifyState == 2) {
            prompt = "验证成功，游戏愉快";
        }
        drawTextBox(g, prompt);
        if (verifyState == 0) {
            g.setColor(255, 255, 255);
            g.fillRect(8, 80, 160, 20);
            g.setColor(0);
            g.drawString(codeInput.toString(), 10, 82, 20);
        }
    }

    /**
     * Fills the screen, wraps the text by pixel width and draws it from y 50, one font height per
     * line. Anchor 20 is TOP|LEFT. The confirm label goes at bottom left and the cancel label at
     * bottom right; since verifyState persists, the cancel label also stays hidden on the notice
     * screens after a code is accepted.
     */
    private void drawTextBox(Graphics g, String text) {
        g.setColor(16764006);
        g.fillRect(0, 0, 176, 208);
        g.setFont(Font.getFont(0, 0, 8));
        g.setColor(0);
        Vector lines = Utils.wrapTextByPixels(text);
        for (int i = 0; i < lines.size(); ++i) {
            g.drawString((String) lines.elementAt(i), 8,
                    50 + i * g.getFont().getHeight(), 20);
        }
        g.drawString("确定", 1, 208 - g.getFont().getHeight(), 20);
        if (verifyState != 2) {
            g.drawString("取消", 176 - g.getFont().stringWidth("取消"),
                    208 - g.getFont().getHeight(), 20);
        }
    }

    /**
     * Static because it reads no instance state; state 6 leaves it on FIRE.
     */
    private static void drawHelp(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        Utils.drawPanel(g, 0, 0, 176, 208, false);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("游戏帮助", Utils.centerX(g.getFont().stringWidth("游戏帮助")), 10, Graphics.TOP | Graphics.LEFT);
        String helpText = "横板过关时按上下左右移动，确定键为攻击，7为前冲。蓝色能量槽满加满时按9发动超必杀。\nBOSS战时根据主角头上显示的数字按键，按错则结束攻击，防御时根据主角头上显示的数字，看准时机按键。";
        Vector lines = Utils.wrapTextByPixels(helpText);

        for (int i = 0; i < lines.size(); ++i) {
            g.drawString((String) lines.elementAt(i), 8, 30 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
        }

    }

    private void drawSaveConfirm(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        String s = "是否保存游戏进度？";
        g.drawString(s, (176 - g.getFont().stringWidth(s)) / 2, 90, Graphics.TOP | Graphics.LEFT);
        // Both options share the x centred for the first one, so they line up; the selected one is
        // yellow.
        int x = (176 - g.getFont().stringWidth(confirmOptions[0])) / 2;
        for (int i = 0; i < confirmOptions.length; ++i) {
            if (menuIndex == i) {
                g.setColor(255, 255, 0);
            } else {
                g.setColor(255, 255, 255);
            }
            g.drawString(confirmOptions[i], x, 104 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Shows the intro picture and, once countdown is below 50, types the line one character per
     * frame with a one-pixel black shadow under white text; at countdown 3 or less it is a white
     * screen.
     */
    private void drawIntro(Graphics g) {
        if (countdown <= 3) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, 176, 208);
            return;
        }
        AssetLoader.drawImage(g, introImage, 0, 0);
        if (countdown < 50) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            Vector lines = Utils.wrapText("小凡，我要找到你，无论天涯海角！");
            int consumed = 0;
            for (int i = 0; i < lines.size(); ++i) {
                if (consumed + ((String) lines.elementAt(i)).length() - 1 <= typedChars) {
                    g.setColor(0);
                    g.drawString((String) lines.elementAt(i), 9, 176 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 255, 255);
                    g.drawString((String) lines.elementAt(i), 8, 175 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    consumed += ((String) lines.elementAt(i)).length();
                } else {
                    g.setColor(0);
                    g.drawSubstring((String) lines.elementAt(i), 0, typedChars - consumed + 1, 9,
                            176 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 255, 255);
                    g.drawSubstring((String) lines.elementAt(i), 0, typedChars - consumed + 1, 8,
                            175 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
            ++typedChars;
        }
    }

    private void drawCredits(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Text starts 5 px above creditsY; each line advances y before drawing, by 10 for a gap or
        // 15 for a name.
        int y = creditsY - 5;
        for (int i = 0; i < creditsLines.length; ++i) {
            if (creditsLines[i].length() == 0) {
                y += 10;
            } else {
                y += 15;
                g.drawString(creditsLines[i],
                        Utils.centerX(g.getFont().stringWidth(creditsLines[i])), y, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The picture sits one screen height below the text's starting point, so it scrolls into
        // the middle as the text leaves.
        AssetLoader.drawImage(g, creditsImage,
                Utils.centerX(creditsImage.getWidth()),
                creditsY + 208 + Utils.centerY(creditsImage.getHeight()));
        // From 208 down to -208 takes 416 frames, about 16.6 s at 40 ms, after which FIRE returns
        // to the menu.
        if (creditsY > -208) {
            --creditsY;
        }
    }

    private void drawSplash(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 176, 208);
        AssetLoader.drawImage(g, splashImage,
                (176 - splashImage.getWidth()) / 2,
                (208 - splashImage.getHeight()) / 2);
    }

    /**
     * Shows the chapter title centred and a bar whose red part is loadProgress * 154 / loadStep
     * wide; for example 5 of 10 steps fills 77 of the 154 px.
     */
    private void drawLoadingBar(Graphics g) {
        AssetLoader loader = AssetLoader.getInstance();
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(chapterTitles[GameConstants.chapter - 1],
                (176 - g.getFont().stringWidth(chapterTitles[GameConstants.chapter - 1])) / 2,
                (208 - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawRect(10, 160, 156, 5);
        g.setColor(255, 0, 0);
        g.fillRect(11, 161, loader.loadProgress * 154 / loader.loadStep, 3);
    }

    private void drawMainMenu(Graphics g) {
        AssetLoader.drawImage(g, menuBackground, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // x comes from the width of item 0, so both arrows stay put whichever label is shown; the
        // label gets a one-pixel black shadow.
        int x = (176 - g.getFont().stringWidth(mainMenuItems[0])) / 2;
        int y = 203 - g.getFont().getHeight();
        g.setColor(0);
        g.drawString(mainMenuItems[menuIndex], x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 0);
        g.drawString(mainMenuItems[menuIndex], x, y, Graphics.TOP | Graphics.LEFT);
        // The left arrow is the same image mirrored, placed 15 px left of the label.
        AssetLoader.drawImageRegion(g, arrowImage, x - 15, y + 2, Sprite.TRANS_MIRROR);
        AssetLoader.drawImage(g, arrowImage, x + g.getFont().stringWidth(mainMenuItems[0]) + 5, y + 2);
    }

    private void drawGameOver(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        String s = "很遗憾，大侠不幸被PK掉了";
        g.drawString(s, (176 - g.getFont().stringWidth(s)) / 2, 90, Graphics.TOP | Graphics.LEFT);
        // Options are aligned on the x centred for the first one; the selected option is yellow.
        int x = (176 - g.getFont().stringWidth(retryOptions[0])) / 2;
        for (int i = 0; i < retryOptions.length; ++i) {
            if (menuIndex == i) {
                g.setColor(255, 255, 0);
            } else {
                g.setColor(255, 255, 255);
            }
            g.drawString(retryOptions[i], x, 104 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The pause panel is sized from the list: height is items × font height + 12 and width is the
     * first label's width + 12. For example 3 items at 12 px make a 48 px tall panel, centred on
     * screen.
     */
    private void drawOverlays(Graphics g) {
        if (paused && !itemMenuOpen) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            int h = itemMenuItems.length * g.getFont().getHeight() + 12;
            int w = 12 + g.getFont().stringWidth(itemMenuItems[0]);
            int x = (176 - w) / 2;
            int y = (208 - h) / 2;
            Utils.drawPanel(g, x, y, w, h, false);
            for (int i = 0; i < itemMenuItems.length; ++i) {
                if (menuIndex == i) {
                    g.setColor(255, 0, 0);
                } else {
                    g.setColor(0);
                }
                g.drawString(itemMenuItems[i], x + 6, y + 8 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
        // The item list replaces the pause panel while open; Utils.drawMenu gets the cursor,
        // including the close row.
        if (itemMenuOpen) {
            Utils.drawMenu(g, hero.items, itemCursor);
        }
    }

    /**
     * The opening wipe draws frameOrder.length - animFrame cells, one fewer per frame, until the
     * scene is uncovered. The closing block wipe does the reverse and adds one cell per frame,
     * while the slide and flash variants run instead when their flags are set.
     */
    private void drawTransition(Graphics g) {
        if (sceneReady) {
            g.setColor(0);
            for (int i = 0; i <= GameConstants.frameOrder.length - 1 - animFrame; ++i) {
                g.fillRect(GameConstants.gridPositions[GameConstants.frameOrder[i]].x,
                        GameConstants.gridPositions[GameConstants.frameOrder[i]].y, 60, 70);
            }
            ++animFrame;
            if (animFrame >= GameConstants.frameOrder.length) {
                sceneReady = false;
            }
        } else if (transitioning) {
            if (slideScroll) {
                AssetLoader.drawImage(g, slideImageLeft, -slideX, 0);
                AssetLoader.drawImage(g, slideImageRight, -slideX + 176, 0);
                // Moves 5 px per frame and clamps at the target; from 176 to 0 that takes 36
                // frames, the last step clamping -4 to 0.
                if (slideX > slideTargetX) {
                    slideX -= 5;
                    if (slideX < slideTargetX) {
                        slideX = slideTargetX;
                    }
                } else {
                    slideX += 5;
                    if (slideX > slideTargetX) {
                        slideX = slideTargetX;
                    }
                }
            } else if (!fadeOut) {
                g.setColor(0);
                for (int i = 0; i <= animFrame; ++i) {
                    g.fillRect(GameConstants.gridPositions[GameConstants.frameOrder[i]].x,
                            GameConstants.gridPositions[GameConstants.frameOrder[i]].y, 60, 70);
                }
            } else {
                // The flash fills the whole screen for three frames, as the end test below allows.
                g.setColor(fadeColor);
                g.fillRect(0, 0, 176, 208);
            }
            ++animFrame;
            // Each kind has its own end: the wipe after covering every cell, the flash after three
            // frames, the slide on reaching its target.
            if ((!fadeOut && !slideScroll && animFrame >= GameConstants.frameOrder.length)
                    || (fadeOut && animFrame >= 3)
                    || (slideScroll && slideX == slideTargetX)) {
                transitioning = false;
                // If hero.isComplete() reports true the retry screen follows, except after the
                // old-man battle (321), whose outcome advanceScene handles itself.
                if (hero.isComplete() && GameConstants.timer != 321) {
                    GameConstants.timer = 1;
                    menuIndex = 0;
                } else {
                    advanceScene();
                    // Only the block wipe is followed by an opening wipe; slides and flashes cut
                    // straight to the next scene.
                    if (!fadeOut && !slideScroll) {
                        sceneReady = true;
                        animFrame = 0;
                    }
                    fadeOut = false;
                    slideScroll = false;
                }
            }
        }
    }

    /**
     * Holds the story order of each chapter: every case sets the code of the next scene and builds
     * that scene, and any code not listed, such as -1 from startLevel, starts the chapter's first
     * battle script. Chapters 1 to 4 end at the save prompt (state 5) and chapter 5 at the
     * credits.
     */
    private void advanceScene() {
        Actor nextScene;
        switch (GameConstants.chapter) {
            case 1:
                switch (GameConstants.timer) {
                    case 101:
                        GameConstants.timer = 111;
                        nextScene = new DialogueScene(hero, firstPartner, ScriptDataA.dialogueTableC);
                        break;
                    case 102:
                        GameConstants.timer = 113;
                        nextScene = new DialogueScene(hero, chapterOneBoss, ScriptDataA.dialogueTableE);
                        break;
                    case 111:
                        GameConstants.timer = 121;
                        nextScene = new BattleMenu(hero, firstPartner, 1);
                        break;
                    case 112:
                        GameConstants.timer = 102;
                        nextScene = new BattleScript(hero, backdrop, ScriptDataA.sequenceTableB);
                        break;
                    case 113:
                        GameConstants.timer = 122;
                        nextScene = new BattleMenu(hero, chapterOneBoss, 0);
                        break;
                    case 114:
                        // End of chapter 1: the save prompt follows, and the scene is dropped
                        // before a garbage collection.
                        GameConstants.timer = 5;
                        menuIndex = 0;
                        currentScene = null;
                        System.gc();
                        nextScene = null;
                        break;
                    case 121:
                        GameConstants.timer = 112;
                        nextScene = new DialogueScene(hero, firstPartner, ScriptDataA.dialogueTableD);
                        break;
                    case 122:
                        GameConstants.timer = 114;
                        nextScene = new DialogueScene(hero, chapterOneBoss, ScriptDataA.dialogueTableF);
                        break;
                    default:
                        GameConstants.timer = 101;
                        nextScene = new BattleScript(hero, backdrop, ScriptDataA.sequenceTableA);
                }
                break;
            case 2:
                switch (GameConstants.timer) {
                    case 201:
                        GameConstants.timer = 211;
                        nextScene = new DialogueScene(hero, null, ScriptDataB.dialogueTableC);
                        break;
                    case 202:
                        GameConstants.timer = 213;
                        nextScene = new DialogueScene(hero, chapterTwoBoss, ScriptDataB.dialogueTableE);
                        break;
                    case 211:
                        GameConstants.timer = 212;
                        nextScene = new DialogueScene(hero, secondPartner, ScriptDataB.dialogueTableD);
                        break;
                    case 212:
                        GameConstants.timer = 202;
                        nextScene = new BattleScript(hero, backdrop, ScriptDataB.sequenceTableB);
                        break;
                    case 213:
                        GameConstants.timer = 221;
                        nextScene = new BattleMenu(hero, chapterTwoBoss, 0);
                        break;
                    case 214:
                        GameConstants.timer = 5;
                        menuIndex = 0;
                        currentScene = null;
                        System.gc();
                        nextScene = null;
                        break;
                    case 221:
                        GameConstants.timer = 214;
                        nextScene = new DialogueScene(hero, chapterTwoBoss, ScriptDataB.dialogueTableF);
                        break;
                    default:
                        GameConstants.timer = 201;
                        nextScene = new BattleScript(hero, backdrop, ScriptDataB.sequenceTableA);
                }
                break;
            case 3:
                switch (GameConstants.timer) {
                    case 301:
                        GameConstants.timer = 311;
                        nextScene = new DialogueScene(hero, firstPartner, StoryScripts.dialogueFour);
                        break;
                    case 302:
                        // If the hut is gone when the second battle script ends, the old-man
                        // dialogue comes next; otherwise the player goes straight to the boss
                        // dialogue. The hut is released either way.
                        if (hut.isGone()) {
                            GameConstants.timer = 312;
                            nextScene = new DialogueScene(hero, oldMan, StoryScripts.dialogueFive);
                        } else {
                            GameConstants.timer = 316;
                            nextScene = new DialogueScene(hero, chapterThreeBoss, StoryScripts.dialogueNine);
                        }
                        hut = null;
                        break;
                    case 303:
                        GameConstants.timer = 316;
                        nextScene = new DialogueScene(hero, chapterThreeBoss, StoryScripts.dialogueNine);
                        break;
                    case 311:
                        GameConstants.timer = 302;
                        nextScene = new BattleScript(hero, backdrop, StoryScripts.dialogueTwo);
                        currentScene = nextScene;
                        // The hut is placed at (880, 32) on the backdrop, and because the new code
                        // is 302 it is also added to Registry.cachedEntries at the end of this
                        // method.
                        hut = new Target(backdrop, 2);
                        hut.setPosition(880, 32);
                        break;
                    case 312:
                        // Choice 0 in the old man's dialogue starts a battle with him; any other
                        // choice skips to the third battle script.
                        if (((DialogueScene) currentScene).selectedIndex == 0) {
                            GameConstants.timer = 321;
                            nextScene = new BattleMenu(hero, oldMan, 0);
                        } else {
                            GameConstants.timer = 303;
                            nextScene = new BattleScript(hero, backdrop, StoryScripts.dialogueThree);
                        }
                        break;
                    case 313:
                    case 314:
                    case 315:
                        GameConstants.timer = 303;
                        nextScene = new BattleScript(hero, backdrop, StoryScripts.dialogueThree);
                        break;
                    case 316:
                        GameConstants.timer = 322;
                        nextScene = new BattleMenu(hero, chapterThreeBoss, 0);
                        break;
                    case 317:
                        GameConstants.timer = 5;
                        menuIndex = 0;
                        currentScene = null;
                        System.gc();
                        nextScene = null;
                        break;
                    case 321:
                        // After the old-man battle, the L flag leads to dialogue six, a defeat (hp
                        // 0) to dialogue eight and otherwise dialogue seven. HP is refilled after
                        // a defeat, and all three lead to state 303.
                        if (GameConstants.storyFlagL) {
                            if (hero.hp == 0) {
                                hero.setHp(hero.maxHp);
                            }
                            GameConstants.timer = 313;
                            nextScene = new DialogueScene(hero, oldMan, StoryScripts.dialogueSix);
                        } else if (hero.hp == 0) {
                            hero.setHp(hero.maxHp);
                            GameConstants.timer = 315;
                            nextScene = new DialogueScene(hero, oldMan, StoryScripts.dialogueEight);
                        } else {
                            GameConstants.timer = 314;
                            nextScene = new DialogueScene(hero, oldMan, StoryScripts.dialogueSeven);
                        }
                        break;
                    case 322:
                        GameConstants.timer = 317;
                        nextScene = new DialogueScene(hero, chapterThreeBoss, StoryScripts.dialogueTen);
                        break;
                    default:
                        GameConstants.timer = 301;
                        nextScene = new BattleScript(hero, backdrop, StoryScripts.dialogueOne);
                }
                break;
            case 4:
                switch (GameConstants.timer) {
                    case 401:
                        GameConstants.timer = 411;
                        nextScene = new DialogueScene(hero, secondPartner, StoryScripts2.dialogueScript);
                        break;
                    case 402:
                        GameConstants.timer = 412;
                        nextScene = new DialogueScene(hero, chapterFourBoss, StoryScripts2.bossScript);
                        break;
                    case 411:
                        GameConstants.timer = 402;
                        nextScene = new BattleScript(hero, backdrop, StoryScripts2.stageTwoScript);
                        break;
                    case 412:
                        GameConstants.timer = 421;
                        nextScene = new BattleMenu(hero, chapterFourBoss, 0);
                        break;
                    case 413:
                        GameConstants.timer = 5;
                        menuIndex = 0;
                        currentScene = null;
                        System.gc();
                        nextScene = null;
                        break;
                    case 421:
                        GameConstants.timer = 413;
                        nextScene = new DialogueScene(hero, chapterFourBoss, StoryScripts2.finalScript);
                        break;
                    default:
                        GameConstants.timer = 401;
                        nextScene = new BattleScript(hero, backdrop, StoryScripts2.stageOneScript);
                }
                break;
            case 5:
                switch (GameConstants.timer) {
                    case 501:
                        GameConstants.timer = 511;
                        // The cutscene actor takes the hero's place in this dialogue and in the
                        // one at 513.
                        nextScene = new DialogueScene(cutscene, chapterFiveBoss, ScriptData.chapterOneScript);
                        break;
                    case 511:
                        GameConstants.timer = 512;
                        nextScene = new DialogueScene(hero, chapterFiveBoss, ScriptData.chapterTwoScript);
                        break;
                    case 512:
                        GameConstants.timer = 513;
                        nextScene = new DialogueScene(cutscene, chapterFiveBoss, ScriptData.chapterThreeScript);
                        break;
                    case 513:
                        GameConstants.timer = 514;
                        nextScene = new DialogueScene(hero, null, ScriptData.chapterFourScript);
                        break;
                    case 514:
                        GameConstants.timer = 521;
                        nextScene = new BattleMenu(hero, chapterFiveBoss, 0);
                        break;
                    case 515:
                        // The J flag, or else the dialogue choice, picks the ending code 516, 517
                        // or 518; all three play the closing script and then the credits.
                        if (GameConstants.storyFlagJ) {
                            GameConstants.timer = 516;
                            nextScene = new DialogueScene(null, null, ScriptData.closingScript);
                        } else if (((DialogueScene) currentScene).selectedIndex == 0) {
                            GameConstants.timer = 517;
                            nextScene = new DialogueScene(null, null, ScriptData.closingScript);
                        } else {
                            GameConstants.timer = 518;
                            nextScene = new DialogueScene(null, null, ScriptData.closingScript);
                        }
                        break;
                    case 516:
                    case 517:
                    case 518:
                        GameConstants.timer = 4;
                        // Credits text starts one screen below the top and scrolls up.
                        creditsY = 208;
                        currentScene = null;
                        System.gc();
                        nextScene = null;
                        break;
                    case 521:
                        GameConstants.timer = 515;
                        nextScene = new DialogueScene(hero, chapterFiveBoss, ScriptData.chapterFiveScript);
                        break;
                    default:
                        GameConstants.timer = 501;
                        nextScene = new BattleScript(hero, backdrop, ScriptData.spriteCodes);
                }
                break;
            default:
                // Unknown chapter: the current scene is kept.
                nextScene = currentScene;
                break;
        }

        // For the chapter-end cases this sets currentScene to null, since the next state is a
        // full-screen one.
        currentScene = nextScene;
        backdrop.updatePage();
        // The backdrop is given every new state code, including 5 and 4 at chapter ends.
        backdrop.onDrag(GameConstants.timer);
        backdrop.onRelease(GameConstants.timer);
        // When the new scene is a battle script, the registry lists are reset to hold only the
        // hero, plus the hut at 302.
        if (GameConstants.timer > 100) {
            if (String.valueOf(GameConstants.timer).charAt(1) == '0') {
                Registry.cachedEntries.removeAllElements();
                Registry.cachedEntries.addElement(hero);
                if (GameConstants.timer == 302) {
                    Registry.cachedEntries.addElement(hut);
                }
                Registry.loadedEntries.removeAllElements();
            }
        }
    }

    /**
     * Leaving the screen pauses only during battle scripts; showNotify below always clears the
     * pause on return.
     */
    public final void hideNotify() {
        pauseIfNeeded();
        super.hideNotify();
    }

    public final void showNotify() {
        unpause();
        super.showNotify();
    }

    /**
     * Copies the hero's state, the story flags and the chapter just finished into saveData; the
     * key handler increments the chapter after this call. Partner affinities and the boss level
     * are taken only from actors that exist, so other chapters keep the saved values.
     */
    private void storeProgress() {
        saveData.chapter = GameConstants.chapter;
        saveData.storyFlagD = GameConstants.storyFlagD;
        saveData.experience = hero.experience;
        saveData.storyFlagJ = GameConstants.storyFlagJ;
        saveData.storyFlagL = GameConstants.storyFlagL;

        for (int i = 0; i < hero.items.size(); ++i) {
            MenuEntry item = (MenuEntry) hero.items.elementAt(i);
            switch (item.kind) {
                case 0:
                    saveData.potionCount = item.count;
                    break;
                case 1:
                    saveData.pillCount = item.count;
            }
        }

        saveData.mp = hero.mp;
        saveData.skillLevel = hero.skillLevel;
        if (chapterFiveBoss != null) {
            saveData.chapterFiveBossLevel = chapterFiveBoss.getLevel();
        }

        if (secondPartner != null) {
            saveData.secondPartnerAffinity = secondPartner.affinity;
        }

        if (firstPartner != null) {
            saveData.firstPartnerAffinity = firstPartner.affinity;
        }
    }
}
