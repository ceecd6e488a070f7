import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Player2 implements Renderable {

   private final Point[] offsets = new Point[]{
      new Point(27, -8),
      new Point(9, -15),
      new Point(-43, -28)
   };

   private Point shadowPos = new Point();
   private Point position = new Point();
   private int state;
   private int facing; // 0 -> x=2, 1 -> x=1 in stepForward and stepBack
   private Image portrait = null;
   private Image idleImage = null;

   private Image[] walkFrames = null;
   private Image shadowImage = null;
   private Image[] attackFrames = null;
   private Image hitImage = null;

   public int affinity = 0;

   private int frameIndex = 0;
   private boolean ready = false;

   private int phase = 2;

   private int attackIndex;
   private int effectFrame = -1;
   private int effectFlip = Sprite.TRANS_NONE;

   public Player2()
   {
      try
      {
         AssetLoader loader = AssetLoader.getInstance();
         this.portrait = loader.extraSetOneSecond;
         this.idleImage = loader.extraSetOneThird;
         this.walkFrames = loader.deathFrames;
         this.shadowImage = loader.shadow;
         this.hitImage = loader.extraSetOneFirst;
         this.attackFrames = loader.winFrames;
      }
      catch (Exception ex)
      {
         Utils.logException(ex);
      }
      this.ready = true;
   }

   public final Image getImage()
   {
      return this.portrait;
   }

   public final int getImageWidth()
   {
      return this.portrait.getWidth();
   }

   public final int getImageHeight()
   {
      return this.portrait.getHeight();
   }

   public final void placeAt(int mode, int x, int y)
   {
      switch (mode)
      {
         case 1:
            this.state = 0;
            this.position.x = x;
            this.position.y = y;
            break;
      }

      updateLayout();
   }

   public final boolean isInRange(int targetX)
   {
      if (this.state == 0)
      {
         this.state = 1;
         stepForward();
         updateLayout();
         this.frameIndex = 0;
         this.phase = 2;
      }

      if (targetX > this.position.x)
      {
         // move forward (+x)
         this.position.x = this.position.x + 3;
         if (this.position.x >= targetX)
         {
            this.position.x = targetX;
            stepBack();
            this.state = 0;
            updateLayout();
            return false;
         }

         if (this.phase == 0)
            frameIndex++;
         this.phase = (this.phase == 0) ? 2 : (this.phase - 1);

         if (frameIndex >= 3)
            frameIndex = 0;

         updateLayout();
         return true;
      }
      else
      {
         // move backward (-x); a target already reached ends the walk here at once
         this.position.x = this.position.x - 3;
         if (this.position.x <= targetX)
         {
            this.position.x = targetX;
            stepBack();
            this.state = 0;
            updateLayout();
            return false;
         }

         if (this.phase == 0)
            frameIndex++;
         this.phase = (this.phase == 0) ? 2 : (this.phase - 1);

         if (frameIndex >= 3)
            frameIndex = 0;

         updateLayout();
         return true;
      }
   }

   public final void draw(Graphics g)
   {
      if (!this.ready)
         return;

      int flip = Sprite.TRANS_NONE;
      if (this.facing == 1) // if facing = 1
         flip = Sprite.TRANS_MIRROR; // pass flip flag

      switch (this.state)
      {
         case 0:
            AssetLoader.drawImage(g, shadowImage, this.shadowPos.x, this.shadowPos.y);
            AssetLoader.drawImageRegion(g, idleImage, this.position.x, this.position.y, flip);
            break;

         case 1:
            if (frameIndex >= 3)
               return;
            AssetLoader.drawImage(g, shadowImage, this.shadowPos.x, this.shadowPos.y);
            AssetLoader.drawImageRegion(g, walkFrames[frameIndex], this.position.x, this.position.y, flip);
            break;
      }
   }

   public final void drawEffects(Graphics g)
   {
      if (!this.ready)
         return;
      if (this.facing != 1)
         return;

      AssetLoader loader = AssetLoader.getInstance();

      switch (this.state)
      {
         case 0:
            AssetLoader.drawImage(g, shadowImage, this.shadowPos.x, this.shadowPos.y);
            AssetLoader.drawImageRegion(g, idleImage, this.position.x, this.position.y, Sprite.TRANS_MIRROR);
            break;

         case 1:
            return;

         case 2:
            AssetLoader.drawImage(g, shadowImage, this.shadowPos.x, this.shadowPos.y);
            if (attackIndex >= 0 && attackIndex < 3)
               AssetLoader.drawImageRegion(g, attackFrames[attackIndex], this.position.x, this.position.y, Sprite.TRANS_MIRROR);

            if (effectFrame > -1)
            {
               AssetLoader.drawImageRegion(g, loader.kickFrames[effectFrame],
                  this.position.x + offsets[effectFrame].x,
                  this.position.y + offsets[effectFrame].y,
                  effectFlip);

               effectFrame = effectFrame + 1;
               if (effectFrame >= loader.kickFrames.length)
                  effectFrame = -1;
            }
            break;

         case 3:
            AssetLoader.drawImageRegion(g, hitImage, this.position.x, this.position.y, Sprite.TRANS_MIRROR);
            break;
      }
   }

   public final void setFacing(int facing)
   {
      this.facing = facing;
      updateLayout();
   }

   public final void setState(int newState, Point pos)
   {
      switch (newState)
      {
         case 1:
            if (state == 3)
               stepRight();
            if (state == 2)
               kickBack();
            this.state = 0;
            break;

         case 2:
            if (state == 2)
               kickBack();
            if (state == 0)
               stepLeft();
            this.state = 3;
            break;

         case 3:
         case 4:
         case 5:
            if (state == 3)
               stepRight();
            if (state == 0)
               kickForward();
            this.state = 2;

            if (attackIndex != newState - 3)
            {
               attackIndex = newState - 3;
               if (attackIndex == 0)
               {
                  effectFrame = 0;
                  if (Math.abs(GameConstants.random.nextInt()) % 2 == 0)
                     effectFlip = Sprite.TRANS_MIRROR;
                  else
                     effectFlip = Sprite.TRANS_NONE;
               }
            }
            break;

         case 6:
            this.state = 4;
            break;
      }

      if (pos != null)
         this.position = pos;

      updateLayout();
   }

   public final int getState()
   {
      return this.affinity;
   }

   public final void setLevel(int level)
   {
      this.affinity = level;
   }

   public final int getIdleHeight()
   {
      return this.idleImage.getHeight();
   }

   public final int getIdleWidth()
   {
      return this.idleImage.getWidth();
   }

   private void updateLayout()
   {
      if (this.facing == 0)
      {
         switch (this.state)
         {
            case 0:
               this.shadowPos.x = this.position.x - 1;
               this.shadowPos.y = this.position.y + 39;
               break;

            case 1:
               this.shadowPos.x = this.position.x + 1;
               this.shadowPos.y = this.position.y + 38;
               break;
         }
      }
      else
      {
         switch (this.state)
         {
            case 0:
               this.shadowPos.x = this.position.x - 1;
               this.shadowPos.y = this.position.y + 39;
               break;

            case 1:
               this.shadowPos.x = this.position.x + 1;
               this.shadowPos.y = this.position.y + 38;
               break;

            case 2:
               this.shadowPos.x = this.position.x - 1;
               this.shadowPos.y = this.position.y + 28;
               break;
         }
      }
   }

   private void stepForward()
   {
      if (this.facing == 0)
         this.position.x -= 2;
      else
         this.position.x -= 1;

      this.position.y += 1;
   }

   private void stepBack()
   {
      if (this.facing == 0)
         this.position.x += 2;
      else
         this.position.x += 1;

      this.position.y -= 1;
   }

   private void kickForward()
   {
      if (this.facing == 1)
      {
         this.position.x += 6;
         this.position.y += 11;
      }
   }

   private void kickBack()
   {
      if (this.facing == 1)
      {
         this.position.x -= 6;
         this.position.y -= 11;
      }
   }

   private void stepLeft()
   {
      if (this.facing == 1)
         this.position.x -= 1;
   }

   private void stepRight()
   {
      if (this.facing == 1)
         this.position.x += 1;
   }
}
