/*
 * Robolectric tests that drive the TV app with simulated remote keys through TvDriver, against the
 * stub server. Each game is opened either from the story's game tab or directly with scene 101's
 * data, then played by reading the game's private state through reflection to choose right or
 * wrong moves. The helpers share one pattern: read the focused or selected item, press arrows
 * until it matches the target, press OK, then wait out animations. A win is checked twice, by the
 * game id saved in the play_101 preference and by a two-star rise in the server's count. Several
 * tests restore preferences in finally blocks because preferences persist between tests.
 */
package com.branelia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.testglstudenthd.R;
import com.branelia.network.model.GameChooseItemModel;
import com.branelia.network.model.GameCommonPicModel;
import com.branelia.network.model.GameReadingSubjectModel;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each game opens with the intent PlayFragment builds for its tile (the study screen that holds
 * PlayFragment is #4's), shows the server's data for scene 101 and takes the remote's focus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class GamesTest {
    @BeforeClass
    public static void server() {
        // This runs once for the class, before any test launches the app.
        StubServerStarter.useStubServer();
    }

    /** What WatchTvActivity and PlayFragment leave in the lesson cache: the scene and its game list. */
    static JigsawGameResponse games(long sceneId) throws Exception {
        // The scene id is concatenated into the JSON as a number, so the response holds only that
        // id.
        HDSceneInfoResponse info = new Gson().fromJson("{\"sceneinfo\":{\"sceneid\":" + sceneId + "}}", HDSceneInfoResponse.class);
        LessonCacheManager.getInstance().setSceneInfoResponse(info);
        LessonCacheManager.getInstance().setCurScene(info.getSceneInfoModel());
        final JigsawGameResponse[] r = new JigsawGameResponse[1];
        // The synchronous request runs on its own thread, and the test joins it, so r[0] is filled
        // before it is used. The one-element array lets the lambda write a result even though
        // captured locals must be effectively final.
        Thread t = new Thread(() -> {
            try {
                r[0] = RetrofitClient.getStoryApis().getSceneGameList_v6(sceneId, 0).execute().body();
            } catch (Exception e) {
                // The exception ends only the worker thread. The test then fails further down, at
                // r[0].processData(), with a NullPointerException.
                throw new RuntimeException(e);
            }
        });
        t.start();
        t.join();
        // processData runs before the response is cached, so the games read the processed lists
        // from LessonCacheManager.
        r[0].processData();
        LessonCacheManager.getInstance().setJigsawGameResponse(r[0]);
        return r[0];
    }

    private TvDriver open(String which) throws Exception {
        TvDriver tv = new TvDriver().launch();
        // The home screen must be on top within 5 s, because the game is launched from it.
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        JigsawGameResponse g = games(101);
        Activity a = tv.top();
        // Each case passes the first entry of its kind's list. Both puzzle screens take no item.
        switch (which) {
            case "GameRolePuzzleActivity": com.branelia.ui.game.GameRolePuzzleActivity.launchActivity(a); break;
            case "GameScenePuzzleActivity": a.startActivity(new android.content.Intent(a, com.branelia.ui.game.GameScenePuzzleActivity.class)); break;
            case "GameThinkLinkActivity1": com.branelia.tv.GameThinkLinkActivity1.launchActivity(a, g.thinkLinkList.get(0)); break;
            case "GameCircleMapActivity": com.branelia.tv.GameCircleMapActivity.launchActivity(a, g.circlemapList.get(0)); break;
            case "GameTreeActivity": com.branelia.tv.GameTreeActivity.launchActivity(a, g.treeList.get(0)); break;
            case "GameTurnOverActivity": com.branelia.tv.GameTurnOverActivity.launchActivity(a, g.linkuplist.get(0)); break;
            case "GameLogicActivity": com.branelia.ui.game.GameLogicActivity.launchActivity(a, g.logicList.get(0)); break;
            case "GameSpellWordActivity": com.branelia.tv.GameSpellWordActivity.launchActivity(a, g.spelllist.get(0)); break;
            case "GameMazeActvity": com.branelia.tv.GameMazeActvity.launchActivity(a, g.mazeList.get(0)); break;
            case "GameChooseActivity": com.branelia.tv.GameChooseActivity.launchActivity(a, g.chooseList.get(0)); break;
            case "GameWordLinkActivity": com.branelia.tv.GameWordLinkActivity.launchActivity(a, g.wordLinks.get(0)); break;
            case "GameReadingComprehensionActivity": com.branelia.tv.GameReadingComprehensionActivity.launchActivity(a, g.readingList.get(0)); break;
            case "GameListenChooseActivity": com.branelia.tv.GameListenChooseActivity.launchActivity(a, g.newlistenchooselist.get(0)); break;
            default: throw new IllegalArgumentException(which);
        }
        tv.pump();
        tv.waitMs(1500);
        // The switch key must equal the activity's simple class name exactly, including the
        // spelling of "GameMazeActvity", or this assertion fails.
        assertEquals(which, tv.top().getClass().getSimpleName());
        return tv;
    }


    /** Passes the story's first three steps on the server, as watching, listening and speaking would. */
    static void passFirstSteps(String scene) throws Exception {
        // The updates go out on a worker thread, in order 01, 02, 03, and are finished by join
        // before the story is opened.
        Thread t = new Thread(() -> {
            try {
                for (String type : new String[]{"01", "02", "03"}) {
                    RetrofitClient.getStoryApis().updateScenePassStatus(scene, type).execute();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        t.join();
    }

    /** Home, the level, the first story, then up to the steps and right to the game tab, OK, down to the tiles. */
    static TvDriver toGameTab() throws Exception {
        TvDriver tv = StudyTest.toLevel();
        // The steps are passed on the server before OK opens the story.
        passFirstSteps("101");
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor("WatchTvActivity", 3000));
        tv.waitMs(1500);
        for (String k : new String[]{"OK", "UP", "RIGHT", "RIGHT", "RIGHT", "OK"}) {
            tv.key(TvDriver.keyCode(k));
        }
        tv.waitMs(1000);
        // After a one-second pause, DOWN moves from the tab onto the tiles, and the first tile
        // counts as tile 0 in fromTab.
        tv.key(TvDriver.keyCode("DOWN"));
        return tv;
    }

    @Test
    public void gameTabListsTheStorysGamesAndOpensThem() throws Exception {
        TvDriver tv = toGameTab();
        List<String> t = TvDriver.texts();
        // The message lists every text on screen, so a failure shows what the tab actually held.
        assertTrue(t.toString(), t.contains("迷宫") && t.contains("九宫格") && t.contains("翻翻乐") && t.contains("听音选择"));
        tv.key(TvDriver.keyCode("OK")); // the first tile: the maze
        assertTrue(tv.waitFor("GameMazeActvity", 2000));
    }

    @Test
    public void theLastTileIsComingSoon() throws Exception {
        TvDriver tv = toGameTab();
        for (int i = 0; i < 14; i++) { // thirteen games, then the "more" tile
            tv.key(TvDriver.keyCode("RIGHT"));
        }
        tv.key(TvDriver.keyCode("OK"));
        // OK on the last tile opens nothing: WatchTvActivity stays on top and a toast is shown
        // instead.
        assertEquals("WatchTvActivity", tv.top().getClass().getSimpleName());
        assertEquals("敬请期待", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }


    /** The server's record of the guest's game step (play) in story 101. */
    private static int playStep() {
        String uid = com.branelia.AppParams.getInstance().getUserBean().getUserid();
        // This is read straight from the stub server's state for the logged-in user and story
        // "101", not through the app.
        return StubServerStarter.server().state.progress(uid, "101").get("play").getAsInt();
    }

    @Test
    public void theGameStepIsFinishedWhenEveryKindOfGameIsWon() throws Exception {
        TvDriver tv = toGameTab();
        JigsawGameResponse g = LessonCacheManager.getInstance().getJigsawGameResponse();
        // one won game of each kind but listen-and-choose
        String won = g.jigsawGameModels.get(0).jigsawId + "@" + g.thinkLinkList.get(0).thinkleadId + "@" + g.linkuplist.get(0).linkupid
                + "@" + g.logicList.get(0).id + "@" + g.spelllist.get(0).spellid + "@" + g.circlemapList.get(0).circlemapid
                + "@" + g.treeList.get(0).treeId + "@" + g.mazeList.get(0).mazeId + "@" + g.chooseList.get(0).chooseId
                + "@" + g.wordLinks.get(0).gameid + "@" + g.readingList.get(0).gameid + "@";
        // Each id is followed by '@', the same form that assertWonAndStarred and played() search
        // for, for example "c101@".
        SharedPreferencesUtils.put("play_101", won, true);
        // OK opens the focused tile's game and BACK returns to the story, each given a second to
        // settle.
        for (String k : new String[]{"OK", "BACK"}) {
            tv.key(TvDriver.keyCode(k));
            tv.waitMs(1000);
        }
        // With listen-and-choose missing, one kind is still unwon, so the step stays 0.
        assertEquals(0, playStep());
        // Appending the last kind's id completes the set, and the same OK and BACK round is
        // repeated.
        SharedPreferencesUtils.put("play_101", won + g.newlistenchooselist.get(0).gameid + "@", true);
        try {
            for (String k : new String[]{"OK", "BACK"}) {
                tv.key(TvDriver.keyCode(k));
                tv.waitMs(1000);
            }
            assertEquals(1, playStep());
        } finally {
            // Clearing the preference runs even after a failed assertion, so later tests start
            // with no games won.
            SharedPreferencesUtils.put("play_101", "", true); // the app's preferences outlive a test: the games are not won
        }
    }


    /** A frame drawn, as the TV draws the window after each change (games build their key handling when drawn). */
    static void frame() {
        for (View w : TvDriver.windows()) {
            // createBitmap rejects a zero width or height, so every window must already be laid
            // out when frame is called.
            w.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(w.getWidth(), w.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** Opens the game on the given tile of the story's game tab. */
    static TvDriver fromTab(String game, int tile) throws Exception {
        TvDriver tv = toGameTab();
        // Tile n is reached with n RIGHT presses from the first tile.
        for (int i = 0; i < tile; i++) {
            tv.key(TvDriver.keyCode("RIGHT"));
        }
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor(game, 2000));
        tv.waitMs(1500);
        // A frame is drawn after the 1.5 s wait so the game builds its key handling before any key
        // is sent.
        frame();
        return tv;
    }

    /** A game's private state seen from one of its classes. */
    static Object field(Object o, Class<?> c, String name) throws Exception {
        // The field is looked up on the given class c, which may be a superclass of o's class. The
        // two-argument field only searches o's own class.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Moves the puzzle's slot frame (the key handler's focused card) onto the slot of the piece framed as picked, or beside it. */
    private void pickSlot(TvDriver tv, boolean right) throws Exception {
        Object view = puzzle(tv);
        Object handler = field(view, com.branelia.widget.gamepuzzle.GyGameBaseView.class, "keyHandler");
        Object piece = field(handler, com.branelia.widget.gamekeyhandler.GameViewKeyHandler.class, "selectedCard");
        com.branelia.widget.gamepuzzle.PlaceItem target = null;
        for (Object o : (List<?>) field(view, com.branelia.widget.gamepuzzle.GyGameBaseView.class, "medalItems")) {
            com.branelia.widget.gamepuzzle.MedalItem m = (com.branelia.widget.gamepuzzle.MedalItem) o;
            // Pieces are compared by reference. With right true the match is the unfinished medal
            // of the selected piece; with right false it is the first unfinished medal of any
            // other piece.
            if ((m.srcPos == piece) == right && !m.finished) {
                target = m.dstPos;
                break;
            }
        }
        link(tv, handler, target);
    }

    /** The same for the map games: a place of the picked card (or one of another card's places). */
    private void pickPlace(TvDriver tv, Object handler, List<?> cards, String places, boolean right) throws Exception {
        Object piece = field(handler, com.branelia.widget.gamekeyhandler.GameViewKeyHandler.class, "selectedCard");
        for (Object m : cards) {
            // equals is used here, not ==, so for PlaceItemNew and PlaceItemTree a card matches
            // the selected card when their rectangles are equal.
            if (piece.equals(field(m, m.getClass(), "srcPos")) == right) {
                Object dst = field(m, m.getClass(), "dstPos");
                // places names the destination's list field, "placeItemNews" or "placeItemTrees"
                // depending on the game.
                for (Object place : (List<?>) field(dst, dst.getClass(), places)) {
                    boolean taken = false; // a place another card already holds
                    for (Object other : cards) {
                        // A place counts as taken when any card's dstPla equals it, which for
                        // these place classes means the same rectangle.
                        taken |= place.equals(field(other, other.getClass(), "dstPla"));
                    }
                    if (!taken) {
                        // The first free place is linked, and the method returns. If no place is
                        // free, no key is pressed.
                        link(tv, handler, (com.branelia.widget.gamekeyhandler.GameViewPos) place);
                        return;
                    }
                }
            }
        }
    }

    /** Moves the key handler's focused frame onto the target with the arrows, then OK. */
    private void link(TvDriver tv, Object handler, com.branelia.widget.gamekeyhandler.GameViewPos target) throws Exception {
        Class<?> k = com.branelia.widget.gamekeyhandler.GameViewKeyHandler.class;
        // At most ten arrow presses are made. focusedCard is re-read after each press, so the loop
        // follows where the handler actually moved. Horizontal moves come first, until the centres
        // are within 2 px, then vertical ones: dx 150 and dy -80 give RIGHT presses, then UP.
        for (int i = 0; i < 10; i++) {
            com.branelia.widget.gamekeyhandler.GameViewPos at = (com.branelia.widget.gamekeyhandler.GameViewPos) field(handler, k, "focusedCard");
            float dx = target.centerX() - at.centerX(), dy = target.centerY() - at.centerY();
            if (Math.abs(dx) < 2 && Math.abs(dy) < 2) {
                break;
            }
            key(tv, Math.abs(dx) >= 2 ? (dx > 0 ? "RIGHT" : "LEFT") : (dy > 0 ? "DOWN" : "UP"));
        }
        // OK is pressed even if ten presses did not reach the target, so a missed target shows up
        // as a failed placement.
        key(tv, "OK");
        // The wait covers the placement animation, and the frame afterwards lets the view rebuild
        // its key handling.
        tv.waitMs(2500);
        frame();
    }

    /** The puzzle view that has the remote: the screen's own, or that of the page shown. */
    private static View puzzle(TvDriver tv) {
        View v = focus(tv);
        if (v == null) {
            // The screen has no focus view of its own, so the puzzle comes from the first
            // fragment. This requires a FragmentActivity on top and a TvBaseFragment first in its
            // list.
            android.support.v4.app.FragmentActivity a = (android.support.v4.app.FragmentActivity) tv.top();
            v = ((com.cyrerex.lib.ui.TvBaseFragment) a.getSupportFragmentManager().getFragments().get(0)).getFocusView();
        }
        return v;
    }

    private int placed(TvDriver tv) throws Exception {
        int n = 0;
        for (Object o : (List<?>) field(puzzle(tv), com.branelia.widget.gamepuzzle.GyGameBaseView.class, "medalItems")) {
            // Each medal's own isSuccess decides, so the count matches what the game considers
            // placed.
            n += ((com.branelia.widget.gamepuzzle.MedalItem) o).isSuccess() ? 1 : 0; // the game's own check
        }
        return n;
    }

    @Test
    public void rolePuzzleIsWonWithTheRemote() throws Exception {
        TvDriver tv = fromTab("GameRolePuzzleActivity", 3);
        View view = puzzle(tv);
        // Eight pieces are placed first. The star count is taken before the last placement, so the
        // win's two stars can be measured.
        for (int i = 0; i < 8; i++) {
            pickSlot(tv, true);
        }
        int before = stars(tv);
        pickSlot(tv, true);
        assertWonAndStarred(tv, "j1011@", before);
        tv.waitMs(500);
        // the story's title under the finished picture, at its size in pixels
        ViewGroup anim = (ViewGroup) field(view, com.branelia.widget.gamepuzzle.GyRolePuzzleView.class, "animLayout");
        // The title is taken as animLayout's last child and compared in pixels with the dimension
        // resource, to within 0.01.
        android.widget.TextView title = (android.widget.TextView) anim.getChildAt(anim.getChildCount() - 1);
        assertEquals(view.getResources().getDimension(R.dimen.text_size_10), title.getTextSize(), 0.01f);
    }

    @Test
    public void scenePuzzleRefusesAPieceInTheWrongPlace() throws Exception {
        TvDriver tv = fromTab("GameScenePuzzleActivity", 4);
        // A piece is first put on another piece's slot. The toast and a count of 0 show it was
        // refused; then one correct placement counts 1.
        pickSlot(tv, false);
        assertEquals("摆放失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, placed(tv));
        pickSlot(tv, true);
        assertEquals(1, placed(tv));
    }

    @Test
    public void thinkLinkIsWonWithTheRemote() throws Exception {
        TvDriver tv = fromTab("GameThinkLinkActivity1", 5);
        assertTrue(String.join("|", TvDriver.texts()).contains("An apple is a fruit.")); // the sentence, read out first
        // OK dismisses the sentence, and the frame afterwards makes the view build its key
        // handling.
        key(tv, "OK");
        frame();
        // Ten correct placements come first, then stars are read before the eleventh, which wins.
        for (int i = 0; i < 10; i++) {
            pickSlot(tv, true);
        }
        int before = stars(tv);
        pickSlot(tv, true);
        assertWonAndStarred(tv, "t101@", before);
    }

    @Test
    public void circleMapIsWonAndRefusesACardOutOfItsPlace() throws Exception {
        TvDriver tv = fromTab("GameCircleMapActivity", 2);
        Object handler = field(focus(tv), com.branelia.widget.gamewidget.GyGameBaseViewNew.class, "keyHandler");
        // medalItems is read as a static field of GyGameBaseViewNew, not from the view instance.
        List<?> cards = com.branelia.widget.gamewidget.GyGameBaseViewNew.medalItems;
        // With right false, a place of another card is tried first, which must be refused.
        pickPlace(tv, handler, cards, "placeItemNews", false);
        assertEquals("摆放失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Starting from 1 places all cards but one. The last placement is made after reading the
        // stars, so the win can be measured.
        for (int i = 1; i < cards.size(); i++) {
            pickPlace(tv, handler, cards, "placeItemNews", true);
        }
        // The game must not be saved as won before its last card is placed.
        assertFalse(played().contains("c101@"));
        int before = stars(tv);
        pickPlace(tv, handler, cards, "placeItemNews", true);
        assertWonAndStarred(tv, "c101@", before);
    }

    @Test
    public void treeMapIsWonWithTheRemote() throws Exception {
        TvDriver tv = fromTab("GameTreeActivity", 1);
        assertTrue(String.join("|", TvDriver.texts()).contains("Animals and fruit"));
        key(tv, "OK"); // closes the sentence
        Object handler = field(focus(tv), com.branelia.widget.gamewidget.GyGameBaseViewTree.class, "keyHandler");
        // For this game the cards are GyGameBaseViewTree's static medalItems, and the places are
        // in "placeItemTrees".
        List<?> cards = com.branelia.widget.gamewidget.GyGameBaseViewTree.medalItems;
        for (int i = 1; i < cards.size(); i++) {
            pickPlace(tv, handler, cards, "placeItemTrees", true);
        }
        int before = stars(tv);
        pickPlace(tv, handler, cards, "placeItemTrees", true);
        assertWonAndStarred(tv, "tr101@", before);
    }

    /** Moves the grid's selection to a card and turns it with OK. */
    private void flip(TvDriver tv, int pos) throws Exception {
        android.widget.GridView grid = tv.top().findViewById(R.id.card_gv);
        // Each RIGHT or LEFT moves the selection one card, even across rows, for at most eight
        // presses. From 0 to position 5 this takes five RIGHT presses.
        for (int i = 0; i < 8 && grid.getSelectedItemPosition() != pos; i++) {
            int at = grid.getSelectedItemPosition();
            key(tv, pos > at ? "RIGHT" : "LEFT"); // across the rows, card by card
        }
        tv.waitMs(300);
        key(tv, "OK");
        tv.waitMs(2000); // the screen takes a second OK on the grid only after 2 s
    }

    @SuppressWarnings("unchecked")
    private static List<com.branelia.network.model.TurnOverModel> flipCards(TvDriver tv) throws Exception {
        // The two-argument field is used, so cardlist must be declared by the activity's own
        // class.
        return (List<com.branelia.network.model.TurnOverModel>) field(tv.top(), "cardlist");
    }

    @Test
    public void flipCardsKeepAPairOpenAndTurnBackTwoOthers() throws Exception {
        TvDriver tv = fromTab("GameTurnOverActivity", 6);
        List<com.branelia.network.model.TurnOverModel> cards = flipCards(tv);
        int other = 1;
        // The first card whose word differs from card 0's is found, so flipping both makes a
        // mismatched pair.
        while (cards.get(other).wordid.equals(cards.get(0).wordid)) {
            other++;
        }
        flip(tv, 0);
        flip(tv, other);
        // After a mismatch, both cards are turned back and neither is finished.
        assertFalse(cards.get(0).isFinish || cards.get(0).isTurn || cards.get(other).isTurn);
        int before = 0;
        for (int i = 0; i < cards.size(); i++) {
            int j = cards.size() - 1;
            // The search runs from the end toward i for the partner of card i. If j reaches i, no
            // later card has the same word.
            while (j > i && !cards.get(j).wordid.equals(cards.get(i).wordid)) {
                j--;
            }
            // Cards without a later partner and cards already finished are skipped, so each pair
            // is flipped once.
            if (j == i || cards.get(i).isFinish) {
                continue;
            }
            // Stars are read only when exactly two cards remain unfinished, so before holds the
            // count taken before the winning pair.
            if (cards.stream().filter(c -> !c.isFinish).count() == 2) {
                before = stars(tv);
            }
            flip(tv, i);
            flip(tv, j);
            assertTrue(cards.get(i).isFinish && cards.get(j).isFinish);
            key(tv, "OK"); // closes the word's picture
            tv.waitMs(500);
        }
        assertWonAndStarred(tv, "l101@", before);
    }

    /** Moves the screen's focus onto a view with the arrows: down to the slots, up to the letters, then along the row. */
    private void focusOn(TvDriver tv, View target, List<?> letters) {
        // At most twelve presses are made. Crossing between the letter row and the slot row uses
        // UP or DOWN; within a row the direction comes from comparing left edges.
        for (int i = 0; i < 12 && focus(tv) != target; i++) {
            View f = focus(tv);
            boolean fromLetters = letters.contains(f), toLetters = letters.contains(target);
            if (fromLetters != toLetters) {
                key(tv, toLetters ? "UP" : "DOWN");
            } else {
                key(tv, target.getLeft() > f.getLeft() ? "RIGHT" : "LEFT");
            }
        }
    }

    /** Picks a letter tile (one of the slot's letter, or another) and puts it on the slot. */
    private void spell(TvDriver tv, View slot, boolean right) throws Exception {
        List<?> letters = (List<?>) field(tv.top(), "srcLetterList");
        for (Object o : letters) {
            View tile = (View) o;
            // Tiles and slots are matched by equal tags. With right true the first tile carrying
            // the slot's tag is used, otherwise the first tile with a different tag.
            if (tile.getTag().equals(slot.getTag()) == right) {
                focusOn(tv, tile, letters);
                // The first OK picks the tile, and the second OK, once the slot is focused, puts
                // the tile on it.
                key(tv, "OK");
                focusOn(tv, slot, letters);
                key(tv, "OK");
                tv.waitMs(300);
                return;
            }
        }
    }

    @Test
    public void spellTheWordsByKeysAndAWrongLetterIsRefused() throws Exception {
        TvDriver tv = fromTab("GameSpellWordActivity", 8);
        List<?> slots = (List<?>) field(tv.top(), "tgtLetterList");
        // The first slot receives a wrong tile, which must be refused with a toast.
        spell(tv, (View) slots.get(0), false);
        assertEquals("摆放错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        int before = 0;
        // At most four rounds are played, one per word form, and the loop stops as soon as the
        // game is saved as won.
        for (int words = 0; words < 4 && !played().contains("sp101@"); words++) { // each word in capitals, then in small letters
            before = stars(tv);
            // The slot list is re-read for each word and copied, so the loop works over a snapshot
            // even if the game changes its list while letters are placed.
            slots = new java.util.ArrayList<>((List<?>) field(tv.top(), "tgtLetterList"));
            for (Object slot : slots) {
                spell(tv, (View) slot, true);
            }
            tv.waitMs(1000);
        }
        assertWonAndStarred(tv, "sp101@", before);
    }

    /** The first step (1 left, 2 right, 3 up, 4 down, as the maze names them) of a shortest way through open walls to the exit. */
    private static int wayOut(com.branelia.network.response.MazeTileModel[][] map, com.branelia.network.response.MazeTileModel from) {
        int rows = map.length, cols = map[0].length;
        // first holds, for each tile reached, the direction of the first step from the start. 0
        // means unvisited and -1 marks the start.
        int[][] first = new int[rows][cols];
        java.util.ArrayDeque<com.branelia.network.response.MazeTileModel> queue = new java.util.ArrayDeque<>();
        queue.add(from);
        first[from.rowIndex][from.columnIndex] = -1;
        while (!queue.isEmpty()) {
            com.branelia.network.response.MazeTileModel t = queue.poll();
            // Breadth-first order makes the first exit taken off the queue one of the closest. The
            // start tile is excluded, even if it is an exit.
            if (t.getExitIndex() != -1 && t != from) {
                return first[t.rowIndex][t.columnIndex];
            }
            // Each row is {step code, row change, column change, wall flag}. A neighbour is
            // entered only when the wall flag on that side is 0.
            int[][] steps = {{1, 0, -1, t.left}, {2, 0, 1, t.right}, {3, -1, 0, t.top}, {4, 1, 0, t.bottom}};
            for (int[] st : steps) {
                int r = t.rowIndex + st[1], c = t.columnIndex + st[2];
                if (st[3] == 0 && r >= 0 && r < rows && c >= 0 && c < cols && first[r][c] == 0) {
                    // Neighbours of the start get their own step code, and later tiles inherit
                    // their parent's. Example: from (2,2) through (2,3) to an exit at (2,4), both
                    // tiles get 2, so the answer is RIGHT.
                    first[r][c] = first[t.rowIndex][t.columnIndex] == -1 ? st[0] : first[t.rowIndex][t.columnIndex];
                    queue.add(map[r][c]);
                }
            }
        }
        // When no exit can be reached, 0 is returned, which maps to the empty entry of the keys
        // array.
        return 0;
    }

    @Test
    public void mazeIsWalkedToItsExitAndWallsBlock() throws Exception {
        TvDriver tv = fromTab("GameMazeActvity", 0);
        View maze = focus(tv);
        com.branelia.network.response.MazeTileModel[][] map = (com.branelia.network.response.MazeTileModel[][]) field(maze, "mapData");
        com.branelia.widget.gamewidget.MazePlayer player = (com.branelia.widget.gamewidget.MazePlayer) field(maze, "curPlayer");
        com.branelia.network.response.MazeTileModel start = player.curPos;
        // The player walks into a closed wall at the entry: LEFT if that side is walled, otherwise
        // UP, which the test takes to be walled.
        key(tv, start.left == 1 ? "LEFT" : "UP"); // into the wall at the entry
        tv.waitMs(1000);
        // Reference equality shows that the player is still on the very same tile.
        assertTrue(player.curPos == start);
        tv.waitMs(8000); // the story's cartoon, still playing under the game, ends and earns its own star
        int before = 0;
        String[] keys = {"", "LEFT", "RIGHT", "UP", "DOWN"};
        // At most twelve moves are made. The path is recomputed from the current tile each time,
        // and the loop stops once an exit is reached.
        for (int i = 0; i < 12 && player.arrivedExitIndex == -1; i++) {
            before = stars(tv);
            // The step code from wayOut indexes keys, so 1 to 4 give LEFT, RIGHT, UP and DOWN.
            key(tv, keys[wayOut(map, player.curPos)]);
            tv.waitMs(1500);
        }
        assertTrue(player.finished);
        key(tv, "OK"); // closes the picture of the way found
        assertWonAndStarred(tv, "m101@", before);
    }

    @Test
    public void serverListsEveryKindOfGameForAStory() throws Exception {
        new TvDriver().launch();
        JigsawGameResponse g = games(101);
        assertTrue(g.isSuccess());
        // The stub server's story 101 has two jigsaw games, and every other list must be present.
        assertEquals(2, g.jigsawGameModels.size());
        assertNotNull(g.thinkLinkList); assertNotNull(g.circlemapList); assertNotNull(g.treeList);
        assertNotNull(g.linkuplist); assertNotNull(g.logicList); assertNotNull(g.spelllist);
        assertNotNull(g.mazeList); assertNotNull(g.chooseList); assertNotNull(g.wordLinks);
        assertNotNull(g.readingList); assertNotNull(g.newlistenchooselist);
        // the maze's entries and exits come from its keys "1".."3", "a".."c"
        assertEquals(3, g.mazeList.get(0).entrys.size());
        assertTrue(g.mazeList.get(0).dataFilePath.startsWith("http"));
    }

    @Test
    public void aMapGameStartedWithoutItsMapClosesAgain() throws Exception {
        TvDriver tv = new TvDriver().launch();
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        games(101);
        // A map game launched with null data must show the "缺少数据" toast and leave the home screen
        // on top. The circle map is checked the same way.
        com.branelia.tv.GameTreeActivity.launchActivity(tv.top(), null);
        tv.pump();
        assertEquals("缺少数据", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("TVHomeMainAcitivity", tv.top().getClass().getSimpleName());
        com.branelia.tv.GameCircleMapActivity.launchActivity(tv.top(), null);
        tv.pump();
        assertEquals("TVHomeMainAcitivity", tv.top().getClass().getSimpleName());
    }

    @Test
    public void theOlderLogicScreenShowsItsGrid() throws Exception {
        TvDriver tv = new TvDriver().launch();
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        JigsawGameResponse g = games(101);
        com.branelia.tv.GameLogicActivity.launchActivity(tv.top(), g.logicList.get(0));
        tv.pump();
        assertEquals(com.branelia.tv.GameLogicActivity.class, tv.top().getClass());
        ViewGroup layout = tv.top().findViewById(R.id.logic_layout);
        // The older screen puts a GyLogicView as the first child of logic_layout.
        assertTrue(layout.getChildAt(0) instanceof com.branelia.widget.gamewidget.GyLogicView);
    }

    @Test
    public void aStoryWithoutGamesIsRefused() throws Exception {
        new TvDriver().launch();
        final Object[] r = new Object[1];
        Thread t = new Thread(() -> {
            try {
                // Scene 999 is unknown. A failed call is stored rather than thrown, so the
                // assertion covers both an error response and a failed request.
                r[0] = RetrofitClient.getStoryApis().getSceneGameList_v6(999, 0).execute().body();
            } catch (Exception e) {
                r[0] = e;
            }
        });
        t.start();
        t.join();
        assertFalse(r[0] instanceof JigsawGameResponse && ((JigsawGameResponse) r[0]).isSuccess());
    }

    /** Picks with the arrows a side card (the one the first open slot of the centre row lacks, or another) and puts it there with OK. */
    private void place(TvDriver tv, boolean right) throws Exception {
        View grid = focus(tv);
        Class<?> c = com.branelia.widget.gamewidget.GyLogicView.class, k = com.branelia.widget.gamekeyhandler.GameViewKeyHandler.class;
        Object handler = field(grid, c, "keyHandler");
        // The open slot is the handler's focusedCard. The wanted title is read from the centre
        // model sitting at that slot.
        Object slot = field(handler, k, "focusedCard");
        String want = null;
        for (Object o : (List<?>) field(grid, c, "centerViewModels")) {
            com.branelia.network.model.LogicViewModel m = (com.branelia.network.model.LogicViewModel) o;
            if (m.point == slot) {
                want = m.cardModel.title; // the card of the slot four places away, shown there
            }
        }
        com.branelia.network.model.LogicPoint card = null;
        for (Object o : (List<?>) field(grid, c, "viewModels")) {
            com.branelia.network.model.LogicViewModel m = (com.branelia.network.model.LogicViewModel) o;
            // The loop has no break, so the last side card whose title matches (or differs, when
            // right is false) is the one picked.
            if (m.cardModel.title.equals(want) == right) {
                card = m.point;
            }
        }
        for (int i = 0; i < 10; i++) {
            com.branelia.network.model.LogicPoint at = (com.branelia.network.model.LogicPoint) field(handler, k, "selectedCard");
            float dx = card.centerX() - at.centerX(), dy = card.centerY() - at.centerY();
            if (Math.abs(dx) < 2 && Math.abs(dy) < 2) {
                break;
            }
            // Unlike link, vertical moves come first here, then horizontal, each until the centres
            // are within 2 px.
            key(tv, Math.abs(dy) >= 2 ? (dy > 0 ? "DOWN" : "UP") : (dx > 0 ? "RIGHT" : "LEFT"));
        }
        key(tv, "OK");
        tv.waitMs(500);
    }

    private static long openSlots(TvDriver tv) throws Exception {
        return ((List<?>) field(focus(tv), com.branelia.widget.gamewidget.GyLogicView.class, "centerViewModels")).stream()
                .filter(m -> !((com.branelia.network.model.LogicViewModel) m).isFinish).count();
    }

    /** Opens the logic grid as the first time: its rule shows, and OK closes it (the clock starts). */
    private TvDriver openLogicGrid() throws Exception {
        // Setting the flag false makes the rule show, which appears as a second window.
        SharedPreferencesUtils.putBoolean("sp_show_logicdialog", false);
        TvDriver tv = open("GameLogicActivity");
        assertEquals(2, TvDriver.windows().size());
        key(tv, "OK"); // back to the game, the rule is not shown again
        assertEquals(1, TvDriver.windows().size());
        frame();
        return tv;
    }

    @Test
    public void logicGridRefusesAWrongCardAndIsWonByKeys() throws Exception {
        // The rule flag and the won games are saved first, so the finally block can restore them.
        boolean ruleShown = SharedPreferencesUtils.getBoolean("sp_show_logicdialog", false);
        String won = played();
        try {
            TvDriver tv = openLogicGrid();
            place(tv, false);
            assertEquals("摆放失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // The refused card leaves the one open slot still open.
            assertEquals(1, openSlots(tv));
            int before = stars(tv);
            for (int level = 0; level < 3; level++) { // level n hides n + 1 cards of the row
                for (int i = 0; i <= level; i++) {
                    place(tv, true);
                    key(tv, "OK"); // closes the word's picture
                }
                // After levels 0 and 1 the row must be complete and the result closed with OK.
                // After the last level the game is won without that OK.
                if (level < 2) {
                    assertEquals(0, openSlots(tv));
                    key(tv, "OK"); // the level's result: on to the next level
                    frame();
                }
            }
            assertWonAndStarred(tv, "g101@", before);
        } finally { // the app's preferences outlive a test
            SharedPreferencesUtils.putBoolean("sp_show_logicdialog", ruleShown);
            SharedPreferencesUtils.put("play_101", won, true);
            // Both the game's own logic preference and its private "game-101-g101" flag are
            // cleared, as well as play_101.
            SharedPreferencesUtils.put("play_logoc_101_g101", "", true);
            SharedPreferencesUtils.putBoolean(SharedPreferencesUtils.getPrivateKey("game-101-g101"), false);
        }
    }

    @Test
    public void logicGridTimesOutWhenItsClockRunsOut() throws Exception {
        boolean ruleShown = SharedPreferencesUtils.getBoolean("sp_show_logicdialog", false);
        try {
            TvDriver tv = openLogicGrid();
            // Second by second, so that the display's frames come between the clock's ticks.
            for (int s = 0; s < 185; s++) { // of 180 s
                org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                if (s == 170) {
                    assertEquals(1, TvDriver.windows().size());
                }
            }
            tv.pump();
            assertNotNull(TvDriver.topWindow().findViewById(R.id.btn_again)); // DialogGameTimeout
        } finally {
            SharedPreferencesUtils.putBoolean("sp_show_logicdialog", ruleShown);
        }
    }

    @Test
    public void pictureChooseShowsTheQuestionFromTheServer() throws Exception {
        open("GameChooseActivity");
        assertTrue(TvDriver.texts().contains("Which one is a fruit?"));
    }

    private void key(TvDriver tv, String k) {
        tv.key(TvDriver.keyCode(k));
    }

    private static View focus(TvDriver tv) {
        // The cast requires a TvBaseFragmentActivity on top.
        return ((TvBaseFragmentActivity) tv.top()).getFocusView();
    }

    /** The guest's star count as the server reports it to the app (getUserInfo). */
    private int stars(TvDriver tv) throws Exception {
        final int[] r = new int[1];
        // The request uses the same worker-thread and join pattern as games(), and the star count
        // is read from the reply's data.
        Thread t = new Thread(() -> {
            try {
                r[0] = RetrofitClient.getUserApis().getUserInfo("").execute().body().getData().getGrowcount();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        t.join();
        return r[0];
    }

    /** Picks, among the three pictures, the one whose word is (or is not) the question's answer. */
    private void choose(TvDriver tv, boolean right) throws Exception {
        String answer = ((GameChooseItemModel) field(tv.top(), "gameChooseItemModel")).answer;
        // DOWN enters the pictures, and LEFT presses return focus to the first choice, so the scan
        // always starts from the left.
        key(tv, "DOWN");
        while (focus(tv).getId() != R.id.game_choose_choice1) {
            key(tv, "LEFT");
        }
        for (int i = 0; i < 3; i++) {
            GameCommonPicModel pic = (GameCommonPicModel) focus(tv).getTag();
            // A picture's word is its remarks. With right false, the first picture whose word is
            // not the answer is chosen.
            if (answer.equals(pic.remarks) == right) {
                break;
            }
            key(tv, "RIGHT");
        }
        key(tv, "OK");
        tv.waitMs(2300); // the right/wrong picture closes itself, then the next question
    }

    /** A game's private state, read the way a player sees it on screen (e.g. the question asked). */
    static Object field(Object o, String name) throws Exception {
        // Only fields declared by o's own class are found; a field declared in a superclass throws
        // NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String played() {
        return SharedPreferencesUtils.get("play_101", "", true);
    }

    /** A won game is saved under its id in play_101 and earns the two stars its star dialog announces. */
    private void assertWonAndStarred(TvDriver tv, String gameId, int starsBefore) throws Exception {
        assertTrue(played().contains(gameId));
        // The half-second wait lets the star update reach the server before the count is compared.
        tv.waitMs(500);
        assertEquals(starsBefore + 2, stars(tv));
    }

    @Test
    public void pictureChooseIsWonWithTheRemote() throws Exception {
        TvDriver tv = open("GameChooseActivity");
        key(tv, "OK"); // the first-time guide
        int before = stars(tv);
        choose(tv, true);
        choose(tv, true);
        assertTrue(TvDriver.texts().contains("2"));
        key(tv, "OK"); // closes the result: saved, then the star dialog
        assertWonAndStarred(tv, "ch101@", before);
    }

    @Test
    public void pictureChooseCountsAWrongPictureAndIsNotWon() throws Exception {
        TvDriver tv = open("GameChooseActivity");
        key(tv, "OK");
        int before = stars(tv);
        choose(tv, false);
        choose(tv, true);
        View replay = TvDriver.topWindow().findViewById(R.id.play_replay_btn);
        assertEquals(View.VISIBLE, replay.getVisibility());
        assertEquals("1", ((android.widget.TextView) TvDriver.topWindow().findViewById(R.id.fail_num)).getText().toString());
        // Replay removes the result window, shows the first question again and awards no star.
        key(tv, "OK"); // replay: the first question again, and no star
        assertEquals(1, TvDriver.windows().size());
        assertTrue(TvDriver.texts().contains("Which one is a fruit?"));
        tv.waitMs(300);
        assertEquals(before, stars(tv));
    }

    /** On the top row, the word slot with the arrows and OK; then down to the pictures, the one of that word (or another) and OK. */
    private void linkWord(TvDriver tv, int slot, boolean right) throws Exception {
        List<?> slots = (List<?>) field(tv.top(), "mLayouts"), pictures = (List<?>) field(tv.top(), "mImageViews");
        List<?> cards = (List<?>) field(tv.top(), "cardModels");
        // The word is taken from the slot's text view, so cards are matched by what the screen
        // shows.
        String word = ((android.widget.TextView) ((List<?>) field(tv.top(), "mTextViews")).get(slot)).getText().toString();
        key(tv, "UP");
        while (focus(tv) != slots.get(slot)) {
            key(tv, slots.indexOf(focus(tv)) < slot ? "RIGHT" : "LEFT");
        }
        key(tv, "OK");
        key(tv, "DOWN");
        int picture = 0;
        // The picture index comes from cardModels and is then used in mImageViews, so the two
        // lists must be in the same order.
        while (((com.branelia.network.model.WordLinkCardModel) cards.get(picture)).word.equals(word) != right) {
            picture++;
        }
        while (focus(tv) != pictures.get(picture)) {
            key(tv, pictures.indexOf(focus(tv)) < picture ? "RIGHT" : "LEFT");
        }
        key(tv, "OK");
    }

    @Test
    public void wordLinkIsWonWithTheRemote() throws Exception {
        TvDriver tv = open("GameWordLinkActivity");
        List<String> t = TvDriver.texts();
        assertTrue(t.contains("apple") && t.contains("fish"));
        int before = stars(tv);
        // Each of the six slots gets its correct picture, with a wait for the feedback picture
        // between links.
        for (int slot = 0; slot < 6; slot++) {
            linkWord(tv, slot, true);
            tv.waitMs(2300); // the right/wrong picture closes itself
        }
        assertWonAndStarred(tv, "wl101@", before);
    }

    @Test
    public void wordLinkRefusesAWrongPicture() throws Exception {
        TvDriver tv = open("GameWordLinkActivity");
        String word = ((android.widget.TextView) tv.top().findViewById(R.id.word_txt1)).getText().toString();
        linkWord(tv, 0, false);
        android.widget.ImageView shown = TvDriver.topWindow().findViewById(R.id.image_okandsong);
        // The feedback image must be created from the error drawable, which shows the wrong
        // picture was refused.
        assertEquals(R.drawable.wordlink_error, org.robolectric.Shadows.shadowOf(shown.getDrawable()).getCreatedFromResId());
        tv.waitMs(2300);
        // The first word stays in place, and no card is marked finished, which means finishTag
        // stays 0.
        assertEquals(word, ((android.widget.TextView) tv.top().findViewById(R.id.word_txt1)).getText().toString());
        for (Object card : (List<?>) field(tv.top(), "cardModels")) {
            assertEquals(0, ((com.branelia.network.model.WordLinkCardModel) card).finishTag);
        }
    }

    @Test
    public void readingShowsQuestionAndThreeAnswers() throws Exception {
        open("GameReadingComprehensionActivity");
        List<String> t = TvDriver.texts();
        assertTrue(t.contains("What colour is an apple?") && t.contains("red") && t.contains("blue") && t.contains("purple"));
    }

    /** From the question, down the answer rows to the right (or a wrong) one, and OK. */
    private void answer(TvDriver tv, boolean right) throws Exception {
        String answer = ((GameReadingSubjectModel) field(tv.top(), "curSubjectsModel")).trueAS;
        // Focus first goes up to the question. The do-while then presses DOWN at least once, so
        // the question row itself is never taken as an answer.
        while (focus(tv).getId() != R.id.reading_question_layout) {
            key(tv, "UP");
        }
        do {
            key(tv, "DOWN");
        } while (answer.equals(((android.widget.TextView) ((ViewGroup) focus(tv)).getChildAt(1)).getText().toString()) != right);
        key(tv, "OK");
        tv.waitMs(2300);
    }

    @Test
    public void readingIsWonWithTheRemote() throws Exception {
        TvDriver tv = open("GameReadingComprehensionActivity");
        int before = stars(tv);
        answer(tv, true);
        answer(tv, true);
        assertEquals("0", ((android.widget.TextView) TvDriver.topWindow().findViewById(R.id.fail_num)).getText().toString());
        key(tv, "OK");
        assertWonAndStarred(tv, "rc101@", before);
    }

    @Test
    public void readingCountsAWrongAnswer() throws Exception {
        TvDriver tv = open("GameReadingComprehensionActivity");
        answer(tv, false);
        answer(tv, true);
        assertEquals("1", ((android.widget.TextView) TvDriver.topWindow().findViewById(R.id.fail_num)).getText().toString());
        key(tv, "OK"); // replay from the first question
        assertTrue(TvDriver.texts().contains("What colour is an apple?"));
    }

    /** The word the game last said through the app's player. */
    private static String heard() throws Exception {
        // The word is read from the text query parameter of the URI last given to
        // GyMediaPlayManager's MediaPlayer.
        Object player = field(com.branelia.manager.GyMediaPlayManager.getInstance(), "mMediaPlayer");
        return org.robolectric.Shadows.shadowOf((android.media.MediaPlayer) player).getSourceUri().getQueryParameter("text");
    }

    /** Hears the word (the question's answer), then along the three words to it (or another), and OK. */
    private void pick(TvDriver tv, boolean right) throws Exception {
        String word = ((GameReadingSubjectModel) field(tv.top(), "curSubjectsModel")).trueAS;
        // The word just said must be the current question's answer.
        assertEquals(word, heard());
        // Two LEFT presses bring focus to the leftmost of the three words, and the scan to the
        // right starts there.
        for (int i = 0; i < 2; i++) {
            key(tv, "LEFT");
        }
        while (word.equals(focus(tv).getTag()) != right) {
            key(tv, "RIGHT");
        }
        key(tv, "OK");
        tv.waitMs(2300); // the right/wrong picture closes itself, then the next word is said
    }

    @Test
    public void listenChooseIsWonWithTheRemote() throws Exception {
        // The current play_101 value is saved, so the finally block can remove this test's win.
        String played = played();
        TvDriver tv = open("GameListenChooseActivity");
        int before = stars(tv);
        try {
            pick(tv, true);
            pick(tv, true);
            assertEquals("0", ((android.widget.TextView) TvDriver.topWindow().findViewById(R.id.fail_num)).getText().toString());
            key(tv, "OK");
            assertWonAndStarred(tv, "lc101@", before);
        } finally {
            SharedPreferencesUtils.put("play_101", played, true); // the won game outlives the test otherwise
        }
    }

    @Test
    public void listenChooseCountsAWrongWordAndIsNotWon() throws Exception {
        TvDriver tv = open("GameListenChooseActivity");
        int before = stars(tv);
        pick(tv, false);
        pick(tv, true);
        assertEquals(View.VISIBLE, TvDriver.topWindow().findViewById(R.id.play_replay_btn).getVisibility());
        assertEquals("1", ((android.widget.TextView) TvDriver.topWindow().findViewById(R.id.fail_num)).getText().toString());
        key(tv, "OK"); // replay: the first word is said again, and the game is not saved
        assertEquals(1, TvDriver.windows().size());
        // After replay the first word, "apple", is said again.
        assertEquals("apple", heard());
        assertFalse(played().contains("lc101@"));
        tv.waitMs(300);
        assertEquals(before, stars(tv));
    }
}
