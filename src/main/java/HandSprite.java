/**
 * Sets up an Actor2 with images from the shared AssetLoader and fixed tuning values, then
 * overrides its movement and anchor methods. Each method shifts posX and posY by offsets that
 * depend on facing, with facing 1 handled apart from every other value. updateBoxes derives
 * position from posX, posY and state before handing off to Actor2's own updateBoxes.
 */
public final class HandSprite extends Actor2 {
    public HandSprite(ScrollView view, int index) {
        super(view, index);

        try {
            AssetLoader loader = AssetLoader.getInstance();
            this.idleImages = loader.dustFrames;
            this.walkImages = loader.blockFrames;
            this.shadowImage = loader.shadow;
            this.attackImages = loader.sparkFrames;
            this.standImage = loader.secondActorStand;
            this.hurtImage = loader.secondActorHurt;
            this.flashImage = loader.secondActorFlash;
            this.ghostImage = loader.secondActorGhost;
            // halfWidth and widthOffset take the first idle frame's width and height and centre
            // the sprite in a 176 by 208 area; a 40 by 56 frame gives posX 68 and posY 76.
            this.halfWidth = this.idleImages[0].getWidth();
            this.widthOffset = this.idleImages[0].getHeight();
            this.posX = (176 - this.halfWidth) / 2;
            this.posY = (208 - this.widthOffset) / 2;
        } catch (Exception exception) {
            // If loading throws, the exception is logged and the images and posX and posY are not
            // set here; the tuning values below are still applied.
            Utils.logException(exception);
        }

        this.state = 0;
        this.maxHealth = 150;
        this.health = 150;
        this.damage = 15;
        this.idleFrames = 1;
        this.walkFrames = 4;
        this.attackFrames = 2;
        this.recoverFrames = 1;
        this.deathFrames = 3;
        this.fadeFrames = 1;
        this.sinkFrames = 1;
        this.vanishFrames = 6;
        this.hookOffset = 68;
        // Derived from hookOffset: 68 - 20 = 48.
        this.hitRange = this.hookOffset - 20;
        this.mirrored = true;
        this.visible = true;
    }

    public final void updateBoxes() {
        // position is posX and posY plus a per-state offset. For example, state 4 gives posX + 8
        // when facing is 1 but posX + 47 otherwise. States outside 0 to 5 leave position unchanged
        // before the super call.
        if (this.facing == 1) {
            switch (this.state) {
                case 0:
                    this.position.x = this.posX + 5;
                    this.position.y = this.posY + 48;
                    break;
                case 1:
                case 2:
                case 3:
                    this.position.x = this.posX + 5;
                    this.position.y = this.posY + 48;
                    break;
                case 4:
                    this.position.x = this.posX + 8;
                    this.position.y = this.posY + 47;
                    break;
                case 5:
                    this.position.x = this.posX + 2;
                    this.position.y = this.posY + 48;
                    break;
                default:
                    break;
            }
        } else {
            switch (this.state) {
                case 0:
                    this.position.x = this.posX + 2;
                    this.position.y = this.posY + 48;
                    break;
                case 1:
                case 2:
                case 3:
                    this.position.x = this.posX + 2;
                    this.position.y = this.posY + 48;
                    break;
                case 4:
                    this.position.x = this.posX + 47;
                    this.position.y = this.posY + 47;
                    break;
                case 5:
                    this.position.x = this.posX + 2;
                    this.position.y = this.posY + 48;
                    break;
                default:
                    break;
            }
        }

        super.updateBoxes();
    }

    public final void turnLeft() {
        // Both turn methods move posX by 5 without changing facing.
        this.posX -= 5;
    }

    public final void turnRight() {
        this.posX += 5;
    }

    /**
     * Both empty, so this sprite makes no move choices of its own.
     */
    public final void chooseNextMove() {
    }

    public final void cancelMove() {
    }

    public final void beginAttack() {
        // beginAttack and endAttack cancel exactly: 3 left when facing is 1 or 45 left otherwise,
        // plus 1 down, and then back.
        if (this.facing == 1) {
            this.posX -= 3;
        } else {
            this.posX -= 45;
        }

        ++this.posY;
    }

    public final void endAttack() {
        if (this.facing == 1) {
            this.posX += 3;
        } else {
            this.posX += 45;
        }

        --this.posY;
    }

    public final void onHurt() {
        // onHurt and onRecovered shift posX only when facing is 1, 3 right and then back.
        if (this.facing == 1) {
            this.posX += 3;
        }

    }

    public final void onRecovered() {
        if (this.facing == 1) {
            this.posX -= 3;
        }

    }

    public final void onDying() {
        // Across onDying, onFlash, onSinkStart and onSinkEnd the vertical shifts add to zero (9 +
        // 35 - 28 - 16). Horizontally, facing 1 ends 31 left and any other facing ends 31 right.
        if (this.facing == 1) {
            this.posX -= 30;
        } else {
            this.posX += 6;
        }

        this.posY += 9;
    }

    public final void onFlash() {
        if (this.facing == 1) {
            this.posX -= 16;
        } else {
            this.posX += 12;
        }

        this.posY += 35;
    }

    public final void onSinkStart() {
        if (this.facing == 1) {
            this.posX += 15;
        } else {
            this.posX += 10;
        }

        this.posY -= 28;
    }

    public final void onSinkEnd() {
        if (this.facing != 1) {
            this.posX += 3;
        }

        this.posY -= 16;
    }

    public final void onHitFrame() {
        // onHitFrame and onDeathEnd undo each other: 26 up and then 26 down, plus 4 right and back
        // when facing is 1.
        if (this.facing == 1) {
            this.posX += 4;
        }

        this.posY -= 26;
    }

    public final void onDeathEnd() {
        if (this.facing == 1) {
            this.posX -= 4;
        }

        this.posY += 26;
    }
}
