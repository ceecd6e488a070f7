/*
 * Animates a character built from hand, grip, flash, dart and shadow images through an idle pose,
 * a short hurt recoil and three attack sequences that move the hand, play effect frames and call
 * announceBlow and takeDamage on another GameObject to deal damage. A single step counter drives it all.
 * paint draws the frame for the current step and usually advances it. updateBattle applies moves,
 * timers and damage for whatever step it finds, so each step's action happens only if updateBattle runs
 * while that step is current. Drawing and movement happen only while state is 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HandAnimation implements Renderable, GameObject {
    // Positions the target image passes through during the throw sequence
    private final Point[] targetPath = new Point[]{new Point(95, 39), new Point(80, 44), new Point(65, 54), new Point(50, 69), new Point(35, 89), new Point(20, 114), new Point(0, 94), new Point(-20, 114)};
    /**
     * Only state 0 enables drawing, shadow placement and movement; setFacing sets it.
     */
    private int state = 0;
    /**
     * Top-left where the hand, grip, flash and dart images are drawn; attack and recoil steps
     * shift it and later shift it back.
     */
    private Point handPosition = new Point();
    /**
     * Derived from handPosition by updateShadow, so any move the shadow should follow must be
     * followed by that call.
     */
    private Point shadowPosition = new Point();
    private Image mainImage = null;
    private Image handImage = null;
    private Image gripImage = null;
    private Image shadowImage = null;
    private Image flashImage = null;
    private Image dartImage = null;
    /**
     * Cycled by frameIndex for the trail drawn in steps 111 to 122.
     */
    private Image[] frames = null;
    private Image targetImage = null;
    /**
     * 0 shows the idle pose, 2 is set for the length of a hurt recoil, and any other value makes
     * the idle branch of paint draw nothing.
     */
    private int phase = 0;
    /**
     * Set true in the constructor; while false, both paint methods draw nothing.
     */
    private boolean active;
    /**
     * Starts at 2000 and is lowered by takeDamage, never below 0; getHealth exposes it.
     */
    private int energy;
    private int maxEnergy;
    /**
     * Damage passed to the target's takeDamage: 20 in the short sequence, hitDamage + 10 = 30 in
     * both long ones.
     */
    private int hitDamage;
    /**
     * Set by specialAttack or attack; updateBattle calls it during attacks, so an attack must be started
     * through one of those.
     */
    private GameObject target = null;
    /**
     * While true, paint and updateBattle follow the attack steps, and the hurt branch is not reached.
     */
    private boolean attacking = false;
    private boolean hurt = false;
    /**
     * Shared counter: 0 to 13 and 20 to 23 for the short sequence, 100 to 123 and 200 to 230 for
     * the long ones, and 0 to 6 again for the hurt recoil.
     */
    private int step = 0;
    /**
     * Wait before each takeDamage on the target: reset to 15, then counted down to 0 by updateBattle.
     */
    private int timer = 15;
    /**
     * Frames the pose is held at step 8 before the second hit check.
     */
    private int delay = 20;
    /**
     * Counts 4 down to 1 so the rise and fall frames are drawn from index 3 down to 0.
     */
    private int count = 4;
    private int frameIndex = 0;

    public HandAnimation() {
        // If loading throws, the exception is logged and the images stay null; energy, hitDamage and
        // active are still set below.
        try {
            AssetLoader loader = AssetLoader.getInstance();
            this.mainImage = loader.extraSetThreeSixth;
            this.handImage = loader.extraSetThreeNinth;
            this.gripImage = loader.extraSetThreeThird;
            this.shadowImage = loader.shadow;
            this.flashImage = loader.extraSetThreeFourth;
            this.dartImage = loader.extraSetThreeSeventh;
            this.frames = loader.dashFrames;
            this.targetImage = loader.levelThreeSpriteSixth;
        } catch (Exception exception) {
            Utils.logException(exception);
        }

        // 2000 energy at 20 per short hit lasts 100 hits; at 30 per long hit it lasts 67, the last
        // one clamped to 0.
        this.maxEnergy = 2000;
        this.energy = 2000;
        this.hitDamage = 20;
        this.active = true;
    }

    public final Image getImage() {
        return this.mainImage;
    }

    /**
     * Uses the main image size, while getWidth and getHeight use the hand image.
     */
    public final int getImageWidth() {
        return this.mainImage.getWidth();
    }

    public final int getImageHeight() {
        return this.mainImage.getHeight();
    }

    /**
     * Mode 1 resets phase, moves the hand and falls through into the shadow update; any other mode
     * only recomputes the shadow from the current position.
     */
    public final void placeAt(int mode, int x, int y) {
        switch (mode) {
            case 1:
                this.phase = 0;
                this.handPosition.x = x;
                this.handPosition.y = y;
            case 0:
            default:
                this.updateShadow();
        }
    }

    /**
     * Always false, whatever the value.
     */
    public final boolean isInRange(int value) {
        return false;
    }

    /**
     * Draws only the idle pose, shadow first and then hand, for phase 0 while active and in state
     * 0; case 0 falls into the empty cases.
     */
    public final void draw(Graphics graphics) {
        if (this.active) {
            if (this.state == 0) {
                switch (this.phase) {
                    case 0:
                        AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
                    case 1:
                    default:
                }
            }
        }
    }

    /**
     * Any nonzero value stops drawing and every position change, since those all check state == 0.
     */
    public final void setFacing(int state) {
        this.state = state;
    }

    /**
     * Always 0, whatever the state field holds.
     */
    public final int getState() {
        return 0;
    }

    public final void setLevel(int level) {
    }

    /**
     * Picks the attack, hurt or idle branch. Cases that break instead of returning fall to the
     * shared draws after the switch, so a broken-out attack step draws the shadow and then the
     * hand.
     */
    public final void paint(Graphics graphics) {
        if (this.active) {
            AssetLoader loader = AssetLoader.getInstance();
            if (this.state == 0) {
                if (this.attacking) {
                    switch (this.step) {
                        // Steps 0 to 3 show flash, blank, flash, then the normal pose, one frame
                        // each, while updateBattle jumps the hand 60 left and nudges it back.
                        case 0:
                            AssetLoader.drawImage(graphics, this.flashImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        case 1:
                            ++this.step;
                            return;
                        case 2:
                            AssetLoader.drawImage(graphics, this.flashImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        case 3:
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        // Steps 4 to 6 are advanced by updateBattle's timer and damage call rather than
                        // here; they break out to the plain shadow and hand.
                        case 4:
                        case 5:
                        case 6:
                            break;
                        // Draws the rise frames at 50 left and 10 up from the hand over four
                        // frames. When count reaches 0, the hold delay is rearmed to 20.
                        case 7:
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.gripImage, this.handPosition.x, this.handPosition.y);
                            if (this.count >= 1 && this.count <= 4) {
                                AssetLoader.drawImageRegion(graphics, loader.jumpRiseFrames[this.count - 1], this.handPosition.x - 50, this.handPosition.y - 10, Sprite.TRANS_MIRROR);
                            }

                            --this.count;
                            if (this.count == 0) {
                                ++this.step;
                                this.delay = 20;
                            }
                            return;
                        // Holds for 21 frames: delay goes 20 down to 0, and the step advances on
                        // the frame where it is already 0.
                        case 8:
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
                            if (this.delay == 0) {
                                ++this.step;
                                return;
                            }

                            --this.delay;
                            return;
                        // Steps 9 to 11 belong to updateBattle's second hit check and countdown.
                        case 9:
                        case 10:
                        case 11:
                            break;
                        // Same as step 7, using the fall frames offset 56 left and 36 up.
                        case 12:
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.gripImage, this.handPosition.x, this.handPosition.y);
                            if (this.count >= 1 && this.count <= 4) {
                                AssetLoader.drawImageRegion(graphics, loader.jumpFallFrames[this.count - 1], this.handPosition.x - 56, this.handPosition.y - 36, Sprite.TRANS_MIRROR);
                            }

                            --this.count;
                            if (this.count == 0) {
                                ++this.step;
                            }
                            return;
                        case 13:
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
                            // Skips 14 to 19 and jumps straight to the return part at 20.
                            this.step = 20;
                            return;
                        // Steps 20 to 23 mirror 0 to 3 while updateBattle moves the hand 60 back to the
                        // right.
                        case 20:
                            AssetLoader.drawImage(graphics, this.flashImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        case 21:
                            ++this.step;
                            return;
                        case 22:
                            AssetLoader.drawImage(graphics, this.flashImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        case 23:
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        // The first 11 frames of this long sequence only show the pose; updateBattle
                        // calls target.start at step 101.
                        case 100:
                        case 101:
                        case 102:
                        case 103:
                        case 104:
                        case 105:
                        case 106:
                        case 107:
                        case 108:
                        case 109:
                        case 110:
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        case 111:
                        case 112:
                        case 113:
                        case 114:
                        case 115:
                        case 116:
                        case 117:
                        case 118:
                        case 119:
                        case 120:
                        case 121:
                        case 122: {
                            // Wrapping keeps the trail cycling whatever the length of frames.
                            if (this.frameIndex >= this.frames.length) {
                                this.frameIndex = 0;
                            }

                            // Each step draws the dash trail further behind the hand
                            int trailX = this.handPosition.x - 15 - (this.step - 111) * 10;
                            // At step 111 the trail starts 15 left of the hand; at step 122 it is
                            // 125 left. The two extra copies sit 6 further right and 12 above and
                            // below.
                            AssetLoader.drawImage(graphics, this.frames[this.frameIndex], trailX, this.handPosition.y + 11);
                            AssetLoader.drawImage(graphics, this.frames[this.frameIndex], trailX + 6, this.handPosition.y + 11 - 12);
                            AssetLoader.drawImage(graphics, this.frames[this.frameIndex], trailX + 6, this.handPosition.y + 11 + 12);
                            ++this.frameIndex;
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.gripImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        }
                        // Breaks to the shared shadow-and-hand draw without advancing; updateBattle
                        // ends the attack at this step.
                        case 123:
                            break;
                        // Steps 200 to 212 show the pose while updateBattle calls target.start at 201.
                        case 200:
                        case 201:
                        case 202:
                        case 203:
                        case 204:
                        case 205:
                        case 206:
                        case 207:
                        case 208:
                        case 209:
                        case 210:
                        case 211:
                        case 212:
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        // For 10 frames the target image rests at the first path point.
                        case 213:
                        case 214:
                        case 215:
                        case 216:
                        case 217:
                        case 218:
                        case 219:
                        case 220:
                        case 221:
                        case 222:
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.targetImage, this.targetPath[0].x, this.targetPath[0].y);
                            AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        case 223:
                        case 224:
                        case 225:
                        case 226:
                        case 227:
                            // step - 222 maps steps 223 to 227 onto path points 1 to 5; for
                            // example, step 225 draws at (50, 69).
                            AssetLoader.drawImage(graphics, this.targetImage, this.targetPath[this.step - 222].x, this.targetPath[this.step - 222].y);
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.gripImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        case 228:
                            // Steps 228 and 229 reach path points 6 and 7, the last of the eight,
                            // through drawImageRegion with a different final argument each.
                            AssetLoader.drawImageRegion(graphics, this.targetImage, this.targetPath[this.step - 222].x, this.targetPath[this.step - 222].y, Sprite.TRANS_ROT90);
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.gripImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        case 229:
                            AssetLoader.drawImageRegion(graphics, this.targetImage, this.targetPath[this.step - 222].x, this.targetPath[this.step - 222].y, Sprite.TRANS_ROT180);
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.gripImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        // Does not advance: the pose is redrawn here until updateBattle clears
                        // attacking.
                        case 230:
                            AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                            AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
                            return;
                        default:
                            return;
                    }

                    AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                } else if (this.hurt) {
                    // The shadow is drawn on every hurt frame; step 0 then breaks out to the hand
                    // draw after the switch.
                    AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                    switch (this.step) {
                        case 0:
                            break;
                        case 1:
                            // Steps 1 to 4 draw the dart image 1 left, 1 right, then centred
                            // twice, giving a short shake.
                            AssetLoader.drawImage(graphics, this.dartImage, this.handPosition.x - 1, this.handPosition.y);
                            ++this.step;
                            return;
                        case 2:
                            AssetLoader.drawImage(graphics, this.dartImage, this.handPosition.x + 1, this.handPosition.y);
                            ++this.step;
                            return;
                        case 3:
                        case 4:
                            AssetLoader.drawImage(graphics, this.dartImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        case 5:
                            // Restores the hand image and moves to step 6; from then on this
                            // branch draws only the shadow until hurt is cleared.
                            AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
                            ++this.step;
                            return;
                        default:
                            return;
                    }
                } else {
                    // Idle: only phase 0 is drawn, so the phase 2 set during a recoil draws
                    // nothing here.
                    switch (this.phase) {
                        case 0:
                            break;
                        default:
                            return;
                    }

                    AssetLoader.drawImage(graphics, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                }

                AssetLoader.drawImage(graphics, this.handImage, this.handPosition.x, this.handPosition.y);
            }
        }
    }

    /**
     * Acts on the step paint left. Most attack cases only cause side effects and leave advancing
     * to paint, but 4, 5, 6, 9, 10 and 11 move the step themselves.
     */
    public final void updateBattle() {
        if (this.attacking) {
            switch (this.step) {
                case 0:
                    // A second forward nudge, after the one in specialAttack.
                    this.stepForward();
                    break;
                case 1:
                    break;
                case 2:
                    // Jumps the hand 60 left for the flash frame.
                    this.handPosition.x -= 60;
                    break;
                case 3:
                    // Undoes one forward nudge, re-anchors the shadow after the jump, and triggers
                    // the target.
                    this.stepBack();
                    this.updateShadow();
                    this.target.announceBlow();
                    break;
                case 4:
                    // Arms a 15-frame wait; step 5 counts it down before step 6 deals damage.
                    this.timer = 15;
                    ++this.step;
                    break;
                case 5:
                    --this.timer;
                    if (this.timer <= 0) {
                        ++this.step;
                    }
                    break;
                case 6:
                    ++this.step;
                    // Deals hitDamage to the target and arms count for the four rise frames paint
                    // shows at step 7.
                    this.target.takeDamage(this.hitDamage);
                    this.count = 4;
                    break;
                case 7:
                case 8:
                    break;
                case 9:
                    // Ends early when the target's getHealth is 0, which on a HandAnimation is its
                    // energy. Otherwise it waits again and hits a second time.
                    if (this.target.getHealth() == 0) {
                        this.stepForward();
                        this.step = 20;
                        break;
                    }

                    this.timer = 15;
                    ++this.step;
                    this.target.announceBlow();
                    break;
                case 10:
                    --this.timer;
                    if (this.timer <= 0) {
                        ++this.step;
                    }
                    break;
                case 11:
                    ++this.step;
                    this.target.takeDamage(this.hitDamage);
                    this.count = 4;
                    break;
                case 12:
                case 13:
                    break;
                case 20:
                    this.stepForward();
                    break;
                case 21:
                    break;
                case 22:
                    // Reverses the 60 jump made at step 2.
                    this.handPosition.x += 60;
                    break;
                case 23:
                    this.stepBack();
                    this.updateShadow();
                    // Ends the sequence; paint still draws step 23 and then the idle pose.
                    this.attacking = false;
                    break;
                case 100:
                    break;
                case 101:
                    this.target.announceBlow();
                    break;
                case 111:
                    // Restarts the trail at its first frame.
                    this.frameIndex = 0;
                    break;
                case 118:
                    // Long sequences deal hitDamage + 10, which is 30 with the constructor
                    // values.
                    this.target.takeDamage(this.hitDamage + 10);
                    break;
                case 123:
                    this.attacking = false;
                    break;
                case 200:
                    break;
                case 201:
                    this.target.announceBlow();
                    break;
                case 223:
                    break;
                case 227:
                    this.target.takeDamage(this.hitDamage + 10);
                    break;
                case 230:
                    this.attacking = false;
                    break;
                default:
                    break;
            }
        } else if (this.hurt) {
            switch (this.step) {
                case 0:
                    // The recoil moves the hand 3 right and 6 down and switches the shadow to the
                    // phase 2 offset; step 5 reverses both and clears hurt. Steps 1 to 4 are
                    // advanced by paint alone. A recoil restarted by takeDamage is already moved.
                    if (this.phase != 2) this.startRecoil();
                    this.phase = 2;
                    this.updateShadow();
                    ++this.step;
                    break;
                case 5:
                    this.endRecoil();
                    this.phase = 0;
                    this.updateShadow();
                    this.hurt = false;
                case 1:
                case 2:
                case 3:
                case 4:
            }
        }

    }

    public final void takeTurn(GameObject other) {
        // Math.abs leaves Integer.MIN_VALUE negative, but that value is even, so the remainder is
        // always 0 or 1 and one of the two sequences is always chosen.
        if ((Math.abs(GameConstants.random.nextInt()) % 2) == 0) {
            this.specialAttack(other);
        } else {
            this.attack(other);
        }
    }

    public final void jointAttack(GameObject other) {
    }

    /**
     * Starts the short sequence at step 0 with an immediate nudge of 8 right and 1 down.
     */
    public final void specialAttack(GameObject target) {
        this.target = target;
        this.attacking = true;
        this.step = 0;
        this.stepForward();
    }

    // Starts one of the two longer attack sequences, chosen at random
    public final void attack(GameObject target) {
        this.target = target;
        this.attacking = true;
        // Unlike specialAttack, neither long sequence moves the hand; their steps only draw, trigger
        // and damage.
        if ((Math.abs(GameConstants.random.nextInt()) % 2) == 0) {
            this.step = 100;
        } else {
            this.step = 200;
        }
    }

    public final void announceBlow() {
    }

    public final int getHeight() {
        return this.handImage.getHeight();
    }

    public final int getWidth() {
        return this.handImage.getWidth();
    }

    /**
     * Exposes energy; an attacking HandAnimation reads it through getHealth at step 9 to stop once
     * it is 0.
     */
    public final int getHealth() {
        return this.energy;
    }

    public final int getLevel() {
        return this.maxEnergy;
    }

    public final int getMaxHealth() {
        return getLevel();
    }

    /**
     * True whenever no attack is running; a hurt recoil does not change it.
     */
    public final boolean isIdle() {
        return this.attacking ? false : true;
    }

    /**
     * Example: 2000 minus 30 leaves 1970; a hit larger than what is left clamps energy to 0.
     */
    public final void takeDamage(int damage) {
        this.hurt = true;
        this.step = 0;
        this.energy -= damage;
        if (this.energy < 0) {
            this.energy = 0;
        }

    }

    public final void keyPressed(int keyCode) {
    }

    /**
     * Same effect as placeAt with mode 1.
     */
    public final void setPosition(int x, int y) {
        this.phase = 0;
        this.handPosition.x = x;
        this.handPosition.y = y;
        this.updateShadow();
    }

    /**
     * Only resets phase; the shadow keeps its old offset until the next updateShadow.
     */
    public final void resetBattle() {
        this.phase = 0;
    }

    /**
     * Example: a hand at (40, 60) puts the shadow at (48, 108) in phase 0 or 1 and at (45, 102) in
     * phase 2. Other phases leave it where it was.
     */
    private void updateShadow() {
        if (this.state == 0) {
            switch (this.phase) {
                case 0:
                    this.shadowPosition.x = this.handPosition.x + 8;
                    this.shadowPosition.y = this.handPosition.y + 48;
                    break;
                case 1:
                    this.shadowPosition.x = this.handPosition.x + 8;
                    this.shadowPosition.y = this.handPosition.y + 48;
                    break;
                case 2:
                    this.shadowPosition.x = this.handPosition.x + 5;
                    this.shadowPosition.y = this.handPosition.y + 42;
                    break;
                default:
            }
        }

    }

    /**
     * stepForward and stepBack are exact inverses: 8 right and 1 down, then 8 left and 1 up.
     */
    private void stepForward() {
        if (this.state == 0) {
            this.handPosition.x += 8;
            ++this.handPosition.y;
        }

    }

    private void stepBack() {
        if (this.state == 0) {
            this.handPosition.x -= 8;
            --this.handPosition.y;
        }

    }

    /**
     * Applied at hurt step 0 and reversed by endRecoil at step 5.
     */
    private void startRecoil() {
        if (this.state == 0) {
            this.handPosition.x += 3;
            this.handPosition.y += 6;
        }

    }

    private void endRecoil() {
        if (this.state == 0) {
            this.handPosition.x -= 3;
            this.handPosition.y -= 6;
        }

    }
}
