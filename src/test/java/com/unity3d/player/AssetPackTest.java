/*
 * Builds a pack folder on disk, points the stubbed AssetPackManagerFactory at it, and then calls
 * AssetPackWrapper as Unity would. The folder holds levels with a.bin (100 bytes) and b.bin (250
 * bytes), and music with theme.ogg (40 bytes). The recorder flattens each download-status callback
 * into "name status bytes/total error", so a whole sequence of updates can be compared as one
 * list. Status and error numbers are compared exactly as the wrapper reports them.
 */
package com.unity3d.player;

import static com.unity3d.player.TestSupport.idle;
import static com.unity3d.player.TestSupport.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Unity's asset-pack calls through AssetPackWrapper. */
@RunWith(RobolectricTestRunner.class)
public class AssetPackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UnityPlayerActivity game;
    private AssetPackApi packs;
    private final List<String> updates = new ArrayList<>();
    private final IAssetPackManagerDownloadStatusCallback recorder =
            (name, status, total, bytes, percent, error) -> updates.add(name + " " + status + " " + bytes + "/" + total + " " + error);

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        for (String pack : new String[]{"levels", "music"}) {
            new File(folder.getRoot(), pack).mkdir();
        }
        // These sizes give the totals checked below: levels is 100 + 250 = 350, and with music it
        // is 350 + 40 = 390.
        Files.write(new File(folder.getRoot(), "levels/a.bin").toPath(), new byte[100]);
        Files.write(new File(folder.getRoot(), "levels/b.bin").toPath(), new byte[250]);
        Files.write(new File(folder.getRoot(), "music/theme.ogg").toPath(), new byte[40]);
        AssetPackManagerFactory.packsFolder = folder.getRoot();
        game = TestSupport.startGame();
        packs = AssetPackWrapper.getInstance(game);
    }

    @Test
    public void fetchReportsProgressToCompletedAndThenTheFinishedPack() {
        packs.fetchPackStatus(new String[]{"levels"}, recorder);
        idle();
        // Progress is reported per file at status 2: 100/350 after a.bin, then 350/350. Status 4
        // follows once the pack is complete, and the pack's path is then its folder.
        assertEquals(List.of("levels 2 100/350 0", "levels 2 350/350 0", "levels 4 350/350 0"), updates);
        assertEquals(new File(folder.getRoot(), "levels").getPath(), packs.getPackPath("levels"));

        updates.clear();
        packs.fetchPackStatus(new String[]{"levels"}, recorder);
        idle();
        // Fetching a pack already fetched reports only its final status.
        assertEquals(List.of("levels 4 350/350 0"), updates);
    }

    @Test
    public void unknownPackGetsAnErrorCode() {
        packs.fetchPackStatus(new String[]{"maps"}, recorder);
        idle();
        // An unknown name gets status 0, 0 of 0 bytes and error -2. Its path is the empty string.
        assertEquals(List.of("maps 0 0/0 -2"), updates);
        assertEquals("", packs.getPackPath("maps"));
    }

    @Test
    public void queryReportsStatesAndErrors() {
        List<String> results = new ArrayList<>();
        // The query callback receives parallel arrays plus a total, flattened one line per pack
        // and then one total line.
        IAssetPackManagerStatusQueryCallback query = (total, names, statuses, errors) -> {
            for (int i = 0; i < names.length; i++) {
                results.add(names[i] + " " + statuses[i] + " " + errors[i]);
            }
            results.add("total " + total);
        };
        packs.queryPackStatus(new String[]{"levels", "music"}, query);
        idle();
        // Sorted so the assertion does not depend on the order in which packs were reported.
        results.sort(null);
        assertEquals(List.of("levels 8 0", "music 8 0", "total 390"), results);

        results.clear();
        packs.queryPackStatus(new String[]{"music", "maps"}, query);
        idle();
        // When one name in the request is unknown, only that name is reported, with a total of 0.
        // The known music pack is left out.
        assertEquals(List.of("maps 0 -2", "total 0"), results);
    }

    @Test
    public void cancelAndRemoveChangeTheState() {
        packs.fetchPackStatus(new String[]{"levels"}, recorder);
        // Stops as soon as the first update arrives, so the cancel lands between the two files, at
        // 100/350.
        runUntil(() -> !updates.isEmpty());
        packs.cancelPacks(new String[]{"levels"});
        idle();
        // The cancelled pack reports status 6 with the bytes reached so far, and it has no path.
        assertEquals(List.of("levels 2 100/350 0", "levels 6 100/350 0"), updates);
        assertEquals("", packs.getPackPath("levels"));

        packs.fetchPackStatus(new String[]{"music"}, recorder);
        idle();
        assertTrue(packs.getPackPath("music").endsWith("music"));
        packs.removePack("music");
        // removePack takes effect without idle(). Afterwards the pack queries as status 8, like
        // the never-fetched packs in the query test.
        assertEquals("", packs.getPackPath("music"));
        int[] status = new int[1];
        packs.queryPackStatus(new String[]{"music"}, (total, names, statuses, errors) -> status[0] = statuses[0]);
        idle();
        assertEquals(8, status[0]);
    }

    @Test
    public void registeredListenerHearsFetchesUntilUnregistered() {
        List<String> heard = new ArrayList<>();
        // The returned object is the token that unregisterListener takes to remove this listener.
        Object listener = packs.registerDownloadListener((name, status, total, bytes, percent, error) -> heard.add(name + " " + status));
        packs.fetchPackStatus(new String[]{"music"}, recorder);
        idle();
        // The listener hears the same statuses as the fetch's own callback: progress 2, then
        // complete 4.
        assertEquals(List.of("music 2", "music 4"), heard);

        packs.unregisterListener(listener);
        packs.fetchPackStatus(new String[]{"levels"}, recorder);
        idle();
        // Once unregistered, the levels fetch adds nothing, so the list stays at 2.
        assertEquals(2, heard.size());
    }

    @Test
    public void mobileDataConfirmationReportsTheAnswer() {
        List<Boolean> answers = new ArrayList<>();
        // One dialog per button, in order. Positive must report true and negative false.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            packs.showMobileDataConfirmation(game, answers::add);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
        }
        assertArrayEquals(new Boolean[]{true, false}, answers.toArray());
    }
}
