/*
 * Draws and scripts a stationary battle opponent built from image parts taken from the AssetLoader
 * singleton: a body, a face, a shadow, an effect image and an icon. Most Actor2 callbacks are
 * empty. The behaviour lives in two frame-driven scripts that share the phase field. attack (or
 * takeTurn) stores a target and starts the attack script; paint and updateBattle each advance phase at
 * different steps, so both must run every frame for it to finish. takeDamage starts a short hit
 * shake, draw draws by state in scrolled stage coordinates, and paint draws by phase in
 * unscrolled coordinates.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Health starts at 300 and is lowered through takeDamage. getHealth and getMaxHealth expose health and
 * maxHealth, and isIdle reports true while no attack script is running.
 */
public final class BattleSprite extends Actor2 implements Renderable, GameObject
{
    /**
     * Object the attack script acts on: it receives announceBlow() at phases 3 and 9 and takeDamage(damage)
     * at phases 6 and 11. It stays null until attack, which always sets it before attacking
     * becomes true.
     */
    private GameObject target = null;
    /**
     * Step counter of whichever script is running: the attack script uses 0 to 13 and then 20 to
     * 24, and the hit shake uses 0 to 6. takeDamage and attack both reset it to 0.
     */
    private int phase = 0;
    /**
     * Number of updateBattle calls spent waiting in phases 5 and 10. It is reset to 15 at phase 4 and
     * on the even branch of phase 9, so each wait lasts 15 calls.
     */
    private int countdown = 15;
    /**
     * Number of paint calls phase 8 is held. Phase 7 resets it to 20, and phase 8 advances only
     * once it is already 0, so the hold lasts 21 paint calls.
     */
    private int delay = 20;
    /**
     * True while the attack script runs. It takes precedence over hit in both paint and updateBattle,
     * and only updateBattle at phase 23 clears it.
     */
    private boolean attacking = false;
    private Image bodyImage = null;
    private Image faceImage = null;
    private Image effectImage = null;
    private Image iconImage = null;
    private Image portrait = null;
    private Image shadowImage2 = null;
    /**
     * True while the hit shake runs; takeDamage sets it and updateBattle clears it when phase reaches 5.
     */
    private boolean hit = false;
    
    public BattleSprite(final ScrollView parent, final int position) {
        super(parent, position);
        // Every image reference is copied from the loader. If loading throws, the exception is
        // only logged, and any field not yet assigned stays null.
        try {
            final AssetLoader r = AssetLoader.getInstance();
            this.bodyImage = r.levelOneSpriteSecond;
            this.faceImage = r.levelOneSpriteThird;
            this.effectImage = r.levelOneSpriteFifth;
            this.iconImage = r.levelOneSpriteFourth;
            this.shadowImage2 = r.shadow;
            this.portrait = r.levelOneSpriteFirst;
        }
        catch (Exception ex2) {
            Utils.logException(ex2);
        }
        // halfWidth holds the body's full width and widthOffset its height plus 20. Both centre
        // the sprite in a 176 by 208 area; for example, a 60 pixel wide body gives posX (176 - 60)
        // / 2 = 58.
        this.halfWidth = this.bodyImage.getWidth();
        this.widthOffset = this.bodyImage.getHeight() + 20;
        this.posX = (176 - this.halfWidth) / 2;
        this.posY = (208 - this.widthOffset) / 2;
        this.state = 0;
        this.maxHealth = 300;
        this.health = 300;
        this.damage = 10;
        // Of these frame counts, only idleFrames is read by this class's own code. It sets the
        // idle bob cycle to idleFrames << 2 = 8 frames.
        this.idleFrames = 2;
        this.walkFrames = 1;
        this.attackFrames = 3;
        this.recoverFrames = 1;
        this.deathFrames = 3;
        this.fadeFrames = 1;
        this.sinkFrames = 1;
        this.vanishFrames = 6;
        // hitRange is derived from hookOffset: 104 - 20 = 84.
        this.hookOffset = 104;
        this.hitRange = this.hookOffset - 20;
        // With mirrored set, draw swaps facing while it draws, so a facing of 0 selects the
        // second drawing branch there.
        this.mirrored = true;
        this.visible = true;
    }
    
    @Override
    public final void onHurt() {
    }
    
