/*
 * Holds the player's progress between chapters and converts it to and from the byte record that
 * GameScreen keeps in the record store. The constructor sets new-game defaults: chapter 1, skill
 * level 1 and zero or false for the rest. toBytes writes the fields with DataOutputStream in a
 * fixed order, and fromBytes reads them back into a new instance in the same order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData {
    public int mp;
    public int skillLevel;
    public int experience;
    public int chapter;
    public boolean storyFlagL;
    public boolean storyFlagD;
    public boolean storyFlagJ;
    public int firstPartnerAffinity;
    public int secondPartnerAffinity;
    public int chapterFiveBossLevel;
    public int potionCount;
    public int pillCount;
    public final GameScreen owner;

    public SaveData(GameScreen owner) {
        this.owner = owner;
        mp = 0;
        skillLevel = 1;
        experience = 0;
        chapter = 1;
        storyFlagL = false;
        storyFlagD = false;
        storyFlagJ = false;
        firstPartnerAffinity = 0;
        secondPartnerAffinity = 0;
        chapterFiveBossLevel = 0;
        potionCount = 0;
        pillCount = 0;

        try {
            AssetLoader.getInstance();
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * The layout is four ints, three booleans and five ints, 39 bytes in all; changing the order
     * or the fields changes the layout that fromBytes expects for records already stored.
     */
    public final byte[] toBytes() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            DataOutputStream dos = new DataOutputStream(buffer);
            dos.writeInt(mp);
            dos.writeInt(skillLevel);
            dos.writeInt(experience);
            dos.writeInt(chapter);
            dos.writeBoolean(storyFlagL);
            dos.writeBoolean(storyFlagD);
            dos.writeBoolean(storyFlagJ);
            dos.writeInt(firstPartnerAffinity);
            dos.writeInt(secondPartnerAffinity);
            dos.writeInt(chapterFiveBossLevel);
            dos.writeInt(potionCount);
            dos.writeInt(pillCount);
            dos.flush();
        } catch (IOException e) {}
        return buffer.toByteArray();
    }

    /**
     * Returns a new object with the same owner. A record shorter than 39 bytes ends in an
     * EOFException that is caught, leaving the remaining fields at their constructor defaults.
     */
    public final SaveData fromBytes(byte[] data) {
        SaveData loaded = new SaveData(owner);
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(input);
            loaded.mp = dis.readInt();
            loaded.skillLevel = dis.readInt();
            loaded.experience = dis.readInt();
            loaded.chapter = dis.readInt();
            loaded.storyFlagL = dis.readBoolean();
            loaded.storyFlagD = dis.readBoolean();
            loaded.storyFlagJ = dis.readBoolean();
            loaded.firstPartnerAffinity = dis.readInt();
            loaded.secondPartnerAffinity = dis.readInt();
            loaded.chapterFiveBossLevel = dis.readInt();
            loaded.potionCount = dis.readInt();
            loaded.pillCount = dis.readInt();
        } catch (IOException e) {}
        return loaded;
    }
}
