package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draleren.expressnews.more.set.AppSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.text.LocalizedText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /** The language the language screen stores (both keys, as SetLanguageActivity writes them) is what the texts pick. */
    @Test
    public void languageChoiceIsReadByTheTexts() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("中文", LocalizedText.pickLocalized("中文", "English"));

        AppSettings.setBooleanPreference(context, false, "COM.USA.NEWS.CH");
        AppSettings.setBooleanPreference(context, true, "COM.USA.NEWS.EN");
        assertEquals("English", LocalizedText.pickLocalized("中文", "English"));

        AppSettings.setBooleanPreference(context, true, "COM.USA.NEWS.CH");
        AppSettings.setBooleanPreference(context, false, "COM.USA.NEWS.EN");
        assertEquals("中文", LocalizedText.getLanguageName(context));
    }

    /** A setting is written to the app's preferences file, so a later start of the app reads it back. */
    @Test
    public void settingIsWrittenToStorage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.setDebugSupported(context, true);

        File file = new File(context.getDataDir(), "shared_prefs/" + AppSettings.PREFS_APP + ".xml");
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("name=\"com.belvonor.set.support.debug\" value=\"true\""));
        assertTrue(AppSettings.isDebugSupported());
    }
}
