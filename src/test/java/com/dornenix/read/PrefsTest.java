/*
 * Runs under Robolectric without JobTest's setup, so neither the app nor the backend is started
 * and AppPrefs gives its defaults. One test checks those defaults, that stored values read back,
 * that storing null clears a value, and that a list of maps survives being stored; the other
 * checks SerializationUtil's encoding on single bytes and on whole objects.
 */
package com.dornenix.read;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornenix.read.prefs.AppPrefs;
import com.dornenix.read.prefs.SerializationUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stored settings (AppPrefs) and the letter encoding they persist lists with (SerializationUtil); no app start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.DeviceGeocoder.class, AppLauncher.DeviceActivity.class})
public class PrefsTest {

    @Test
    public void appPrefsKeepWhatIsStoredAndGiveTheDocumentedDefaults() {
        assertEquals("3906605", AppPrefs.getAppSize());
        assertEquals(5, AppPrefs.getMaxAdClick());
        assertEquals("1", AppPrefs.getSec());
        assertEquals(0, AppPrefs.getCClick());
        assertEquals("", AppPrefs.getGps());
        assertTrue(AppPrefs.getPackageList().isEmpty());

        AppPrefs.setSec("30");
        AppPrefs.setMaxAdClick(8);
        AppPrefs.setCClick(AppPrefs.getCClick() + 1);
        assertEquals("30", AppPrefs.getSec());
        assertEquals(8, AppPrefs.getMaxAdClick());
        assertEquals(1, AppPrefs.getCClick());
        AppPrefs.setUrl("http://127.0.0.1:8089/");
        AppPrefs.setUrl(null); // removes the value
        // After setUrl(null), getUrl gives the empty string rather than the earlier address.
        assertEquals("", AppPrefs.getUrl());

        ArrayList<HashMap> installs = new ArrayList<>();
        HashMap<String, String> app = new HashMap<>();
        app.put("Key_id", "3");
        app.put("Key_packagename", "com.example.game");
        installs.add(app);
        AppPrefs.setPackageList(installs);
        // The stored list of maps must come back equal to the one stored.
        assertEquals(installs, AppPrefs.getPackageList());
    }

    @Test
    public void serializationUtilWritesEachHalfByteAsALetterAndReadsItBack() throws Exception {
        // Each byte becomes two letters from a to p, the high half first: 0x3C has halves 3 and
        // 12, giving d and m, 0xFF gives pp and 0 gives aa; fromHex reverses it, so ppdm reads
        // back as -1 and 0x3C.
        assertEquals("dm", SerializationUtil.toHex(new byte[]{0x3C}));
        assertEquals("pp", SerializationUtil.toHex(new byte[]{(byte) 0xFF}));
        assertEquals("aa", SerializationUtil.toHex(new byte[]{0}));
        assertArrayEquals(new byte[]{-1, 0x3C}, SerializationUtil.fromHex("ppdm"));

        // null serializes to the empty string, and both an empty and a null text deserialize to
        // null.
        assertEquals("", SerializationUtil.serialize(null));
        assertNull(SerializationUtil.deserialize(""));
        assertNull(SerializationUtil.deserialize(null));

        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(new HashMap<String, String>());
        list.get(0).put("Key_packagename", "com.example.news");
        String text = SerializationUtil.serialize(list);
        // The text must be pairs of letters a to p only, and reading it back must give an equal
        // list.
        assertTrue(text, text.matches("([a-p][a-p])+"));
        assertEquals(list, SerializationUtil.deserialize(text));
    }
}
