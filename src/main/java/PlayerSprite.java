/**
 * Configures an Actor2 that draws with the third actor image group from AssetLoader, so that group
 * must already be loaded, as run does for states 3 to 5. The constructor reads the frame size from
 * the first idle image, centres the sprite on a 176 by 208 area and sets the frame counts and
 * combat values. The remaining methods shift posX and posY by fixed amounts that depend on facing.
 * Most of them come in pairs that exactly undo each other, such as beginAttack and endAttack, so
 * each shift must be followed by its counterpart to return to the base position.
 */
public final class PlayerSprite extends Actor2 {
    public PlayerSprite(ScrollView view, int initialState) {
        super(view, initialState);
        try {
            AssetLoader assets = AssetLoader.getInstance();
            idleImages = assets.hammerFrames;
            walkImages = assets.shatterFrames;
            shadowImage = assets.shadow;
            attackImages = assets.smokeFrames;
            standImage = assets.thirdActorStand;
            hurtImage = assets.thirdActorHurt;
            flashImage = assets.thirdActorFlash;
            ghostImage = assets.thirdActorGhost;
        } catch (Exception e) {
            Utils.logException(e);
        }
        // Both values come from frame 0 of hammerFrames. halfWidth receives the full width and
        // widthOffset receives the height.
        halfWidth = idleImages[0].getWidth();
        widthOffset = idleImages[0].getHeight();
        // For example, a frame 40 wide and 60 high gives posX (176 - 40) / 2 = 68 and posY (208 -
        // 60) / 2 = 74.
        posX = (176 - halfWidth) / 2;
        posY = (208 - widthOffset) / 2;
        state = 0;
        maxHealth = 200;
        health = 200;
        damage = 20;
        idleFrames = 1;
        walkFrames = 4;
        attackFrames = 3;
        recoverFrames = 1;
        this.deathFrames = 3;
        fadeFrames = 1;
        sinkFrames = 1;
        vanishFrames = 6;
        hookOffset = 75;
        // With hookOffset at 75, hitRange comes to 55.
        hitRange = hookOffset - 20;
        mirrored = true;
        visible = true;
    }

    /**
     * Sets position from posX and posY using an offset chosen by facing and state before the base
     * class recomputes its boxes. A state outside 0 to 5 leaves position unchanged.
     */
    public final void updateBoxes() {
        if (facing == 1) {
            switch (state) {
                case 0:
                    position.x = posX - 1;
                    position.y = posY + 42;
                    break;
                case 1:
                case 2:
                case 3:
                    position.x = posX - 1;
                    position.y = posY + 40;
                    break;
                case 4:
                    position.x = posX + 10;
                    position.y = posY + 41;
                    break;
                case 5:
                    position.x = posX;
                    position.y = posY + 39;
                    break;
            }
        } else {
            switch (state) {
                case 0:
                    position.x = posX;
                    position.y = posY + 42;
                    break;
                case 1:
                case 2:
                case 3:
                    position.x = posX + 3;
                    position.y = posY + 40;
                    break;
                case 4:
                    position.x = posX + 54;
                    position.y = posY + 41;
                    break;
                case 5:
                    position.x = posX + 2;
                    position.y = posY + 39;
                    break;
            }
        }
        super.updateBoxes();
    }

    public final void turnRight() {
    }

    public final void turnLeft() {
    }

    /**
     * Moves left 3 only when not facing 1, and always moves down 2. cancelMove applies the exact
     * reverse.
     */
    public final void chooseNextMove() {
        if (facing != 1) {
            posX -= 3;
        }
        posY += 2;
    }

    public final void cancelMove() {
        if (facing != 1) {
            posX += 3;
        }
        posY -= 2;
    }

    /**
     * For example, facing 1 at posX 68 gives 57, and any other facing gives 14. endAttack adds the
     * same amount back and undoes the one-pixel drop.
     */
    public final void beginAttack() {
        if (facing == 1) {
            posX -= 11;
        } else {
            posX -= 54;
        }
        posY++;
    }

    public final void endAttack() {
        if (facing == 1) {
            posX += 11;
        } else {
            posX += 54;
        }
        posY--;
    }

    public final void onHurt() {
        if (facing == 1) {
            posX -= 1;
        } else {
            posX -= 2;
        }
        posY += 3;
    }

    public final void onRecovered() {
        if (facing == 1) {
            posX += 1;
        } else {
            posX += 2;
        }
        posY -= 3;
    }

    /**
     * Unlike the paired methods, onDying, onFlash, onSinkStart and onSinkEnd have no counterpart
     * that reverses their shift.
     */
    public final void onDying() {
        if (facing == 1) {
            posX -= 26;
        } else {
            posX += 5;
        }
        posY += 6;
    }

    public final void onFlash() {
        if (facing == 1) {
            posX -= 17;
        } else {
            posX += 4;
        }
        posY += 32;
    }

    public final void onSinkStart() {
        if (facing == 1) {
            posX += 18;
        } else {
            posX += 8;
        }
        posY -= 23;
    }

    public final void onSinkEnd() {
        if (facing == 1) {
            posX += 5;
        } else {
            posX += 3;
        }
        posY -= 15;
    }

    /**
     * onDeathEnd subtracts exactly what this adds, for either facing.
     */
    public final void onHitFrame() {
        if (facing == 1) {
            posX += 12;
        } else {
            posX += 1;
        }
        posY -= 25;
    }

    public final void onDeathEnd() {
        if (facing == 1) {
            posX -= 12;
        } else {
            posX -= 1;
        }
        posY += 25;
    }
}
