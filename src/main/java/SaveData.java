import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData {
    public int coins;
    public int stage;
    public int difficulty;
    public int progress;
    public boolean musicOn;
    public boolean vibrateOn;
    public boolean tutorialDone;
    public int playerHp;
    public int weaponLevel;
    public int skillPoints;
    public int potionCount;
    public int scrollCount;
    public final GameScreen owner;

    public SaveData(GameScreen owner) {
        this.owner = owner;
        coins = 0;
        stage = 1;
        difficulty = 0;
        progress = 1;
        musicOn = false;
        vibrateOn = false;
        tutorialDone = false;
        playerHp = 0;
        weaponLevel = 0;
        skillPoints = 0;
        potionCount = 0;
        scrollCount = 0;

        try {
            AssetLoader.getInstance();
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    public final byte[] toBytes() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            DataOutputStream dos = new DataOutputStream(buffer);
            dos.writeInt(coins);
            dos.writeInt(stage);
            dos.writeInt(difficulty);
            dos.writeInt(progress);
            dos.writeBoolean(musicOn);
            dos.writeBoolean(vibrateOn);
            dos.writeBoolean(tutorialDone);
            dos.writeInt(playerHp);
            dos.writeInt(weaponLevel);
            dos.writeInt(skillPoints);
            dos.writeInt(potionCount);
            dos.writeInt(scrollCount);
            dos.flush();
        } catch (IOException e) {}
        return buffer.toByteArray();
    }

    public final SaveData fromBytes(byte[] data) {
        SaveData loaded = new SaveData(owner);
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(input);
            loaded.coins = dis.readInt();
            loaded.stage = dis.readInt();
            loaded.difficulty = dis.readInt();
            loaded.progress = dis.readInt();
            loaded.musicOn = dis.readBoolean();
            loaded.vibrateOn = dis.readBoolean();
            loaded.tutorialDone = dis.readBoolean();
            loaded.playerHp = dis.readInt();
            loaded.weaponLevel = dis.readInt();
            loaded.skillPoints = dis.readInt();
            loaded.potionCount = dis.readInt();
            loaded.scrollCount = dis.readInt();
        } catch (IOException e) {}
        return loaded;
    }
}
