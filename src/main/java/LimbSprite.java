// 角色类
public final class LimbSprite extends Actor2 {
    public LimbSprite(ScrollView scrollView, int side) {
        // A failure is only logged, so the size reads below rely on idleImages[0] having loaded.
        super(scrollView, side);
        try {
            AssetLoader assets = AssetLoader.getInstance();
            this.idleImages = assets.bounceFrames;
            this.walkImages = assets.swingFrames;
            this.shadowImage = assets.shadow;
            this.attackImages = assets.chopFrames;
            this.standImage = assets.firstActorStand;
            this.hurtImage = assets.firstActorHurt;
            this.flashImage = assets.firstActorFlash;
            this.ghostImage = assets.firstActorGhost;
        } catch(Exception e) {
            Utils.logException(e);
        }
        // halfWidth and widthOffset take the first idle frame's width and height, which centre the
        // sprite in a 176 by 208 area; a frame 60 wide and 80 high gives posX 58 and posY 64.
        this.halfWidth = this.idleImages[0].getWidth();
        this.widthOffset = this.idleImages[0].getHeight();
        this.posX = (176 - this.halfWidth) / 2;
        this.posY = (208 - this.widthOffset) / 2;
        this.state = 0;
        this.maxHealth = 100;
        this.health = 100;
        this.damage = 10;
        this.idleFrames = 2;
        this.walkFrames = 4;
        this.attackFrames = 3;
        this.recoverFrames = 1;
        this.deathFrames = 3;
        this.fadeFrames = 1;
        this.sinkFrames = 1;
        this.vanishFrames = 6;
        this.hookOffset = 67;
        // hitRange is derived as 67 - 20 = 47, so changing hookOffset moves it too.
        this.hitRange = this.hookOffset - 20;
        this.visible = true;
    }

    // 按朝向和状态更新位置
    public final void updateBoxes() {
        // position is an offset from posX/posY picked by facing and state, and it is set before
        // super.updateBoxes is called; states outside 0 to 5 keep the previous position. Example:
        // facing 1 and state 4 put position at (posX + 16, posY + 54).
        if(this.facing == 1) {
            switch(this.state) {
                case 0:
                    this.position.x = this.posX + 3;
                    this.position.y = this.posY + 43;
                    break;

                case 1:
                case 2:
                case 3:
                    this.position.x = this.posX + 1;
                    this.position.y = this.posY + 42;
                    break;

                case 4:
                    this.position.x = this.posX + 16;
                    this.position.y = this.posY + 54;
                    break;
                case 5:
                    this.position.x = this.posX + 1;
                    this.position.y = this.posY + 37;
                    break;
            }
        } else {
            switch(this.state) {
                case 0:
                    this.position.x = this.posX + 25;
                    this.position.y = this.posY + 43;
                    break;

                case 1:
                case 2:
                case 3:
                    this.position.x = this.posX + 28;
                    this.position.y = this.posY + 42;
                    break;

                case 4:
                    this.position.x = this.posX + 32;
                    this.position.y = this.posY + 54;
                    break;
                case 5:
                    this.position.x = this.posX + 30;
                    this.position.y = this.posY + 37;
                    break;
            }
        }
        super.updateBoxes();
    }

    // 向右平移 22
    public final void turnRight() {
        // turnRight and turnLeft cancel each other, each moving posX 22 pixels.
        this.posX += 22;
    }

    // 向左平移 22
    public final void turnLeft() {
        this.posX -= 22;
    }

    // 按朝向调整位置
    public final void chooseNextMove() {
        // The paired shifts chooseNextMove/cancelMove, beginAttack/endAttack, onHurt/onRecovered
        // and onHitFrame/onDeathEnd cancel only if facing is the same at both calls;
        // chooseNextMove with facing 1 (+2) then cancelMove with facing not 1 (+3) leaves posX 5
        // further right.
        if(this.facing == 1) {
            this.posX += 2;
        } else {
            this.posX -= 3;
        }
        this.posY += 2;
    }

    // 撤销 chooseNextMove 的位置调整
    public final void cancelMove() {
        if(this.facing == 1) {
            this.posX -= 2;
        } else {
            this.posX += 3;
        }
        this.posY -= 2;
    }

    // 按朝向调整位置
    public final void beginAttack() {
        if(this.facing == 1) {
            this.posX -= 13;
        } else {
            this.posX -= 7;
        }
        this.posY -= 11;
    }

    // 撤销 beginAttack 的位置调整
    public final void endAttack() {
        if(this.facing == 1) {
            this.posX += 13;
        } else {
            this.posX += 7;
        }
        this.posY += 11;
    }

    // 按朝向调整位置
    public final void onHurt() {
        if(this.facing == 1) {
            this.posX += 2;
        } else {
            this.posX -= 5;
        }
        this.posY += 6;
    }

    // 撤销 onHurt 的位置调整
    public final void onRecovered() {
        if(this.facing == 1) {
            this.posX -= 2;
        } else {
            this.posX += 5;
        }
        this.posY -= 6;
    }

    // 按朝向调整位置
    public final void onDying() {
        // onDying, onFlash, onSinkStart and onSinkEnd have no exact inverse here; with facing 1,
        // onSinkStart then onSinkEnd moves posX by 19 - 2 = 17 and posY by 7 - 19 = -12.
        if(this.facing == 1) {
            this.posX -= 24;
        } else {
            this.posX += 27;
        }
        this.posY++;
    }

    // 按朝向调整位置
    public final void onFlash() {
        if(this.facing == 1) {
            this.posX -= 12;
        } else {
            this.posX += 7;
        }
        this.posY += 11;
    }

    // 按朝向调整位置
    public final void onSinkStart() {
        if(this.facing == 1) {
            this.posX += 19;
        } else {
            this.posX -= 25;
        }
        this.posY += 7;
    }

    // 按朝向调整位置
    public final void onSinkEnd() {
        if(this.facing == 1) {
            this.posX -= 2;
        } else {
            this.posX += 10;
        }
        this.posY -= 19;
    }

    // 按朝向水平调整位置
    public final void onHitFrame() {
        // Only posX changes here, while every other shift also moves posY.
        if(this.facing == 1) {
            this.posX += 6;
        } else {
            this.posX -= 1;
        }
    }

    // 撤销 onHitFrame 的位置调整
    public final void onDeathEnd() {
        if(this.facing == 1) {
            this.posX -= 6;
        } else {
            this.posX += 1;
        }
    }
}