    @Override
    public final void turnLeft() {
    }
    
    @Override
    public final void onDeathEnd() {
    }
    
    @Override
    public final void onFlash() {
    }
    
    @Override
    public final void turnRight() {
    }
    
    @Override
    public final void onRecovered() {
    }
    
    @Override
    public final void chooseNextMove() {
    }
    
    @Override
    public final void endAttack() {
    }
    
    @Override
    public final void beginAttack() {
    }
    
    @Override
    public final void cancelMove() {
    }
    
    @Override
    public final void onHitFrame() {
    }
    
    @Override
    public final void onSinkEnd() {
    }
    
    @Override
    public final void onDying() {
        // Pushes the body 30 pixels sideways: leftward when facing is 1, rightward otherwise. Only
        // posX changes, so the shadow anchor and boxes follow only after updateBoxes runs.
        if (this.facing == 1) {
            this.posX -= 30;
        }
        else {
            this.posX += 30;
        }
    }
    
    @Override
    public final void onSinkStart() {
    }
    
    /**
     * Every x here subtracts the offset of the stage ScrollView. The two facing branches use
     * different draw calls and face offsets: +28 with drawImageRegion, -31 with drawImage. The
     * shadow is drawn at position, which updateBoxes derives from posX and posY.
     */
    @Override
    public final void draw(final Graphics g) {
        if (!this.visible) {
            return;
        }
        // The early return for an invisible sprite comes before this flip, and the flip at the end
        // undoes it, so facing is unchanged once the method returns.
        if (this.mirrored) {
            this.facing = ((this.facing == 0) ? 1 : 0);
        }
        if (this.facing == 0) {
            switch (this.state) {
                case 0: {
                    AssetLoader.drawImage(g, this.shadowImage2, this.position.x - this.stage.offset, this.position.y);
                    // Idle bob: body and face rise by frameIndex >> 2. With an 8 frame cycle,
                    // frames 0 to 3 draw at offset 0 and frames 4 to 7 draw one pixel higher.
                    AssetLoader.drawImageRegion(g, this.bodyImage, this.posX - this.stage.offset, this.posY - (this.frameIndex >> 2), Sprite.TRANS_MIRROR);
                    AssetLoader.drawImageRegion(g, this.faceImage, this.posX - this.stage.offset + 28, this.posY + 38 - (this.frameIndex >> 2), Sprite.TRANS_MIRROR);
                    ++this.frameIndex;
                    // Wraps after idleFrames << 2 frames, so with idleFrames 2 the counter runs
                    // from 0 to 7.
                    if (this.frameIndex >= this.idleFrames << 2) {
                        this.frameIndex = 0;
                        break;
                    }
                    break;
                }
                case 9: {
                    // State 9 draws only on an even frameIndex and skips the shadow. This method
                    // does not advance frameIndex in state 9, so the sprite stays visible or
                    // hidden until frameIndex changes.
                    if (this.frameIndex % 2 == 0) {
                        AssetLoader.drawImageRegion(g, this.bodyImage, this.posX - this.stage.offset, this.posY, Sprite.TRANS_MIRROR);
                        AssetLoader.drawImageRegion(g, this.faceImage, this.posX - this.stage.offset + 28, this.posY + 38, Sprite.TRANS_MIRROR);
                        break;
                    }
                    break;
                }
                case 4: {
                    AssetLoader.drawImage(g, this.shadowImage2, this.position.x - this.stage.offset, this.position.y);
                    // State 4 adds one overlay chosen by frameIndex 0 to 2, drawn before the body
                    // so the body paints over it. Any other frameIndex adds no overlay.
                    switch (this.frameIndex) {
                        case 0: {
                            AssetLoader.drawImageRegion(g, this.faceImage, this.posX - this.stage.offset + 28, this.posY + 38, Sprite.TRANS_MIRROR);
                            break;
                        }
                        case 1: {
                            AssetLoader.drawImageRegion(g, this.iconImage, this.posX - this.stage.offset + 37, this.posY - 7, Sprite.TRANS_MIRROR);
                            break;
                        }
                        case 2: {
                            AssetLoader.drawImageRegion(g, this.faceImage, this.posX - this.stage.offset + 31, this.posY - 14, Sprite.TRANS_ROT180);
                            break;
                        }
                    }
                    AssetLoader.drawImageRegion(g, this.bodyImage, this.posX - this.stage.offset, this.posY, Sprite.TRANS_MIRROR);
                    break;
                }
                case 5: {
                    AssetLoader.drawImage(g, this.shadowImage2, this.position.x - this.stage.offset, this.position.y);
                    // State 5 shakes on pauseTimer values: at 12 body and face sit one pixel left,
                    // at 11 one pixel right. Any other value draws them in place.
                    if (this.pauseTimer == 12) {
                        AssetLoader.drawImageRegion(g, this.bodyImage, this.posX - this.stage.offset - 1, this.posY, Sprite.TRANS_MIRROR);
                        AssetLoader.drawImageRegion(g, this.faceImage, this.posX - this.stage.offset + 28 - 1, this.posY + 38, Sprite.TRANS_MIRROR);
                        break;
                    }
                    if (this.pauseTimer == 11) {
                        AssetLoader.drawImageRegion(g, this.bodyImage, this.posX - this.stage.offset + 1, this.posY, Sprite.TRANS_MIRROR);
                        AssetLoader.drawImageRegion(g, this.faceImage, this.posX - this.stage.offset + 28 + 1, this.posY + 38, Sprite.TRANS_MIRROR);
                        break;
                    }
                    AssetLoader.drawImageRegion(g, this.bodyImage, this.posX - this.stage.offset, this.posY, Sprite.TRANS_MIRROR);
                    AssetLoader.drawImageRegion(g, this.faceImage, this.posX - this.stage.offset + 28, this.posY + 38, Sprite.TRANS_MIRROR);
                    break;
                }
                // These states share one static pose. A state outside 0 to 9 draws nothing in this
                // branch.
                case 1:
                case 2:
                case 3:
                case 6:
                case 7:
                case 8: {
                    AssetLoader.drawImage(g, this.shadowImage2, this.position.x - this.stage.offset, this.position.y);
                    AssetLoader.drawImageRegion(g, this.bodyImage, this.posX - this.stage.offset, this.posY, Sprite.TRANS_MIRROR);
                    AssetLoader.drawImageRegion(g, this.faceImage, this.posX - this.stage.offset + 28, this.posY + 38, Sprite.TRANS_MIRROR);
                    break;
                }
            }
        }
        else {
            // Same state layout as above, but with drawImage and the face 31 pixels left of posX.
            // Here state 4 has overlays only for frameIndex 0 and 1.
            switch (this.state) {
                case 0: {
                    AssetLoader.drawImage(g, this.shadowImage2, this.position.x - this.stage.offset, this.position.y);
                    AssetLoader.drawImage(g, this.bodyImage, this.posX - this.stage.offset, this.posY - (this.frameIndex >> 2));
                    AssetLoader.drawImage(g, this.faceImage, this.posX - this.stage.offset - 31, this.posY + 38 - (this.frameIndex >> 2));
                    ++this.frameIndex;
                    if (this.frameIndex >= this.idleFrames << 2) {
                        this.frameIndex = 0;
                        break;
                    }
                    break;
                }
                case 9: {
                    if (this.frameIndex % 2 == 0) {
                        AssetLoader.drawImage(g, this.bodyImage, this.posX - this.stage.offset, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - this.stage.offset - 31, this.posY + 38);
                        break;
                    }
                    break;
                }
                case 4: {
                    AssetLoader.drawImage(g, this.shadowImage2, this.position.x - this.stage.offset, this.position.y);
                    switch (this.frameIndex) {
                        case 0: {
                            AssetLoader.drawImage(g, this.iconImage, this.posX - this.stage.offset - 67, this.posY - 7);
                            break;
                        }
                        case 1: {
                            AssetLoader.drawImageRegion(g, this.faceImage, this.posX - this.stage.offset - 34, this.posY - 14, Sprite.TRANS_MIRROR_ROT180);
                            break;
                        }
                    }
                    AssetLoader.drawImage(g, this.bodyImage, this.posX - this.stage.offset, this.posY);
                    break;
                }
                case 5: {
                    AssetLoader.drawImage(g, this.shadowImage2, this.position.x - this.stage.offset, this.position.y);
                    if (this.pauseTimer == 12) {
                        AssetLoader.drawImage(g, this.bodyImage, this.posX - this.stage.offset - 1, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - this.stage.offset - 31 - 1, this.posY + 38);
                        break;
                    }
                    if (this.pauseTimer == 11) {
                        AssetLoader.drawImage(g, this.bodyImage, this.posX - this.stage.offset + 1, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - this.stage.offset - 31 + 1, this.posY + 38);
                        break;
                    }
                    AssetLoader.drawImage(g, this.bodyImage, this.posX - this.stage.offset, this.posY);
                    AssetLoader.drawImage(g, this.faceImage, this.posX - this.stage.offset - 31, this.posY + 38);
                    break;
                }
                case 1:
                case 2:
                case 3:
                case 6:
                case 7:
                case 8: {
                    AssetLoader.drawImage(g, this.shadowImage2, this.position.x - this.stage.offset, this.position.y);
                    AssetLoader.drawImage(g, this.bodyImage, this.posX - this.stage.offset, this.posY);
                    AssetLoader.drawImage(g, this.faceImage, this.posX - this.stage.offset - 31, this.posY + 38);
                    break;
                }
            }
        }
        // Restores facing to its value before the call.
        if (this.mirrored) {
            this.facing = ((this.facing == 0) ? 1 : 0);
        }
    }
    
