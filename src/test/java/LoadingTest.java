/*
 * Job 10, chapter loading: AssetLoader reads each data.bin entry whole even from a stream that
 * skips and reads fewer bytes than asked, as input streams may.
 */
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LoadingTest {
    @Test
    public void entriesLoadWholeFromAStreamThatReadsShort() throws Exception {
        Harness.start();
        AssetLoader loader = AssetLoader.getInstance();
        // The wrapper caps every bulk read and every skip at 100 bytes, so any longer entry
        // arrives in several pieces and the loader has to keep reading until it holds all of them.
        FilterInputStream shortReads = new FilterInputStream(getClass().getResourceAsStream("/data.bin")) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 100));
            }

            // skip may likewise move less than asked, so a loader that trusted a single skip call
            // would stop short of the entry's offset.
            public long skip(long n) throws IOException {
                return super.skip(Math.min(n, 100));
            }
        };
        // The loader's private stream, offset and buffer are replaced by reflection, so
        // loadImageAt reads through the capped stream from its start.
        Harness.set(loader, "dataStream", new DataInputStream(shortReads));
        Harness.set(loader, "dataOffset", new Integer(0));
        Harness.set(loader, "dataBuffer", new byte[15000]);
        // loadImageAt is private, so it is looked up and made accessible before being invoked.
        Method load = AssetLoader.class.getDeclaredMethod("loadImageAt", new Class[] {int.class});
        load.setAccessible(true);
        Image third = (Image) load.invoke(loader, new Object[] {new Integer(8367)});
        Image fourth = (Image) load.invoke(loader, new Object[] {new Integer(16090)});
        // Each image must match the size of the loader's own startup image.
        assertEquals(loader.startupImageThird.getWidth(), third.getWidth());
        assertEquals(loader.startupImageThird.getHeight(), third.getHeight());
        assertEquals(loader.startupImageFourth.getWidth(), fourth.getWidth());
        assertEquals(loader.startupImageFourth.getHeight(), fourth.getHeight());
    }
}
