/*
 * Drives the story's speak tab in Robolectric while playing the parent's phone through the stub
 * server's HTTP calls, and also checks the server's score rules directly. speakTab brings the app
 * to the speak tab of story 101, and bindAndPick binds a phone by scanning the bind QR and picks a
 * lesson or the word cards. Each test then answers the TV's record requests, reading them with
 * lastCall and posting results with json. The static last keeps the driver so that backHome can
 * finish the story's screens after each test. The remaining tests call server endpoints with fresh
 * guests, or exercise the upload queue with FlakyUpload, which counts its tries in static fields.
 */
package com.branelia;

import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.branelia.db.WordDbManager;
import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.network.model.WordModel;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.DialogWordInfo;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Locale;

import static com.branelia.PhoneTest.json;
import static com.branelia.PhoneTest.phoneLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading aloud, word cards and looking up a word, with the parent's phone played by HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SpeakTest {
    /**
     * Points the app at the stub server once for the class.
     */
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    static String enc(String s) throws Exception {
        // Subtitles and JSON data go into query strings, so their spaces, commas, quotes and
        // braces must be encoded.
        return URLEncoder.encode(s, "UTF-8");
    }

    static String tvUser() {
        // The query part that the phone's calls use to name the TV user they address.
        return "tvuserid=" + AppParams.getInstance().getUserId();
    }

    /**
     * Set by speakTab and cleared by backHome. Null means the test opened no story screens.
     */
    private static TvDriver last;

    /** The story's screens close, so they hear no more pushes (EventBus outlives a test). */
    @After
    public void backHome() {
        // Finishes activities from the top down until the level detail screen is on top. It pumps
        // after each one so the finish takes effect before top() is read again.
        while (last != null && !(last.top() instanceof com.branelia.tv.TVLevelDetailActivity)) {
            last.top().finish();
            last.pump();
        }
        last = null;
    }

    /** Home → level → first story → the speak tab (watch and listen passed, as after steps 1 and 2). */
    static TvDriver speakTab() {
        TvDriver tv = StudyTest.toLevel();
        last = tv;
        // No phone bound on this TV yet (another test may have bound one).
        SharedPreferencesUtils.remove(SharedPreferencesUtils.getPrivateKey("bind_showid"));
        // The TV user's own id and token, in the form the app signs its calls.
        String auth = "userid=" + AppParams.getInstance().getUserId() + "&token=" + AppParams.getInstance().getUserBean().getToken();
        // Scene 101 is reported passed for types 01 and 02 before the story opens, so its screens
        // start in that state.
        json("processAgent/updateScenePassStatus?sceneid=101&type=01&" + auth);
        json("processAgent/updateScenePassStatus?sceneid=101&type=02&" + auth);
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor("WatchTvActivity", 3000));
        tv.waitMs(2500);
        // Focus path from the watch screen to the speak tab. The 300 ms after each key lets the
        // screen react before the next key.
        for (String k : new String[]{"OK", "UP", "RIGHT", "RIGHT", "OK"}) {
            tv.key(TvDriver.keyCode(k));
            tv.waitMs(300);
        }
        tv.waitMs(1000);
        // The failure message prints every visible text, to show where navigation ended.
        assertTrue(TvDriver.texts().toString(), TvDriver.texts().contains("Part 1"));
        return tv;
    }

    /** OK on the lesson list item at pos (no phone bound yet): the bind QR, the phone scans it, the lesson list again. */
    static void bindAndPick(TvDriver tv, int pos, String phone) throws Exception {
        // DOWN moves into the lesson list, then pos RIGHT presses choose the item. The tests below
        // use 0 for the word cards and 1 for a lesson.
        tv.key(TvDriver.keyCode("DOWN"));
        for (int i = 0; i < pos; i++) {
            tv.key(TvDriver.keyCode("RIGHT"));
        }
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor("BindActivity", 3000));
        tv.waitMs(1500);
        // scan reads the bind QR image and returns the call a scanning phone would make, and the
        // phone's own auth is appended to it.
        json("processAgent/" + PhoneTest.scan(TvDriver.topWindow(), R.id.qrcode_img) + "&" + phone);
        assertTrue(tv.waitFor("WatchTvActivity", 6000));
        tv.waitMs(500);
        // Once binding is done the watch screen is back, and DOWN then OK are pressed on its list.
        tv.key(TvDriver.keyCode("DOWN"));
        tv.key(TvDriver.keyCode("OK"));
    }

    /** The newest request of this kind that the TV left for the phone. */
    static JsonObject lastCall(String phone, String kind) {
        JsonObject found = null;
        // Walks the whole list and keeps the last match, so the newest request of that kind wins;
        // if none is found, the test fails.
        for (JsonElement e : json("processAgent/getTvCallList?" + phone).getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("kind").getAsString().equals(kind)) {
                found = e.getAsJsonObject();
            }
        }
        assertTrue("no " + kind + " request", found != null);
        return found;
    }

    static View currentCaption(TvDriver tv) {
        // The caption now on screen is the gallery's selected view.
        Gallery g = tv.top().findViewById(R.id.gallery);
        return g.getSelectedView();
    }

    @Test
    public void aLessonReadAloudIsScoredOnThePhoneAndEndsWithItsStarsAndStoredScore() throws Exception {
        TvDriver tv = speakTab();
        String phone = phoneLogin("13900000005");
        bindAndPick(tv, 1, phone);
        tv.waitMs(3500);
        // Two lines are scored 0.5 and 0.4, and levels 3 and 2 are sent with them.
        double[] scores = {0.5, 0.4};
        String[] lines = new String[2];
        for (int i = 0; i < 2; i++) {
            // Each line read here is the subtitle the TV most recently asked the phone to record.
            String line = lastCall(phone, "record").get("subtitle").getAsString();
            lines[i] = line;
            // The wordscore value is the line's first word followed by :1:9, a single word's
            // result.
            json("processAgent/phoneCallTvRecordResult?" + tvUser() + "&sceneid=101&lessonid=10101&subtitle=" + enc(line)
                    + "&score=" + scores[i] + "&level=" + (3 - i) + "&wordscore=" + enc(line.split(" ")[0] + ":1:9") + "&" + phone);
            tv.waitMs(1500);
            View caption = currentCaption(tv);
            // Level 3 shows a third star and level 2 does not, so star3 is visible only for the
            // first line.
            assertEquals(View.VISIBLE, caption.findViewById(R.id.caption_star2).getVisibility());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, caption.findViewById(R.id.caption_star3).getVisibility());
            // Command 1003 names the finished line, and the 4 s wait lets the TV move on to the
            // next one.
            json("processAgent/phoneCallTv?" + tvUser() + "&type=1003&data="
                    + enc("{\"sceneid\":101,\"lessonid\":\"10101\",\"subtitle\":\"" + line + "\"}") + "&" + phone);
            tv.waitMs(4000);
        }
        // After both lines, the TV's newest status call reports no lines left uncompleted.
        assertEquals(0, lastCall(phone, "call").getAsJsonObject("data").get("uncompletenum").getAsInt());
        // Command 1007 ends the lesson and is expected to open the end screen.
        json("processAgent/phoneCallTv?" + tvUser() + "&type=1007&data=" + enc("{\"sceneid\":101,\"lessonid\":\"10101\"}") + "&" + phone);
        assertTrue(tv.waitFor("SpeakFinishActivity", 3000));
        tv.waitMs(1500);
        // The mean of 0.5 and 0.4, times ten, plus the code's 3.5.
        assertTrue(TvDriver.texts().toString(), TvDriver.texts().contains("80分"));
        JsonObject p = StubServerStarter.server().state.progress(String.valueOf(AppParams.getInstance().getUserId()), "101");
        // 8.0 is stored, the same figure that the end screen shows as 80.
        assertEquals(8.0f, p.get("score_10101").getAsFloat(), 0.001f);
        // The scene's speak flag is set once a lesson score is stored.
        assertEquals(1, p.get("speak").getAsInt());
        // The speak lines' "content|score" pairs, joined with "_", reach the server in order.
        JsonArray sentences = p.getAsJsonArray("sentences_10101");
        assertEquals(2, sentences.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(lines[i], sentences.get(i).getAsJsonObject().get("subtitle").getAsString());
        }
    }

    /** Where the decimal separator is a comma, the end screen still reads back its score. */
    @Test
    public void aLessonIsScoredWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        // In the German locale decimals are written with a comma. The default locale is JVM-wide,
        // so it is restored in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            TvDriver tv = speakTab();
            String phone = phoneLogin("13900000017");
            bindAndPick(tv, 1, phone);
            tv.waitMs(3500);
            for (int i = 0; i < 2; i++) {
                String line = lastCall(phone, "record").get("subtitle").getAsString();
                // Scores 0.5 then 0.4 are built as text, so they reach the server with a dot
                // whatever the locale is.
                json("processAgent/phoneCallTvRecordResult?" + tvUser() + "&sceneid=101&lessonid=10101&subtitle=" + enc(line)
                        + "&score=0." + (5 - i) + "&level=" + (3 - i) + "&wordscore=" + enc(line.split(" ")[0] + ":1:9") + "&" + phone);
                tv.waitMs(1500);
                json("processAgent/phoneCallTv?" + tvUser() + "&type=1003&data="
                        + enc("{\"sceneid\":101,\"lessonid\":\"10101\",\"subtitle\":\"" + line + "\"}") + "&" + phone);
                tv.waitMs(4000);
            }
            json("processAgent/phoneCallTv?" + tvUser() + "&type=1007&data=" + enc("{\"sceneid\":101,\"lessonid\":\"10101\"}") + "&" + phone);
            assertTrue(tv.waitFor("SpeakFinishActivity", 3000));
            tv.waitMs(1500);
            // The end screen shows the same 80 as in the dot-locale test.
            assertTrue(TvDriver.texts().toString(), TvDriver.texts().contains("80分"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void wordCardsAdvanceWithThePhonesScoresAndEndWithAStar() throws Exception {
        TvDriver tv = speakTab();
        String uid = String.valueOf(AppParams.getInstance().getUserId());
        // The guest's star count before the cards, to compare after the third card.
        int stars = StubServerStarter.server().state.user(uid).get("growcount").getAsInt();
        String phone = phoneLogin("13900000006");
        bindAndPick(tv, 0, phone);
        assertTrue(tv.waitFor("PlayReadActivity", 3000));
        tv.waitMs(3500);
        for (int i = 1; i <= 3; i++) {
            // The counter reads 1/3, then 2/3, then 3/3 as each card is scored.
            assertTrue(TvDriver.texts().toString(), TvDriver.texts().contains(i + "/3"));
            String word = lastCall(phone, "recordword").get("word").getAsString();
            // Each card is answered with its own word, at level 4 and score 9.
            json("processAgent/phoneCallTvRecordWordResult?" + tvUser() + "&word=" + word + "&level=4&score=9&" + phone);
            tv.waitMs(3500);
        }
        // A local flag keyed by scene 101 and the user id records that the cards were finished.
        assertTrue(SharedPreferencesUtils.getBoolean("101-" + uid, false));
        // Finishing the cards adds exactly one star.
        assertEquals(stars + 1, StubServerStarter.server().state.user(uid).get("growcount").getAsInt());
        // A dialog is showing once the last card is done.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps along the current caption's first line until a word's tap opens a dialog. */
    @Test
    public void aCaptionWordOpensItsMeaningAndAnUnknownWordSaysSo() throws Exception {
        // The word am is stored in the local word table before the app opens, so that word's
        // lookup finds its meaning.
        WordModel am = new WordModel();
        am.key = "am";
        am.info = "am";
        am.ch = "是";
        am.volume = "[æm]";
        WordDbManager db = new WordDbManager(org.robolectric.RuntimeEnvironment.getApplication());
        db.storeWordInfo(am);
        db.closeDB();
        TvDriver tv = speakTab();
        bindAndPick(tv, 1, phoneLogin("13900000008"));
        tv.waitMs(1000);
        View text = currentCaption(tv).findViewById(R.id.caption_content);
        // Steps 4 px at a time along the text at y = 2, sending a down and an up event at each x.
        // It stops as soon as a DialogWordInfo is the latest dialog.
        for (int x = 0; x < text.getWidth() && !(ShadowDialog.getLatestDialog() instanceof DialogWordInfo); x += 4) {
            long t = SystemClock.uptimeMillis();
            text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
            text.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 2, 0));
            tv.pump();
        }
        // "I" comes first and is not in the word table.
        assertEquals(tv.app().getString(R.string.word_not_find), ShadowToast.getTextOfLatestToast());
        // The latest toast is still the not-found one from the earlier word, even after the dialog
        // shows.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogWordInfo);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("是", ((android.widget.TextView) dialog.findViewById(R.id.word_ch)).getText().toString());
        // The row plays its sound after a second: the app first asks the device whether a TTS
        // engine has its voice data; this TV's engine has.
        tv.waitMs(1200);
        // outside holds the intents the app sent out, and the last one is the TTS data check.
        Intent check = tv.outside.get(tv.outside.size() - 1);
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        // Answers the check as passed, which lets the app go on to speak the word.
        shadowOf(tv.top()).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        tv.waitMs(1500);
        // Robolectric's shadow records the text last spoken by the newest TextToSpeech.
        assertEquals("am", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void wordCardsActOnlyOnTheCurrentCardsWordAndOnTheNextCardCommand() throws Exception {
        TvDriver tv = speakTab();
        String phone = phoneLogin("13900000009");
        bindAndPick(tv, 0, phone);
        assertTrue(tv.waitFor("PlayReadActivity", 3000));
        tv.waitMs(3500);
        String word = lastCall(phone, "recordword").get("word").getAsString();
        // zebra is not the current card's word, so the card stays at 1/3.
        json("processAgent/phoneCallTvRecordWordResult?" + tvUser() + "&word=zebra&level=4&score=9&" + phone);
        tv.waitMs(1500);
        assertTrue(TvDriver.texts().contains("1/3"));
        // Command 1010 for scene 101 moves on to the next card.
        json("processAgent/phoneCallTv?" + tvUser() + "&type=1010&data=" + enc("{\"sceneid\":101}") + "&" + phone);
        // The next card comes in, its word is spoken, and two seconds later the phone is asked to record it.
        tv.waitMs(3500);
        assertTrue(TvDriver.texts().toString(), TvDriver.texts().contains("2/3"));
        // The newest recordword request names a different word from the first card's.
        assertTrue(!word.equals(lastCall(phone, "recordword").get("word").getAsString()));
    }

    static String md5(String text) throws Exception {
        // Each byte is masked to 0..255 and written as two lower-case hex digits, giving 32
        // characters for an MD5 digest.
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Test
    public void aQueuedScoreWhoseLockSignsAnotherScoreIsRefused() throws Exception {
        // A fresh guest for this device, so its progress starts empty.
        JsonObject g = json("processAgent/touristMode?deviceid=lock-check").getAsJsonObject("data");
        String uid = g.get("id").getAsString();
        // The query ends with lock=, and each request below appends an MD5 hex digest to it.
        String q = "guaeng/setStuScore_v2?userid=" + uid + "&token=" + g.get("token_tv").getAsString() + "&sceneid=102&lessonid=10201&score=9.5&lock=";
        // The first lock is built over 6.0 while the query sends 9.5, so it is refused with flag 1
        // and no score is stored.
        assertEquals(1, json(q + md5("c" + uid + "h102i10201n6.0a")).get("flag").getAsInt());
        assertTrue(!StubServerStarter.server().state.progress(uid, "102").has("score_10201"));
        // With the digest built over the 9.5 that is sent, the score is accepted and stored.
        assertEquals(0, json(q + md5("c" + uid + "h102i10201n9.5a")).get("flag").getAsInt());
        assertEquals(9.5f, StubServerStarter.server().state.progress(uid, "102").get("score_10201").getAsFloat(), 0.001f);
    }

    @Test
    public void aLessonScoreKeepsTheBestWithItsSentencesAndStarsOnce() throws Exception {
        JsonObject g = json("processAgent/touristMode?deviceid=score-check").getAsJsonObject("data");
        String uid = g.get("id").getAsString();
        // This endpoint takes no lock. sentencescore carries content|score entries joined by _.
        String q = "processAgent/setStuScore?userid=" + uid + "&token=" + g.get("token_tv").getAsString() + "&sceneid=102&";
        // Three entries are sent, and the last one, Yummy, has no score.
        JsonObject first = json(q + "lessonid=10201&score=7.5&sentencescore=" + enc("Look, an apple!|0.6_It is red.|0.9_Yummy"));
        // The lesson's first score adds one star and sets speakStatus to 1.
        assertEquals(1, first.get("growCount").getAsInt());
        assertEquals(1, first.get("speakStatus").getAsInt());
        // A later, lower 6.0 adds no star.
        assertEquals(0, json(q + "lessonid=10201&score=6.0&sentencescore=" + enc("Look, an apple!|0.5")).get("growCount").getAsInt());
        // An unknown lesson id, 99, is refused with flag 1.
        assertEquals(1, json(q + "lessonid=99&score=6.0&sentencescore=").get("flag").getAsInt());
        JsonObject p = StubServerStarter.server().state.progress(uid, "102");
        // The best score, 7.5, is kept over the later 6.0.
        assertEquals(7.5f, p.get("score_10201").getAsFloat(), 0.001f);
        // The latest reading's sentences; an entry without a score is left out.
        assertEquals(1, p.getAsJsonArray("sentences_10201").size());
        // A reading of 7.0, under the best 7.5, still replaces the stored sentences with its own
        // two scored entries.
        first = json(q + "lessonid=10201&score=7.0&sentencescore=" + enc("Look, an apple!|0.6_It is red.|0.9_Yummy"));
        JsonArray s = StubServerStarter.server().state.progress(uid, "102").getAsJsonArray("sentences_10201");
        assertEquals(2, s.size());
        assertEquals("It is red.", s.get(1).getAsJsonObject().get("subtitle").getAsString());
    }

    /** A task of the upload queue that fails a given number of times before it goes through. */
    public static class FlakyUpload extends com.branelia.upload.UploadTask {
        /**
         * Counts every dealTask call across all instances. The test resets it before use, since
         * statics outlive a test.
         */
        static final java.util.concurrent.atomic.AtomicInteger tries = new java.util.concurrent.atomic.AtomicInteger();
        /**
         * How many tries fail before one succeeds.
         */
        static int failures;

        @Override
        public boolean dealTask() {
            // With failures at 2, tries 1 and 2 return false and try 3 returns true.
            return tries.incrementAndGet() > failures;
        }
    }

    @Test
    public void aFailedUploadIsQueuedAgainUntilItGoesThrough() {
        TvDriver tv = PhoneTest.home();
        FlakyUpload.tries.set(0);
        FlakyUpload.failures = 2;
        com.branelia.upload.UploadTaskManager.getInstance().addTask(new FlakyUpload());
        // Waits up to 5 s (50 × 100 ms) for the third try.
        for (int i = 0; i < 50 && FlakyUpload.tries.get() < 3; i++) {
            tv.waitMs(100);
        }
        // A further 300 ms shows that no fourth try follows the success.
        tv.waitMs(300);
        assertEquals(3, FlakyUpload.tries.get());
        com.branelia.db.UploadTaskDbManager db = new com.branelia.db.UploadTaskDbManager(tv.app());
        // The task that succeeded is gone from the stored upload queue.
        assertEquals(0, db.getTaskCount());
    }
}
