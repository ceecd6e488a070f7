/*
 * Plays a scripted duel fighter. attack or specialAttack (picked at random by takeTurn) starts a
 * frame-numbered attack that calls announceBlow and takeDamage on the opponent, and takeDamage on this sprite
 * plays a short recoil and lowers health. One frame counter is shared: paint advances frames meant
 * to last one draw, while updateBattle moves the sprite, counts timers and advances waiting frames.
 * updateBattle must therefore run before paint in each tick, or moves tied to one-draw frames are
 * missed. Movement and most drawing happen only while side is 0, and updatePosition must follow
 * every position or phase change to keep the shadow aligned.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// 格斗对战角色
public final class FighterSprite implements Renderable, GameObject {
    /**
     * Lift of the trail image during attack frames 106 to 110, indexed by frame - 106; frame 106
     * draws the trail at position.y - 54 - 75, and the lift shrinks on each later frame.
     */
    private final int[]   yOffsets = {75, 70, 60, 45, 25};                                                                      // Y偏移表
    /**
     * Absolute screen points, not offsets from position, where the trail image is drawn in frames
     * 123 to 129, indexed by frame - 123; the seven entries cover exactly those seven frames, and
     * frame 130 no longer reads it.
     */
    private final Point[] anchors  = {new Point(80, 44), new Point(65, 54), new Point(50, 69), new Point(35, 89), new Point(20, 114), new Point(0, 94), new Point(-20, 114)}; // 锚点数组
    /**
     * All images are copied from the shared AssetLoader in the constructor and stay null if
     * loading throws, in which case the width and height getters fail with a NullPointerException.
     */
    private Image headImage    = null;                        // 头部图片
    private Image bodyImage    = null;                        // 身体图片
    private Image hitImage     = null;                        // 击打图片
    private Image flashImage   = null;                        // 闪光图片
    private Image shadowImage  = null;                        // 阴影图片
    private Image guardImage   = null;                        // 防御图片
    private Image swingImage   = null;                        // 挥击图片
    private Image ballImage    = null;                        // 球图片
    private Image trailImage   = null;                        // 轨迹图片
    /**
     * Damage handed to the opponent's takeDamage: 15 for each strike of the attack, and
     * hitDamage + 5 = 20 for the single blow of specialAttack.
     */
    private int   hitDamage;                                  // 对目标造成的伤害值
    /**
     * Lowered by takeDamage and floored at 0; exposed through getHealth, which the attack also reads
     * on its opponent to decide whether to strike a second time.
     */
    private int   health;                                     // 当前血量
    private int   maxHealth;                                  // 最大血量
    private boolean enabled;                                   // 是否启用
    /**
     * Read on every draw and move; any value but 0 turns paint and the movement helpers into
     * no-ops, and updatePosition then knows only phase 0.
     */
    private int     side         = 0;                         // 方向（为 1 时翻转绘制）
    private Point   position     = new Point();                // 角色位置
    private Point   shadowPosition = new Point();              // 阴影位置
    /**
     * Picks the shadow offset in updatePosition: 0 at rest, 1 during the attack strike frames,
     * 2 during the takeDamage recoil, 3 and 4 during the specialAttack one before and after frame
     * 123.
     */
    private int     phase         = 0;                         // 当前状态/动作阶段
    private GameObject opponent   = null;                      // 对战目标
    /**
     * attacking takes priority over defending in both paint and updateBattle; each flag is cleared only
     * in updateBattle, at the last frame of its own sequence.
     */
    private boolean    attacking   = false;                    // 是否在攻击中
    private boolean    defending  = false;                      // 是否在受击中
    /**
     * Shared step counter: 0 to 23 for the attack, 100 to 130 for specialAttack, and 0 to
     * 6 for the recoil; once updateBattle clears the flag, later draws fall back to the standing pose
     * whatever value is left here.
     */
    private int     frame        = 0;                         // 当前帧索引
    /**
     * Counts updateBattle calls in frames 5 and 10; it is reset to 15 in the frame before, reaches 0
     * after 15 calls, and the frame then advances.
     */
    private int     timer        = 15;                        // 动画计时器
    /**
     * Holds frame 8 for extra draws: reset to 20 when the first strike ends, so frame 8 lasts 21
     * paints (20 decrements, then one advance). The second strike does not reset it.
     */
    private int     pauseTimer   = 20;                        // 暂停计时器
    /**
     * Number of paints the hit image is shown in frames 7 and 12; updateBattle sets it to 4 as each
     * strike lands.
     */
    private int     hitCount     = 4;                         // 击中动画计数

    // 构造方法
    public FighterSprite() {
        // An asset failure is only logged, so construction still finishes with health and damage
        // set but with images left null.
        try {
            AssetLoader assets = AssetLoader.getInstance();
            this.headImage = assets.levelThreeSpriteSeventh;
            this.bodyImage = assets.levelThreeSpriteFirst;
            this.hitImage = assets.levelThreeSpriteThird;
            this.flashImage = assets.levelThreeSpriteFourth;
            this.guardImage = assets.levelThreeSpriteSecond;
            this.shadowImage = assets.shadow;
            this.swingImage = assets.levelThreeSpriteFifth;
            this.ballImage = assets.levelThreeSpriteEighth;
            this.trailImage = assets.levelThreeSpriteSixth;
        } catch(Exception e) {
            Utils.logException(e);
        }
        // Both start at 1200, so 80 attack strikes of 15 empty a full bar.
        this.maxHealth = 1200;
        this.health = 1200;
        this.hitDamage = 15;
        this.enabled = true;
    }

    // 获取头部图片
    public final Image getImage() {
        return this.headImage;
    }

    // 获取头部图片宽度
    public final int getImageWidth() {
        return this.headImage.getWidth();
    }

    // 获取头部图片高度
    public final int getImageHeight() {
        return this.headImage.getHeight();
    }

    // 放置角色到指定位置（仅当第一个参数为 1 时）
    public final void placeAt(int side, int x, int y) {
        // The side parameter shadows the field and only gates the call; the field keeps its value,
        // and any value other than 1 ignores the call.
        if (side == 1) {
            this.phase = 0;
            this.position.x = x;
            this.position.y = y;
            updatePosition();
        }
    }

    // 始终返回 false
    public final boolean isInRange(int i) {
        return false;
    }

    // 绘制方法2
    public final void draw(Graphics g) {
        if (!this.enabled) return;
        // Draws only the standing pose; it passes TRANS_MIRROR instead of TRANS_NONE to
        // drawImageRegion when the side field is 1, and phases other than 0 draw nothing.
        int transform = Sprite.TRANS_NONE;
        if (this.side == 1) transform = Sprite.TRANS_MIRROR;
        switch (this.phase) {
            case 0: // 站立阶段
                AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                AssetLoader.drawImageRegion(g, this.bodyImage, this.position.x, this.position.y, transform);
                break;
        }
    }

    // 设置方向
    public final void setFacing(int side) {
        // Despite the name this sets the side field; the shadow is recomputed because
        // updatePosition uses different offsets for side 1.
        this.side = side;
        updatePosition();
    }

    // 始终返回 0
    public final int getState() {
        return 0;
    }

    // 空实现
    public final void setLevel(int level) {}

    // 获取身体图片宽度
    public final int getWidth() {
        return this.bodyImage.getWidth();
    }

    // 获取身体图片高度
    public final int getHeight() {
        return this.bodyImage.getHeight();
    }

    // 设置角色位置
    public final void setPosition(int x, int y) {
        // Unlike placeAt this always applies and forces phase 0; calling it mid-sequence moves the
        // sprite but leaves frame and the flags running.
        this.phase = 0;
        this.position.x = x;
        this.position.y = y;
        updatePosition();
    }

    // 绘制角色
    public final void paint(Graphics g) {
        if (!this.enabled) return;
        // Nothing at all is drawn here while side is not 0; the other side is drawn through
        // draw.
        if (this.side == 0) {
            if(this.attacking) {
                // Frames 0 to 3 and 20 to 23 blink: the guard image, a blank draw, the guard image
                // again, then the body. paint advances each one after a single draw, while updateBattle
                // shifts the sprite 30 pixels left at frame 2 and back at frame 22.
                switch(this.frame) {
                    case 0:
                    case 2:
                        AssetLoader.drawImage(g, this.guardImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    case 1:
                        this.frame++;
                        return;
                    case 3:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    case 7:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.hitImage, this.position.x, this.position.y);
                        // With hitCount at 4 the hit image shows for four paints; on the fourth,
                        // advance undoes the retreat made at frame 6 and pauseTimer is armed for
                        // frame 8.
                        this.hitCount--;
                        if(this.hitCount == 0) {
                            this.frame++;
                            this.pauseTimer = 20;
                            this.phase = 0;
                            advance();
                            updatePosition();
                            return;
                        }
                        return;
                    // Same as frame 7 but without arming pauseTimer, because frame 13 moves
                    // straight on to the return blink at frame 20.
                    case 12:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.hitImage, this.position.x, this.position.y);
                        this.hitCount--;
                        if(this.hitCount == 0) {
                            this.frame++;
                            this.phase = 0;
                            advance();
                            updatePosition();
                            return;
                        }
                        return;
                    case 8:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.position.x, this.position.y);
                        // updateBattle does nothing at frame 8, so this countdown in paint alone ends
                        // the pause.
                        if(this.pauseTimer == 0) {
                            this.frame++;
                            return;
                        } else {
                            this.pauseTimer--;
                            return;
                        }
                    case 13:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.position.x, this.position.y);
                        // Skips 14 to 19 and enters the return blink; frame 9 also jumps to 20
                        // when the opponent's getHealth is 0.
                        this.frame = 20;
                        return;
                    case 20:
                    case 22:
                        AssetLoader.drawImage(g, this.guardImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    case 21:
                        this.frame++;
                        return;
                    case 23:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    // Wind-up of specialAttack: six draws of the swing image, with
                    // updateBattle calling the opponent's start at frame 101.
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.swingImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    // Waiting frames: paint only redraws the body, and updateBattle advances them once
                    // its timer runs out or its check is done, so they can last many draws.
                    case 4:
                    case 5:
                    case 6:
                    case 9:
                    case 10:
                    case 11:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.position.x, this.position.y);
                        return;
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 110:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        // Example: frame 108 reads yOffsets[2] = 60, so the trail is drawn at
                        // position.y - 114, three pixels left of the swing image.
                        AssetLoader.drawImage(g, this.trailImage, this.position.x - 3, (this.position.y - 54) - this.yOffsets[this.frame - 106]);
                        AssetLoader.drawImage(g, this.swingImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    case 111:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        // Frames 111 and 112 nudge the trail and swing image one pixel down and
                        // then one pixel up before they settle at frame 113.
                        AssetLoader.drawImage(g, this.trailImage, this.position.x - 3, (this.position.y - 54) + 1);
                        AssetLoader.drawImage(g, this.swingImage, this.position.x, this.position.y + 1);
                        this.frame++;
                        return;
                    case 112:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.trailImage, this.position.x - 3, (this.position.y - 54) - 1);
                        AssetLoader.drawImage(g, this.swingImage, this.position.x, this.position.y - 1);
                        this.frame++;
                        return;
                    case 113:
                    case 114:
                    case 115:
                    case 116:
                    case 117:
                    case 118:
                    case 119:
                    case 120:
                    case 121:
                    case 122:
                        // Ten held frames, 113 to 122, with the trail resting 54 pixels above
                        // position.
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.trailImage, this.position.x - 3, this.position.y - 54);
                        AssetLoader.drawImage(g, this.swingImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    case 123:
                    case 124:
                    case 125:
                    case 126:
                    case 127:
                        // The trail is drawn before the shadow here, so it sits beneath the ball.
                        // updateBattle switched to phase 4 at frame 123 and deals hitDamage + 5 at frame
                        // 127.
                        AssetLoader.drawImage(g, this.trailImage, this.anchors[this.frame - 123].x, this.anchors[this.frame - 123].y);
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.ballImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    case 128:
                        // Frames 128 and 129 still index anchors (entries 5 and 6, at (0, 94) and
                        // (-20, 114)), but they draw through drawImageRegion with TRANS_ROT90 and
                        // then TRANS_ROT180 instead of a plain draw.
                        AssetLoader.drawImageRegion(g, this.trailImage, this.anchors[this.frame - 123].x, this.anchors[this.frame - 123].y, Sprite.TRANS_ROT90);
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.ballImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    case 129:
                        AssetLoader.drawImageRegion(g, this.trailImage, this.anchors[this.frame - 123].x, this.anchors[this.frame - 123].y, Sprite.TRANS_ROT180);
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.ballImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    case 130:
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        // Final frame: paint no longer advances it, and the pose stays until
                        // updateBattle ends the attack.
                        AssetLoader.drawImage(g, this.bodyImage, this.position.x, this.position.y);
                        return;
                    default:
                        return;
                }
            } else if(this.defending) {
                // The shadow is always drawn first. Then the body appears at frames 0 and 5, and
                // the flash image at frames 1 to 4, shifted one pixel left, then right, then
                // centred twice.
                AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                switch(this.frame) {
                    case 0:
                        AssetLoader.drawImage(g, this.bodyImage, this.position.x, this.position.y);
                        return;
                    case 1:
                        AssetLoader.drawImage(g, this.flashImage, this.position.x - 1, this.position.y);
                        this.frame++;
                        return;
                    case 2:
                        AssetLoader.drawImage(g, this.flashImage, this.position.x + 1, this.position.y);
                        this.frame++;
                        return;
                    case 3:
                    case 4:
                        AssetLoader.drawImage(g, this.flashImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    case 5:
                        AssetLoader.drawImage(g, this.bodyImage, this.position.x, this.position.y);
                        this.frame++;
                        return;
                    default:
                        return;
                }
            } else {
                switch(this.phase) {
                    case 0: // 站立阶段
                        AssetLoader.drawImage(g, this.shadowImage, this.shadowPosition.x, this.shadowPosition.y);
                        AssetLoader.drawImage(g, this.bodyImage, this.position.x, this.position.y);
                        break;
                }
            }
        }
    }

    // 更新2（帧索引主要在绘制时推进）
    public final void updateBattle() {
        // Handles the frames that move the sprite, touch the opponent or wait on a counter; frames
        // advanced by paint appear here only for a side effect, or as empty cases.
        if(this.attacking) {
            switch(this.frame) {
                case 0:
                    stepLeftDown();
                    return;
                case 1:
                    return;
                case 2:
                    this.position.x -= 30;
                    return;
                case 3:
                    stepRightUp();
                    updatePosition();
                    this.opponent.announceBlow();
                    return;
                case 4:
                    this.timer = 15;
                    this.frame++;
                    return;
                case 5:
                    this.timer--;
                    if(this.timer <= 0) {
                        this.frame++;
                        return;
                    }
                    return;
                case 6:
                    // The strike lands: phase 1 and retreat put the sprite 33 left and 7 up in the
                    // strike pose, the opponent takes hitDamage, and hitCount arms four
                    // hit-image draws.
                    this.phase = 1;
                    retreat();
                    updatePosition();
                    this.frame++;
                    this.opponent.takeDamage(this.hitDamage);
                    this.hitCount = 4;
                    return;
                case 7:
                    return;
                case 8:
                    return;
                case 9:
                    // If the opponent's getHealth is already 0, the second strike is skipped: the
                    // sprite steps left-down and jumps to the return blink at frame 20. paint moves
                    // frame 20 on before updateBattle runs again, so this is that frame's step.
                    if(this.opponent.getHealth() == 0) {
                        stepLeftDown();
                        this.frame = 20;
                        return;
                    }
                    this.timer = 15;
                    this.frame++;
                    this.opponent.announceBlow();
                    return;
                case 10:
                    this.timer--;
                    if(this.timer <= 0) {
                        this.frame++;
                        return;
                    }
                    return;
                case 11:
                    this.phase = 1;
                    retreat();
                    updatePosition();
                    this.frame++;
                    this.opponent.takeDamage(this.hitDamage);
                    this.hitCount = 4;
                    return;
                case 12:
                    return;
                case 13:
                    return;
                case 20:
                    stepLeftDown();
                    return;
                case 21:
                    return;
                case 22:
                    this.position.x += 30;
                    return;
                case 23:
                    stepRightUp();
                    updatePosition();
                    // Clearing attacking ends the attack; frame is left for the next
                    // attack to reset.
                    this.attacking = false;
                    return;
                case 100:
                    return;
                case 101:
                    this.opponent.announceBlow();
                    return;
                case 123:
                    // stepBackDown moves the sprite 23 left and 13 down, and phase 4 picks the
                    // matching shadow offset (52, 63).
                    stepBackDown();
                    this.phase = 4;
                    updatePosition();
                    return;
                case 127:
                    // A single blow of hitDamage + 5, dealt once because paint leaves frame 127 after
                    // one draw.
                    this.opponent.takeDamage(this.hitDamage + 5);
                    return;
                case 130:
                    // stepForwardUp moves 24 right and 1 up; with stepBackUp (-1, -12) and
                    // stepBackDown (-23, +13) the sprite ends where the attack began, provided
                    // updateBattle saw frame 123.
                    stepForwardUp();
                    this.phase = 0;
                    updatePosition();
                    this.attacking = false;
                    return;
                default:
                    return;
            }
        } else if(this.defending) {
            switch(this.frame) {
                case 0:
                    // Moves 9 left and 1 up with phase 2's shadow offset; stepRightDown at frame 5
                    // exactly undoes it. A recoil restarted by takeDamage is already moved.
                    if(this.phase != 2) stepLeftUp();
                    this.phase = 2;
                    updatePosition();
                    this.frame++;
                    return;
                case 1:
                case 2:
                case 3:
                case 4:
                    return;
                case 5:
                    stepRightDown();
                    this.phase = 0;
                    updatePosition();
                    // defending is cleared only if updateBattle sees frame 5, which paint moves on to 6
                    // after one draw.
                    this.defending = false;
                    return;
                default:
                    return;
            }
        }
    }

    // 重置到初始状态
    public final void resetBattle() {
        // Only the pose is reset; frame, attacking and defending keep their values.
        this.phase = 0;
    }

    // 攻击对方（随机选择一种攻击）
    public final void takeTurn(GameObject other) {
        // Math.abs leaves Integer.MIN_VALUE negative, but that value is even and its remainder is
        // 0, so every draw still maps to one of the two attacks with about even odds.
        if(Math.abs(GameConstants.random.nextInt()) % 2 == 0) {
            attack(other);
            return;
        } else {
            specialAttack(other);
            return;
        }
    }

    // 开始攻击
    public final void attack(GameObject gameobject) {
        // Steps 5 left and 1 down at once; updateBattle repeats the same step if it sees frame 0 before
        // paint moves on.
        this.opponent = gameobject;
        this.attacking = true;
        this.frame = 0;
        stepLeftDown();
    }

    // 开始攻击（变种）
    public final void specialAttack(GameObject gameobject) {
        this.opponent = gameobject;
        this.attacking = true;
        // Starting at 100 keeps the two attacks' frame numbers apart; stepBackUp raises the sprite
        // 12 pixels for the wind-up, with phase 3's shadow offset (29, 76).
        this.frame = 100;
        stepBackUp();
        this.phase = 3;
        updatePosition();
    }

    // 空实现
    public final void jointAttack(GameObject other) {}

    // 受到攻击
    public final void takeDamage(int i) {
        // Restarts the recoil at frame 0 even if one is already playing. Damage beyond the health
        // left floors it at 0: 10 health hit for 15 becomes 0, not -5.
        this.defending = true;
        this.frame = 0;
        this.health -= i;
        if(this.health < 0) this.health = 0;
    }

    public final void announceBlow() {}

    // 是否未在攻击中
    public final boolean isIdle() {
        if(this.attacking) return false;
        else return true;
    }

    // 空实现
    public final void keyPressed(int keyCode) {}

    // 获取血量
    public final int getHealth() {
        return this.health;
    }

    // 获取最大血量
    public final int getMaxHealth() {
        return this.maxHealth;
    }

    // 更新阴影位置
    private void updatePosition() {
        // For side 1, phases other than 0 keep the shadow where it was. Example: at position (40,
        // 60) in phase 0 with side 0, the shadow lands at (68, 124).
        if(this.side == 0) {
            switch(this.phase) {
                case 0:
                    this.shadowPosition.x = this.position.x + 28;
                    this.shadowPosition.y = this.position.y + 64;
                    return;
                case 1:
                    this.shadowPosition.x = this.position.x + 61;
                    this.shadowPosition.y = this.position.y + 71;
                    return;
                case 2:
                    this.shadowPosition.x = this.position.x + 37;
                    this.shadowPosition.y = this.position.y + 65;
                    return;
                case 3:
                    this.shadowPosition.x = this.position.x + 29;
                    this.shadowPosition.y = this.position.y + 76;
                    return;
                case 4:
                    this.shadowPosition.x = this.position.x + 52;
                    this.shadowPosition.y = this.position.y + 63;
                    return;
                default:
                    return;
            }
        } else {
            switch(this.phase) {
                case 0:
                    this.shadowPosition.x = this.position.x + 22;
                    this.shadowPosition.y = this.position.y + 64;
                    return;
                default:
                    return;
            }
        }
    }

    // 向后上方移动
    private void stepBackUp() {
        // Every step helper moves only while side is 0. stepLeftDown/stepRightUp,
        // stepLeftUp/stepRightDown and retreat/advance are opposite pairs; stepBackUp,
        // stepBackDown and stepForwardUp cancel only as a group.
        if(this.side == 0) {
            this.position.x--;
            this.position.y -= 12;
        }
    }

    // 向后下方移动
    private void stepBackDown() {
        if(this.side == 0) {
            this.position.x -= 23;
            this.position.y += 13;
        }
    }

    // 向前上方
    private void stepForwardUp() {
        if(this.side == 0) {
            this.position.x += 24;
            this.position.y--;
        }
    }

    // 向左下方
    private void stepLeftDown() {
        if(this.side == 0) {
            this.position.x -= 5;
            this.position.y++;
        }
    }

    // 向右上方
    private void stepRightUp() {
        if(this.side == 0) {
            this.position.x += 5;
            this.position.y--;
        }
    }

    // 向左上方
    private void stepLeftUp() {
        if(this.side == 0) {
            this.position.x -= 9;
            this.position.y--;
        }
    }

    // 向右下方
    private void stepRightDown() {
        if(this.side == 0) {
            this.position.x += 9;
            this.position.y++;
        }
    }

    // 向后移动
    private void retreat() {
        if(this.side == 0) {
            this.position.x -= 33;
            this.position.y -= 7;
        }
    }

    // 向前移动
    private void advance() {
        if(this.side == 0) {
            this.position.x += 33;
            this.position.y += 7;
        }
    }
}