    /**
     * Draws in unscrolled coordinates and only when facing is 0. The attack script takes priority,
     * then the hit shake, then the idle bob.
     */
    @Override
    public final void paint(final Graphics g) {
        if (!this.visible) {
            return;
        }
        if (this.facing == 0) {
            if (this.attacking) {
                // Paint's side of the attack script. It advances phase itself at 0 to 3, 7, 12, 13
                // and 20 to 23, and at 8 once delay is spent. It holds at 4 to 6 and 9 to 11,
                // where updateBattle moves phase on.
                switch (this.phase) {
                    // Phases 0 and 2, and 20 and 22 on the way back, flash the effect image alone;
                    // phases 1 and 21 draw nothing in between.
                    case 0:
                    case 2:
                    case 20:
                    case 22: {
                        AssetLoader.drawImage(g, this.effectImage, this.posX, this.posY);
                        ++this.phase;
                        break;
                    }
                    case 1:
                    case 21: {
                        ++this.phase;
                        break;
                    }
                    case 3: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - 31, this.posY + 38);
                        ++this.phase;
                        break;
                    }
                    case 4:
                    case 5:
                    case 6: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - 31, this.posY + 38);
                        break;
                    }
                    case 7: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        AssetLoader.drawImage(g, this.iconImage, this.posX - 67, this.posY - 7);
                        ++this.phase;
                        this.delay = 20;
                        break;
                    }
                    case 8: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImageRegion(g, this.faceImage, this.posX - 34, this.posY - 14, Sprite.TRANS_MIRROR_ROT180);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        if (this.delay == 0) {
                            ++this.phase;
                            break;
                        }
                        --this.delay;
                        break;
                    }
                    case 9:
                    case 10:
                    case 11: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImageRegion(g, this.faceImage, this.posX - 34, this.posY - 14, Sprite.TRANS_MIRROR_ROT180);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        break;
                    }
                    case 12: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        AssetLoader.drawImageRegion(g, this.iconImage, this.posX - 67, this.posY + 7, Sprite.TRANS_MIRROR_ROT180);
                        ++this.phase;
                        break;
                    }
                    case 13: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - 31, this.posY + 38);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        // Skips 14 to 19 and enters the return sequence, which repeats the pattern
                        // of phases 0 to 3.
                        this.phase = 20;
                        break;
                    }
                    case 23: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - 31, this.posY + 38);
                        ++this.phase;
                        break;
                    }
                }
            }
            else if (this.hit) {
                // Hit shake: phase 1 draws one pixel left, phase 2 one pixel right, and phases 3
                // to 5 in place. Phase 0 waits for updateBattle to move it to 1.
                switch (this.phase) {
                    case 0: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - 31, this.posY + 38);
                        break;
                    }
                    case 4:
                    case 5: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - 31, this.posY + 38);
                        ++this.phase;
                        break;
                    }
                    case 1: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX - 1, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - 31 - 1, this.posY + 38);
                        ++this.phase;
                        break;
                    }
                    case 2: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX + 1, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - 31 + 1, this.posY + 38);
                        ++this.phase;
                        break;
                    }
                    case 3: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY);
                        AssetLoader.drawImage(g, this.faceImage, this.posX - 31, this.posY + 38);
                        ++this.phase;
                        break;
                    }
                }
            }
            else {
                // Without a running script, only state 0 is drawn, using the same 8 frame bob as
                // draw but no scroll offset. Other states draw nothing here.
                switch (this.state) {
                    case 0: {
                        AssetLoader.drawImage(g, this.shadowImage2, this.position.x, this.position.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.posX, this.posY - (this.frameIndex >> 2));
                        AssetLoader.drawImage(g, this.faceImage, this.posX - 31, this.posY + 38 - (this.frameIndex >> 2));
                        ++this.frameIndex;
                        if (this.frameIndex >= this.idleFrames << 2) {
                            this.frameIndex = 0;
                            break;
                        }
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Holds the logic steps of both scripts: moving the sprite, waiting on countdown and calling
     * into target. The attack branch runs while attacking is set, otherwise the hit branch.
     */
    @Override
    public final void updateBattle() {
        if (this.attacking) {
            switch (this.phase) {
                // Phase 0 retreats 30 left and 3 down on every call until paint leaves phase 0.
                // retreat moves nothing unless facing is 0.
                case 0: {
                    this.retreat();
                    break;
                }
                case 2: {
                    // Shifts 60 further left on each call made while phase is 2, between the two
                    // effect flashes.
                    this.posX -= 60;
                    break;
                }
                case 3: {
                    // Steps forward 30 and up 3 and recomputes boxes so that, for facing 0, the
                    // attack box starts at posX - 67; then starts the target.
                    this.advance();
                    this.updateBoxes();
                    this.target.announceBlow();
                    break;
                }
                case 4: {
                    this.countdown = 15;
                    ++this.phase;
                    break;
                }
                case 6: {
                    ++this.phase;
                    // First strike: the target receives this sprite's damage of 10 through
                    // takeDamage.
                    this.target.takeDamage(this.damage);
                    break;
                }
                case 9: {
                    // Coin flip on a random int. Even values strike a second time through phases
                    // 10 and 11; odd values retreat at once and jump to the return sequence at 20.
                    // Integer.MIN_VALUE stays negative under Math.abs, but its remainder is 0, so
                    // it counts as even.
                    if (Math.abs(GameConstants.random.nextInt()) % 2 == 0) {
                        this.countdown = 15;
                        ++this.phase;
                        this.target.announceBlow();
                        break;
                    }
                    this.retreat();
                    this.phase = 20;
                    break;
                }
                case 11: {
                    ++this.phase;
                    // Second strike, with the same damage as the first.
                    this.target.takeDamage(this.damage);
                    break;
                }
                case 23: {
                    this.advance();
                    this.updateBoxes();
                    // Ends the script: isIdle returns true again, and paint falls through to
                    // the hit or idle branch.
                    this.attacking = false;
                    break;
                }
                case 5:
                case 10: {
                    // Counts down the 15 call wait set at phase 4 or 9. The <= test still advances
                    // if countdown is already at or below zero.
                    --this.countdown;
                    if (this.countdown <= 0) {
                        ++this.phase;
                        break;
                    }
                    break;
                }
                case 20: {
                    this.retreat();
                    break;
                }
                case 22: {
                    // Mirrors the 60 pixel shift of phase 2, moving back to the right.
                    this.posX += 60;
                    break;
                }
            }
        }
        else if (this.hit) {
            switch (this.phase) {
                // Hit branch: updateBattle starts the shake by moving phase from 0 to 1 and ends it at
                // phase 5 by clearing hit. paint steps phases 1 to 5 in between.
                case 0: {
                    ++this.phase;
                    break;
                }
                case 5: {
                    this.hit = false;
                    break;
                }
            }
        }
    }
    
    @Override
    public final void takeTurn(final GameObject m) {
        // Taking a turn is the same as attack.
        this.attack(m);
    }
    
    @Override
    public final void jointAttack(final GameObject m) {
    }
    
    @Override
    public final void attack(final GameObject m) {
        // Starts the attack script from phase 0 against m and makes phase 0's 30 pixel retreat at
        // once: BattleMenu calls takeTurn after this tick's updateBattle, and paint leaves phase 0 in the same
        // tick. An attack during a running script restarts it from phase 0.
        this.target = m;
        this.attacking = true;
        this.phase = 0;
        this.retreat();
    }
    
    @Override
    public final void specialAttack(final GameObject g) {
    }
    
    @Override
    public final void announceBlow() {
    }
    
    @Override
    public final int getHeight() {
        // Reports the body image height, not a coordinate.
        return this.bodyImage.getHeight();
    }
    
    @Override
    public final int getWidth() {
        // Reports the body image width, not a coordinate.
        return this.bodyImage.getWidth();
    }
    
    @Override
    public final int getHealth() {
        // Current health, which takeDamage keeps from going below 0.
        return this.health;
    }
    
    @Override
    public final int getMaxHealth() {
        return this.maxHealth;
    }
    
    @Override
    public final boolean isIdle() {
        // Inverted flag: true when no attack script is running.
        return !this.attacking;
    }
    
    /**
     * Applies hp as damage and starts the hit shake from phase 0. Because phase is shared, a call
     * while attacking is set restarts the attack script instead. Example: health 300 and hp 10
     * gives 290, while hp 400 clamps to 0.
     */
    @Override
    public final void takeDamage(final int hp) {
        this.hit = true;
        this.phase = 0;
        this.health -= hp;
        if (this.health < 0) {
            this.health = 0;
        }
    }
    
    @Override
    public final void keyPressed(final int keyCode) {
    }
    
    @Override
    public final void setPosition(final int x, final int y) {
        this.posX = x;
        // posY is stored 20 pixels above y; for example, setPosition(50, 100) gives posX 50 and
        // posY 80. Boxes are refreshed so the shadow anchor and attack box follow.
        this.posY = y - 20;
        this.updateBoxes();
    }
    
    @Override
    public final void resetBattle() {
        // Returns to idle at the start of the bob cycle without touching phase, attacking or hit.
        this.state = 0;
        this.frameIndex = 0;
    }
    
    @Override
    public final void setFacing(final int facing) {
        // The argument is stored as facing. Only 0 enables retreat, advance, paint's output and
        // the attack box override.
        this.facing = facing;
        this.updateBoxes();
    }
    
    @Override
    public final int getState() {
        return 0;
    }
    
    @Override
    public final boolean isInRange(final int range) {
        return false;
    }
    
    @Override
    public final Image getImage() {
        return this.portrait;
    }
    
    @Override
    public final int getImageHeight() {
        return this.portrait.getHeight();
    }
    
    @Override
    public final int getImageWidth() {
        return this.portrait.getWidth();
    }
    
    @Override
    public final void placeAt(final int state, final int x, final int y) {
        // Only state 1 is handled: it puts the sprite into idle at x, y with the bob restarted.
        // Any other state just refreshes boxes at the current position.
        switch (state) {
            case 1: {
                this.state = 0;
                this.posX = x;
                this.posY = y;
                this.frameIndex = 0;
                break;
            }
        }
        this.updateBoxes();
    }
    
    @Override
    public final void setLevel(final int level) {
    }
    
    @Override
    public final void updateBoxes() {
        // The shadow anchor sits 8 pixels right of posX for facing 0 and 10 otherwise, and 11
        // pixels below the body's bottom edge.
        if (this.facing == 0) {
            this.position.x = this.posX + 8;
        }
        else {
            this.position.x = this.posX + 10;
        }
        this.position.y = this.posY + this.bodyImage.getHeight() + 11;
        // The attackBox override runs after the superclass call, so posX - 67, where paint draws
        // the icon, replaces any left value that call set.
        super.updateBoxes();
        if (this.facing == 0) {
            this.attackBox.left = this.posX - 67;
        }
    }
    
    /**
     * Steps 30 pixels left and 3 down, only when facing is 0. advance is its exact inverse, so one
     * call of each leaves posX and posY unchanged.
     */
    private void retreat() {
        if (this.facing == 0) {
            this.posX -= 30;
            this.posY += 3;
        }
    }
    
    private void advance() {
        if (this.facing == 0) {
            this.posX += 30;
            this.posY -= 3;
        }
    }
}
